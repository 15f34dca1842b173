// Stand-in for the Phidgets library (phidget21): the exception its boards throw.
package com.phidgets;

public class PhidgetException extends Exception {
	public PhidgetException(String message) {
		super(message);
	}
}
