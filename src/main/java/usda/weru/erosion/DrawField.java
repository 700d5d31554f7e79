package usda.weru.erosion;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Class DrawField to draw the rectangular field being simulated and the barriers.
 * 
 */
public class DrawField extends JPanel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	private boolean drawnToScaleFlag = true;
	/**
	 * Coloring for barriers
	 */
	private static final Color barColor[] = { Color.blue, Color.red, Color.cyan, Color.magenta, Color.orange };
	/**
	 * 
	 * @param g2d a Graphics2D object
	 * @param bdx an int for the barrier to draw
	 */
	private void drawBarrier(Graphics2D g2d,int bdx) {
		double cX1 = 0, cX2 = 0, cY1 = 0, cY2 = 0;
		// Calculate barrier rectangle position and sizes
		if (Double.isNaN(XYRatio)) {
			cX1 = (X1[bdx]/XLen)*baseLen;
			cY1 = (Y1[bdx]/XLen)*baseLen;
			cX2 = (X2[bdx]/XLen)*baseLen;
			cY2 = (Y2[bdx]/XLen)*baseLen;
		} else if (Double.isNaN(YXRatio)) {
			cX1 = (X1[bdx]/YLen)*baseLen;
			cY1 = (Y1[bdx]/YLen)*baseLen;
			cX2 = (X2[bdx]/YLen)*baseLen;
			cY2 = (Y2[bdx]/YLen)*baseLen;
		}
		// Make sure they are at least 5 deep
		if (Math.abs(cY2-cY1) < 5 && Double.compare(cX1, cX2) != 0) cY2 = cY1+5;
		// This uses cY2 after the previous line may have changed it.
		if (Math.abs(cX2-cX1) < 5 && Double.compare(cY1, cY2) != 0) cX2 = cX1+5;
		// Screen Y grows downward, so the top edge is SYLen/2 - cY2; with SYLen 40, cY1 10 and cY2
		// 15 the top is at 5.
		Rectangle2D.Double rect = new Rectangle2D.Double(-SXLen/2 + cX1,  // Upper left X
				SYLen/2 - cY1 - (cY2-cY1),	// Upper left Y
				(cX2-cX1), 					// Length along X
				(cY2-cY1)); 				// Length along Y
		// barColor has one entry per barrier slot, so bdx must be below maxNumBar.
		g2d.setPaint(barColor[bdx]);
		g2d.fill(rect);
	}			
	static int rotCount =0;
	private Rectangle clipRect=null;
	
	/**	Draws the field representation to the Graphics context g.
	 * @param g a Graphics object
	 */
	@Override
	public void paintComponent(Graphics g) {
		clear(g);
		if (XLen <= 0 || YLen <= 0) return;	// Not ready to draw yet
		Graphics2D g2d = (Graphics2D)g;
		// The panel's own bounds, taken again on every paint, so a resize moves the drawing with it.
		clipRect = new Rectangle(getWidth(), getHeight());
		// Put a border around the field area
		Rectangle2D.Double border = new Rectangle2D.Double(10.0,10.0,
				clipRect.width-20,clipRect.height-20);
		g2d.draw(border);
		drawCompass(g2d); // Show direction of north
		// Move origin to middle of draw area
		g2d.translate(clipRect.width/2, clipRect.height/2);
		Color color = Color.green;
		// Check for too skinny
		if (SYLen < SXLen/10.0) {
			SYLen = SXLen/10.0;
			drawnToScaleFlag = false;
		} else if (SXLen < SYLen/10.0) {
			SXLen = SYLen/10.0;
			drawnToScaleFlag = false;
		} 
		if (!drawnToScaleFlag) {
			g2d.drawString("Field not drawn to scale", -90, 90 );
			color = Color.yellow;
		}
		if (!drawnToScaleFlag) g2d.drawString("Barriers not to scale", -90, -80 );

		// Rotate to show field angle 
		g2d.rotate(Angle*Math.PI/180);	
		// Draw X axis
		g2d.drawString("X-Axis", -25, (int)(SYLen/2)+20);
		// Rotate 90 degrees more for Y axis
		g2d.rotate(Math.PI/2);
		// Draw Y axis
		g2d.drawString("Y-Axis", -25, (int)(SXLen/2)+20);	
		// Rotate back to original position for X axis
		g2d.rotate(3*(Math.PI/2));
		// Draw simulation area 	
		g2d.setPaint(color);
		if (SXLen != 0.0 && SYLen != 0.0) {
			g2d.fill(new Rectangle2D.Double(-SXLen/2,-SYLen/2,SXLen,SYLen));
			g2d.setPaint(Color.red);
			// Draw barriers
			for (int idx=0; idx < numBar; idx++)
				drawBarrier(g2d, idx);
		}
		// drawWind restores its own transform, but the field rotation stays in effect, so the wind
		// arrow turns with the field.
		drawWind(g2d);
		return;
	}
	/**
	 * Draw compass arrow
	 * @param g2d The Graphics2D object
	 */
	private void drawCompass(Graphics2D g2d) {
		g2d.setPaint(Color.blue);
		// Move to the top right corner, then undo the move at the end so later drawing keeps the
		// original origin.
		g2d.translate(clipRect.width-30, 20);
		// Arrow shape is two narrow rectangles and a triangle
        int[] xpoints = {5,10,10,6,6,4,4,0,0};
        int[] ypoints = {0,5,7,2,30,30,2,7,5};
        Polygon arrow = new Polygon(xpoints,ypoints,xpoints.length);
        g2d.fill(arrow);
		g2d.setPaint(Color.black);
        g2d.drawString("N",0, 20);
		g2d.translate(-(clipRect.width-30), -20);				
	}
	/**
	 * draw wind direction
	 * @param g2d Graphics2D object
	 */
	private void drawWind(Graphics2D g2d) {
		g2d.setPaint(Color.red);
		// Translate before rotating so the arrow turns about the shifted point; the undo happens
		// in reverse order.
		g2d.translate(0, -20);
		g2d.rotate((windDir)*Math.PI/180);
		// Arrow shape is two narrow rectangles and a triangle
        int[] xpoints = {5,10,10,6,6,4,4,0,0};
        int[] ypoints = {0,5,7,2,30,30,2,7,5};
        Polygon arrow = new Polygon(xpoints,ypoints,xpoints.length);
        g2d.fill(arrow);
		g2d.setPaint(Color.black);
        g2d.drawString("W",0, 20);
		g2d.rotate(-(windDir)*Math.PI/180);
		g2d.translate(0, 20);				
	}

	protected void clear(Graphics g) {
		super.paintComponent(g);
		// Draws background area
    }
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("Draw Field Test");
		frame.setBackground(Color.white);
        DrawField df = new DrawField();
        df.XLen = 100;
        df.YLen =80;
        df.setBackground(Color.white);
        df.addPropertyChangeListener(df);
		frame.setSize(240, 260);
        frame.setContentPane(df);
        frame.setVisible(true);
		// X is sent before Y, and scales are computed once both lengths are non-zero.
		df.propertyChange(new PropertyChangeEvent(df, "SimRegLenX", null, "100"));
		df.propertyChange(new PropertyChangeEvent(df, "SimRegLenY", null, "80"));
        try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
		}
		System.exit(0);
	}

	public DrawField() {
		super();
		this.setToolTipText("DrawField:main");
		this.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		this.setSize(0,0);
	}

	double XLen =0.0;
	double YLen =0.0;
	double Angle =0.0;
	double SYLen =0.0;
	double SXLen =0.0;
	double windDir =0.0;
    public static final int maxNumBar = 5;
	int numBar =0;
	double X1[] = new double[maxNumBar];
	double Y1[] = new double[maxNumBar];
	double X2[] = new double[maxNumBar];
	double Y2[] = new double[maxNumBar];
	double XYRatio = 0;
	double YXRatio = 0;
	double baseLen = 50;
	/**
	 * Called when listened to change occurs programatically
	 * @param e a property change event
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String property = e.getPropertyName();
		
		// Values that are not Strings are ignored. A value that fails to parse as a number keeps
		// the previous value.
		if (!(e.getNewValue() instanceof String)) return;
		String value =  (String)e.getNewValue();
		if (property.equals("SimRegLenX")) {
			drawnToScaleFlag=true;
			try {
				XLen = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			if (XLen == 0.0 || YLen == 0.0) return; // Not ready
			// Figure relative length factor
			if (XLen > YLen) {	// X deeper than Y 
				SXLen = baseLen;
				YXRatio = YLen/XLen;
				XYRatio = Double.NaN;	// Show not applicable
				SYLen = (YLen/XLen) * baseLen;
				if (SYLen < SXLen/10.0) {// Too skinny
					SYLen = SXLen/10;
					YXRatio = 0.1;
					drawnToScaleFlag = false;
				}
			} else {					// Y deeper than X
				SYLen = baseLen;
				YXRatio = Double.NaN;	// Show not applicable
				XYRatio = XLen/YLen;
				SXLen = (XLen/YLen) * baseLen;
				if (SXLen < SYLen/10.0) {// Too skinny
					SXLen = SYLen/10;
					XYRatio = 0.1;
					drawnToScaleFlag = false;
				}
			}
			this.repaint();
		} else if (property.equals("SimRegLenY")) {
			// Unlike the SimRegLenX branch, this branch does not clamp the ratio; paintComponent
			// does the clamping.
			drawnToScaleFlag=true;	// Turn on until proven wrong
			try {
				YLen = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			if (XLen == 0.0 || YLen == 0.0) return; // Not ready
			// Figure relative length factor
			if (XLen > YLen) {	// X deeper than Y 
				SXLen = baseLen; 
				SYLen = (YLen/XLen) * baseLen;
				YXRatio = YLen/XLen;
				XYRatio = Double.NaN;	// Show not applicable
			} else {					// Y deeper than X
				SYLen = baseLen; 
				YXRatio = Double.NaN;	// Show not applicable
				XYRatio = XLen/YLen;
				SXLen = (XLen/YLen) * baseLen;
			}
			this.repaint();
		} else if (property.equals("SimRegAngle")) {
			try {
				Angle = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			this.repaint();
		} else if (property.equals("BarriersNum")) {
			// This parse is not caught, so a non-integer value throws out of this method. The
			// count must not exceed maxNumBar, because the barrier arrays hold only that many.
			numBar = Integer.parseInt(value);
			this.repaint();
		} else if (property.startsWith("BarriersOrgX")) {
			int idx = getBarNum(property);
			try {
				X1[idx] = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			this.repaint();
		} else if (property.startsWith("BarriersOrgY")) {
			int idx = getBarNum(property);
			try {
				Y1[idx] = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			this.repaint();
		} else if (property.startsWith("BarriersLenX")) {
			int idx = getBarNum(property);
			try {
				X2[idx] = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			this.repaint();
		} else if (property.startsWith("BarriersLenY")) {
			int idx = getBarNum(property);
			try {
				Y2[idx] = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			this.repaint();
		} else if (property.startsWith("WeaWindDir")) {
			try {
				windDir = Double.parseDouble(value);
			} catch (NumberFormatException e1) {
			}
			this.repaint();
		}
	}
	/**
	 * Get barrier number
	 * @param inpProp String name of barrier followed by the barrier number
	 * @return the barrier number
	 */
	private int getBarNum(String inpProp) {
		// Only the last character is read, so "BarriersOrgX3" gives 3; indexes are limited to 0-9.
		return Integer.parseInt(inpProp.substring(inpProp.length()-1));
	}
}
