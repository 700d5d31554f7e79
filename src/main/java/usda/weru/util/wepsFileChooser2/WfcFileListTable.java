package usda.weru.util.wepsFileChooser2;

import de.schlichtherle.truezip.file.TFile;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import usda.weru.remoteDataAccess.remoteFiles.RemoteFile;

/**
 * The entries of the folder the chooser shows that the selected filter and the selection mode
 * allow, folders first. Zip archives open as folders; remote folders list through the service.
 * A click names the entry, a double click opens a folder or selects a file.
 */
public class WfcFileListTable extends JTable implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/** Sent with the folder now shown. */
	public static String propChangeCmdSetFilename = "WFC_FileList_setFilename";
	/** Sent with the entry clicked once. */
	public static String singleClickSelect = "WFC_FileList_singleClick";
	/** Sent with the file double-clicked. */
	public static String doubleClickSelect = "WFC_FileList_doubleClick";

	private final WfcFileTypesComboBox c_filters;
	private WepsFileChooser2.SelectionType c_selectType = WepsFileChooser2.SelectionType.FILES_AND_DIRECTORIES;
	private File c_dir;
	private List<File> c_entries = new ArrayList<>();
	private final EntryModel c_model = new EntryModel();

	public WfcFileListTable(WfcFileTypesComboBox filters) {
		c_filters = filters;
		setModel(c_model);
		setShowGrid(false);
		setAutoCreateRowSorter(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				if (row < 0) {
					return;
				}
				File entry = c_entries.get(row);
				if (e.getClickCount() == 1) {
					firePropertyChange(singleClickSelect, null, entry);
				} else if (entry.isDirectory()) {
					firePropertyChange(WfcPathComboBox.propChangeCmdStrUpdatePath, null, entry);
				} else {
					firePropertyChange(doubleClickSelect, null, entry);
				}
			}
		});
	}

	/** Folders only, or folders and files. */
	public void setSelectType(WepsFileChooser2.SelectionType type) {
		c_selectType = type;
		refresh();
	}

	public File getDisplayingDir() {
		return c_dir;
	}

	public File[] getCurrentSelections() {
		return Arrays.stream(getSelectedRows()).mapToObj(c_entries::get).toArray(File[]::new);
	}

	/** Lists the folder again and selects newDir in it. */
	public void doRefreshAndSelectDir(File newDir) {
		refresh();
		for (int i = 0; i < c_entries.size(); i++) {
			if (c_entries.get(i).getName().equals(newDir.getName())) {
				setRowSelectionInterval(i, i);
			}
		}
	}

	/** The path combo chose another folder: it is shown. */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (WfcPathComboBox.propChangeCmdStrPathChanged.equals(evt.getPropertyName()) && evt.getNewValue() != null) {
			c_dir = (File) evt.getNewValue();
			refresh();
		}
	}

	/** Lists the shown folder anew with the filter in force. */
	public void refresh() {
		List<File> entries = new ArrayList<>();
		File[] files = c_dir == null ? null : c_dir instanceof RemoteFile ? c_dir.listFiles() : new TFile(c_dir).listFiles();
		WepsFileFilter filter = c_filters.getSelectedItem();
		for (File f : files == null ? new File[0] : files) {
			boolean dir = f.isDirectory();
			if (dir || (c_selectType != WepsFileChooser2.SelectionType.DIRECTORIES_ONLY && (filter == null || filter.accept(f)))) {
				entries.add(f);
			}
		}
		entries.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(f -> f.getName().toLowerCase()));
		c_entries = entries;
		c_model.fireTableDataChanged();
		firePropertyChange(propChangeCmdSetFilename, null, c_dir);
	}

	private class EntryModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return c_entries.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Name" : "Type";
		}

		@Override
		public Object getValueAt(int row, int column) {
			File f = c_entries.get(row);
			if (column == 0) {
				return f.getName();
			}
			int dot = f.getName().lastIndexOf('.');
			return f.isDirectory() ? "Folder" : dot > 0 ? f.getName().substring(dot + 1) + " file" : "File";
		}
	}
}
