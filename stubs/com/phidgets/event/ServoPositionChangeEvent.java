// Stand-in for the Phidgets library (phidget21): a servo motor's position changed.
package com.phidgets.event;

import com.phidgets.Phidget;

public class ServoPositionChangeEvent extends PhidgetEvent {
	private int index;
	private double value;

	public ServoPositionChangeEvent(Phidget source, int index, double value) {
		super(source);
		this.index = index;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public double getValue() {
		return value;
	}
}
