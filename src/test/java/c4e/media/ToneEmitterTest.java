/*
 * Plays a short E note at half volume, then checks that the frequency is that note and that
 * volumes of 1.1 and -0.1 and a zero frequency throw while the volume stays 0.5.
 */
package c4e.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ToneEmitterTest {

	@Test
	public void playSetsFrequencyAndBadValuesAreRefused() {
		ToneEmitter emitter = new ToneEmitter();
		try {
			emitter.setVolume(0.5);
			emitter.play(ToneEmitter.NOTE_E, 0.05);
			assertEquals(ToneEmitter.NOTE_E, emitter.getFrequency(), 0.0);
			assertThrows(RuntimeException.class, () -> emitter.setVolume(1.1));
			assertThrows(RuntimeException.class, () -> emitter.setVolume(-0.1));
			assertThrows(RuntimeException.class, () -> emitter.setFrequency(0.0));
			assertEquals(0.5, emitter.getVolume(), 0.0);
		} finally {
			// Shutting down in finally runs even when an assertion fails.
			emitter.shutdown();
		}
	}
}
