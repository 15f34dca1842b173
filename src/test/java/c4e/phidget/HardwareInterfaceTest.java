/*
 * Drives one HardwareInterface subclass against the simulated boards. A temporary inputs file is
 * written and named in phidgets.inputs before the robot is built, and every callback adds a line
 * to a shared blocking queue. The tests first check what the robot answers before monitoring. They
 * then start monitoring on a daemon thread and match the queued lines, in order, against the
 * replayed inputs, the robot's own setter calls and the timer.
 */
package c4e.phidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One HardwareInterface per JVM: the tests run in name order, before and after monitoring.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HardwareInterfaceTest {

	/**
	 * Filled by callbacks that can run on other threads and drained by assertHeard, which waits on
	 * it for each line.
	 */
	private static BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
	private static Robot robot;

	static class Robot extends HardwareInterface {
		private void hear(String what, Event e) {
			// Each line reads what, id, value, tag; the expected strings show an empty tag on
			// non-RFID events, which leaves a trailing space.
			heard.add(what + " " + e.getId() + " " + e.getValue() + " " + e.getTag());
		}

		public void digitalInputChanged(Event e) { hear("input", e); }
		public void analogInputChanged(Event e) { hear("sensor", e); }
		public void tagGained(Event e) { hear("tag", e); }
		public void tagLost(Event e) { hear("loss", e); }
		public void digitalOutputChanged(Event e) { hear("output", e); }
		public void rfidOutputChanged(Event e) { hear("rfid output", e); }
		public void servoPositionChanged(Event e) { hear("position", e); }
		public void timerCallback() { heard.add("timer"); }
	}

	@BeforeClass
	public static void create() throws Exception {
		File inputs = File.createTempFile("inputs", ".txt");
		inputs.deleteOnExit();
		// Times are in ms after a board opens; the tag and loss lines are only read if the antenna
		// is already on at 1400 ms.
		Files.write(inputs.toPath(), Arrays.asList("1200 interfacekit input 3 true",
				"1300 interfacekit sensor 1 720", "1400 rfid tag 2 ff00aa", "1500 rfid loss 2 ff00aa"));
		System.setProperty("phidgets.inputs", inputs.getPath());
		robot = new Robot();
	}

	private static void assertHeard(String expected) throws InterruptedException {
		// Waits up to two seconds for the next line; a missing line gives null and fails the
		// comparison.
		assertEquals(expected, heard.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void beforeMonitoringNothingAnswers() {
		assertTrue(Double.isNaN(robot.getServoPosition(0)));
		assertFalse(robot.getOutputState(0));
		assertNull(robot.getRFIDBoard());
		assertThrows(RuntimeException.class, () -> robot.setTimer(0));
	}

	@Test
	public void monitoringCallsTheCallbacks() throws Exception {
		Thread monitor = new Thread(() -> robot.startMonitoring());
		monitor.setDaemon(true);
		monitor.start();
		// startMonitoring blocks, so it runs on its own thread; the loop waits until the RFID
		// board can be reached so the antenna is on before the tag line is due.
		while (robot.getRFIDBoard() == null)
			Thread.sleep(10);
		robot.setAntennaOn(true);

		assertHeard("input 3 1.0 ");
		assertHeard("sensor 1 720.0 ");
		assertHeard("tag 2 0.0 ff00aa");
		assertHeard("loss 2 0.0 ff00aa");
		// One setOutputState call is heard twice, as an output and as an RFID output, both on
		// index 1.
		robot.setOutputState(1, true);
		assertHeard("output 1 1.0 ");
		assertHeard("rfid output 1 1.0 ");
		assertTrue(robot.getOutputState(1));
		robot.setServoPosition(0, 90.0);
		assertHeard("position 0 90.0 ");
		assertEquals(90.0, robot.getServoPosition(0), 0.0);

		robot.setTimer(100);
		assertHeard("timer");
		// After one tick nothing more arrives within 400 ms, so each setTimer call gives a single
		// callback, and a second call gives another.
		assertNull(heard.poll(400, TimeUnit.MILLISECONDS));
		robot.setTimer(100);
		assertHeard("timer");
	}
}
