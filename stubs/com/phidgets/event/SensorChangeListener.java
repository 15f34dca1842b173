// Stand-in for the Phidgets library (phidget21): hears analog sensor changes.
package com.phidgets.event;

public interface SensorChangeListener {
	void sensorChanged(SensorChangeEvent e);
}
