// Stand-in for the Phidgets library (phidget21): hears a board attach.
package com.phidgets.event;

public interface AttachListener {
	void attached(AttachEvent e);
}
