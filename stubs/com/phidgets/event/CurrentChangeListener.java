// Stand-in for the Phidgets library (phidget21): hears servo current changes.
package com.phidgets.event;

public interface CurrentChangeListener {
	void currentChanged(CurrentChangeEvent e);
}
