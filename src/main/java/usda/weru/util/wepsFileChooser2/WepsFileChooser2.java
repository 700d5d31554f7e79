package usda.weru.util.wepsFileChooser2;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import usda.weru.remoteDataAccess.csip.CsipLmodUtil;
import usda.weru.remoteDataAccess.remoteFiles.RemoteFile;
import usda.weru.remoteDataAccess.remoteFiles.WepsBaseFile;
import usda.weru.remoteDataAccess.remoteFiles.dbFile.soil.mdb.MdbSoilFileDatabase;
import usda.weru.remoteDataAccess.remoteFiles.dbFile.soil.soilDataMart.SDMFileDatabase;
import usda.weru.remoteDataAccess.remoteFiles.inetFile.CrLmodFile;
import usda.weru.remoteDataAccess.remoteFiles.inetFile.CsipSoilFile;
import usda.weru.util.About;
import usda.weru.util.ConfigData;
import usda.weru.util.Util;

@SuppressWarnings({ "ucd", "serial", "deprecation" })
public class WepsFileChooser2 extends WepsFileChooser2_n {

	static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LogManager.getLogger(WepsFileChooser2.class);

	/** Action enumeration for the chooser dialog
	 */
	public enum Action {
		Open( "Open", "Open a "), 
		Save( "Save","Save a "), 
		Delete("Delete", "Delete a "), 
		Create( "Create","Create a "),
		Select( "Select","Select a ");
		
		private final String labelTxt, description;
		Action( String labelTxt, String description) {
			this.labelTxt = labelTxt;
			this.description = description;
		}
		
		public String getLabelTxt() { return labelTxt;}
		public String getDescription() {return description;}
	}

	/** Kinds of items the chooser may select.
	 */
	public enum SelectionType {
		FILES_ONLY,  // Files only
		DIRECTORIES_ONLY,  // Directories only
		FILES_AND_DIRECTORIES  // Either one
	}
	
