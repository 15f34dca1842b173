// Stand-in for the Phidgets library (phidget21): a simulated servo board of 8 motors,
// positions 0..180; velocity and current come from the inputs file.
package com.phidgets;

import com.phidgets.event.CurrentChangeEvent;
import com.phidgets.event.CurrentChangeListener;
import com.phidgets.event.ServoPositionChangeEvent;
import com.phidgets.event.ServoPositionChangeListener;
import com.phidgets.event.ServoVelocityChangeEvent;
import com.phidgets.event.ServoVelocityChangeListener;

import java.util.Arrays;

public class AdvancedServoPhidget extends Phidget {
	private static final int MOTORS = 8;
	private static final double POSITION_MIN = 0.0;
	private static final double POSITION_MAX = 180.0;
	private static final double ACCELERATION_MIN = 20.0;
	private static final double ACCELERATION_MAX = 20000.0;
	private double[] position = new double[MOTORS];
	private double[] acceleration = new double[MOTORS];
	private double[] velocity = new double[MOTORS];
	private double[] current = new double[MOTORS];
	private boolean[] engaged = new boolean[MOTORS];

	public AdvancedServoPhidget() throws PhidgetException {
		super("servo", 2, 10002);
		Arrays.fill(acceleration, ACCELERATION_MAX);
	}

	public void setPosition(int index, double value) throws PhidgetException {
		check(index, MOTORS);
		if (value < POSITION_MIN || value > POSITION_MAX)
			throw new PhidgetException(this + ": position " + value + " out of range");
		// This stub sets the position at once and fires one event with the target value; the real
		// board moves the motor there over time, within its velocity and acceleration limits,
		// reporting the positions it passes.
		position[index] = value;
		fire(ServoPositionChangeListener.class,
				l -> l.servoPositionChanged(new ServoPositionChangeEvent(this, index, value)));
	}

	public double getPosition(int index) throws PhidgetException {
		check(index, MOTORS);
		return position[index];
	}

	public double getPositionMin(int index) throws PhidgetException {
		check(index, MOTORS);
		return POSITION_MIN;
	}

	public double getPositionMax(int index) throws PhidgetException {
		check(index, MOTORS);
		return POSITION_MAX;
	}

	public void setAcceleration(int index, double value) throws PhidgetException {
		check(index, MOTORS);
		if (value < ACCELERATION_MIN || value > ACCELERATION_MAX)
			throw new PhidgetException(this + ": acceleration " + value + " out of range");
		acceleration[index] = value;
	}

	public double getAcceleration(int index) throws PhidgetException {
		check(index, MOTORS);
		return acceleration[index];
	}

	public double getAccelerationMin(int index) throws PhidgetException {
		check(index, MOTORS);
		return ACCELERATION_MIN;
	}

	public double getAccelerationMax(int index) throws PhidgetException {
		check(index, MOTORS);
		return ACCELERATION_MAX;
	}

	public double getVelocity(int index) throws PhidgetException {
		check(index, MOTORS);
		return velocity[index];
	}

	public double getCurrent(int index) throws PhidgetException {
		check(index, MOTORS);
		return current[index];
	}

	public void setEngaged(int index, boolean state) throws PhidgetException {
		check(index, MOTORS);
		// The flag changes nothing in this stub; on the real board a motor is driven only while
		// engaged.
		engaged[index] = state;
	}

	public void addServoPositionChangeListener(ServoPositionChangeListener listener) {
		listen(ServoPositionChangeListener.class, listener);
	}

	public void addServoVelocityChangeListener(ServoVelocityChangeListener listener) {
		listen(ServoVelocityChangeListener.class, listener);
	}

	public void addCurrentChangeListener(CurrentChangeListener listener) {
		listen(CurrentChangeListener.class, listener);
	}

	@Override
	void simulate(String[] field) throws PhidgetException {
		if (field[2].equals("velocity") || field[2].equals("current")) {
			int index = Integer.parseInt(field[3]);
			check(index, MOTORS);
			double value = Double.parseDouble(field[4]);
			if (field[2].equals("velocity")) {
				velocity[index] = value;
				fire(ServoVelocityChangeListener.class,
						l -> l.servoVelocityChanged(new ServoVelocityChangeEvent(this, index, value)));
			} else {
				current[index] = value;
				fire(CurrentChangeListener.class, l -> l.currentChanged(new CurrentChangeEvent(this, index, value)));
			}
		} else {
			super.simulate(field);
		}
	}
}
