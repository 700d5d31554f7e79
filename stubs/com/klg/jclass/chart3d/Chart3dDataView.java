// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
package com.klg.jclass.chart3d;

/**
 * Joins a chart to the data it shows.
 */
public class Chart3dDataView {

	private final JCChart3d chart;
	private Chart3dDataModel dataSource;

	Chart3dDataView(JCChart3d chart) {
		this.chart = chart;
	}

	public Chart3dDataModel getDataSource() {
		return dataSource;
	}

	/** Shows the model's values; the chart is drawn again. */
	public void setDataSource(Chart3dDataModel dataSource) {
		this.dataSource = dataSource;
		chart.repaint();
	}
}
