// Stand-in for the Phidgets library (phidget21): hears tags read.
package com.phidgets.event;

public interface TagGainListener {
	void tagGained(TagGainEvent e);
}
