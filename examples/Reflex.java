// A short example of HardwareInterface: the boards' inputs drive their outputs.
// Run it against the built classes, with the simulated boards' inputs beside it:
//   java -Dphidgets.inputs=examples/reflex.txt -cp target/classes examples/Reflex.java

import c4e.phidget.Event;
import c4e.phidget.HardwareInterface;
import c4e.util.ToolBox;

public class Reflex extends HardwareInterface {

	private int ticks = 0;

	// A digital input is mirrored to the output of the same index.
	@Override
	public void digitalInputChanged(Event event) {
		boolean state = event.getValue() > 0;
		System.out.println("input " + event.getId() + " " + state + ": output " + event.getId() + " " + state);
		setOutputState(event.getId(), state);
	}

	// An analog sensor (0..1000) moves servo 0 within its min..max.
	@Override
	public void analogInputChanged(Event event) {
		double min = getServoPositionMin(0);
		double max = getServoPositionMax(0);
		// Worked example: with min 0, max 180 and a reading of 720, the servo goes to 0 + 180 *
		// 720 / 1000 = 129.6.
		double position = min + (max - min) * event.getValue() / 1000;
		System.out.println("sensor " + event.getId() + " at " + event.getValue() + ": servo 0 to " + position);
		setServoPosition(0, position);
	}

	@Override
	public void tagGained(Event event) {
		System.out.println("tag " + event.getTag() + " gained: LED on");
		setLED(true);
		ToolBox.beep();
	}

	@Override
	public void tagLost(Event event) {
		System.out.println("tag " + event.getTag() + " lost: LED off");
		setLED(false);
	}

	// The boards open only inside startMonitoring(): the first tick turns the antenna on,
	// the next one prints the boards' states and stops.
	@Override
	public void timerCallback() {
		// The first call turns the antenna on and sets the timer again. Without setTimer(4000) no
		// second call would come, so the states would never print.
		if (++ticks == 1) {
			System.out.println("antenna on");
			setAntennaOn(true);
			setTimer(4000);
		} else {
			String outputs = "";
			// Builds one character per output, 0 to 7, so "10000000" means only output 0 is on.
			for (int index = 0; index < 8; index++)
				outputs += getOutputState(index) ? "1" : "0";
			System.out.println("outputs " + outputs + ", servo 0 at " + getServoPosition(0));
			stopMonitoring();
		}
	}

	public static void main(String[] args) {
		Reflex reflex = new Reflex();
		reflex.setTimer(1500);
		reflex.startMonitoring();
	}
}
