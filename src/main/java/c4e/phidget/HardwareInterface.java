package c4e.phidget;

import c4e.listener.InterfaceBoard;
import c4e.listener.RFIDBoard;
import c4e.listener.ServoBoard;

import com.phidgets.AdvancedServoPhidget;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.Phidget;
import com.phidgets.PhidgetException;
import com.phidgets.RFIDPhidget;

/**
 * Base class for hardware programs. Subclasses override the callbacks and call startMonitoring to
 * block while board events arrive. stopMonitoring closes the boards and exits the JVM. Only one
 * instance may ever be constructed.
 */
public class HardwareInterface implements Runnable {
	
	//debug mode
	private boolean debug;
	
	//instance variables
	private Phidget[] phidget;
	private Thread timerThread;
	
	//class variables
	private static Object lock; //monitor for thread synchronization
	/**
	 * Because this flag is static, any second construction throws, even when the first instance is
	 * no longer used.
	 */
	private static boolean instantiated = false; //singleton pattern 
	private static boolean monitoringState = false; //monitoring state
	private static boolean killTimerThread = false; //timer monitor controller
	/**
	 * -1 marks that setTimer has never been called, so the first call starts the thread instead of
	 * restarting it.
	 */
	private static long timerCallbackDelay = -1; //timer delay variable
	
	private static final int BOARD_COUNT = 3;
	private static final int INTF_BOARD = 0;
	private static final int SRVO_BOARD = 1;
	private static final int RFID_BOARD = 2;
	
	public HardwareInterface() {
		this(false);
	}
	
	public HardwareInterface(boolean debug) {
		//check singleton pattern
		if(instantiated)
			throw new RuntimeException(
					"This class cannot be instantiatiated twice!");
		instantiated = true;
		
		//initialize objects
		this.debug = debug;
		lock = new Object();
		timerThread = new Thread(this);
		try {
			phidget = new Phidget[BOARD_COUNT];
			phidget[INTF_BOARD] = new InterfaceKitPhidget();
			phidget[SRVO_BOARD] = new AdvancedServoPhidget();
			phidget[RFID_BOARD] = new RFIDPhidget();
		} catch(PhidgetException err) {
			System.out.println("Phidget exception " + err);
		}
	}
	
	//phidget output
	public final void setOutputState(int id, boolean value) {
		//phidget output node, if using interface kit.
		try {
			((InterfaceKitPhidget)phidget[INTF_BOARD])
					.setOutputState(id, value);
		} catch(Exception e) {}
		//phidget output node, if using RFID board.
		try {
			((RFIDPhidget)phidget[RFID_BOARD]).setOutputState(id, value);
		} catch(Exception e) {}
	}
	
	public final boolean getOutputState(int id) {
		//phidget output node, if using interface kit.
		try {
			// Reads only the interface kit output. Any failure, such as a detached board or a bad
			// index, reads as false.
			return ((InterfaceKitPhidget)phidget[INTF_BOARD]).getOutputState(id);
		} catch(Exception e) {
			return false;
		}
	}
	
	public final void setAntennaOn(boolean state) {
		try {
			((RFIDPhidget)phidget[RFID_BOARD]).setAntennaOn(state);
		} catch(Exception e) {}
	}
	
	public final void setLED(boolean state) {
		try {
			((RFIDPhidget)phidget[RFID_BOARD]).setLEDOn(state);
		} catch(Exception e) {}
	}
	
	//phidget servo
	public final void setServoPosition(int index, double position) {
		try {
			((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.setPosition(index, position);
		} catch(Exception e) {}
	}
	
	public final double getServoPosition(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getPosition(index);
		} catch(Exception e) {
			// Any failure from the servo board, including a detached board or an out-of-range
			// index, yields NaN rather than an exception.
			return Double.NaN;
		}
	}
	
	public final double getServoPositionMin(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getPositionMin(index);
		} catch(Exception e) {
			return Double.NaN;
		}
	}
	
