/*
 * Wraps an OpenCV frame grabber that opens and starts the capture device given to the constructor.
 * play shows live frames in a window until the window is closed or a grab returns nothing.
 * getFrameAsImage grabs one frame as a BufferedImage. getFrameAsArray grabs a fresh frame and
 * splits it into red, green and blue values indexed by row, then column. stop, also called from
 * finalize, releases the grabber.
 */
package c4e.media;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacv.CanvasFrame;
import org.bytedeco.javacv.OpenCVFrameGrabber;

public class Video {
	
	private OpenCVFrameGrabber grabber;
	
	public Video(int format) throws Exception {
		grabber = new OpenCVFrameGrabber(format);
	    grabber.start();
	}
	
	public void play() throws Exception {
		opencv_core.IplImage image = grabber.grab();
		// The first grabbed frame only sets the window size; the loop grabs again before it shows
		// anything.
		CanvasFrame canvasFrame = new CanvasFrame("C4E Camera Window");
		canvasFrame.setCanvasSize(image.width(), image.height());
		// Disposing the window on close makes isVisible false, which ends the display loop.
		canvasFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		while (canvasFrame != null && canvasFrame.isVisible() && (image = grabber.grab()) != null) {
			canvasFrame.showImage(image);
	    }
	}
	
	public void stop() throws Exception {
		grabber.stop();
	}
	
	public BufferedImage getFrameAsImage() throws Exception {
		opencv_core.IplImage img = grabber.grab();
		BufferedImage result = null;
		if(img != null) {
		    result = img.getBufferedImage();
		}
		return result;
	}
	
	public int[][][] getFrameAsArray() throws Exception {
		int[][][] result = null;
		BufferedImage image = getFrameAsImage();
		if(image != null) {
			result = new int[image.getHeight()][image.getWidth()][3];
			for(int y=0; y<image.getHeight(); y++) {
				for(int x=0; x<image.getWidth(); x++) {
					int clr = image.getRGB(x, y);
					// Each packed pixel is split into 0..255 channels, e.g. 0x336699 gives 51, 102
					// and 153.
					result[y][x][0] = (clr & 0xff0000) >> 16;
					result[y][x][1] = (clr & 0xff00) >> 8;
					result[y][x][2] = clr & 0xff;
				}
			}
		}
		return result;
	}
	
	protected void finalize() throws Throwable {
		stop();
	    super.finalize();
	}
	
	public static void main(String[] args) throws Exception {
		Video clip = new Video(0);
		BufferedImage image = clip.getFrameAsImage();
		System.out.println(image);
		// This is a second grab, so the array comes from a different frame than the image printed
		// above.
		int[][][] r = clip.getFrameAsArray();
		System.out.println(r.length);
		System.out.println(r[0].length);
		System.out.println(r[0][0].length);
		System.out.println(r[0][0][0] + "," + r[0][0][1] + "," + r[0][0][2]);
		System.out.println(r[0][1][0] + "," + r[0][1][1] + "," + r[0][1][2]);
		System.out.println(r[1][0][0] + "," + r[1][0][1] + "," + r[1][0][2]);
		clip.stop();
	}
}
