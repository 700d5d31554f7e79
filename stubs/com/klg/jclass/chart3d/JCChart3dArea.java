// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
package com.klg.jclass.chart3d;

import javax.swing.JComponent;

/**
 * The drawing area of a chart, with the view it is seen from.
 */
public class JCChart3dArea extends JComponent {

	private static final long serialVersionUID = 1L;

	private final View3d view3d = new View3d();

	public View3d getView3d() {
		return view3d;
	}

	/** The angles, in degrees, the chart is turned by about each axis. */
	public static class View3d {

		private double xRotation, yRotation, zRotation;

		public void setXRotation(double degrees) {
			xRotation = degrees;
		}

		public void setYRotation(double degrees) {
			yRotation = degrees;
		}

		public double getZRotation() {
			return zRotation;
		}

		public void setZRotation(double degrees) {
			zRotation = degrees;
		}
	}
}
