package usda.weru.erosion;

import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dArea;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileReader;

import java.awt.Color;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import usda.weru.erosion.gui.OutputDisplay_n;

/**
 * The net erosion and deposition grids of a run, read from its .sgrd file, shown as a chart and a
 * table, one grid per period and type, and the simulated field drawn beside them.
 * <p>
 * An .sgrd file is text; blank lines and lines starting with '#' are skipped:
 * <pre>
 * size &lt;cells along x&gt; &lt;cells along y&gt;
 * &lt;field property&gt; &lt;value&gt;      (DrawField's names: SimRegLenX, SimRegLenY, ...)
 * grid &lt;period&gt;|&lt;type&gt;
 * &lt;one line of x values for each y, from the first y up&gt;
 * </pre>
 */
public class Surface extends Chart3d implements Chart3dDataModel {

	private static final long serialVersionUID = 1L;

	/** How far one press of a rotate button turns the chart, in degrees. */
	private static final double ROTATE_STEP = 15.0;

	private OutputDisplay_n c_display;
	private int c_nx, c_ny;
	private final Map<String, String> c_field = new LinkedHashMap<>();
	private final Map<String, double[][]> c_grids = new LinkedHashMap<>();
	private double[][] c_current = new double[0][0];
	private final JTable c_table = new JTable();
	private SurfaceTablePanel c_tablePanel;
	private final PropertyChangeSupport c_fieldChanges = new PropertyChangeSupport(this);

	public Surface() {
		super("Soil Erosion");
	}

	/**
	 * Reads the grids and fills the display's period and type choices. A file not in the .sgrd
	 * form is reported and gives false.
	 */
	public boolean loadData(OutputDisplay_n display, TFile file) throws FileNotFoundException {
		c_display = display;
		Set<String> periods = new LinkedHashSet<>(), types = new LinkedHashSet<>();
		try (BufferedReader in = new BufferedReader(new TFileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] words = line.split("\\s+", 2);
				if (words[0].equals("size")) {
					String[] size = words[1].split("\\s+");
					c_nx = Integer.parseInt(size[0]);
					c_ny = Integer.parseInt(size[1]);
				} else if (words[0].equals("grid")) {
					String[] name = words[1].split("\\|");
					if (c_nx <= 0 || c_ny <= 0 || name.length != 2) {
						throw new IllegalArgumentException("a grid needs a size first and a name \"period|type\": " + line);
					}
					c_grids.put(words[1].trim(), readGrid(in));
					periods.add(name[0].trim());
					types.add(name[1].trim());
				} else if (words.length == 2) {
					c_field.put(words[0], words[1].trim());
				} else {
					throw new IllegalArgumentException("not a field property: " + line);
				}
			}
			if (c_grids.isEmpty()) {
				throw new IllegalArgumentException("no grid");
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException | RuntimeException e) {
			JOptionPane.showMessageDialog(display, "File " + file.getName() + " cannot be shown:\n" + e.getMessage(),
					"Bad grid file", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		periods.forEach(display.JCB_period::addItem);
		types.forEach(display.JCB_type::addItem);
		return true;
	}

	private double[][] readGrid(BufferedReader in) throws IOException {
		double[][] grid = new double[c_ny][];
		for (int y = 0; y < c_ny; y++) {
			String line = in.readLine();
			if (line == null) {
				throw new IllegalArgumentException("grid ends after " + y + " of " + c_ny + " lines");
			}
			String[] values = line.trim().split("\\s+");
			if (values.length != c_nx) {
				throw new IllegalArgumentException("grid line has " + values.length + " values, not " + c_nx + ": " + line);
			}
			grid[y] = new double[c_nx];
			for (int x = 0; x < c_nx; x++) {
				grid[y][x] = Double.parseDouble(values[x]);
			}
		}
		return grid;
	}

	@Override
	public double[][] getZValues() {
		return c_current;
	}

	public JCChart3d getChart() {
		return getChart3d();
	}

	public SurfaceTablePanel getTable() {
		if (c_tablePanel == null) {
			c_tablePanel = new SurfaceTablePanel(c_table);
		}
		return c_tablePanel;
	}

	/** Shows the grid of the period and type chosen in the display; rows from the last y down. */
	public void changeData() {
		String key = c_display.JCB_period.getSelectedItem() + "|" + c_display.JCB_type.getSelectedItem();
		c_current = c_grids.getOrDefault(key, new double[0][0]);
		Object[] columns = new Object[c_nx];
		for (int x = 0; x < c_nx; x++) {
			columns[x] = "X " + (x + 1);
		}
		Object[][] rows = new Object[c_current.length][];
		for (int y = 0; y < c_current.length; y++) {
			rows[y] = new Object[c_nx];
			for (int x = 0; x < c_nx; x++) {
				rows[y][x] = c_current[c_current.length - 1 - y][x];
			}
		}
		c_table.setModel(new DefaultTableModel(rows, columns));
		getDataView().setDataSource(this);
	}

	/** Draws the field and its barriers in the display's field panel. */
	public void makeDrawField() {
		DrawField field = new DrawField();
		field.setBackground(Color.white);
		c_fieldChanges.addPropertyChangeListener(field);
		c_display.JP_field.add(field);
		c_field.forEach((name, value) -> c_fieldChanges.firePropertyChange(name, null, value));
	}

	public void rotateRight() {
		rotate(ROTATE_STEP);
	}

	public void rotateLeft() {
		rotate(-ROTATE_STEP);
	}

	private void rotate(double degrees) {
		JCChart3dArea.View3d view = getChart3d().getChart3dArea().getView3d();
		view.setZRotation(view.getZRotation() + degrees);
		getChart3d().repaint();
	}
}
