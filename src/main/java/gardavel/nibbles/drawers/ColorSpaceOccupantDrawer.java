/*
 * Draws a cell as one solid colour by building a 1x1 image of that colour and passing it to the
 * icon drawer, which stretches it to the cell size when painting.
 */
package gardavel.nibbles.drawers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Properties;

import gardavel.nibbles.SpaceOccupantDrawer;

public class ColorSpaceOccupantDrawer extends IconSpaceOccupantDrawer {

	public ColorSpaceOccupantDrawer(Color color) {
		
		super(ColorSpaceOccupantDrawer.createColoredIcon(color,1,1));
			
	}

	/**
	 * Fills the whole w by h RGB image with one colour. The constructor asks for 1x1 because later
	 * scaling stretches it to any cell size.
	 */
	protected static Image createColoredIcon(Color color,int w, int h) {
		
		Image img = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0,0,w,h);
		return img;
		
	}
		
    public static SpaceOccupantDrawer load(String prefix,Properties props) {
    	
    	// Color.decode reads values such as "#00FF00" or "0x00FF00" from the prefix + ".color"
    	// property.
    	return new ColorSpaceOccupantDrawer(Color.decode(props.getProperty(prefix + ".color")));
    	
    }
    
}
