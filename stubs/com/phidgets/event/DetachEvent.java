// Stand-in for the Phidgets library (phidget21): a board is detached.
package com.phidgets.event;

import com.phidgets.Phidget;

public class DetachEvent extends PhidgetEvent {
	public DetachEvent(Phidget source) {
		super(source);
	}
}
