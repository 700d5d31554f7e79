// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dArea;

/**
 * The chart drawn with Java2D.
 */
public class JCChart3dJava2d extends JCChart3d {

	private static final long serialVersionUID = 1L;

	public JCChart3dJava2d() {
		super(new JCChart3dArea());
	}
}
