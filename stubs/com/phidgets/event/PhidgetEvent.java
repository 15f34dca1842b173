// Stand-in for the Phidgets library (phidget21): what every board event carries, the board that fired it.
package com.phidgets.event;

import com.phidgets.Phidget;

public class PhidgetEvent {
	private Phidget source;

	public PhidgetEvent(Phidget source) {
		this.source = source;
	}

	public Phidget getSource() {
		return source;
	}
}
