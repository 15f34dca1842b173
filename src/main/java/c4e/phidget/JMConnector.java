package c4e.phidget;

import c4e.util.HRQ;

import com.phidgets.AdvancedServoPhidget;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.Phidget;
import com.phidgets.PhidgetException;
import com.phidgets.RFIDPhidget;
import com.phidgets.event.AttachEvent;
import com.phidgets.event.AttachListener;
import com.phidgets.event.CurrentChangeEvent;
import com.phidgets.event.CurrentChangeListener;
import com.phidgets.event.DetachEvent;
import com.phidgets.event.DetachListener;
import com.phidgets.event.ErrorEvent;
import com.phidgets.event.ErrorListener;
import com.phidgets.event.InputChangeEvent;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.OutputChangeEvent;
import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;
import com.phidgets.event.ServoPositionChangeEvent;
import com.phidgets.event.ServoPositionChangeListener;
import com.phidgets.event.ServoVelocityChangeEvent;
import com.phidgets.event.ServoVelocityChangeListener;
import com.phidgets.event.TagGainEvent;
import com.phidgets.event.TagGainListener;
import com.phidgets.event.TagLossEvent;
import com.phidgets.event.TagLossListener;

import java.util.Date;
import java.util.Scanner;

/**
 * Singleton over three boards. Listeners turn board callbacks into Event records on hrq, and
 * failures are kept as text in lastException, where each new one overwrites the last.
 */
public class JMConnector {

	// SECTION 1. Instance Variables.

	// (a) the queue that the instance uses to save Phidgets events.
	private HRQ<Event> hrq = new HRQ<Event>(queueSize);

	// (b) the variable that contains the string corresponding to the most recent Exception recorded.
	private String lastException = null;

	// (c) the array of Phidget objects to be registered with the JMConnector singleton.
	private Phidget[] phidget = new Phidget[BOARD_COUNT];

	// (d) the number of Phidgets boards handled.
	private static final int BOARD_COUNT = 3;

	// (e) the capacity of the event queue created for a new instance.
	private static int queueSize = 8;

	// (f) private class-variable that refers to the lone instance of JMConnector.
	private static JMConnector singleton = null;

	// SECTION 2. Class Methods.

	public static JMConnector getInstance() {
		// Built on first use. After shutDown has cleared this, the next call builds a new instance
		// and reopens the boards.
		if (singleton == null) {
			singleton = new JMConnector();
		}
		return singleton;
	}

	// SECTION 3. Constructors.

	private JMConnector() {
		// Initialize all preliminarily.
		for (int index = 0; index < BOARD_COUNT; index++) {
			phidget[index] = null;
		}

		// Next set up each object as either an InterfaceKitPhidget (index = 0) or AdvancedServoPhidget (index = 1),
		// or RFIDPhidget (index = 2).  Using a try-catch block, create the three objects, open each one with
		// "openAny", sleep for 1 sec, then register the listeners.
		try {
			// Index order is fixed (0 interface kit, 1 servo, 2 RFID), and register(int),
			// getPhidget and main all rely on it.
			phidget[0] = new InterfaceKitPhidget();
			phidget[1] = new AdvancedServoPhidget();
			phidget[2] = new RFIDPhidget();

			for (int index = 0; index < BOARD_COUNT; index++) {
				// If any constructor or openAny throws, the rest of this block is skipped, so no
				// listeners are added and the message is kept in lastException.
				phidget[index].openAny();
			}
			// No listener exists during this one-second pause, so nothing is queued while it runs.
			Thread.sleep(1000);

			register();
			for (int index = 0; index < BOARD_COUNT; index++) {
				register(index);
			}
		} catch (Exception ex) {
			lastException = ex.toString();
		}
	}