	public final double getServoPositionMax(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getPositionMax(index);
		} catch(Exception e) {
			return Double.NaN;
		}
	}
	
	public final void setServoAcceleration(int index, double acceleration) {
		try {
			((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.setAcceleration(index, acceleration);
		} catch(Exception e) {}
	}
	
	public final double getServoAccelerationMin(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getAccelerationMin(index);
		} catch(Exception e) {
			return Double.NaN;
		}
	}
	
	public final double getServoAccelerationMax(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getAccelerationMax(index);
		} catch(Exception e) {
			return Double.NaN;
		}
	}
	
	public final double getServoAcceleration(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getAcceleration(index);
		} catch(Exception e) {
			return Double.NaN;
		}
	}
	
	public final double getServoCurrent(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getCurrent(index);
		} catch(Exception e) {
			return Double.NaN;
		}
	}
	
	public final double getServoVelocity(int index) {
		try {
			return ((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.getVelocity(index);
		} catch(Exception e) {
			return Double.NaN;
		}
	}
	
	public final void setServoEngageState(int index, boolean state) {
		try {
			((AdvancedServoPhidget)phidget[SRVO_BOARD])
					.setEngaged(index, state);
		} catch(Exception e) {}
	}
	
	//These callbacks should be optionally overriden in the derived classes.
	//The objects passed to events are used to determine who generated the
	//event, and retrieve further information about it (see Event).
	public void digitalOutputChanged(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("Digital output changed: " + event);
	}
	
	/**
	 * Default callbacks only print in debug mode, and subclasses override the ones they need.
	 * Board callbacks run on the library's event threads while holding this object's monitor.
	 */
	public void analogInputChanged(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("Analog input changed: " + event);
	}
	
	public void digitalInputChanged(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("Digital input changed: " + event);
	}
	
	public void servoPositionChanged(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("Servo Position changed: " + event);
	}
	
	public void servoVelocityChanged(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("Servo Velocity changed: " + event);
	}
	
	public void servoCurrentChanged(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("Servo Current changed: " + event);
	}
	
	public void tagGained(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("RFID Tag Gained: " + event);
	}
	
	public void tagLost(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("RFID Tag Lost: " + event);
	}
	
	public void rfidOutputChanged(Event event) {
		//can be overriden, not necessary
		if(debug)
			System.out.println("RFID Output Changed: " + event);
	}
	
	/**
	 * Runs on the timer thread while holding this object's monitor.
	 */
	public void timerCallback() {
		//can be overriden, not necessary
		if(debug)
			System.out.println("Timer event fired at: " 
					+ System.currentTimeMillis());
	}
	
	//retrieval methods
	public final InterfaceKitPhidget getInterfaceBoard() {
		// Each board getter returns null unless the board is attached.
		InterfaceKitPhidget result = (InterfaceKitPhidget)phidget[INTF_BOARD];
		try {
			return (result.isAttached())?result:null;
		} catch(PhidgetException e) {
			return null;
		}
	}
    public final AdvancedServoPhidget getServoBoard() {
    	AdvancedServoPhidget result = (AdvancedServoPhidget)phidget[SRVO_BOARD];
		try {
			return (result.isAttached())?result:null; 
		} catch(PhidgetException e) {
			return null;
		}
    }
    public final RFIDPhidget getRFIDBoard() {
    	RFIDPhidget result = (RFIDPhidget)phidget[RFID_BOARD];
		try {
			return (result.isAttached())?result:null; 
		} catch(PhidgetException e) {
			return null;
		}
    }
    
	//timer management
	public final synchronized void setTimer(long delay) {
		if(delay <= 0)
			throw new RuntimeException("Invalid timer delay: " + delay);
		boolean firstTime = (timerCallbackDelay == -1);
		timerCallbackDelay = delay;
		killTimerThread = false;
		// A running timer is interrupted so it restarts its sleep with the new delay. A finished
		// thread is replaced because a Thread cannot be started twice.
		if (firstTime)
			timerThread.start();
		else if (timerThread.isAlive())
			timerThread.interrupt();
		else
			(timerThread = new Thread(this)).start();
	}
	
	//core timer
	public final void run() {
		// The timer fires once per setTimer call, because killTimerThread is set before each
		// callback. The callback may call setTimer to arm it again.
		while(!killTimerThread) {
			if(debug)
				System.out.println("Timer event scheduled after "
						+ timerCallbackDelay + " ms.");
			try {
				Thread.sleep(timerCallbackDelay);
				// The callback runs holding the same monitor the board listeners lock, so it never
				// overlaps them.
				synchronized(this) {
					killTimerThread = true;
					timerCallback();
				}
			} catch(InterruptedException e) {
				if(debug)
					System.out.println("Timer interrupted.");
			}
		}
	}
	
	/**
	 * Blocks the calling thread until stopMonitoring is called. Any failure while opening boards
	 * or registering listeners is printed, and the JVM exits with status -1.
	 */
	public final void startMonitoring() {
		if(monitoringState)
			return; //does nothing if called twice from the same thread

		monitoringState = true;
		
		//open any device and then wait for the boot-up delay
		try {
			for(int p = 0; p < BOARD_COUNT; p++)
				phidget[p].openAny();
			Thread.sleep(1000);
			
			//add listeners to all devices
			InterfaceBoard board = new InterfaceBoard(this);
			((InterfaceKitPhidget)phidget[INTF_BOARD]).addInputChangeListener(board);
			((InterfaceKitPhidget)phidget[INTF_BOARD]).addOutputChangeListener(board);
			((InterfaceKitPhidget)phidget[INTF_BOARD]).addSensorChangeListener(board);
			
			ServoBoard servoBoard = new ServoBoard(this);
			((AdvancedServoPhidget)phidget[SRVO_BOARD]).
					addServoPositionChangeListener(servoBoard);
			((AdvancedServoPhidget)phidget[SRVO_BOARD]).
					addServoVelocityChangeListener(servoBoard);
			((AdvancedServoPhidget)phidget[SRVO_BOARD]).
					addCurrentChangeListener(servoBoard);
			
			RFIDBoard rfidBoard = new RFIDBoard(this);
			((RFIDPhidget)phidget[RFID_BOARD]).addOutputChangeListener(rfidBoard);
			((RFIDPhidget)phidget[RFID_BOARD]).addTagGainListener(rfidBoard);
			((RFIDPhidget)phidget[RFID_BOARD]).addTagLossListener(rfidBoard);
			
		} catch(Exception err) {
			System.out.println("Could not monitor the hardware: " + err);
			System.exit(-1);
		}
		
		//wait until monitoring is stopped
		synchronized(lock) {
			// The loop covers spurious wakeups, so the wait ends only when stopMonitoring clears
			// monitoringState.
			while(monitoringState) {
				try { lock.wait(); } catch(InterruptedException e) {}
			}
		}
	}
	
	/**
	 * When monitoring is active this method never returns. It closes all boards, ignoring close
	 * errors, and exits the JVM with status 0.
	 */
	public final void stopMonitoring() {
		if(!monitoringState)
			return; //does nothing if called twice from the same thread
		
		//reset state variables
		monitoringState = false;
		killTimerThread = true;
		//wake up the monitoring thread (need to synchronize on
		//event monitor object to avoid IllegalMonitorStateException)
		synchronized(lock) {
			lock.notifyAll();
		}
		//close the hardware
		try {
			for(int p = 0; p < BOARD_COUNT; p++)
				phidget[p].close();
		} catch(Exception e) {}
		
		//exit the system
		System.exit(0);
	}
}
