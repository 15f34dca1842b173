/*
 * Generates a continuous sine tone on a background thread that the constructor starts once the
 * audio line is open. setFrequency and setVolume only change fields that run reads for each packet
 * and sample, so a change is heard within about one packet. play sets the pitch and blocks the
 * caller for the note length while the thread keeps sounding. shutdown silences the tone, ends the
 * loop and waits for the thread.
 */
package c4e.media;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class ToneEmitter implements Runnable {
	
	public static final double NOTE_G_BELOW_C = 196.0;
	public static final double NOTE_A = 220.0;
	public static final double NOTE_ASHARP = 233.0;
	public static final double NOTE_B = 247.0;
	public static final double NOTE_C = 262.0;
	public static final double NOTE_CSHARP = 277.0;
	public static final double NOTE_D = 294.0;
	public static final double NOTE_DSHARP = 311.0;
	public static final double NOTE_E = 330.0;
	public static final double NOTE_F = 349.0;
	public static final double NOTE_FSHARP = 370.0;
	public static final double NOTE_G = 392.0;
	public static final double NOTE_GSHARP = 415.0;
	
    private double volume;
    private double frequency;

    public static final int SAMPLING_RATE = 44100;
    public static final int SAMPLE_SIZE = 2;
    public static final double BUFFER_DURATION = 0.025;
    public static final int SINE_PACKET_SIZE = 2207;

    private double fCyclePosition = 0.0;
    private SourceDataLine line = null;
    private ByteBuffer cBuf;
    private boolean alive;
    private Thread player;

    public ToneEmitter() {
    	volume = 0.0;
    	frequency = 261.0;
    	alive = true;
    	player = null;
        try {
            // The line takes 44100 Hz, 16-bit, mono, signed, big-endian samples. ByteBuffer writes
            // shorts big-endian by default, so the packet bytes match this format.
            AudioFormat format = new AudioFormat(SAMPLING_RATE, 16, 1, true, true);
            DataLine.Info info = new DataLine.Info(SourceDataLine.class, format,
            		SINE_PACKET_SIZE * 2);
            if (!AudioSystem.isLineSupported(info)) {
                // An unsupported line takes the same path as a failure to get or open one, which
                // ends in a RuntimeException.
                throw new LineUnavailableException();
            }
            line = (SourceDataLine) AudioSystem.getLine(info);
            line.open(format);
            line.start();
        } catch (LineUnavailableException e) {
            System.out.println("No line available " + e);
            throw new RuntimeException("No suitable audio device available");
        }
        cBuf = ByteBuffer.allocate(SINE_PACKET_SIZE);
        player = new Thread(this);
        player.start();
    }

    public void setFrequency(double frequency) {
        if (frequency <=0) {
            throw new RuntimeException("setFrequency: frequency must be >= 0");
        }
        this.frequency = frequency;
    }
    
    public double getFrequency() {
    	return frequency;
    }

    /**
     * set the playback volume(0..1)
     */
    public void setVolume(double volume) {
        if (volume < 0 || volume > 1) {
            throw new RuntimeException("setVolume: volume must be in the range 0..1");
        }
        this.volume = volume;
    }
    
    public double getVolume() {
    	return volume;
    }
    
    public void shutdown() {
    	setVolume(0.0);
    	// Mutes first, then waits one second while silent packets are written. Only after that is
    	// alive cleared, so the loop ends and run stops the line; join waits for that thread.
    	play(NOTE_C);
        alive = false;
        try {
 			player.join();
 		} catch (InterruptedException e) {}
    }
    
    public void play(double note) {
    	play(note, 1.0);
    }
    
    public void play(double note, double duration) {
    	setFrequency(note);
    	try {
			// Duration is in seconds, e.g. 0.5 becomes 500 ms. The frequency stays set after the
			// sleep, so the note keeps sounding until the next change.
			Thread.sleep((int)(duration * 1000));
		} catch (InterruptedException e) {}
    }
    
	public void run() {
		while(alive) {
            // This is the phase advance per sample in cycles, e.g. 262 Hz gives 262/44100, about
            // 0.00594.
            double fCycleInc = frequency / SAMPLING_RATE;
            cBuf.clear();
            // 2207 / 2 gives 1103 samples, which is 2206 bytes or about 25 ms of sound per packet.
            for (int i = 0; i < SINE_PACKET_SIZE/ SAMPLE_SIZE; i++) {
                cBuf.putShort((short)(Short.MAX_VALUE * volume * Math.sin(2 * Math.PI
                		* fCyclePosition)));
                fCyclePosition += fCycleInc;
                // The phase stays between 0 and 1 and is never reset between packets, so the wave
                // continues across packet boundaries without a jump.
                if (fCyclePosition > 1) {
                    fCyclePosition -= 1;
                }
            }
            line.write(cBuf.array(), 0, cBuf.position());
            try {
	            // Sleep while more than one packet's worth of bytes is still queued in the line.
	            // This keeps the generator only about one packet ahead, so new frequency or volume
	            // values are heard quickly.
	            while (line.getBufferSize() - line.available() > SINE_PACKET_SIZE) {
	                Thread.sleep(1);
	            }
            } catch (InterruptedException e) {}
        }
		line.stop();
	}

    public static void main(String[] args) {
        ToneEmitter emitter = new ToneEmitter();
        emitter.setVolume(0.5);
        emitter.play(NOTE_B);
        emitter.play(NOTE_A);
        emitter.play(NOTE_G_BELOW_C);
        emitter.play(NOTE_A);
        emitter.play(NOTE_B);
        emitter.play(NOTE_B);
        emitter.play(NOTE_B);
        emitter.play(NOTE_A);
        emitter.play(NOTE_A);
        emitter.play(NOTE_A);
        emitter.play(NOTE_B);
        emitter.play(NOTE_D);
        emitter.play(NOTE_D);
        emitter.shutdown();
    }
}