	// Register listeners common to the three Phidgets' objects.
	private void register() {
		for (int index = 0; index < BOARD_COUNT; index++) {

			// (a) Register an attach-event listener.
			phidget[index].addAttachListener(new AttachListener() {

				// Callback.
				public void attached(AttachEvent e) {
					try {
						// A Date timestamp in ms, the kind, the serial number and the device ID.
						// If either lookup throws, no event is queued and only the message is
						// kept.
						hrq.enqueue(new Event((new Date()).getTime(), Event.ATTACH_EVENT, e.getSource().getSerialNumber(), e
								.getSource().getDeviceID(), "", e.getSource()));
					} catch (PhidgetException ex) {
						lastException = ex.toString();
					}
				}
			});

			// (b) Register a detach-event listener.
			phidget[index].addDetachListener(new DetachListener() {

				// Callback.
				public void detached(DetachEvent e) {
					// Retrieving serial number and ID is potentially hazardous.
					try {
						// Enqueue a detach-event.
						hrq.enqueue(new Event((new Date()).getTime(), Event.DETACH_EVENT, e.getSource().getSerialNumber(), e
								.getSource().getDeviceID(), "", e.getSource()));
					} catch (PhidgetException ex) {
						lastException = ex.toString();
					}
				}
			});

			// (c) Register an error-event listener.
			phidget[index].addErrorListener(new ErrorListener() {

				// Callback.
				public void error(ErrorEvent e) {
					// Error events are never queued; they only replace lastException.
					lastException = e.toString();
				}

			});
		}
	}

	// Register listeners specific to a particular Phidgets object (sensor or digital board).
	private void register(int index) {
		// Each index must hold the type the constructor built, or the cast throws
		// ClassCastException. Indexes other than 0 to 2 register nothing.
		if (index == 0) {
			InterfaceKitPhidget board = (InterfaceKitPhidget) phidget[index];

			// (d) Input-change listener.
			board.addInputChangeListener(new InputChangeListener() {

				// Callback.
				public void inputChanged(InputChangeEvent e) {
					// The channel goes in the third slot and the digital state as 1 or 0 in the
					// numeric slot.
					hrq.enqueue(new Event((new Date()).getTime(), Event.DINCHG_EVENT, e.getIndex(), e.getState() ? 1 : 0, "", e
							.getSource()));
				}
			});

			// (e) Output-change listener.
			board.addOutputChangeListener(new OutputChangeListener() {

				// Callback.
				public void outputChanged(OutputChangeEvent e) {
					hrq.enqueue(new Event((new Date()).getTime(), Event.DOTCHG_EVENT, e.getIndex(), e.getState() ? 1 : 0, "", e
							.getSource()));
				}
			});

			// (f) Register sensor-change listener.
			board.addSensorChangeListener(new SensorChangeListener() {

				// Callback.
				public void sensorChanged(SensorChangeEvent e) {
					hrq.enqueue(new Event((new Date()).getTime(), Event.AINCHG_EVENT, e.getIndex(), e.getValue(), "", e
							.getSource()));
				}
			});
		} else if (index == 1) {
			AdvancedServoPhidget board = (AdvancedServoPhidget) phidget[index];

			// (g) position-change
			board.addServoPositionChangeListener(new ServoPositionChangeListener() {
				@Override
				public void servoPositionChanged(ServoPositionChangeEvent e) {
					hrq.enqueue(new Event((new Date()).getTime(), Event.SRVPOS_EVENT, e.getIndex(), e.getValue(), "", e.getSource()));
				}
			});

			// (h) velocity-change
			board.addServoVelocityChangeListener(new ServoVelocityChangeListener() {

				@Override
				public void servoVelocityChanged(ServoVelocityChangeEvent e) {
					hrq.enqueue(new Event((new Date()).getTime(), Event.SRVVEL_EVENT, e.getIndex(), e.getValue(), "", e.getSource()));
				}
			});

			// (i) current-change
			board.addCurrentChangeListener(new CurrentChangeListener() {

				@Override
				public void currentChanged(CurrentChangeEvent e) {
					hrq.enqueue(new Event((new Date()).getTime(), Event.SRVCUR_EVENT, e.getIndex(), e.getValue(), "", e.getSource()));
				}
			});

		} else if (index == 2) {
			RFIDPhidget board = (RFIDPhidget) phidget[index];

			// (j) gain-tag 
			board.addTagGainListener(new TagGainListener() {

				@Override
				public void tagGained(TagGainEvent e) {
					// The protocol goes in the third slot, the value is always 0.0 and the tag
					// string goes in the text slot.
					hrq.enqueue(new Event((new Date()).getTime(), Event.RFGAIN_EVENT, e.getProtocol(), 0.0, e.getValue(), e.getSource()));
				}
			});
			
			// (k) loss-tag 
			board.addTagLossListener(new TagLossListener() {

				@Override
				public void tagLost(TagLossEvent e) {
					hrq.enqueue(new Event((new Date()).getTime(), Event.RFLOSS_EVENT, e.getProtocol(), 0.0, e.getValue(), e.getSource()));
				}
			});
			
			// (e) Output-change listener.
			board.addOutputChangeListener(new OutputChangeListener() {

				// Callback.
				public void outputChanged(OutputChangeEvent e) {
					// This uses the same DOTCHG_EVENT kind as board 0, so only the source tells
					// them apart.
					hrq.enqueue(new Event((new Date()).getTime(), Event.DOTCHG_EVENT, e.getIndex(), e.getState() ? 1 : 0, "", e
							.getSource()));
				}
			});
		}
	}

