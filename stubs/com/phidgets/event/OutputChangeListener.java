// Stand-in for the Phidgets library (phidget21): hears digital output changes.
package com.phidgets.event;

public interface OutputChangeListener {
	void outputChanged(OutputChangeEvent e);
}
