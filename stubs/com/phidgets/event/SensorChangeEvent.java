// Stand-in for the Phidgets library (phidget21): an analog sensor's value (0..1000) changed.
package com.phidgets.event;

import com.phidgets.Phidget;

public class SensorChangeEvent extends PhidgetEvent {
	private int index;
	private int value;

	public SensorChangeEvent(Phidget source, int index, int value) {
		super(source);
		this.index = index;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public int getValue() {
		return value;
	}
}
