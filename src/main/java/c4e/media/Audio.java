/*
 * Loads a sound file as an AudioClip through its file URL and offers one-shot play, looping and
 * stop. main plays the file given as the first argument for two seconds, then loops it for ten.
 */
package c4e.media;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;

public class Audio {
	
	AudioClip clip;
	
	public Audio(String filename)
	throws Exception {
		File file = new File(filename);
		clip = Applet.newAudioClip(file.toURI().toURL());
	}
	
	public void play() {
		clip.play();
	}
	
	public void loopPlay() {
		clip.loop();
	}
	
	public void stop() {
		clip.stop();
	}
	
	public static void main(String[] args) throws Exception {
		Audio clip = new Audio(args[0]);
		clip.play();
		Thread.sleep(2000);
		clip.stop();
		clip.loopPlay();
		Thread.sleep(10000);
		clip.stop();
	}
}