	// SECTION 4. Instance Methods.

	// (a) Return "last" event from queue.
	public Event getLastEvent() {
		// The result is discarded. On a shut-down instance this builds and opens a new singleton,
		// but the read below still uses this instance's queue.
		JMConnector.getInstance();
		return hrq.dequeue();
	}

	// (b) Return contents of last Exception, and reset the lastException variable to null.
	public String getLastException() {
		JMConnector.getInstance();
		String result = lastException;
		// Read and clear, so each message is returned once.
		lastException = null;
		return result;
	}

	// (c) Retrieve Phidget object.
	public Phidget getPhidget(int index) {
		JMConnector.getInstance();
		// Valid indexes are 0 to 2. An entry may be null if the constructor failed before creating
		// it.
		return phidget[index];
	}

	// (d) Close all Phidgets objects and drop the singleton reference.
	public String shutDown() {
		// Cleared first, so getInstance makes a new instance even if a close throws. Closing stops
		// at the first failure and returns its text, otherwise "OK".
		singleton = null;
		String result = "OK";
		try {
			for (int index = 0; index < BOARD_COUNT; index++) {
				phidget[index].close();
			}
		} catch (Exception e) {
			result = e.toString();
		}
		return result;
	}

	// SECTION 5. Static Methods

	// Retrieve the queue capacity used for new instances.
	public static int getQueueSize() {
		return queueSize;
	}

	// Set the queue capacity used for new instances.
	public static void setQueueSize(int queueSize) {
		// Only affects instances created later, because hrq is sized at construction.
		JMConnector.queueSize = queueSize;
	}
	
	// section 6.  Get/set methods
	
	public HRQ<Event> getHrq() {
		return hrq;
	}

	/**
	 * The listeners read hrq when each event fires, so they enqueue into the replacement.
	 */
	public void setHrq(HRQ<Event> hrq) {
		this.hrq = hrq;
	}
	
	// Demo.
	public static void main(String[] args) throws Exception {
		// 120000 ms is a two-minute demo.
		long POLL = 120000;
		long start = (new Date()).getTime();  // start time of the demo.
		Scanner in = new Scanner(System.in);
		JMConnector jm = getInstance();
		Event e = null;
		do {
			Thread.sleep(200);
			
			if (jm.getPhidget(2).isAttached()) {
				((RFIDPhidget)jm.getPhidget(2)).setAntennaOn(true);
			}
			
			e = jm.getLastEvent();
			if (e != null) {
				System.out.println(e);
			}

			// The order of Event's kind constants decides this: kinds at or above SRVPOS_EVENT
			// take the servo branch, so the RFID branch sees only kinds from RFGAIN_EVENT up to
			// below SRVPOS_EVENT.
			if (e != null && e.getWhat() >= Event.SRVPOS_EVENT) {
				AdvancedServoPhidget motor = (AdvancedServoPhidget)jm.getPhidget(1);
				motor.setEngaged(5,true);
				System.out.println("max pos = " + motor.getPositionMax(5));
				System.out.println("min pos = " + motor.getPositionMin(5));
				System.out.println("Enter desired position ... (negative to skip)");
				// This blocks the loop until a number is entered, while listeners keep queuing.
				double pos = in.nextDouble();
				if (pos >= 0)
					motor.setPosition(5, pos);
			} else if (e != null && e.getWhat() >= Event.RFGAIN_EVENT) {
				RFIDPhidget rf = (RFIDPhidget)jm.getPhidget(2);	
				rf.setLEDOn(true); // Turn on LED on RFID Board
				System.out.println("Enter negative to turn off LED of RFID Board:");
				double pos = in.nextDouble();
				if (pos < 0) rf.setLEDOn(false); // Turn off LED on RFID Board
			}
			
			String x = jm.getLastException();
			if (x != null) {
				System.out.println(x);
			}
		} while ( (new Date()).getTime() < start + POLL );
		jm.shutDown();
	}

}
