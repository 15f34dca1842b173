// Stand-in for the Phidgets library (phidget21): a digital input changed.
package com.phidgets.event;

import com.phidgets.Phidget;

public class InputChangeEvent extends PhidgetEvent {
	private int index;
	private boolean state;

	public InputChangeEvent(Phidget source, int index, boolean state) {
		super(source);
		this.index = index;
		this.state = state;
	}

	public int getIndex() {
		return index;
	}

	public boolean getState() {
		return state;
	}
}
