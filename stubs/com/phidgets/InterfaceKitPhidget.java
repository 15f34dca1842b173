// Stand-in for the Phidgets library (phidget21): a simulated interface kit,
// 8 digital inputs, 8 digital outputs and 8 analog sensors (0..1000).
package com.phidgets;

import com.phidgets.event.InputChangeEvent;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;

public class InterfaceKitPhidget extends Phidget {
	private static final int COUNT = 8;
	private boolean[] output = new boolean[COUNT];

	public InterfaceKitPhidget() throws PhidgetException {
		super("interfacekit", 1, 10001);
	}

	public void setOutputState(int index, boolean state) throws PhidgetException {
		setOutput(output, index, state);
	}

	public boolean getOutputState(int index) throws PhidgetException {
		check(index, COUNT);
		return output[index];
	}

	public void addInputChangeListener(InputChangeListener listener) {
		listen(InputChangeListener.class, listener);
	}

	public void addOutputChangeListener(OutputChangeListener listener) {
		listen(OutputChangeListener.class, listener);
	}

	public void addSensorChangeListener(SensorChangeListener listener) {
		listen(SensorChangeListener.class, listener);
	}

	@Override
	void simulate(String[] field) throws PhidgetException {
		// This stub only fires input and sensor events and keeps no state, unlike the library,
		// where getInputState and getSensorValue read them back.
		if (field[2].equals("input") || field[2].equals("sensor")) {
			int index = Integer.parseInt(field[3]);
			check(index, COUNT);
			if (field[2].equals("input")) {
				boolean state = Boolean.parseBoolean(field[4]);
				fire(InputChangeListener.class, l -> l.inputChanged(new InputChangeEvent(this, index, state)));
			} else {
				int value = Integer.parseInt(field[4]);
				fire(SensorChangeListener.class, l -> l.sensorChanged(new SensorChangeEvent(this, index, value)));
			}
		} else {
			super.simulate(field);
		}
	}
}
