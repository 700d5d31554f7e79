/*
 * Builds a modal file chooser and links its parts through named property change events. The path
 * combo box sends folder changes to both the file list and this dialog. The file list sends
 * folders it opens back to the combo box, and tells this dialog which folder it shows and which
 * entries were clicked. This dialog clears the typed name on a folder change and forwards every
 * event it receives to the accessory panel. Select, Enter in the name field, a new filter and New
 * Folder lead to three protected methods that are empty in this class.
 */
package usda.weru.util.wepsFileChooser2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import usda.weru.remoteDataAccess.csip.CsipLmodUtil;
import usda.weru.remoteDataAccess.remoteFiles.inetFile.CrLmodFile;
import usda.weru.util.ConfigData;

/**
 * The file chooser's modal dialog: the path choice with its folder buttons on top, the list of
 * the shown folder, the file name, the filter, the message, Select and Cancel, and the accessory
 * on the right. The path choice, the list and the dialog talk through property changes. The
 * handlers of Select, the filter and New Folder are empty; WepsFileChooser2 overrides them.
 */
public class WepsFileChooser2_n extends JDialog implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	protected WfcPathComboBox JCB_Path;
	protected WfcFileTypesComboBox JCB_FileTypes;
	protected WfcFileListTable JT_dirList;
	protected JTextField JTF_SelectedFile;
	protected JLabel Display_path_label;
	protected JLabel JL_CustomMessage;
	protected JLabel jLabel3;
	protected JLabel jLabel5;
	protected JCheckBox jCheckBoxRecursive;
	protected JCheckBox jCheckBoxInPlace;
	protected JButton JB_Select;
	protected JButton JB_Cancel;
	protected JButton JB_upDir;
	protected JButton JB_homeDir;
	protected JButton JB_projDir;
	protected JButton JB_dbDir;
	protected JButton JB_DefaultDir;
	protected JButton JB_newDir;
	protected JButton systemp_button;
	protected JButton loctemp_button;
	protected JButton sharetemp_button;
	protected JButton crlmod_button;
	protected JPanel JP_Accessory;
	/** The dialog whose property changes reach the chooser. */
	protected JDialog mainDlg;

	/**
	 * False by default, so each folder change clears the typed name.
	 */
	private boolean c_persistSelectedFile;

	public WepsFileChooser2_n() {
		// The cast selects the JDialog(Frame, boolean) constructor, because a bare null would be
		// ambiguous; true makes the dialog modal.
		super((Frame) null, true);
		mainDlg = this;
		initComponents();
	}

	private void initComponents() {
		JCB_Path = new WfcPathComboBox();
		JCB_FileTypes = new WfcFileTypesComboBox();
		// The list holds the filter combo box, so each refresh reads the filter that is selected
		// at that moment.
		JT_dirList = new WfcFileListTable(JCB_FileTypes);
		JTF_SelectedFile = new JTextField(30);
		Display_path_label = new JLabel(" ");
		JL_CustomMessage = new JLabel(" ");
		jLabel3 = new JLabel("File:");
		jLabel5 = new JLabel("Filter type:");
		jCheckBoxRecursive = new JCheckBox("Recursive");
		jCheckBoxInPlace = new JCheckBox("In place");
		JB_Select = new JButton("Select");
		JB_Cancel = new JButton("Cancel");
		JB_upDir = button("Up", "Up one folder", e -> JCB_Path.upOneDir());
		JB_homeDir = button("Home", "Home folder", e -> JCB_Path.selectHomeDir());
		JB_projDir = button("Project", "Project folder", e -> JCB_Path.selectProjDir());
		JB_dbDir = button("Databases", "Database folder", e -> JCB_Path.selectDbDir());
		// With no default folder in the path combo box, the Default button does nothing.
		JB_DefaultDir = button("Default", "Default folder", e -> {
			if (JCB_Path.defaultDirElement != null) {
				JCB_Path.selectDefaultDir();
			}
		});
		// The template folders are read from the settings at click time, so changes to the
		// settings take effect on the next click.
		systemp_button = button("System", "System management templates",
				e -> JCB_Path.selectDir(ConfigData.getDefault().getData("CD-system_man_folder")));
		loctemp_button = button("Local", "Local management templates",
				e -> JCB_Path.selectDir(ConfigData.getDefault().getData("CD-local_man_folder")));
		sharetemp_button = button("Shared", "Shared management templates",
				e -> JCB_Path.selectDir(ConfigData.getDefault().getData("CD-shared_man_folder")));
		// CRLMOD is not a local folder: a new remote entry is added to the path combo box and
		// selected.
		crlmod_button = button("CRLMOD", "CRLMOD management templates",
				e -> JCB_Path.addAndSelectItem(new CrLmodFile(CsipLmodUtil.lmodType.lmodManagement)));
		JB_newDir = button("New Folder", "Make a new folder here", this::JB_newDirActionPerformed);
		JP_Accessory = new JPanel(new BorderLayout());

		setTitle("WEPS File Chooser");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// the path choice shows its folder in the list and the dialog; the list opens folders
		// through the path choice and tells the dialog of clicks and the folder it shows
		JCB_Path.addPropertyChangeListener(WfcPathComboBox.propChangeCmdStrPathChanged, JT_dirList);
		JCB_Path.addPropertyChangeListener(WfcPathComboBox.propChangeCmdStrPathChanged, this);
		// A folder double-clicked in the list comes here as an update-path event, and the combo
		// box acts on it.
		JT_dirList.addPropertyChangeListener(WfcPathComboBox.propChangeCmdStrUpdatePath, JCB_Path);
		// This dialog listens to all four list events only so that propertyChange can pass them to
		// the accessory.
		for (String name : new String[] {WfcPathComboBox.propChangeCmdStrUpdatePath, WfcFileListTable.propChangeCmdSetFilename,
				WfcFileListTable.singleClickSelect, WfcFileListTable.doubleClickSelect}) {
			JT_dirList.addPropertyChangeListener(name, this);
		}

		JB_Select.addActionListener(this::JB_SelectActionPerformed);
		JTF_SelectedFile.addActionListener(this::JB_SelectActionPerformed);
		JB_Cancel.addActionListener(e -> close());
		JCB_FileTypes.addActionListener(this::JCB_FileTypesActionPerformed);
		// The two check boxes and the optional buttons still go into the panels below, so making
		// one visible later shows it in its place.
		jCheckBoxRecursive.setVisible(false);
		jCheckBoxInPlace.setVisible(false);
		for (JButton b : new JButton[] {systemp_button, loctemp_button, sharetemp_button, crlmod_button, JB_newDir}) {
			b.setVisible(false);
		}

		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(new JLabel("Look in:"), BorderLayout.WEST);
		top.add(JCB_Path, BorderLayout.CENTER);
		JPanel folderButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		for (JButton b : new JButton[] {JB_upDir, JB_homeDir, JB_projDir, JB_dbDir, JB_DefaultDir, systemp_button,
				loctemp_button, sharetemp_button, crlmod_button, JB_newDir}) {
			folderButtons.add(b);
		}
		top.add(folderButtons, BorderLayout.SOUTH);

		// The grid has four columns, and each add without gridx goes to the right of the previous
		// one in the same row. Row 0 holds the path label and row 1 the message, each spanning all
		// four columns. Row 2 holds File, the name field, Select and Recursive. Row 3 holds the
		// filter label, the filter combo box, Cancel and In place.
		JPanel bottom = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 4;
		c.gridy = 0;
		bottom.add(Display_path_label, c);
		c.gridy = 1;
		bottom.add(JL_CustomMessage, c);
		c.gridwidth = 1;
		c.gridy = 2;
		bottom.add(jLabel3, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		// The name field gets all the extra width. The filter combo box shares its column and also
		// fills horizontally, so it stretches with it, even though weightx is back to 0 by then.
		c.weightx = 1;
		bottom.add(JTF_SelectedFile, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		bottom.add(JB_Select, c);
		bottom.add(jCheckBoxRecursive, c);
		c.gridy = 3;
		bottom.add(jLabel5, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		bottom.add(JCB_FileTypes, c);
		c.fill = GridBagConstraints.NONE;
		bottom.add(JB_Cancel, c);
		bottom.add(jCheckBoxInPlace, c);

		JScrollPane list = new JScrollPane(JT_dirList);
		list.setPreferredSize(new Dimension(520, 300));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(list, BorderLayout.CENTER);
		// The accessory starts empty, east of the list, and receives every event this dialog gets
		// in propertyChange.
		getContentPane().add(JP_Accessory, BorderLayout.EAST);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		pack();
	}

	private JButton button(String text, String tip, java.awt.event.ActionListener action) {
		JButton b = new JButton(text);
		b.setToolTipText(tip);
		b.addActionListener(action);
		return b;
	}

	/** Hides and releases the dialog; a modal showing returns. */
	public void close() {
		// Hiding the dialog ends the blocking setVisible(true) of the modal showing, and dispose
		// then frees its window resources.
		setVisible(false);
		dispose();
	}

	/** With true, the typed name stays when another folder is shown. */
	public void setPersistSelectedFile(boolean persist) {
		c_persistSelectedFile = persist;
	}

	/** Clears the typed name on a folder change, unless it persists; passes events to the accessory. */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a folder change clears the typed name. Clicks and the list's folder event skip this
		// step and reach only the accessory.
		if (WfcPathComboBox.propChangeCmdStrPathChanged.equals(evt.getPropertyName()) && !c_persistSelectedFile) {
			JTF_SelectedFile.setText("");
		}
		// Only accessory children that implement PropertyChangeListener receive the event; other
		// components are skipped.
		for (Component c : JP_Accessory.getComponents()) {
			if (c instanceof PropertyChangeListener) {
				((PropertyChangeListener) c).propertyChange(evt);
			}
		}
	}

	private void JB_SelectActionPerformed(ActionEvent evt) {
		doSelectButtonAction();
	}

	private void JCB_FileTypesActionPerformed(ActionEvent evt) {
		// The list is rebuilt with the new filter before the hook runs.
		JT_dirList.refresh();
		// only a filter the user picks changes the typed name
		if (isShowing()) {
			fileTypesAction();
		}
	}

	private void JB_newDirActionPerformed(ActionEvent evt) {
		createNewDirectory();
	}

	/**
	 * Reached from the Select button and from Enter in the name field.
	 */
	protected void doSelectButtonAction() {
	}

	/**
	 * Called after the list is rebuilt, and only while the dialog is showing.
	 */
	protected void fileTypesAction() {
	}

	/**
	 * Reached only through the New Folder button, which starts hidden.
	 */
	protected void createNewDirectory() {
	}
}
