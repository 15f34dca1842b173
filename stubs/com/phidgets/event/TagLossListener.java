// Stand-in for the Phidgets library (phidget21): hears tags lost.
package com.phidgets.event;

public interface TagLossListener {
	void tagLost(TagLossEvent e);
}
