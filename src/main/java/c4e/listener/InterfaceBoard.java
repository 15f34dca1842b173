/*
 * Turns interface-kit callbacks for analog sensors, digital outputs and digital inputs into Event
 * objects stamped with the current time in milliseconds. Each Event goes to the matching
 * HardwareInterface callback. Every callback holds the handler's monitor while it builds and
 * forwards the event. HardwareInterface.setTimer and its timer loop lock the same monitor, so
 * device events and timer callbacks never run at once.
 */
package c4e.listener;

import c4e.phidget.Event;
import c4e.phidget.HardwareInterface;

import com.phidgets.event.InputChangeEvent;
import com.phidgets.event.InputChangeListener;
import com.phidgets.event.OutputChangeEvent;
import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.SensorChangeEvent;
import com.phidgets.event.SensorChangeListener;

import java.util.Date;

public class InterfaceBoard implements InputChangeListener, OutputChangeListener,
	   SensorChangeListener {
	
	HardwareInterface handler;
	
	public InterfaceBoard(HardwareInterface handler) {
		this.handler = handler;
	}
	
	public void sensorChanged(SensorChangeEvent e) {
		synchronized(handler) {
			Event event = new Event(new Date().getTime(),
					Event.AINCHG_EVENT, e.getIndex(), e.getValue(),
					"", e.getSource());
			handler.analogInputChanged(event);
		}
	}

	public void outputChanged(OutputChangeEvent e) {
		synchronized(handler) {
			// The boolean output state becomes value 1 or 0, and the tag stays empty.
			Event event = new Event(new Date().getTime(),
					Event.DOTCHG_EVENT, e.getIndex(),
					e.getState()?1:0, "", e.getSource());
			handler.digitalOutputChanged(event);
		}
	}

	public void inputChanged(InputChangeEvent e) {
		synchronized(handler) {
			Event event = new Event(new Date().getTime(),
					Event.DINCHG_EVENT, e.getIndex(),
					e.getState()?1:0, "", e.getSource());
			handler.digitalInputChanged(event);
		}
	}
}
