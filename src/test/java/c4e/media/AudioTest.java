/*
 * Checks that an Audio clip playing a WAV file takes up one active output line and that stop frees
 * it. The test writes a generated tone to a temporary file, then counts the active data lines on
 * every mixer.
 */
package c4e.media;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Lines that are playing now, on every mixer.
	private static int activeLines() {
		int count = 0;
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			for (Line line : AudioSystem.getMixer(info).getSourceLines()) {
				if (line instanceof DataLine && ((DataLine) line).isActive())
					count++;
			}
		}
		return count;
	}

	@Test
	public void playsAndStopsWavFile() throws Exception {
		// 16000 one-byte frames at 8000 frames per second make two seconds of sound, so the clip
		// is still playing at the 300 ms check; an amplitude of 100 fits in a signed byte.
		byte[] samples = new byte[16000];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (byte) (100 * Math.sin(i * 0.3));
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		File file = folder.newFile("tone.wav");
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
				AudioFileFormat.Type.WAVE, file);

		Audio clip = new Audio(file.getPath());
		clip.play();
		Thread.sleep(300);
		assertEquals(1, activeLines());
		clip.stop();
		Thread.sleep(100);
		assertEquals(0, activeLines());
	}
}