	// maps configuration property names to the file types they refer to
	private static final Map<String, WepsFileTypes2> HT_propertyToType = new HashMap<>(); 
    static {
		HT_propertyToType.put("CD-operation records crlmod", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-crop records crlmod", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-residue records crlmod", WepsFileTypes2.Dir);
		
		HT_propertyToType.put("CD-shared_cropres_folder", WepsFileTypes2.Dir);
		
		HT_propertyToType.put("CD-cligen data crlmod", WepsFileTypes2.CliDB);
		HT_propertyToType.put("CD-cligen index crlmod", WepsFileTypes2.CliIdx);
		HT_propertyToType.put("CD-prism normals crlmod", WepsFileTypes2.File);
		HT_propertyToType.put("CD-windgen data crlmod", WepsFileTypes2.WindDB);
		HT_propertyToType.put("CD-windgen index crlmod", WepsFileTypes2.WindIdx);
				    
		HT_propertyToType.put("CD-WEPS exe", WepsFileTypes2.Executable);
		HT_propertyToType.put("CD-cligen generator", WepsFileTypes2.Executable);
		HT_propertyToType.put("CD-windgen generator", WepsFileTypes2.Executable);
		HT_propertyToType.put("CD-windgen interpolate 1", WepsFileTypes2.Executable);
		HT_propertyToType.put("CD-windgen interpolate 2", WepsFileTypes2.Executable);
		    
		HT_propertyToType.put("CD-SWEEP-exe", WepsFileTypes2.Executable);
		
		HT_propertyToType.put("CD-windgen database", WepsFileTypes2.WindDB);
		HT_propertyToType.put("CD-windgen index", WepsFileTypes2.WindIdx);
		HT_propertyToType.put("CD-cligen database", WepsFileTypes2.CliDB);
		HT_propertyToType.put("CD-cligen index", WepsFileTypes2.CliIdx);
		
		HT_propertyToType.put("CD-system_man_folder", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-local_man_folder", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-management skeleton", WepsFileTypes2.Dir);
		
		HT_propertyToType.put("CD-system_oper_folder", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-system_cropres_folder", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-LocalSDMDBLocation", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-local_cropres_folder", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-shared_man_folder", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-local_oper_folder", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-LocalSoilDB", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-MCREW", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-soil database", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-projects path", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-default runs location Template", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-mcrew data config file name", WepsFileTypes2.Dir);

		HT_propertyToType.put("CD-skel translations file", WepsFileTypes2.File);
		HT_propertyToType.put("CD-report file name", WepsFileTypes2.File);
		HT_propertyToType.put("CD-detail table filter file", WepsFileTypes2.File);
		
		HT_propertyToType.put("CD-gis.data", WepsFileTypes2.Dir);
		HT_propertyToType.put("CD-soil.organicfile", WepsFileTypes2.Soil);
		HT_propertyToType.put("CD-barriers.file", WepsFileTypes2.File);
		HT_propertyToType.put("CD-current project", WepsFileTypes2.Project);

		HT_propertyToType.put("CD-fuel.database", WepsFileTypes2.XML);
		HT_propertyToType.put("CD-windgen.interpolate.boundary", WepsFileTypes2.Pol);
	}


	
	public static final int APPROVE_OPTION = 0; 
	public static final int CANCEL_OPTION = 1;
	public static final int ERROR_OPTION = -1;
	
	public static String propChangeCmdStrFetchCompleted = "WFC_MainDialog_fetchCompleted";
	
	protected Action action;
	protected File selectedFile;
	protected File[] selectedFiles;
	protected boolean allowNewDir;
	protected SelectionType selectionMode;
	protected boolean multiSelection;
	protected ArrayList<WepsFileTypes2> chooserTypeList;
	protected WepsFileTypes2 chooserType;
	protected boolean allowDirectorySelection;
	protected String extensionString;

	public WepsFileChooser2() {
	}

	public  WepsFileChooser2(File currentDirectory) {
		init(null, Action.Select, currentDirectory, WepsFileTypes2.Any);
	}

	public  WepsFileChooser2(final File currentDirectory, final FileSystemView fsv) {
		init(null, Action.Select, currentDirectory, WepsFileTypes2.Any);
	}

	public WepsFileChooser2(final FileSystemView fsv) {
		init(null, Action.Select, new File(System.getProperty("user.dir")), WepsFileTypes2.Any);
	}

	public WepsFileChooser2(final String currentDirectoryPath) {
		TFile initialDir = new TFile(Util.parse(currentDirectoryPath));
		init(null, Action.Select, initialDir, WepsFileTypes2.Any);
	}

	public WepsFileChooser2(final String currentDirectoryPath, final FileSystemView fsv) {
		init(null, Action.Select, new File(currentDirectoryPath), WepsFileTypes2.Any);
	}

	
	// constructor for locations etc with string for begining path
	// Actions are open/save/create etc.
	public  WepsFileChooser2(WepsFileTypes2 type, String homeDirPath, Action action) {
		init(null, action, new File(Util.parse(homeDirPath)), type);
	}
	
	// constructor for run locations etc with boolean to know it is a Run Directory
	// Actions are open/save/create etc.
	public  WepsFileChooser2(WepsFileTypes2 type, String homeDirPath, Action action, boolean isRun) {
		
		// With isRun true, only these four types are set up; any other type skips init entirely.
		if(isRun) {
			if(type== WepsFileTypes2.RunDirLocNew)
				init(null, action, new File(Util.parse(homeDirPath)), WepsFileTypes2.RunDirLocNew);
			else if (type== WepsFileTypes2.RunDir)
				init(null, action, new File(Util.parse(homeDirPath)), WepsFileTypes2.RunDir);
			else if (type== WepsFileTypes2.ManagementWeps)
				init(null, action, new File(Util.parse(homeDirPath)), WepsFileTypes2.ManagementWeps);
			else if (type== WepsFileTypes2.Soil)
				init(null, action, new File(Util.parse(homeDirPath)), WepsFileTypes2.Soil);
		}else
			init(null, action, new File(Util.parse(homeDirPath)), type);
		
		
	}
	
	// constructor for locations etc with an array of multiple possible types
	// Actions are open/save/create etc.
	public  WepsFileChooser2(WepsFileTypes2[] types, String homeDirPath, Action action) {
		init(null, action, new File(homeDirPath), types);
	}
	
	public  WepsFileChooser2(WepsFileTypes2[] types, File homeDirPath, Action action) {
		init(null, action, homeDirPath, types);
	}
	
	// constructor for locations etc with File object for begining path
	// Actions are open/save/create etc.
	public  WepsFileChooser2(WepsFileTypes2 type, File homeDir, Action action) {
		init(null, action, homeDir, type);
	}
	
	// constructor for typical use of this wfc
	// property is needed to know what type of file to look for
	public WepsFileChooser2(String property, Action action) {
		try {
			// HashMap.get returns null for a property not listed above. The NullPointerException
			// comes before init registers anything, and the catch then inits with the generic File
			// type.
			WepsFileTypes2 thisFiletype = Objects.requireNonNull(HT_propertyToType.get(property));
			init(null, action, new File("."), thisFiletype);
		} catch (NullPointerException npe) {
			System.err.println("WFC: property not defined " + property);
			init(null, action, new File("."), WepsFileTypes2.File);
		}
	}

	
	
	
    public static WepsFileChooser2 create(Action action, TFile home, WepsFileTypes2 type ) {
    	return create(action, home, false, false, null,  type);
    }
	
    public static WepsFileChooser2 create(Action action, TFile home, boolean allFilter, boolean groupFilter, String groupName, WepsFileTypes2 ... types) {
		WepsFileChooser2 wfc = new WepsFileChooser2();
		wfc.init(null, action, home, types);
		
		wfc.setAcceptAllFileFilterUsed(allFilter);
		

			
        return wfc;
    }
		
	

	/** very simple method to set up a basic dialog.
	 * This method seems to mimic the default JFileChooser quite a bit.
	 * 
	 * For more advanced inits just use the more involved init() method.
	 *  
	 * @param type the kind of items that may be selected; null allows files and directories
	 * @param filter an additional file filter, may be null
	 * @param setMultipleFileSelect whether multiple selection is enabled, null for no
	 * @param informationText the message shown to the user, null for a default
	 * @param topText the dialog title, null for a default
	 * @param initDirectory the starting directory, null for the database directory
	 */
	public void createBasicFileChooser(SelectionType type, FileFilter filter, Boolean  setMultipleFileSelect, String informationText, String topText, String initDirectory) {
	
		if (type != null) {
				setFileSelectionMode(type);

				if (type == SelectionType.DIRECTORIES_ONLY || type == SelectionType.FILES_AND_DIRECTORIES) {
					setAllowDirectorySelection(true);
				} else {
					setAllowDirectorySelection(false);
				}

			} else {
				setFileSelectionMode(SelectionType.FILES_AND_DIRECTORIES);
				setAllowDirectorySelection(true);
			}
		
			// The given filter is pushed in front of this one below, so it ends first and 'any'
			// second.
			setFileFilter(new WepsFileFilter());   //always add the 'any' filter
			
			if (filter != null) {
				setFileFilter(filter);
			}

			if (setMultipleFileSelect != null) {
				setMultiSelectionEnabled(setMultipleFileSelect);
			} else {
				setMultiSelectionEnabled(false);
			}

			if (topText != null) {
				setDialogTitle(topText);
			} else {
				setDialogTitle("WEPS File Chooser");
			}

			if (informationText != null) {
				setText(informationText);
			} else {
				// Reads the mode just set above, so a null type gives the combined wording.
				switch (selectionMode) {
					case FILES_ONLY:
						setText("Select File");
						break;
					case DIRECTORIES_ONLY:
						setText("Select Directory");
						break;
					default:
						setText("Select a File or Directory");
						break;
				}
			}
			/*
			this is the begining directory for a file chooser
			 */
			if (initDirectory != null) {
				setCurrentDirectory(initDirectory);
				setDefaultDirectory(new TFile(initDirectory));


			} else{
				//use the database directory as the home directory
				JCB_Path.selectDbDir();

				setDefaultDirectory(JCB_Path.getSelectedDir());
			}
			// Always Select here, overriding whatever action an earlier init set.
			action = Action.Select;
	}

	public  void setAllowDirectorySelection(boolean selectionChoice) {
		allowDirectorySelection = selectionChoice;
	}

	public boolean isRecurive() {
		return jCheckBoxRecursive.isSelected();
	}

	public boolean isInPlace() {
		return jCheckBoxInPlace.isSelected();
	}
	
	protected void init(String message, Action action, File initialDir, WepsFileTypes2 ... types) {
		this.action = action;
		this.selectedFile = null;
		this.selectedFiles = null;
		this.allowNewDir = false;
		this.selectionMode = SelectionType.DIRECTORIES_ONLY;
		this.setMultiSelectionEnabled(false);
		
		setIconImage(About.getWeruIconImage());
		
		setLocationRelativeTo(null);   //centre on screen
		addPropertyChangeListener(this);
		
		if (initialDir != null) {
			// A missing initial directory is created on disk as a side effect of opening the
			// chooser.
			initialDir = new File(Util.parse(initialDir.getPath()));

			TFile tf = new TFile(initialDir.getAbsolutePath());  // it could be tfile.  in that case, it needs a good path
			if (!tf.exists())
				tf.mkdirs();

			JCB_Path.addItem(tf);
		}

		// add the root file(s) to the list	
		for(Path p: FileSystems.getDefault().getRootDirectories())
			JCB_Path.addItem(new TFile(p.toString()));

		// traverse all types that were passed in and load the available file filter options
		chooserTypeList = new ArrayList<>();

		for (WepsFileTypes2 type  : types) {
			// Only Project adds its own filter in this loop; ProjDir is handled after the loop.
			if(type.equals(WepsFileTypes2.Project)) {
				JCB_FileTypes.addItem(type.getFileFilter());
			}
			chooserTypeList.add(type);
			if(type.isEnableNewDir())
				allowNewDir = true;
			// The flag is overwritten on every pass, so the last type in the array decides whether
			// directories may be selected.
			if(type.isDirectory())
				setAllowDirectorySelection(true);
			else
				setAllowDirectorySelection(false);
		}
		// a project directory needs its own filter
		if(JCB_FileTypes.getItemCount() <1 && types[0].equals(WepsFileTypes2.ProjDir) ) {
			JCB_FileTypes.addItem(types[0].getFileFilter());
		}
		//always add the 'anything' to the filters
		JCB_FileTypes.addItem(new WepsFileFilter());

		// approveSelection decides by this first type alone.
		chooserType = chooserTypeList.get(0);   //initial setting of type is first one in list
		
		// add the remote and cached locations according to the chosen types
		boolean crlmodLoad = ConfigData.checkParmValue("CD-CrLmod_man_cb", "1");

		// Each of these loops stops at its first matching type, so its locations are added once
		// even when several passed types qualify.
		for (WepsFileTypes2 type  : types) {
			if (type.isManagement()) {
				// When saving, CRLMOD managements are not listed; the cache folder item is
				// governed only by its own flag.
				if(!action.equals(Action.Save)) {
					if(crlmodLoad) {
						System.out.println("Enabling CRLMOD databases");
						JCB_Path.addItem(new CrLmodFile(CsipLmodUtil.lmodType.lmodManagement));
					}else
						System.out.println("Not enabling CRLMOD databases");
				}
				if (ConfigData.checkParmValue("CD-WS-csip-crlmod-Management-ShowMCacheItem", "1"))
						JCB_Path.addItem(new TFile(About.getWepsCacheDir(), "CRLMOD Managements"));

				break; // stop at the first matching type
			}	
		}
		for (WepsFileTypes2 type  : types) {
			if (type.isCrop()) {
				JCB_Path.addItem(new CrLmodFile(CsipLmodUtil.lmodType.lmodCrop));
				JCB_Path.addItem(new CrLmodFile(CsipLmodUtil.lmodType.lmodCropResidue));
				if (ConfigData.checkParmValue("CD-WS-csip-crlmod-Crop-ShowCacheItem", "1"))
					JCB_Path.addItem(new TFile(About.getWepsCacheDir(), "CRLMOD Crops and Residues"));
				break; // stop at the first matching type
			}		
		}
		for (WepsFileTypes2 type  : types) {
			if (type.isOperation()) {
				JCB_Path.addItem(new CrLmodFile(CsipLmodUtil.lmodType.lmodOperation));
				if (ConfigData.checkParmValue("CD-WS-csip-crlmod-Operation-ShowCacheItem", "1"))
					JCB_Path.addItem(new TFile(About.getWepsCacheDir(), "CRLMOD Operations"));
				break; // stop at the first matching type
			}		
		}
		for (WepsFileTypes2 type  : types) {
			if (type.isSoil()) {
				JCB_Path.addItem(new SDMFileDatabase());
				CsipSoilFile csipSoilFile = new CsipSoilFile();
				csipSoilFile.setLatLonToCurrentUserVal();
				JCB_Path.addItem(csipSoilFile);

				// Add the WEPS_Baseline as another soil db...
				TFile file = new TFile(ConfigData.getDefault().getDataParsed("CD-soil database"), "WEPS_baseline.mdb");
				// The baseline soil database is listed only when that file exists in the
				// configured soil folder.
				if(file.exists()) {
					JCB_Path.addItem(new MdbSoilFileDatabase(file));
				}
				break; // stop at the first matching type
			}
		}
		
		setApproveButtonToolTipText(action.getDescription() + types[0].getButtonToolTip());
		
		// This replaces the DIRECTORIES_ONLY set at the top of init, so every chooser built
		// through init starts in FILES_AND_DIRECTORIES.
		setFileSelectionMode(SelectionType.FILES_AND_DIRECTORIES);


		if(message == null || message.length() <= 0) {
			message = action.getDescription() + types[0].getChooserTitle();
			// The Select action with a type titled "Any File" reads "Select a Any File"; that
			// exact text is replaced with plain wording.
			if(message.contentEquals("Select a Any File"))
				message = "Select a file";
		}

		// By here message is normally non-empty; the fallback applies only if the built text was
		// empty too.
		setMessage((message != null && message.length() > 0)
				? message
				: action.getDescription() + types[0].getChooserTitle());

		// Save and Create always allow new folders, whatever the types said.
		if (action == Action.Save || action == Action.Create) {
			this.allowNewDir = true;
			this.setPersistSelectedFile(true);
		}
		
		this.allowNewDir(allowNewDir);
		
		enableRecCheckbox(false);
		
		
	}
	
	public void closeChooser() {
		this.setVisible(false);
		this.dispose();
	}
	
	/** get the path combo box 
	 * 
	 * @return WfcPathComboBox  the main combo box for this instance
	 */
	public WfcPathComboBox getPath() {
		return JCB_Path;
	}
	
	/** open up the file chooser and return the selected file
	 * 
	 * @return the selected file, or null if none was selected
	 */
	public File showChooser() {
		Display_path_label.setText(JCB_Path.getSelectedDir().getAbsolutePath());
		this.setVisible(true);
		return selectedFile;
	}
	
	public void setFileText(String text) {
		JTF_SelectedFile.setText(text);
	}

	

	// Returns APPROVE_OPTION when a file was chosen and ERROR_OPTION otherwise, never
	// CANCEL_OPTION. The result reflects a choice only if setVisible blocks until the dialog
	// closes.
	public int showDialog(Component parent) {
		this.setLocationRelativeTo(parent);
		
		if(showChooser() != null)
			return APPROVE_OPTION;
		else
			return ERROR_OPTION;
	}
	
	/** sets the tool tip for the home icon of the given chooser
	 * should be called before the component is displayed to the user
	 * 
	 * @param jfc the chooser to update
	 */
	public void homeToolTip(WepsFileChooser2 jfc) {
		Hashtable<String, String> ht = new Hashtable<>();
		ht.put("Desktop", "Home");
		
		Util.loadToolTips(jfc,ht);
	}
	

	public void setFileFolderText(ApproveText option){
		String text = "Select", typeText = "Filter type:";
		
		switch (option) {
		case FILE:
			text = "File:";
			break;
		case FOLDER:
			text = "Folder:";
			break;
		default:
			break;
		}
		
		jLabel3.setText(text);
		jLabel5.setText(typeText);
		
	}
	
	
	public void setApproveButtonToolTipText(String toolTipText)
	{
		JB_Select.setToolTipText(toolTipText);
	}
	
	public static enum ApproveText{
		SELECT, SAVE, SAVE_AS, DELETE, OPEN_SELECTED_PROJECT, DELETE_SELECTED_PROJECT,
		OPEN_SELECTED_RUN, DELETE_SELECTED_RUN, SELECT_RUN_LOC, FILE, FOLDER
	}
	/**
	 * Updates the approve button's text, size and colour for the given option.
	 * @param option the text option to show
	 */
	public void setApproveButtonText(ApproveText option){
		// The default is a 70 by 25 button with black text; the longer labels widen it, and delete
		// options turn the text red.
		int width = 70, height = 25;
		float fontSize = 12f;
		String text = "Select";
		Color color = Color.BLACK;
		switch (option) {
		case SAVE:
			text = "Save";
			break;
		case SAVE_AS:
			text = "Save As";
			break;
		case DELETE:
			text = "Delete";
			color = Color.RED;
			break;
		case OPEN_SELECTED_PROJECT:
			text = "Open Selected Project";
			width = 160;
			break;
		case DELETE_SELECTED_PROJECT:
			text = "Delete Selected Project";
			width = 170;
			color = Color.RED;
			break;
		case OPEN_SELECTED_RUN:
			text = "Open Selected Run";
			width = 140;
			break;
		case DELETE_SELECTED_RUN:
			text = "Delete Selected Run";
			width = 150;
			color = Color.RED;
			break;
		case SELECT_RUN_LOC:
			text = "Select Run Loc";
			width = 150;
			break;
		default:
			break;
		}
		
		JB_Select.setText(text);
		Dimension dim = new Dimension(width, height);
		JB_Select.setPreferredSize(dim);
		JB_Select.setFont(JB_Select.getFont().deriveFont(fontSize));
		JB_Select.setSize(dim);
		JB_Select.setForeground(color);
	}
	
	public void setTitleText (String additionalText){
		if (additionalText == null){
			super.setTitle("Weps File Chooser");
		}
		else{
			super.setTitle("Weps File Chooser" + " : " + additionalText);
		}
	}
	
	public boolean accept(File f) {
		return JCB_FileTypes.getSelectedItem().accept(f);
	}

	public void allowNewDir(boolean allowNewDir) {
		this.allowNewDir = allowNewDir;
		JB_newDir.setVisible(allowNewDir);
	}

	public void enableDbButton (boolean enable){
		JB_dbDir.setVisible(enable);
	}

	public void enableRecCheckbox (boolean enable){
		jCheckBoxRecursive.setVisible(enable);
	}
	public void enableInPlaceCheckBox (boolean enable){
		jCheckBoxInPlace.setVisible(enable);
	}


	
	public void enableCfgDefLocButton(boolean enable) {
		JB_DefaultDir.setVisible(enable);
	}

	public void enableSysTButton(boolean enable) {
		systemp_button.setVisible(enable);
	}

	public void enableLocalTButton(boolean enable) {
		loctemp_button.setVisible(enable);
	}
	
	public void enableSharedTButton(boolean enable) {
		sharetemp_button.setVisible(enable);
	}
	
	public void enableCRMLMODTButton(boolean enable) {
		crlmod_button.setVisible(enable);
	}
	
	public void enableAllManButtons(ConfigData cfd) {
		if(cfd.getData("CD-system_man_cb").equals("1"))
			enableSysTButton(true);
		if(cfd.getData("CD-local_man_cb").equals("1"))
			enableLocalTButton(true);
		if(cfd.getData("CD-shared_man_cb").equals("1"))
			enableSharedTButton(true);
	}
	
	public void disableAllManButtons() {
		enableSysTButton(false) ;
		enableLocalTButton(false) ;
		enableSharedTButton(false);
	}
	
	public void disableNewFolder(WepsFileChooser2 wfc2) {
		allowNewDir(false);
	}
	
	// A bare name resolves against the current directory; otherwise the parent is added to the
	// path list. Only the name goes into the text field.
	public void setSelectedFile(File newFile) {
		if (newFile.getParentFile() == null)
			newFile = new File(JCB_Path.getSelectedDir(), newFile.getName());
		else
			JCB_Path.addItem(newFile.getParentFile());
		JTF_SelectedFile.setText(newFile.getName());
	}

	public void setFileSelectionMode(SelectionType selectionMode) {
		this.selectionMode = selectionMode;
		JT_dirList.setSelectType(selectionMode);
	}

	public void setMultiSelectionEnabled(boolean multiSelection) {
		this.multiSelection = multiSelection;
		if (multiSelection)
			JT_dirList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			JT_dirList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Enables or disables the display of the 'All Files' option in the File Filter
	 * combo box.
	 *
	 * @param b TRUE to enable, FALSE to disable.
	 */
	public void setAcceptAllFileFilterUsed(boolean b) {
		JCB_FileTypes.setAllFileFilterUsed(b);
	}

	public void setDialogTitle(String dialogTitle) {
		setTitle("WEPS File Chooser : " + dialogTitle);
	}

	public void setMessage(String message) {
		JL_CustomMessage.setText(message);
	}

	public void setText(String text) {
		setMessage(text);
	}

	/**
	 * Add another file filter that can be selected by the user in the file filter
	 * list.
	 *
	 * @param filter
	 */
	public void addChoosableFileFilter(FileFilter filter) {
		WepsFileFilter wepsFilter = new WepsFileFilter(filter);

		JCB_FileTypes.addItem(wepsFilter);

	}

	public FileFilter getFileFilter() {
		return JCB_FileTypes.selectedItem;              //returns selected item

	}

	// Existing entries are kept after the new one and an equal entry is not removed, so setting
	// the same filter twice lists it twice.
	public void setFileFilter(WepsFileFilter filter) {     // puts the given filter first in the list
		ArrayList<WepsFileFilter> oldFilters = new ArrayList<>();
		for(int i = 0; i < JCB_FileTypes.getItemCount(); i++) {
			oldFilters.add(JCB_FileTypes.getItemAt(i));
			}
		
		JCB_FileTypes.removeAllItems();
		JCB_FileTypes.addItem(filter);

		oldFilters.forEach(ff -> JCB_FileTypes.addItem(ff));
		
		oldFilters.clear();	
	}

	public void setFileFilter(FileFilter filter) {
		WepsFileFilter wepsFilter = new WepsFileFilter(filter);
		setFileFilter(wepsFilter);
	}

	public void setCurrentDirectory_remote_file(File dir) {
		JCB_Path.addAndSelectItem(new TFile(dir.getAbsolutePath()));
		JCB_Path.setDefaultDir(new TFile(dir));
	}

	public void setCurrentDirectory(String dir) {
		JCB_Path.addAndSelectItem(new TFile(Util.parse(dir)));
	}

	public String getStartDirectory() {
		return JCB_Path.selectedItem.file.getAbsolutePath();
	}

	public void setDefaultDirectory(File file) {
		JCB_Path.setDefaultDir(file);
		JCB_Path.addAndSelectItem(new TFile(file));   // this is setCurrentDirectory
		JCB_Path.selectDir(file.getAbsolutePath());
	}

	public void setCfgDefaultDirectory(File file) {
		JCB_Path.setDefaultDir(file);
		JCB_Path.addAndSelectItem(new TFile(file));
	}

	public void setCurrentDirectory_deleteOtherItems(String dir) {
		JCB_Path.deleteAll();
		JCB_Path.addAndSelectItem(new TFile(Util.parse(dir)));
		JCB_Path.setDefaultDir(new TFile(dir));
	}
	
	public void setDefaultCurrentDirectory(String name) {
		TFile dir = lookupDefaultDirectory(name);
		if (dir != null) {
			setCurrentDirectory(dir.getAbsolutePath());
		}
	}

	public void setAccessory(JComponent newAccessory) {
		  JP_Accessory.add(newAccessory);
	}

	public void updateUI() {

	}

	public void approveSelection() {

		try {
			TFile dir = new TFile(getSelectedFile().getAbsolutePath());
			TFile runfile = dir;

			if (action == Action.Save || action == Action.Create) {
				if (dir.exists()) {
					JOptionPane.showMessageDialog(this, dir.getName() + " already exists.\nPlease choose another file name.", "WEPS", JOptionPane.WARNING_MESSAGE);
					return;
				}
				else if(dir.getInnerArchive() != null) {
					JOptionPane.showMessageDialog(this, "Archives are read-only.\nPlease choose another file location.",  "WEPS", JOptionPane.WARNING_MESSAGE);
					return;
				}
				closeChooser();


			} else if (runfile != null) {
				if (((this.chooserType == WepsFileTypes2.ProjDir || this.chooserType == WepsFileTypes2.Dir || this.chooserType == WepsFileTypes2.RunDir) && runfile.canRead())) {
					closeChooser();
				} else if (this.chooserType == WepsFileTypes2.SoilDB) {
					closeChooser();
				} else if ((this.chooserType == WepsFileTypes2.Management && runfile.canRead() && runfile.getName().toLowerCase().endsWith(chooserType.getExtension())) || runfile.getName().toLowerCase().endsWith(WepsFileTypes2.XML.getExtension())) {
					closeChooser();
				}
					else if (this.chooserType == WepsFileTypes2.Project && runfile.getName().toLowerCase().endsWith(".wpj") && dir.getInnerArchive() != null) {
						JOptionPane.showMessageDialog(this, "Opening projects inside an archive is not allowed.\nPlease choose a different project.",  "WEPS", JOptionPane.WARNING_MESSAGE);
						return;
					}
					else if (this.chooserType == WepsFileTypes2.Error) {
						closeChooser();
				} else if (runfile.canRead()&& runfile.getName().toLowerCase().endsWith(this.chooserType.getExtension())) {
					closeChooser();
				}
			}
			// This runs after the branches above, some of which have already called closeChooser.
			if (action == Action.Select) {
				if (runfile.canRead() && runfile.isDirectory() && !typeIsDirectory(this.chooserType)) {
					setCurrentDirectory(runfile.getAbsolutePath());
				}
			}
		} catch (HeadlessException e) {
		}
	}

	private boolean typeIsDirectory(WepsFileTypes2 type) {
		return type == WepsFileTypes2.ProjDir || type == WepsFileTypes2.Dir || type == WepsFileTypes2.RunDir;
	}


	/**
	 * Once the user has selected some item in the list, this will return that
	 * selection
	 *
	 * @return The File selected by the user
	 */
	public File getSelectedFile() {
		return selectedFile;
	}
	/**
	 * Once the user has selected some item in the list, this will return that
	 * selection
	 *
	 * @return The File selected by the user
	 */
	public TFile getSelectedTFile() {
		// Returns null when nothing is selected; otherwise a fresh TFile for the same absolute
		// path.
		return selectedFile == null ? null : new TFile(selectedFile.getAbsolutePath());
	}

	/**
	 * Get the selected files.
	 *
	 * @return the files currently selected in the list
	 */
	public File[] getSelectedFiles() {
		// Read from the list on every call, not kept from the last approval.
		selectedFiles = JT_dirList.getCurrentSelections();
		return selectedFiles;
	}

	// A dot is prefixed, so "wpj" and ".wpj" behave alike. Matching uses contains, so the first
	// constant whose extension includes the text wins. An unknown name gives the first constant;
	// null gives Error.
	public static WepsFileTypes2 getType(String pTypeName) {
		if (pTypeName == null)
			return WepsFileTypes2.Error;
		if (!pTypeName.startsWith("."))
			pTypeName = "." + pTypeName;

		for (WepsFileTypes2 wft: WepsFileTypes2.values()) {
			if (wft.getExtension().contains(pTypeName)) {
				return wft;
			}
		}
		return WepsFileTypes2.values()[0];
	}

	@Override
	protected void doSelectButtonAction() {
		// Open, Select and Delete pick an existing item; Save and Create build a new name.
		switch (action) {
		case Open:
		case Select:
		case Delete:
			doSelectFile();
			break;
		case Save:
		case Create:
			doNewFile();
			break;
		default:
			break;
		}

	}

	// file type changed: append the extension of the selected filter to the file name
	@Override
	protected void fileTypesAction() {
		this.JCB_FileTypes.repaint();
		this.JCB_FileTypes.revalidate();

		String oldName = "";
		
		String description = this.JCB_FileTypes.selectedItem.description;
		
		LOGGER.info("Filename Description is: " + description);
		
		String extension = "";
		
		if(description.contains(".")&& description.contains(")")){

			// The extension is taken between the last '.' and the last ')', so "Project (*.wpj)"
			// gives ".wpj"; a wildcard one such as ".*" adds nothing.
			extension = description.substring(description.lastIndexOf('.'), description.lastIndexOf(')'));
			extension = extension.contains("*") ? "" : extension;
			LOGGER.info("Filename Extension is: " + extension);
		}else{
			
			
			extension = "";
			LOGGER.info("No filename Extension specified");
		}
		oldName = JTF_SelectedFile.getText();
		// An extension of one of the filters, added by an earlier change, is replaced, not stacked.
		for (int i = 0; !extension.isEmpty() && i < JCB_FileTypes.getItemCount(); i++)
			for (String pattern : JCB_FileTypes.getItemAt(i).getFilters())
				if (pattern.startsWith("*.") && oldName.endsWith(pattern.substring(1)))
					oldName = oldName.substring(0, oldName.length() - pattern.length() + 1);
		
		JTF_SelectedFile.setText(oldName +extension);
		
	}

	/*
	drop the file name if the directory path already ends with it
	 */
	private String removeExtraRun(String strDir, String fileStr) {
		// For example, directory "/p/run1.wjr" with field text "run1.wjr" gives "", so the
		// selection becomes the directory itself.
		if (strDir.endsWith(fileStr))
			return "";
		else return fileStr;
	}

	public void printThing() {
		System.out.println("herepac" + JCB_Path.getSelectedDir());
	}

	public void setToOperation() {
		boolean uncategorized = ConfigData.checkParmValue("CD-crlmod-opr-nocat", "1");


		if (uncategorized) {
			TFile uncatFolder = new TFile(About.getOpDirUncat());
			JCB_Path.addAndSelectItem(uncatFolder);
		} else {
			File rootFile = new CrLmodFile("CRLMOD Operations", CsipLmodUtil.lmodType.lmodOperation);
			rootFile.listFiles();
			JCB_Path.addAndSelectItem(rootFile);
		}
	}



	private boolean correctExtension(final String selectedFile) {
		if (selectedFile.contains(".")) {
			switch (selectedFile.substring(selectedFile.lastIndexOf('.'))) {
				case ".wpj":
					return true;
				case ".wjr":
					return true;
				default:
					return false;
			}
		}else{
			return true;
		}
	}


	private boolean remoteOverride=false;

	private String selectFilter;


	/**
	 * Handle attempts to open or type file files, validate, fetch remote files
	 * from CSIP as needed, and send a notification to signal completion.
	 */
	protected void doSelectFile()  {
		remoteOverride=false;
			String clickedFile =
			removeExtraRun(JCB_Path.getSelectedDir().getAbsolutePath(),
					((JTF_SelectedFile).getText()));

		selectedFile = WepsBaseFile.newOfParentType(JCB_Path.getSelectedDir(), clickedFile);

		// The test runs on the whole path, so a dot in a directory name counts when the file name
		// has none. For example "/data/v1.2/field" gives ".2/field" and fails. On failure the raw
		// field text is used, undoing removeExtraRun.
		if(!correctExtension(selectedFile.toString()))
			selectedFile = WepsBaseFile.newOfParentType(JCB_Path.getSelectedDir(), JTF_SelectedFile.getText());

		// Checked before any remote handling, so a directory is refused whenever directory
		// selection is off.
		if (!allowDirectorySelection && selectedFile.isDirectory()) {
			JOptionPane.showMessageDialog(null, "You have attempted to select a directory.", "Directory Selected", JOptionPane.WARNING_MESSAGE);
			return;
		}

		/**
		 * The path is split on "\\" (windows) first and on "/" (nix) otherwise,
		 * so all systems work.
		 *
		 * The "uncat" check skips files sitting in the uncategorized folder.
		 */
		if ((selectedFile.getAbsolutePath().contains("CrLmod Managements") || selectedFile.getAbsolutePath()
				.contains("CrLmod Operations") || selectedFile.getAbsolutePath().contains("CRLMOD Managements") || selectedFile.getAbsolutePath()
				.contains("CRLMOD Operations")) && !selectedFile.getAbsolutePath().contains("uncat")) {
			// Trimming off other bits from beginning
			String partialPath = "";
			// Both spellings pass the test above; the cut starts at "CRLMOD" only when "CrLmod" is
			// absent from the path.
			if (!selectedFile.getAbsolutePath().contains("CrLmod"))
				partialPath = selectedFile.getAbsolutePath().substring(selectedFile.getAbsolutePath().indexOf("CRLMOD"));
			else
				partialPath = selectedFile.getAbsolutePath().substring(selectedFile.getAbsolutePath().indexOf("CrLmod"));
			// Backslash is tried first; a path with none gives one part, and the split is redone
			// on '/'. For example "CRLMOD Managements/a/b" gives ["CRLMOD Managements", "a", "b"].
			String[] parts = partialPath.split("\\\\");
			// for *nix and OSX systems
			if (parts.length <= 1) {
				System.out.println("[CRLMOD] attempting to split path using \"/\" for *nix and OSX systems.");
				parts = partialPath.split("/");
			}

			ArrayList<CrLmodFile> files = new ArrayList<>();

			CrLmodFile rootFile;
			if (partialPath.contains("Managements"))
				rootFile = new CrLmodFile(parts[0], CsipLmodUtil.lmodType.lmodManagement);
			else if (partialPath.contains("Operations"))
				rootFile = new CrLmodFile(parts[0], CsipLmodUtil.lmodType.lmodOperation);
			else {
				System.out.println("Unknown CRLMOD Type.");
				return;
			}
			rootFile.listFiles();

			// Each child is built on the one before it: files.get(i - 2) is the node made for
			// parts[i - 1]. For ["root", "a", "b"], "a" hangs under root and "b" under "a".
			for (int i = 1; i < parts.length; i++) {
				if (i == 1) {
					CrLmodFile firstChild = new CrLmodFile(rootFile, parts[i]);
					files.add(firstChild);
				} else {
					CrLmodFile laterChild = new CrLmodFile(files.get(i - 2), parts[i]);
					files.add(laterChild);
				}
			}

			// A path that names only the root folder gives no children; nothing can be selected
			// then.
			if (files.size() <= 0) {
				JOptionPane.showMessageDialog(null, "Remote file not found from available data.", "Remote File Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			selectedFile = files.get(files.size() - 1);
			// remoteOverride is cleared at the start of each selection, so only this one takes the
			// background branch.
			remoteOverride=true;
		}


		if (selectedFile !=null&&checkSelectedFileType(selectedFile)) {
			try {
				// Remote files are downloaded off the Swing thread; the wait cursor is restored in
				// done(), which runs on the dispatch thread.
				if ((selectedFile instanceof RemoteFile && selectedFile.isFile()) || remoteOverride) {
					this.mainDlg.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					(new SwingWorker<File, Void>() {
						// Nonblocking download to local cache on another thread
						@Override
						protected File doInBackground() {
							File newFile = null;
							try {
								// a remote file is always fetched; a local one is used as it is
								if(!(selectedFile instanceof RemoteFile))
									newFile = selectedFile;
								else {
									System.out.println("Starting the download.");
									newFile = ((RemoteFile) selectedFile).downloadFile();
									System.out.println("Download complete.");
								}
							} catch (IOException e) {
								System.err.println("Download failed.");
							}
							return newFile;
						}

						@Override
						// Fire activity on completion, runs in the Dispatch Thread.
						protected void done() {
							try {
								mainDlg.getContentPane().setCursor(Cursor.getDefaultCursor());
								// On a failed download doInBackground returned null, so no event
								// is fired, the user is told and the chooser stays open.
								selectedFile = get();
								// The old and new values differ (0 and 1), so the change event is
								// always delivered; propertyChange answers it by closing the
								// chooser.
								if(selectedFile != null)
									mainDlg.firePropertyChange(WepsFileChooser2.propChangeCmdStrFetchCompleted, 0L, 1L);
								else
									JOptionPane.showMessageDialog(mainDlg, "The remote file could not be downloaded.", "Remote File Error", JOptionPane.ERROR_MESSAGE);
							} catch (InterruptedException | ExecutionException e) {
								LOGGER.error("Remote selection failed.", e);
								JOptionPane.showMessageDialog(mainDlg, "The remote file could not be fetched.", "Remote File Error", JOptionPane.ERROR_MESSAGE);
							}
						}

					}).execute();
				}
				else {
					// we're not going to download because we're referencing a local archive
					if (selectedFile instanceof TFile && ((TFile) selectedFile).isEntry()) {
						// copy out of the archive into the project directory
						File newFile = new File(Util.getProperty("project.directory"), selectedFile.getName());
						((TFile)selectedFile).cp_r(newFile);
						selectedFile=newFile;
					}
					// A selection that does not exist closes the chooser without the mode check;
					// only an existing one is checked against selectionMode.
					if (selectedFile!=null && selectedFile.exists()) {
						File asFile = new File(selectedFile.getAbsolutePath());
						switch (selectionMode) {
							case FILES_ONLY:
								System.out.println("Is it files only?");
								if (!asFile.isFile()) {
									JOptionPane.showMessageDialog(this,
											"Please select file, not a directory",
											"Invalid selection", JOptionPane.ERROR_MESSAGE);
								} else {
									close();
								}
								break;
							case DIRECTORIES_ONLY:
								if (!asFile.isDirectory()) {
									JOptionPane.showMessageDialog(this,
											"Please select directory, not a file",
											"Invalid selection", JOptionPane.ERROR_MESSAGE);
								} else {
									close();
								}
								break;
							default:
								close();
								break;
						}

					}
					else {
						close();
					}
				}
			}
			catch (HeadlessException | IOException ex) {
				LOGGER.error("doSelectFile Exception " + ex);
			}
		}
	}

	/**
	 * Validate that the selected file type matches the intended purpose
	 * @return true if the file types are acceptable.
	 */
	protected boolean checkSelectedFileType(File selectedFile) {
		boolean retVal = true;

		WepsFileFilter defaultFilter = this.JCB_FileTypes.getDefaultItem();

		// Warn the user of the file types mismatch
		if (defaultFilter!=null && !defaultFilter.accept(selectedFile)) {
			int userVal = JOptionPane.showConfirmDialog(this,
					"The file you selected does not match the requested file type.  Continue and use this file anyway?",
					"File types mismatch", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Answering No returns false, and doSelectFile leaves the dialog open.
			retVal = (userVal == JOptionPane.YES_OPTION);
		}
		return retVal;
	}

	private boolean doDoubleClickSelect = false;  // Enable this check; the filterString is set outside of this method

	/**
	 * doDoubleClickSelect Controls whether selecting a file with a double-click
	 * does the same thing as selecting the file and clicking the open button.
	 *
	 * @param doDoubleClick set flag to allow a single file chooser widget to be shared between dialogs;
	 * @param filterString String  Optional string to specify that if file.endsWith(filterString), then DoubleClickSelect is perfomed.
	 */
	public void setDoubleClickSelect(boolean doDoubleClick, String filterString) {
		this.doDoubleClickSelect = doDoubleClick;
		this.selectFilter = filterString;
	}
	// Check whether a double-click on the file should act as a selection
	private boolean validDoubleClick(File file) {
		try {
			// Under the "All Files" filter a double-click never counts as a selection.
			if (getFileFilter()
					.toString().contains("All Files")){
				return false;
			}
			// selectFilter is null until setDoubleClickSelect is called. endsWith(null) throws,
			// the catch returns false, and a double-click never selects until then.
			return file.getAbsolutePath()
					.endsWith(selectFilter);
		} catch (Exception e) {
			return false;
		}		
	}




	@Override
	protected void createNewDirectory() {
		String directory =
				JOptionPane.showInputDialog(this,
						"Please specify a name for the new directory",
						"Specify a new directory",
						JOptionPane.WARNING_MESSAGE
				);

		if (directory != null) {
			File newDir = new File(JCB_Path.getSelectedDir().getAbsoluteFile(), directory);
			// mkdir also returns false when the directory already exists; the path is added and
			// selected only when it is a directory.
			if(!newDir.mkdir())
				JOptionPane.showMessageDialog(this,
						"Cannot create the specificed directory, please re-specify",
						"Error",
						JOptionPane.ERROR_MESSAGE
				);

			if (newDir.isDirectory()) {
				JCB_Path.addAndSelectItem(newDir);
				JT_dirList.doRefreshAndSelectDir(newDir);
			}

		}
	}

	protected void doNewFile() {

		if (JTF_SelectedFile.getText().length()>0) {
			selectedFile = new File(JCB_Path.getSelectedDir(), JTF_SelectedFile.getText());
			if (selectedFile.exists()) {
				int response =
						JOptionPane.showConfirmDialog(this,
								"File already exists. Replace?",
								"Warning",
								JOptionPane.OK_CANCEL_OPTION
						);
				// The dialog offers OK and Cancel, but OK_OPTION, YES_OPTION and APPROVE_OPTION
				// are all 0, so this test passes only for OK; Cancel or closing the dialog clears
				// selectedFile and leaves the chooser open for another name.
				if (response == JOptionPane.YES_OPTION || response == APPROVE_OPTION) {
					// Do nothing
				} else {
					selectedFile = null;
					return;
				}
			} else {
				// Since the file does not exist, then sanity check the entered value
				// The user can enter the name without the extension, and the code
				// will fill it in based on the selected filter.
				WepsFileFilter f = (WepsFileFilter) getFileFilter();

				for (String filter : f.getFilters()) {

					// A "*" filter keeps the name as typed unless an existing file in the current
					// directory matches it without its last extension. For example "run1" matches
					// "run1.txt". The last match in list order wins.
					if (filter.compareTo("*") == 0) {
						for (String filepath : JCB_Path.getSelectedDir().list()) {


							String filename = filepath;
							if (filepath.contains(".")) {
								filename = filepath.substring(0, filepath.lastIndexOf("."));
							}

							if (filename.equals(JTF_SelectedFile.getText()))
								selectedFile = new File(JCB_Path.getSelectedDir(), filepath);
						}
					} else {


						String fileSelected = JTF_SelectedFile.getText();
						// strip the wildcard from the filter
						if (filter.contains("*")) filter = filter.substring(1);

						// add extension
						if (!fileSelected.toLowerCase().contains(filter))
							fileSelected += filter;


						else     //replace extension
								fileSelected = fileSelected.substring(0, fileSelected.length() - 4) + filter;

						// Every filter in the list overwrites selectedFile, starting again from
						// the typed text, so the last filter decides.
						selectedFile = new TFile(JCB_Path.getSelectedDir(), fileSelected);
					}
				}
			}


		}
		// Reached even with empty text; callers then see a null or stale selectedFile.
		close();
			
	}


	public TFile lookupDefaultDirectory(String name) {
		// These two properties take the MCREW folder as their default location.
		if("CD-skel translations file".equals(name) || "CD-mcrew data config file name".equals(name)) {
			String path = ConfigData.getDefault().getDataParsed("CD-MCREW");
			if (path != null) {
				return new TFile(path);
			}
		}
		else {
			ConfigData.FileConfigurationOption option = ConfigData.getDefault().getFileConfigurationOption(name);
			// Only a configured default location that is non-empty gives a directory; otherwise
			// null.
			if (option != null) {
				String path = option.defaultLocation();
				if (path != null && path.length() > 0) {
					return new TFile(path);
				}
			}
		}
		return null;
	}
	
	private String pathHelper(){
		File current_dir = this.JT_dirList.getDisplayingDir();

			if(current_dir instanceof RemoteFile) {

				if(current_dir.getAbsolutePath().equals("CrLmod Managements") || current_dir.getAbsolutePath().equals("CRLMOD Managements"))
					return (current_dir.getAbsolutePath()+ " (remote file)");

				else if(current_dir.getAbsolutePath().startsWith("CrLmod Managements") || current_dir.getAbsolutePath().startsWith("CRLMOD Managements"))
					return ((current_dir.getAbsolutePath()).substring(19)+ " (remote file)");

				else
					return (current_dir.getAbsolutePath()+ " (remote file)");

			}else
				return current_dir.getAbsolutePath();
	}

	/**
	 * Propagates messages from the table to the panel, and from the panel to the
	 * table
	 *
	 * @param evt PropertyChangeEvent
	 */

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {

		// Sent by the download worker in doSelectFile once the remote file is local; closing here
		// finishes the selection.
		if(evt.getPropertyName().equals(propChangeCmdStrFetchCompleted))
			close();

		// Propagate the file selection to the Main panel (and accessory)
		else if (evt.getPropertyName().equals(WfcFileListTable.propChangeCmdSetFilename)) {
			Display_path_label.setText(pathHelper());
			
			// Long paths, over 70 characters, make the dialog re-pack so the label fits; file
			// names get the same treatment above 68.
			if(Display_path_label.getText().length() > 70){
				this.pack();
			}
			
            super.propertyChange(evt);//fire an event to the accessory
		}
		else if (evt.getPropertyName().equals(WfcFileListTable.singleClickSelect)) {
			File f = (File) evt.getNewValue();
			JTF_SelectedFile.setText(f.getName());
			
			if (f.getName().length() > 68)
				this.pack();
			
			super.propertyChange(evt);
		}
		else if (evt.getPropertyName().equals(WfcFileListTable.doubleClickSelect)) {
			File f  = (File) evt.getNewValue();
			if (doDoubleClickSelect && validDoubleClick(f.getAbsoluteFile())) {
				this.doSelectButtonAction();
			}

			super.propertyChange(evt);
		}
		else if (WfcPathComboBox.propChangeCmdStrUpdatePath.equals(evt.getPropertyName())) {// get selected drop down item
			// With double-click select on, picking a path entry that passes validDoubleClick acts
			// like pressing the select button.
			if (doDoubleClickSelect &&
					validDoubleClick((File)evt.getNewValue())) {
				this.doSelectButtonAction();             
			}
			super.propertyChange(evt);

		}else {
			super.propertyChange(evt);
		}
	}


}
