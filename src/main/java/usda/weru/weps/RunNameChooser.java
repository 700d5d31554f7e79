/*
 * Builds and checks the run file path for a new run from a name field and a location field, and
 * lets the user set per-submodel output levels and pick extra output files. Typing in either field
 * calls buildRunFile, which rebuilds c_runFile and runs checkForErrors. checkForErrors updates the
 * error label, the option pane's message type and whether the "Ok" button is enabled.
 * showRunNameChooser wraps the panel in a modal option dialog and returns the run file only when
 * Ok is chosen and the parent directory exists or is created. The checkboxes and submodel text
 * fields forward their changes to the SubmodelOutput held in c_rfd.so.
 */
package usda.weru.weps;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import usda.weru.util.ConfigData;
import usda.weru.util.ResetRunLocationPanel;
import usda.weru.util.Util;
import usda.weru.util.wepsFileChooser2.WepsFileChooser2;
import usda.weru.util.wepsFileChooser2.WepsFileTypes2;
import usda.weru.weps.gui.RunNameChooser_n;

/**
 * Listens to its own text fields (document, focus, action) and to property changes from ConfigData
 * and RunFileData.
 */
public class RunNameChooser extends RunNameChooser_n implements DocumentListener, FocusListener, ActionListener, PropertyChangeListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Built from the two text fields on every edit; the constructor seeds it from the last
	 * attempted run name.
	 */
	protected TFile c_runFile;

	/**
	 * Looked up in the option pane by its "Ok" text on each error check; stays null until a dialog
	 * exists.
	 */
	protected JButton c_okButton;
	/**
	 * Null until showRunNameChooser runs, so checks made during construction leave the message
	 * type alone.
	 */
	protected JOptionPane c_jop;
	/**
	 * The field that last gained focus; focus is handed back to it after each error check.
	 */
	protected Component c_lastFocus;
	protected ConfigData c_cd;
	protected RunFileData c_rfd;

	/**
	 * c_runsLocation, c_defaultRunsLocation and c_lastAttemptedRun are assigned only in
	 * propertyChange.
	 */
	protected String c_runsLocation;
	protected String c_defaultRunsLocation;
	protected String c_lastAttemptedRun;
	protected String c_lastRun;

	/**
	 * Holds only boxes configured "Read Write" or "Read Only"; "Not Visible" and unrecognised
	 * settings leave a box out.
	 */
	private final List<JCheckBox> enabledCheckboxes = new ArrayList<>();
	// -----------------------------------------------------------
	public RunNameChooser(RunFileData rfd, boolean calMode)
	// -----------------------------------------------------------
	{	c_cd = ConfigData.getDefault();
		// The location and last-run fields read below are set only through propertyChange, so both
		// registrations come before they are used.
		c_cd.fireAll(this);

		c_rfd = rfd;
		c_rfd.fireAll(this);
		
		// Any edit to either field rebuilds c_runFile; this includes the setText calls further
		// down.
		JTF_runname.getDocument().addDocumentListener(this);
		JTF_runlocation.getDocument().addDocumentListener(this);
		
		JTF_runname.addFocusListener(this);
		JTF_runlocation.addFocusListener(this);

		// Pressing Enter in either field clicks the Ok button through actionPerformed.
		JTF_runname.addActionListener(this);
		JTF_runlocation.addActionListener(this);
		
		String runName = "new run";
		if(c_lastAttemptedRun != null && c_lastAttemptedRun.length() > 0)
		{	runName = c_lastAttemptedRun;
			// A normal run strips everything from the first "_calib" onward, e.g. "field_calib_2"
			// becomes "field".
			if(!calMode)    //makes sure that a calibrate run is switched to a normal run
			{	if(runName.contains("_calib"))
				{	int cut = runName.indexOf("_calib");
				runName = runName.substring(0, cut);
				}
			}
		}
		
		// A blank or missing runs location falls back to the default runs location.
		String runLocation = c_runsLocation;
		if(runLocation == null || runLocation.trim().length() == 0)
			runLocation = c_defaultRunsLocation;
		
		if(calMode)
		{	//if run name alread includes "_calib" do nothing, else add it
			String appendName = "";
			// "field" gets the suffix "_calib"; "field_calib" gets an empty suffix, so the marker
			// is never doubled.
			if(!runName.contains("_calib"))
				appendName = "_calib";
			
			c_runFile = Util.incrementFileName(new TFile(runLocation, runName+".wjr"), appendName, ".wjr");
		}
		else
			c_runFile = Util.incrementFileName(new TFile(runLocation, runName+".wjr"), null, ".wjr");
		
		// The name field shows the returned file's name without ".wjr"; this setText and the next
		// one both fire buildRunFile.
		JTF_runname.setText(Util.purgeExtensions(c_runFile.getName(), ".wjr"));
		JTF_runlocation.setText(runLocation);

		setSubmodelOutputVisiblity();
		finishPanel(jPanel1);
		
		// Handles from an earlier dialog are dropped, so the six fields below are the only ones
		// the shared SubmodelOutput updates.
		c_rfd.so.clearTextFields();		//Clear any old text field handles

		//Associate run name chooser text fields with submodel output data
		c_rfd.so.setTextField(SubmodelOutput.submodel.Hydrology		, JTF_hydrology);
		c_rfd.so.setTextField(SubmodelOutput.submodel.Soil			, JTF_soil);
		c_rfd.so.setTextField(SubmodelOutput.submodel.Management	, JTF_management);
		c_rfd.so.setTextField(SubmodelOutput.submodel.Crop			, JTF_crop);
		c_rfd.so.setTextField(SubmodelOutput.submodel.Decomposition	, JTF_decomposition);
		c_rfd.so.setTextField(SubmodelOutput.submodel.Erosion		, JTF_erosion);
		//refresh() populates the text fields with the current submodel output values

		if (!c_rfd.so.refresh()) {
			for (JCheckBox jcb : enabledCheckboxes) {
				jcb.setSelected(c_rfd.so.isChecked(c_rfd.so.getType(jcb.getName())));
			}
		}
	}

	private void finishPanel(JPanel jp){
		// Six rows by two columns gives twelve cells, enough for the ten possible boxes.
		jp.setLayout(new GridLayout(6,2));

		// The box names must match the keys in SubmodelOutput.getType, because the constructor
		// maps names back to output files through it.
		addBox("crop", "crop", SubmodelOutput.outFile.crop);
		addBox("dabove", "dabove", SubmodelOutput.outFile.dabove);
		addBox("dbelow","dbelow", SubmodelOutput.outFile.dbelow);
		addBox("decomp", "decomp", SubmodelOutput.outFile.decomp);
		addBox("hlayers","hlayers", SubmodelOutput.outFile.hlayers);
		addBox("hydro","hydro", SubmodelOutput.outFile.hydro);
		addBox("plot","plot", SubmodelOutput.outFile.plot);
		addBox("season","season", SubmodelOutput.outFile.season);
		addBox("shoot","shoot", SubmodelOutput.outFile.shoot);
		addBox("soillay","soillay", SubmodelOutput.outFile.soillay);
		for (JCheckBox jcb : enabledCheckboxes) {
			jp.add(jcb);
		}

		jp.setVisible(true);
	}

	private void addBox(String name, String prettyName, SubmodelOutput.outFile t) {
		JCheckBox newBox = new JCheckBox(prettyName);		
		newBox.setName(name);
		// Each click passes the box's new state to SubmodelOutput, which recomputes every submodel
		// level.
		newBox.addActionListener(new ActionListener() {		//Linking the checkboxes to the SubmodelOutput class
            @Override
            public void actionPerformed(ActionEvent evt) {
				checkboxEvent(t, newBox.isSelected());
            }});
		// The config key is "CD-visibility " followed by the box name, e.g. "CD-visibility crop".
		switch (c_cd.getData("CD-visibility " + name)) {
			case ("Read Write"): enabledCheckboxes.add(newBox);
				break;
			case ("Read Only"): newBox.setEnabled(false); enabledCheckboxes.add(newBox);
				break;
			case ("Not Visible"):
				break;
			default: System.out.println("Unexpected value for configuration option " + name + ". Value: " + c_cd.getData("CD-visibility " + name));
				break;
		}
	}

	private void setSubmodelOutputVisiblity() {
		//Submodel output grouping
		ArrayList<JComponent> list = new ArrayList<>();
		list.add(jLabel4); list.add(jLabel5); list.add(jLabel6);
		list.add(jLabel7); list.add(jLabel8); list.add(jLabel9);
		list.add(JTF_hydrology); list.add(JTF_soil); list.add(JTF_management);
		list.add(JTF_crop); list.add(JTF_decomposition); list.add(JTF_erosion);
		// "readOnly" only disables the six labels and fields; "notVisible" disables them and also
		// hides them.
		if (
				c_cd.getData("CD-Submodel outputs").equals("readOnly") ||
				c_cd.getData("CD-Submodel outputs").equals("notVisible"))
				for (JComponent jc : list) {
					jc.setEnabled(false);
				}
		if (c_cd.getData("CD-Submodel outputs").equals("notVisible"))
				for (JComponent jc : list) {
					jc.setVisible(false);
				}
	}

	// -----------------------------------------------------------
	public boolean getCreateBatch()
	// -----------------------------------------------------------
	{	return JCB_batchMode.isSelected();
	}

	// -----------------------------------------------------------
	public TFile getRunFile()
	// -----------------------------------------------------------
	{	return c_runFile;
	}

	// -----------------------------------------------------------
	public TFile getRunLocation()
	// -----------------------------------------------------------
	{	return new TFile(getRunFile().getParentFile());
	}

	// -----------------------------------------------------------
	public String getDefaultRunLocation()
	// -----------------------------------------------------------
	{	return c_defaultRunsLocation;
	}


	// -----------------------------------------------------------
	private void buildRunFile()
	// -----------------------------------------------------------
	{	c_runFile = new TFile(JTF_runlocation.getText().trim(), JTF_runname.getText().trim() + ".wjr");
		// Both fields are trimmed, so a location of " C:\runs " and a name of "a" give
		// C:\runs\a.wjr; this path is shown in the run file field.
		JTF_runfile.setText(c_runFile.getPath());
		checkForErrors();
	}


	// -----------------------------------------------------------
	private void checkForErrors()
	// -----------------------------------------------------------
	{	boolean hasError = false;
		if(c_runFile == null)
			return;

		// Only the first of these three errors is reported, in this order: empty name, empty
		// location, bad character.
		if(JTF_runname.getText().trim().length() == 0)
		{	setError("A run name is required.");
			hasError = true;
		}
		else if(JTF_runlocation.getText().trim().length() == 0)
		{	setError("A run location is required.");
			hasError = true;
		}
		else if(checkInvaildChar(JTF_runname.getText().trim()))
		{	setError("Invalid character in run name.");
		hasError = true;
		}

		// On Windows a path-length error replaces whatever message the earlier checks set.
		if (Util.isWindows())
		{	String lengthError = checkFileLengths(new TFile(JTF_runfile.getText()));
			if(lengthError != null)
			{	setError(lengthError);
				hasError = true;
			}
		}

		// Clears the error label when every check passed.
		if(!hasError)
			setError("");
		
		if (c_jop != null) {
			if (hasError)
				c_jop.setMessageType(JOptionPane.ERROR_MESSAGE);
			else
				c_jop.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		}

		if(c_lastFocus != null)
			c_lastFocus.requestFocusInWindow();
		
		// Before the dialog exists c_jop is null and no button is found, so nothing is enabled or
		// disabled.
		c_okButton = (JButton) findOptionButton(c_jop, "Ok");
		if(c_okButton != null) 
		{	c_okButton.setEnabled(!hasError);
			
			c_jop.revalidate();
			c_jop.repaint();
		}
	}

	// -----------------------------------------------------------
	private String checkFileLengths(TFile run)
	// -----------------------------------------------------------
	{	// WEPS assumes that all files in the same run directory begin with the run name
		// up to a maximum of 25 character extension length.
		String runPath = run.getAbsolutePath();
		// Reserves 25 characters for the suffixes of other run files; a 240-character path gives
		// 265, which is over 255 and is rejected.
		if(runPath.length() + 25 > 255)
			return "Run location invalid.  Run name too long.";

		String manPath = c_rfd.getData("RFD-ManageFile");
		if(manPath != null)
		{	TFile manFile = new TFile(manPath);
			String manName = manFile.getName();
			// The limit is the run file path plus a separator plus the management file name; the
			// soil file is checked the same way.
			if(runPath.length() + manName.length() + 1 > 255)
				return "Management file invalid. Filename too long.";
		}

		String ifcPath = c_rfd.getData("RFD-SoilFile");
		if(ifcPath != null)
		{	TFile ifcFile = new TFile(ifcPath);
			String ifcName = ifcFile.getName();
			if(runPath.length() + ifcName.length() + 1 > 255)
				return "Soil file invalid. Filename too long.";
		}

		return null;
	}

	// -----------------------------------------------------------
	private void setError(String error)
	// -----------------------------------------------------------
	{	if(!JL_error.getText().equals(error))
			JL_error.setText(error);
	}

	// -----------------------------------------------------------
	public void setNewProject()
	// -----------------------------------------------------------
	{	String path = c_runsLocation;

		// A blank configured location is replaced by the default runs location without creating
		// anything.
		if(path == null || path.trim().length() == 0)
		{	path = c_defaultRunsLocation;
		}
		else
		{	TFile newRunLocation = new TFile(path);
			if(!newRunLocation.exists())
			{	try
				{	if(!newRunLocation.mkdir())
					{	System.err.println("FAILURE TO MAKE NEW DEFAULT RUNS LOCATION in RunNameChooser.java:setNewProject #01");
						path = c_defaultRunsLocation;
						if(path == null || path.trim().length() == 0)	{
							path = c_defaultRunsLocation;								}
					}
				}
				catch(Exception e)
				{	System.err.println("COULDN'T CREATE NEW DEFAULT RUN LOCATION in RunNameChooser.java:setNewProject #02");
					// If creating the directory throws, the method returns and leaves the field
					// and the stored location unchanged.
					return;
				}
			}
		}
		// setText fires buildRunFile, so getRunLocation on the next lines already reflects this
		// path.
		JTF_runlocation.setText(path);
		JTF_runlocation.requestFocusInWindow();
		c_rfd.setData("RFD-runs location", getRunLocation().getAbsolutePath());
	}

	// -----------------------------------------------------------
	public TFile showRunNameChooser(Component parent)
	// -----------------------------------------------------------
	{	c_jop = new JOptionPane(this);
		c_jop.setMessageType(JOptionPane.INFORMATION_MESSAGE);

		final String[] options = new String[] { "Ok", "Cancel" };
		c_jop.setOptions(options);
		JDialog dialog = c_jop.createDialog(parent, "WEPS Run Name");
		dialog.setResizable(true);

		// Runs once before the dialog is shown, so the Ok button starts in the right enabled
		// state.
		checkForErrors();

		// The dialog is modal, so this call blocks until the user closes it.
		dialog.setVisible(true);
		Object result = c_jop.getValue();
		dialog.dispose();

		// The pane returns the chosen option object itself, so an identity test against options[0]
		// detects Ok. Cancel or closing the window returns null.
		if(result == options[0])
		{	if(validateParentStructure(getRunFile()))
				return getRunFile();
			else
				return showRunNameChooser(parent);
		}

		return null;
	}

	// -----------------------------------------------------------
	private boolean validateParentStructure(TFile file)
	// -----------------------------------------------------------
	{	TFile parent = new TFile(file.getParentFile());
		if(!parent.exists())// The new run location is created if the user agrees
		{	int result = JOptionPane.showConfirmDialog(this, "The run location does not exist.  Would you like to create it now?\n\n"+parent.getPath(),
					"WEPS Run Name", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Returns the result of mkdirs, so a failed creation also reopens the chooser.
			if(result == JOptionPane.YES_OPTION)
				return parent.mkdirs();
			else
				return false;	
		}
		else
			return true;
	}

	// -----------------------------------------------------------
	private Component findOptionButton(Component comp, String testValue)
	// -----------------------------------------------------------
	{	if(comp instanceof JButton)
		{	JButton button = (JButton) comp;
			// Searches depth-first and returns the first button whose text exactly equals
			// testValue.
			if(button.getText().equals(testValue))
				return comp;
		}

		if(comp instanceof Container)
		{	Component[] components = ((Container) comp).getComponents();
			for(Component component : components)
			{	Component child = findOptionButton(component, testValue);
				if(child != null)
					return child;
			}
		}

		return null;
	}
	
	// -----------------------------------------------------------
	private static boolean checkInvaildChar(String newDir)
	// -----------------------------------------------------------
	{	char invalidChars[] = {'\\', '/', '<', '>', '|', '?', '*', '&', '"', ':', '~', '`'};	//Needs Double direction slash to be token as a slash
	
		String singleQuote = "'";
	
		boolean invalidPresent = false;
	
		// Returns true if any character is in the list or is a single quote, e.g. "my run?" fails
		// while "my run 2" passes.
		for (int i=0; i < newDir.length(); i++){
			for (int j = 0; j < invalidChars.length; j++){
				if ((newDir.charAt(i) == invalidChars[j]) || (newDir.charAt(i) == singleQuote.charAt(0))){
					invalidPresent = true;
					break;
				}
			}
		}
		return invalidPresent;
	}
	
	// -----------------------------------------------------------
	@Override
	protected void setOutput(SubmodelOutput.submodel s) {
		// Forwards to SubmodelOutput, which reads the submodel's text field and clamps the value.
		c_rfd.so.setOutput(s);
	}

	// -----------------------------------------------------------
	@Override
	protected void checkboxEvent(SubmodelOutput.outFile f, boolean value) {
		c_rfd.so.setChecked(f, value);
	}

	// -----------------------------------------------------------
	@Override
	protected void JB_browse_actionPerformed(ActionEvent evt) { // Select
	// -----------------------------------------------------------
		WepsFileChooser2 wfc = new WepsFileChooser2(WepsFileTypes2.RunDir, getRunLocation(), WepsFileChooser2.Action.Select);
		wfc.setAccessory(new ResetRunLocationPanel(c_cd, c_rfd, wfc)); // Creates radio buttons to set defaults
		wfc.enableDbButton(false);
		wfc.setFileSelectionMode(WepsFileChooser2.SelectionType.DIRECTORIES_ONLY);
		wfc.setFileFilter(WepsFileTypes2.RunDirNoFiles.getFileFilter());
		wfc.setApproveButtonText(WepsFileChooser2.ApproveText.SELECT_RUN_LOC);
		wfc.setFileFolderText(WepsFileChooser2.ApproveText.FOLDER);
		TFile defaultDirectory = getRunLocation();
		wfc.setDefaultDirectory(defaultDirectory);

		int result = wfc.showDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) {
			// The new path fires buildRunFile through the document listener.
			JTF_runlocation.setText(wfc.getSelectedFile().getPath());
			JTF_runlocation.requestFocusInWindow();
		}
	}
	//Document listeners
	@Override
	public void changedUpdate(DocumentEvent e) {buildRunFile();}
	/**
	 * Every kind of text change rebuilds the run file and checks it again.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {buildRunFile();}
	@Override
	public void removeUpdate(DocumentEvent e) {buildRunFile();}
	//Focus listeners
	@Override
	public void focusGained(FocusEvent e) {c_lastFocus = e.getComponent();}
	/**
	 * Losing focus is ignored; only the field that gains focus is recorded.
	 */
	@Override
	public void focusLost(FocusEvent e) {}
	//Action listeners
	@Override
	public void actionPerformed(ActionEvent e){ if(c_okButton != null) c_okButton.doClick(); }

	/**
	 * Clicks Ok only after checkForErrors has found the button.
	 */
	@Override
    public void propertyChange(PropertyChangeEvent e) {
        String property = e.getPropertyName();
        String value = e.getNewValue().toString();
        switch (property) {
            case "RFD-last run attempt":
                // Only the file name of the last attempted run is kept; the constructor uses it as
                // the starting run name.
                c_lastAttemptedRun = new TFile(value).getName();
                break;

            case "RFD-runs location":
            	// The value "NULL" means no location is set, so the configured default runs
            	// location is used instead.
            	if (value.equals("NULL")) {value = ConfigData.getDefault().getData("RUNTIME_ONLYCD-default runs location");}
                c_runsLocation = value;
                break;

            case "RUNTIME_ONLYCD-default runs location":
                c_defaultRunsLocation = value;
                break;

			case "CD-script.allow":
				// Unless the value is "1", the batch box is hidden and unselected, so
				// getCreateBatch returns false.
				if("1".equals(value))
					JCB_batchMode.setVisible(true);
				else
				{	JCB_batchMode.setVisible(false);
					JCB_batchMode.setSelected(false);
				}
				break;
        }
    }
}
