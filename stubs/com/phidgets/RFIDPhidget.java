// Stand-in for the Phidgets library (phidget21): a simulated RFID reader with 2 outputs,
// an LED and an antenna; tags from the inputs file are read while the antenna is on.
package com.phidgets;

import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.TagGainEvent;
import com.phidgets.event.TagGainListener;
import com.phidgets.event.TagLossEvent;
import com.phidgets.event.TagLossListener;

public class RFIDPhidget extends Phidget {
	private boolean[] output = new boolean[2];
	private volatile boolean antennaOn = false;
	private boolean ledOn = false;

	public RFIDPhidget() throws PhidgetException {
		super("rfid", 3, 10003);
	}

	public void setOutputState(int index, boolean state) throws PhidgetException {
		setOutput(output, index, state);
	}

	/**
	 * This stub can only set the antenna and LED flags; the library also reads them back with
	 * getAntennaOn and getLEDOn.
	 */
	public void setAntennaOn(boolean state) throws PhidgetException {
		check();
		antennaOn = state;
	}

	public void setLEDOn(boolean state) throws PhidgetException {
		check();
		ledOn = state;
	}

	public void addOutputChangeListener(OutputChangeListener listener) {
		listen(OutputChangeListener.class, listener);
	}

	public void addTagGainListener(TagGainListener listener) {
		listen(TagGainListener.class, listener);
	}

	public void addTagLossListener(TagLossListener listener) {
		listen(TagLossListener.class, listener);
	}

	@Override
	void simulate(String[] field) throws PhidgetException {
		if (field[2].equals("tag") || field[2].equals("loss")) {
			int protocol = Integer.parseInt(field[3]);
			String tag = field[4];
			if (!antennaOn)
				return;
			if (field[2].equals("tag"))
				fire(TagGainListener.class, l -> l.tagGained(new TagGainEvent(this, protocol, tag)));
			else
				fire(TagLossListener.class, l -> l.tagLost(new TagLossEvent(this, protocol, tag)));
		} else {
			super.simulate(field);
		}
	}
}
