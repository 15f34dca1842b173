// Stand-in for the Phidgets library (phidget21): a board reports a fault.
package com.phidgets.event;

import com.phidgets.Phidget;

public class ErrorEvent extends PhidgetEvent {
	private int code;
	private String description;

	public ErrorEvent(Phidget source, int code, String description) {
		super(source);
		this.code = code;
		this.description = description;
	}

	@Override
	public String toString() {
		return "Error " + code + " on " + getSource() + ": " + description;
	}
}
