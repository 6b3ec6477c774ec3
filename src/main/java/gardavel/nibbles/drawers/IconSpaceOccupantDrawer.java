/*
 * Paints a board cell by drawing an image scaled to the cell's size. The last scaled copy is kept,
 * so it is rebuilt only when the size changes. Images come from a classpath resource named by
 * prefix + ".file". The loaded image and each scaled copy are waited on through one shared
 * MediaTracker so they are ready before drawing.
 */
package gardavel.nibbles.drawers;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.Properties;

import gardavel.nibbles.SpaceOccupantDrawer;

public class IconSpaceOccupantDrawer implements SpaceOccupantDrawer {
	
	/**
	 * Exists only to supply the component that MediaTracker requires.
	 */
	protected static final Component IMAGE_COMPONENT = new Component() {{validate();}};
	
	private static final MediaTracker tracker = new MediaTracker(IMAGE_COMPONENT);
	private static int id = 0;

	protected final Image icon;
	/**
	 * Starts at -1 so that the first paint with a real cell size builds the scaled copy.
	 */
	protected int width=-1;
	protected int height=-1;
    protected Image scaledIcon;
	
	public IconSpaceOccupantDrawer(Image icon) {
		
		this.icon = icon;
		
	}
	
	public void paint(Graphics g,int x,int y,int w,int h,ImageObserver o) {
		// Painting 16x16 cells repeatedly scales once. A switch to 20x20 scales again.
		if(width != w || height != h) {
			scaledIcon = icon.getScaledInstance(w,h,Image.SCALE_FAST);
			loadImage(scaledIcon);
			width = w;
			height = h;
		}
		g.drawImage(scaledIcon,x,y,o);
	}
	
	public static SpaceOccupantDrawer load(String prefix,Properties props) {
		final Image image = Toolkit.getDefaultToolkit().getImage(
			IconSpaceOccupantDrawer.class
			.getClassLoader()
			.getResource(
				props.getProperty(prefix + ".file")
			)
		);
		IconSpaceOccupantDrawer.loadImage(image);
		return new IconSpaceOccupantDrawer(image);
	}
	/**
	 * Blocks for up to 5 seconds until the tracker finishes the image. Each call takes a fresh id
	 * under the tracker lock, so concurrent loads wait only on their own image. On interruption
	 * the message is printed and the image is still removed, possibly incomplete.
	 */
	public static void loadImage(final Image image) {
		int i;
		synchronized(tracker) {
			i=++id;
		}
		tracker.addImage(image,i);
		try {
			tracker.waitForID(i,5000);
		}
		catch(InterruptedException e) {
			System.out.println("INTERRUPTED while loading Image");
		}
		tracker.removeImage(image,i);
	}
}
