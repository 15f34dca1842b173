// Stand-in for the Phidgets library (phidget21): hears digital input changes.
package com.phidgets.event;

public interface InputChangeListener {
	void inputChanged(InputChangeEvent e);
}
