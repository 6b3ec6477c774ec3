package gardavel.nibbles.drawers;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.Test;

import gardavel.nibbles.SpaceOccupantDrawer;

public class DrawersTest {

	// paints into the cell at (2,2) of a 4 by 4 image, and reads a pixel inside it;
	// a scaled icon loads in the background, so it is painted again until it shows or a second has passed
	private static int paintedCell(SpaceOccupantDrawer drawer) throws InterruptedException {
		BufferedImage image = new BufferedImage(4,4,BufferedImage.TYPE_INT_RGB);
		for(int tries = 0;tries < 100 && image.getRGB(3,3) == image.getRGB(1,1);tries++) {
			drawer.paint(image.getGraphics(),2,2,2,2,null);
			Thread.sleep(10);
		}
		assertEquals(0,image.getRGB(1,1) & 0xFFFFFF);
		return image.getRGB(3,3) & 0xFFFFFF;
	}

	@Test
	public void colorDrawerPaintsItsColor() throws Exception {
		Properties props = new Properties();
		props.setProperty("c.color","#102030");
		assertEquals(0x102030,paintedCell(ColorSpaceOccupantDrawer.load("c",props)));
	}

	@Test
	public void iconDrawerPaintsTheShippedImage() throws Exception {
		Properties props = new Properties();
		props.setProperty("i.file","gardavel/nibbles/target.png");
		int shipped = ImageIO.read(ClassLoader.getSystemResource("gardavel/nibbles/target.png")).getRGB(0,0) & 0xFFFFFF;
		assertEquals(shipped,paintedCell(IconSpaceOccupantDrawer.load("i",props)));
	}
}
