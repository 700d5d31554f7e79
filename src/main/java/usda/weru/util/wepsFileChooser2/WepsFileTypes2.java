package usda.weru.util.wepsFileChooser2;

/**
 * The kinds of file the chooser is asked for, each with its extension, titles and flags.
 */
public enum WepsFileTypes2 {
	Any("", "Any File"),
	Dir("", "Directory", Flag.DIRECTORY),
	File("", "File"),
	Project(".wpj", "Project"),
	ProjDir(".wpj", "Project Directory", Flag.DIRECTORY),
	RunDir(".wjr", "Run", Flag.DIRECTORY),
	RunDirLocNew("", "New Run Location", Flag.DIRECTORY),
	RunDirNoFiles("", "Run Location", Flag.DIRECTORY),
	Management(".man", "Management File", Flag.MANAGEMENT),
	ManagementWeps(".man", "WEPS Management File", Flag.MANAGEMENT),
	Soil(".ifc", "Soil File", Flag.SOIL),
	SoilDB(".mdb", "Soil Database", Flag.SOIL),
	CliDB(".par", "Climate Database"),
	CliIdx(".idx", "Climate Index"),
	WindDB(".wdb", "Wind Database"),
	WindIdx(".idx", "Wind Index"),
	Executable("", "Executable"),
	XML(".xml", "XML File"),
	Pol(".pol", "Polygon File"),
	Error("", "Error File");

	private enum Flag {
		DIRECTORY, MANAGEMENT, SOIL
	}

	private final String c_extension;
	private final String c_title;
	private final Flag c_flag;

	WepsFileTypes2(String extension, String title) {
		this(extension, title, null);
	}

	WepsFileTypes2(String extension, String title, Flag flag) {
		c_extension = extension;
		c_title = title;
		c_flag = flag;
	}

	/** Folders for folder types, files with the extension, or any file when there is none. */
	public WepsFileFilter getFileFilter() {
		if (isDirectory() && c_extension.isEmpty()) {
			return new WepsFileFilter(c_title + " (folders)");
		}
		return c_extension.isEmpty() ? new WepsFileFilter() : new WepsFileFilter(c_title + " (*" + c_extension + ")", "*" + c_extension);
	}

	public String getExtension() {
		return c_extension;
	}

	/** For example "Management File"; the chooser's message puts the action in front. */
	public String getChooserTitle() {
		return c_title;
	}

	/** For example "management file"; the approve button's tip puts the action in front. */
	public String getButtonToolTip() {
		return c_title.toLowerCase();
	}

	public boolean isDirectory() {
		return c_flag == Flag.DIRECTORY;
	}

	/** Folder types let the user make new folders. */
	public boolean isEnableNewDir() {
		return isDirectory();
	}

	public boolean isManagement() {
		return c_flag == Flag.MANAGEMENT;
	}

	/** No type of this toolkit names crop records. */
	public boolean isCrop() {
		return false;
	}

	/** No type of this toolkit names operation records. */
	public boolean isOperation() {
		return false;
	}

	public boolean isSoil() {
		return c_flag == Flag.SOIL;
	}
}
