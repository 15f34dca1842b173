/*
 * Checks JMConnector against the simulated boards. Each test writes its own inputs file, points
 * phidgets.inputs at it and takes a connector from getInstance. It then polls getLastEvent until
 * the events arrive in the order that the file lines or the setter calls produced them. After each
 * test the connector is shut down; the last test shows that getInstance then builds a new one.
 */
package c4e.phidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.phidgets.AdvancedServoPhidget;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.RFIDPhidget;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JMConnectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private JMConnector jm;

	// A new connector whose boards replay these lines of an inputs file.
	private JMConnector connect(String... lines) throws Exception {
		File inputs = folder.newFile();
		Files.write(inputs.toPath(), Arrays.asList(lines));
		System.setProperty("phidgets.inputs", inputs.getPath());
		jm = JMConnector.getInstance();
		return jm;
	}

	private Event next() throws InterruptedException {
		// Polls 40 times, 50 ms apart, about two seconds, and returns null if no event comes.
		for (int tries = 0; tries < 40; tries++) {
			Event event = jm.getLastEvent();
			if (event != null)
				return event;
			Thread.sleep(50);
		}
		return null;
	}

	private void assertNext(int what, int id, double value, String tag) throws InterruptedException {
		Event event = next();
		assertNotNull("no event " + what, event);
		assertEquals(what, event.getWhat());
		assertEquals(id, event.getId());
		assertEquals(value, event.getValue(), 1e-9);
		assertEquals(tag, event.getTag());
	}

	@After
	public void shutDown() {
		if (jm != null)
			jm.shutDown();
	}

	@Test
	public void boardEventsAreQueuedInOrder() throws Exception {
		connect("1200 interfacekit input 2 true",
				"1300 interfacekit sensor 3 500",
				"1400 servo velocity 4 12.5",
				"1500 servo current 4 0.3",
				"1600 rfid tag 1 abc123 # read: the antenna is on",
				"1700 rfid loss 1 abc123",
				"1800 interfacekit detach",
				"1900 interfacekit attach");
		((RFIDPhidget) jm.getPhidget(2)).setAntennaOn(true);
		// Read now, while the kit is attached; a board that is not attached throws on these
		// getters.
		int serial = jm.getPhidget(0).getSerialNumber();
		int device = jm.getPhidget(0).getDeviceID();

		// A true input gives value 1; tag events carry the protocol as id and value 0.
		assertNext(Event.DINCHG_EVENT, 2, 1, "");
		assertNext(Event.AINCHG_EVENT, 3, 500, "");
		assertNext(Event.SRVVEL_EVENT, 4, 12.5, "");
		assertNext(Event.SRVCUR_EVENT, 4, 0.3, "");
		assertNext(Event.RFGAIN_EVENT, 1, 0, "abc123");
		assertNext(Event.RFLOSS_EVENT, 1, 0, "abc123");
		// Detach and attach events carry the board's serial as id and its device ID as value.
		assertNext(Event.DETACH_EVENT, serial, device, "");
		assertNext(Event.ATTACH_EVENT, serial, device, "");
		// Once the eight lines are heard, no further event comes within the polling time.
		assertNull(next());
	}

	@Test
	public void settersGiveOutputAndPositionEvents() throws Exception {
		connect();
		((InterfaceKitPhidget) jm.getPhidget(0)).setOutputState(6, true);
		((RFIDPhidget) jm.getPhidget(2)).setOutputState(1, true);
		((AdvancedServoPhidget) jm.getPhidget(1)).setPosition(5, 45.0);
		// Each setter changes a state, so each gives one event; the RFID output reports under the
		// same DOTCHG kind as the kit's.
		assertNext(Event.DOTCHG_EVENT, 6, 1, "");
		assertNext(Event.DOTCHG_EVENT, 1, 1, "");
		assertNext(Event.SRVPOS_EVENT, 5, 45.0, "");
	}

	@Test
	public void boardErrorIsReportedOnce() throws Exception {
		connect("1100 servo error 9 motor stalled");
		String error = null;
		for (int tries = 0; tries < 40 && error == null; tries++) {
			Thread.sleep(50);
			error = jm.getLastException();
		}
		// The board's description appears in the reported text; reading it clears it, so a second
		// read gives null.
		assertTrue(error, error.contains("motor stalled"));
		assertNull(jm.getLastException());
	}

	@Test
	public void shutDownClosesBoardsAndDropsSingleton() throws Exception {
		JMConnector first = connect();
		assertEquals("OK", first.shutDown());
		assertFalse(first.getPhidget(0).isAttached());
		assertNotSame(first, JMConnector.getInstance());
		// The new connector is kept in jm so that the After step shuts it down too.
		jm = JMConnector.getInstance();
	}
}
