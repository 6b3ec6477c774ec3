/*
 * Loads each drawer from Properties through its static load(String, Properties), paints one cell,
 * and compares a pixel inside the cell with the expected colour.
 */
package gardavel.nibbles.drawers;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.Test;

import gardavel.nibbles.SpaceOccupantDrawer;

public class DrawersTest {

	// paints into the cell at (2,2) of a 4 by 4 image once, and reads a pixel inside it
	private static int paintedCell(SpaceOccupantDrawer drawer) {
		BufferedImage image = new BufferedImage(4,4,BufferedImage.TYPE_INT_RGB);
		drawer.paint(image.getGraphics(),2,2,2,2,null);
		// Pixel (1,1) lies outside the 2 by 2 area at (2,2), so it must stay black; the mask drops
		// the alpha byte that getRGB returns.
		assertEquals(0,image.getRGB(1,1) & 0xFFFFFF);
		return image.getRGB(3,3) & 0xFFFFFF;
	}

	@Test
	public void colorDrawerPaintsItsColor() {
		Properties props = new Properties();
		props.setProperty("c.color","#102030");
		// "#102030" must come out as 0x102030 inside the cell.
		assertEquals(0x102030,paintedCell(ColorSpaceOccupantDrawer.load("c",props)));
	}

	@Test
	public void iconDrawerPaintsTheShippedImage() throws Exception {
		Properties props = new Properties();
		props.setProperty("i.file","gardavel/nibbles/target.png");
		// The expected value is read from the top-left pixel of the same shipped image, not
		// written into the test.
		int shipped = ImageIO.read(ClassLoader.getSystemResource("gardavel/nibbles/target.png")).getRGB(0,0) & 0xFFFFFF;
		assertEquals(shipped,paintedCell(IconSpaceOccupantDrawer.load("i",props)));
	}
}
