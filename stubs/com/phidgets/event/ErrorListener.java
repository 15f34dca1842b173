// Stand-in for the Phidgets library (phidget21): hears a board's faults.
package com.phidgets.event;

public interface ErrorListener {
	void error(ErrorEvent e);
}
