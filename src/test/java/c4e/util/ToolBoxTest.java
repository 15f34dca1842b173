/*
 * Checks that ToolBox.flush discards the queued event and that ToolBox.reset makes getInstance
 * return a new connector; beep only has to run without throwing.
 */
package c4e.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import c4e.phidget.JMConnector;

import com.phidgets.InterfaceKitPhidget;

import org.junit.Test;

public class ToolBoxTest {

	@Test
	public void flushEmptiesQueueAndResetDropsConnector() throws Exception {
		// With no inputs file the boards replay nothing, so the only event is the output change
		// set next.
		System.clearProperty("phidgets.inputs");
		JMConnector jm = JMConnector.getInstance();
		((InterfaceKitPhidget) jm.getPhidget(0)).setOutputState(0, true);
		ToolBox.flush();
		assertNull(jm.getLastEvent());

		ToolBox.reset();
		JMConnector next = JMConnector.getInstance();
		assertNotSame(jm, next);
		next.shutDown();
	}

	@Test
	public void beepPlays() {
		ToolBox.beep();
	}
}
