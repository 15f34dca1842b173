// Stand-in for the Phidgets library (phidget21): hears a board detach.
package com.phidgets.event;

public interface DetachListener {
	void detached(DetachEvent e);
}
