package c4e.util;

import c4e.media.ToneEmitter;
import c4e.phidget.JMConnector;

// Static helpers: Thread-sleep without checked exceptions, a default beep,
// and flushing or resetting the JMConnector singleton.
public class ToolBox {
	private ToolBox() {}
	
	public static void sleep(long duration) {
		// An interrupt ends the sleep early and is ignored.
		try { Thread.sleep(duration);} catch (Exception e) {}
	}
	
	public static void beep() {
		ToneEmitter emitter = new ToneEmitter();
        emitter.setVolume(.5);
    	emitter.play(ToneEmitter.NOTE_F,0.1);
    	emitter.shutdown();
	}
	
	public static void flush() {
		JMConnector.getInstance().getHrq().clear();
	}
	
	public static void reset() {
		// This closes all boards, and the next getInstance reopens them.
		JMConnector.getInstance().shutDown();
	}

}
