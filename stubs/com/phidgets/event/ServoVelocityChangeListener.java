// Stand-in for the Phidgets library (phidget21): hears servo velocity changes.
package com.phidgets.event;

public interface ServoVelocityChangeListener {
	void servoVelocityChanged(ServoVelocityChangeEvent e);
}
