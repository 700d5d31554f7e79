// Stand-in for the 3D chart library (a renderer, not served): only the members the toolkit calls.
// It draws the grid flat, seen from above and turned by the view's z rotation; there is no 3D.
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.j2d.JCChart3dJava2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * A chart of one grid of values: cells above zero in shades of red, below zero in shades of
 * blue.
 */
public abstract class JCChart3d extends JComponent {

	private static final long serialVersionUID = 1L;

	private final Chart3dDataView dataView = new Chart3dDataView(this);
	private final JCChart3dArea area;
	private final ActionTable actionTable = new ActionTable();
	private boolean batched;
	private boolean allowUserChanges = true;

	protected JCChart3d(JCChart3dArea area) {
		this.area = area;
		setOpaque(true);
		setPreferredSize(new Dimension(360, 300));
	}

	/** Java3D is not present, so there is no Java3D chart: null. */
	public static JCChart3d createJava3dChart(boolean showErrors) {
		return null;
	}

	public static JCChart3d createJava2dChart() {
		return new JCChart3dJava2d();
	}

	/** This chart has one data view, index 0. */
	public Chart3dDataView getDataView(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("data view " + index);
		}
		return dataView;
	}

	/** While batched, changes are not drawn. */
	public void setBatched(boolean batched) {
		this.batched = batched;
		repaint();
	}

	public void setAllowUserChanges(boolean allow) {
		this.allowUserChanges = allow;
	}

	public ActionTable getActionTable() {
		return actionTable;
	}

	public JCChart3dArea getChart3dArea() {
		return area;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		double[][] z = dataView.getDataSource() == null ? null : dataView.getDataSource().getZValues();
		if (batched || z == null || z.length == 0 || z[0].length == 0) {
			return;
		}
		double max = 0;
		for (double[] row : z) {
			for (double v : row) {
				max = Math.max(max, Math.abs(v));
			}
		}
		int rows = z.length, cols = z[0].length;
		double cell = 0.7 * Math.min(getWidth(), getHeight()) / Math.max(rows, cols);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(getWidth() / 2.0, getHeight() / 2.0);
		g2.rotate(Math.toRadians(area.getView3d().getZRotation()));
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				float shade = max == 0 ? 0f : (float) (Math.abs(z[r][c]) / max);
				g2.setColor(z[r][c] >= 0 ? new Color(1f, 1f - shade, 1f - shade) : new Color(1f - shade, 1f - shade, 1f));
				Rectangle2D.Double rect = new Rectangle2D.Double((c - cols / 2.0) * cell, (rows / 2.0 - r - 1) * cell, cell, cell);
				g2.fill(rect);
				g2.setColor(Color.gray);
				g2.draw(rect);
			}
		}
		g2.dispose();
	}

	/** The chart's user actions. */
	public static class ActionTable {

		private boolean defaults;

		public void addAllDefaultActions() {
			defaults = true;
		}
	}
}
