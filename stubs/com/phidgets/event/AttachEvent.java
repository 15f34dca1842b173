// Stand-in for the Phidgets library (phidget21): a board is attached.
package com.phidgets.event;

import com.phidgets.Phidget;

public class AttachEvent extends PhidgetEvent {
	public AttachEvent(Phidget source) {
		super(source);
	}
}
