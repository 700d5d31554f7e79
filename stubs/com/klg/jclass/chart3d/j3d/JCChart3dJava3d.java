// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
// Java3D is absent, so this chart draws like the Java2D one.
package com.klg.jclass.chart3d.j3d;

import com.klg.jclass.chart3d.JCChart3d;

/**
 * The chart drawn with Java3D.
 */
public class JCChart3dJava3d extends JCChart3d {

	private static final long serialVersionUID = 1L;

	public JCChart3dJava3d() {
		super(new JCChart3dAreaJava3d());
	}

	/** Shows changes made to the data model. */
	public void update() {
		repaint();
	}
}
