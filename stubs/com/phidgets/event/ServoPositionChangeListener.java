// Stand-in for the Phidgets library (phidget21): hears servo position changes.
package com.phidgets.event;

public interface ServoPositionChangeListener {
	void servoPositionChanged(ServoPositionChangeEvent e);
}
