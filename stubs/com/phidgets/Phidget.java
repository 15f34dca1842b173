// Stand-in for the Phidgets library (phidget21) and its USB boards: a simulated board,
// whose physical world is replayed from the file named by the system property phidgets.inputs.
package com.phidgets;

import com.phidgets.event.AttachEvent;
import com.phidgets.event.AttachListener;
import com.phidgets.event.DetachEvent;
import com.phidgets.event.DetachListener;
import com.phidgets.event.ErrorEvent;
import com.phidgets.event.ErrorListener;
import com.phidgets.event.OutputChangeEvent;
import com.phidgets.event.OutputChangeListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Phidget {
	private String kind; // board name in the inputs file
	private int deviceID;
	private int serial;
	private volatile boolean attached = false;
	private Thread replay = null;
	private Map<Class<?>, List<Object>> listeners = new ConcurrentHashMap<Class<?>, List<Object>>();

	Phidget(String kind, int deviceID, int serial) throws PhidgetException {
		this.kind = kind;
		this.deviceID = deviceID;
		this.serial = serial;
	}

	// Attach the board, then replay its lines of the inputs file on a daemon thread.
	public void openAny() {
		// This attaches at once, before openAny() returns. In the Phidgets library the open calls
		// return at once and report the attach to the attach listeners later.
		attach();
		long opened = System.currentTimeMillis();
		replay = new Thread(() -> replay(opened));
		replay.setDaemon(true);
		replay.start();
	}

	public void close() {
		if (replay != null)
			replay.interrupt();
		if (attached)
			detach();
	}

	public boolean isAttached() throws PhidgetException {
		return attached;
	}

	public int getSerialNumber() throws PhidgetException {
		check();
		return serial;
	}

	public int getDeviceID() throws PhidgetException {
		check();
		return deviceID;
	}

	public void addAttachListener(AttachListener listener) {
		listen(AttachListener.class, listener);
	}

	public void addDetachListener(DetachListener listener) {
		listen(DetachListener.class, listener);
	}

	public void addErrorListener(ErrorListener listener) {
		listen(ErrorListener.class, listener);
	}

	@Override
	public String toString() {
		return kind + " board, serial " + serial;
	}

	void listen(Class<?> type, Object listener) {
		listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<Object>()).add(listener);
	}

	<T> void fire(Class<T> type, Consumer<T> call) {
		for (Object listener : listeners.getOrDefault(type, List.of()))
			call.accept(type.cast(listener));
	}

	// Throw unless the board is attached (and the index is on the board).
	void check() throws PhidgetException {
		if (!attached)
			throw new PhidgetException(this + " is not attached");
	}

	void check(int index, int count) throws PhidgetException {
		check();
		if (index < 0 || index >= count)
			throw new PhidgetException(this + " has no index " + index);
	}

	// Keep an output's state and, when it changes, tell the output listeners.
	void setOutput(boolean[] output, int index, boolean state) throws PhidgetException {
		check(index, output.length);
		if (output[index] != state) {
			output[index] = state;
			fire(OutputChangeListener.class, l -> l.outputChanged(new OutputChangeEvent(this, index, state)));
		}
	}

	private void attach() {
		attached = true;
		fire(AttachListener.class, l -> l.attached(new AttachEvent(this)));
	}

	// Detach listeners hear the board while it is detaching: its serial can still be read.
	private void detach() {
		fire(DetachListener.class, l -> l.detached(new DetachEvent(this)));
		attached = false;
	}

	// One line of the inputs file: <ms after openAny> <board> <event> [<index> [<value>]].
	void simulate(String[] field) throws PhidgetException {
		if (field[2].equals("attach")) {
			attach();
		} else if (field[2].equals("detach")) {
			detach();
		} else if (field[2].equals("error")) {
			ErrorEvent event = new ErrorEvent(this, Integer.parseInt(field[3]), field.length > 4 ? field[4] : "");
			fire(ErrorListener.class, l -> l.error(event));
		} else {
			throw new PhidgetException(this + " has no event " + field[2]);
		}
	}

	private void replay(long opened) {
		String file = System.getProperty("phidgets.inputs");
		if (file == null)
			return;
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] field = line.replaceAll("#.*", "").trim().split("\\s+", 5);
				if (field.length < 3 || !field[1].equals(kind))
					continue;
				Thread.sleep(Math.max(0, opened + Long.parseLong(field[0]) - System.currentTimeMillis()));
				if (attached || field[2].equals("attach"))
					simulate(field);
			}
		} catch (InterruptedException e) {
			// closed
		} catch (Exception e) {
			System.out.println(this + " inputs: " + e);
		}
	}
}
