// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
package com.klg.jclass.chart3d;

/**
 * The values a chart shows: one row per y step, one value per x step.
 */
public interface Chart3dDataModel {

	double[][] getZValues();
}
