/*
 * Forwards RFID board output changes, tag arrivals and tag removals to the HardwareInterface as
 * Event objects. Each event is built and delivered while holding the handler's monitor, so it
 * cannot overlap timer callbacks or events from the other board listeners.
 */
package c4e.listener;

import c4e.phidget.Event;
import c4e.phidget.HardwareInterface;

import com.phidgets.event.OutputChangeEvent;
import com.phidgets.event.OutputChangeListener;
import com.phidgets.event.TagGainEvent;
import com.phidgets.event.TagGainListener;
import com.phidgets.event.TagLossEvent;
import com.phidgets.event.TagLossListener;

import java.util.Date;

public class RFIDBoard implements OutputChangeListener, TagGainListener, TagLossListener {
	
	HardwareInterface handler;
	
	public RFIDBoard(HardwareInterface handler) {
		this.handler = handler;
	}
	
	public void outputChanged(OutputChangeEvent e) {
		synchronized(handler) {
			Event event = new Event(new Date().getTime(),
					Event.DOTCHG_EVENT, e.getIndex(),
					e.getState()?1:0, "", e.getSource());
			handler.rfidOutputChanged(event);
		}
	}

	public void tagGained(TagGainEvent e) {
		synchronized(handler) {
			// For tag events the id slot carries the tag protocol, the value is fixed at 0.0 and
			// the tag text goes in the tag field.
			Event event = new Event(new Date().getTime(),
					Event.RFGAIN_EVENT, e.getProtocol(),
					0.0, e.getValue(), e.getSource());
			handler.tagGained(event);
		}
	}

	public void tagLost(TagLossEvent e) {
		synchronized(handler) {
			Event event = new Event(new Date().getTime(),
					Event.RFLOSS_EVENT, e.getProtocol(),
					0.0, e.getValue(), e.getSource());
			handler.tagLost(event);
		}
	}
}
