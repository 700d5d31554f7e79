// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
// Java3D is absent: lights and fog are kept as settings and not drawn.
package com.klg.jclass.chart3d.j3d;

import com.klg.jclass.chart3d.JCChart3dArea;

import java.awt.Color;

/**
 * The drawing area of a Java3D chart, with its lights and fog.
 */
public class JCChart3dAreaJava3d extends JCChart3dArea {

	private static final long serialVersionUID = 1L;

	private int spotLights;
	private Color fogColor;
	private boolean fogEnabled;

	public void addSpotLight() {
		spotLights++;
	}

	public void addLinearFog(Color color) {
		fogColor = color;
	}

	public void enableFog(boolean enabled) {
		fogEnabled = enabled;
	}
}
