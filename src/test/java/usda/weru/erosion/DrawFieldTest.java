/*
 * Tests DrawField by sending it named string properties as change events and painting it into an
 * off-screen 240 by 260 image, then checking pixel colours or the lengths and ratio it computes.
 */
package usda.weru.erosion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;

import org.junit.jupiter.api.Test;

class DrawFieldTest {

	static void send(DrawField df, String name, String value) {
		df.propertyChange(new PropertyChangeEvent(df, name, null, value));
	}

	static BufferedImage paint(DrawField df) {
		// The component is sized to match the image so that its drawing, centred near pixel 120,
		// 130, falls within the image.
		BufferedImage img = new BufferedImage(240, 260, BufferedImage.TYPE_INT_RGB);
		df.setSize(240, 260);
		Graphics2D g = img.createGraphics();
		g.setClip(0, 0, 240, 260);
		df.paintComponent(g);
		g.dispose();
		return img;
	}

	@Test
	void drawsTheFieldAndItsBarrier() {
		DrawField df = new DrawField();
		df.setBackground(Color.white);
		send(df, "SimRegLenX", "100");
		send(df, "SimRegLenY", "80");
		send(df, "BarriersNum", "1");
		send(df, "BarriersOrgX0", "0");
		send(df, "BarriersOrgY0", "0");
		send(df, "BarriersLenX0", "100");
		send(df, "BarriersLenY0", "10");
		BufferedImage img = paint(df);
		// the field (50 by 40 around the middle) is green, its barrier along the bottom edge blue,
		// as long as the field and no longer
		assertEquals(Color.green.getRGB(), img.getRGB(120 - 15, 130 - 5));
		assertEquals(Color.blue.getRGB(), img.getRGB(120 - 15, 130 + 17));
		assertEquals(Color.blue.getRGB(), img.getRGB(120 + 23, 130 + 17));
		assertEquals(Color.white.getRGB(), img.getRGB(120 + 30, 130 + 17));
		assertEquals(Color.white.getRGB(), img.getRGB(120 - 15, 130 - 40));
	}

	@Test
	void skinnyFieldIsNotDrawnToScale() {
		DrawField df = new DrawField();
		// SimRegLenY is sent before SimRegLenX; with lengths 10 and 1000 the drawn Y length comes
		// out as 5.0 and the ratio as 0.1, not 0.01.
		send(df, "SimRegLenY", "10");
		send(df, "SimRegLenX", "1000");
		paint(df);
		assertEquals(5.0, df.SYLen);
		assertEquals(0.1, df.YXRatio);
	}
}
