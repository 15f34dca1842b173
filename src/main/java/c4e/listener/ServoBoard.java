/*
 * Relays servo position, velocity and current changes from the advanced servo board to the
 * HardwareInterface. Each change is wrapped in an Event that records the time, the event kind, the
 * motor index and the reported reading. Delivery happens under the handler's monitor, which
 * serialises these calls with the other listeners and with the timer thread.
 */
package c4e.listener;

import c4e.phidget.Event;
import c4e.phidget.HardwareInterface;

import com.phidgets.event.CurrentChangeEvent;
import com.phidgets.event.CurrentChangeListener;
import com.phidgets.event.ServoPositionChangeEvent;
import com.phidgets.event.ServoPositionChangeListener;
import com.phidgets.event.ServoVelocityChangeEvent;
import com.phidgets.event.ServoVelocityChangeListener;

import java.util.Date;

public class ServoBoard implements ServoPositionChangeListener,
	   ServoVelocityChangeListener, CurrentChangeListener {
	
	HardwareInterface handler;
	
	public ServoBoard(HardwareInterface handler) {
		this.handler = handler;
	}
	
	public void servoPositionChanged(ServoPositionChangeEvent e) {
		synchronized(handler) {
			Event event = new Event(new Date().getTime(),
					Event.SRVPOS_EVENT, e.getIndex(), e.getValue(),
					"", e.getSource());
			handler.servoPositionChanged(event);
		}
	}

	public void currentChanged(CurrentChangeEvent e) {
		synchronized(handler) {
			// Current changes use the SRVCUR code and reach servoCurrentChanged, with the tag left
			// empty as for the other servo events.
			Event event = new Event(new Date().getTime(),
					Event.SRVCUR_EVENT, e.getIndex(),
					e.getValue(), "", e.getSource());
			handler.servoCurrentChanged(event);
		}
	}

	public void servoVelocityChanged(ServoVelocityChangeEvent e) {
		synchronized(handler) {
			Event event = new Event(new Date().getTime(),
					Event.SRVVEL_EVENT, e.getIndex(),
					e.getValue(), "", e.getSource());
			handler.servoVelocityChanged(event);
		}
	}
}
