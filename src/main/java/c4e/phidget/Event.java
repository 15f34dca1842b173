/*
 * Immutable record of one hardware change. It holds when the change happened in milliseconds, its
 * kind, the channel index or RFID protocol, a numeric reading, an optional tag string and the
 * source device. The listener classes build these records and the HardwareInterface callbacks
 * receive them.
 */
package c4e.phidget;

import com.phidgets.Phidget;

public class Event {
	
	public static final int ERROR_EVENT = -1;
	public static final int ATTACH_EVENT = 0;
	public static final int DETACH_EVENT = 1;
	public static final int DINCHG_EVENT = 2;
	public static final int AINCHG_EVENT = 3;
	public static final int DOTCHG_EVENT = 4;
	public static final int RFGAIN_EVENT = 5;
	public static final int RFLOSS_EVENT = 6;
	public static final int SRVPOS_EVENT = 7;
	public static final int SRVVEL_EVENT = 8;
	public static final int SRVCUR_EVENT = 9;

	private long when;
	private int what;
	/**
	 * Channel or motor index for board events; for tag events it holds the protocol number.
	 */
	private int id;
	/**
	 * Boolean states arrive as 1 or 0, and tag events carry 0.0.
	 */
	private double value;
	private String tag;
	private Phidget source;

	public Event(long when, int what, int id, double value, String tag,
			Phidget source) {
		this.when = when;
		this.what = what;
		this.id = id;
		this.value = value;
		this.tag = tag;
		this.source = source;
	}

	public long getWhen() {
		return when;
	}

	public int getWhat() {
		return what;
	}

	public int getId() {
		return id;
	}

	public double getValue() {
		return value;
	}

	public String getTag() {
		return tag;
	}
	
	public Phidget getSource() {
		return source;
	}

	@Override
	public String toString() {
		return "Event [when=" + when + ", what=" + what + ", id=" + id
				+ ", value=" + value + ",tag=" + tag + ", source=" + source + "]";
	}
}
