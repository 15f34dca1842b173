// Stand-in for the Phidgets library (phidget21): the reader lost a tag.
package com.phidgets.event;

import com.phidgets.Phidget;

public class TagLossEvent extends PhidgetEvent {
	private int protocol;
	private String value;

	public TagLossEvent(Phidget source, int protocol, String value) {
		super(source);
		this.protocol = protocol;
		this.value = value;
	}

	public int getProtocol() {
		return protocol;
	}

	public String getValue() {
		return value;
	}
}
