/*
 * Collects facts about the running application, its build, the JVM, the host and the user's
 * folders, and formats them as the text of an about report. Build facts come from a
 * build.properties resource loaded once and shared by every version and build getter. Folder
 * getters build on one another: the per-user WEPS root, cached after first use, holds a folder per
 * release and version that holds the log folder. The database lookup tries a command-line path,
 * then the webstart folder, an environment variable and the platform data folders in turn. A
 * marker file in the working directory records that WEPS is running.
 */
package usda.weru.util;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import usda.weru.erosion.Erosion;
import usda.weru.resources.Resources;
import usda.weru.weps.Weps;

/**
 * Provides access to information about the application.
 */
public class About {

	/**
	 * Keys looked up in build.properties; each getter pairs its key with a default that is used
	 * when the key is absent, and most also treat a blank value as absent.
	 */
	private static final String VERSION_MAJOR = "version.major";

	private static final String VERSION_MINOR = "version.minor";

	private static final String VERSION_RELEASE = "version.release";

	private static final String BUILD_NUMBER = "build.number";

	private static final String BUILD_RELEASE = "build.release";

	private static final String BUILD_REVISON = "build.revision";

	private static final String BUILD_DATE = "build.date";

	private static final String BUILD_BUILDER = "build.builder";

	private static final String BUILD_ID = "build.id";

	private static final String RELEASE_ID = "release.id";

	/**
	 * This key need not be in the file: setWsNRCSModeFlag writes it into the loaded properties at
	 * runtime, and getReleaseId reads it.
	 */
	private static final String WS_NRCS_FLAG = "release.id.NRCS.flag";

	/**
	 * Stays null until the first getBuildProperties call fills it; shared by every getter
	 * afterwards.
	 */
	private static Properties c_properties;

    private final static Logger LOGGER = LogManager.getLogger(About.class);

	// the database location messages are printed only once
	static boolean About_weps_db_msg_print 			= true;
	/**
	 * Guards the two Windows data-folder log messages in getWepsDatabases so whichever matches
	 * first logs once per JVM.
	 */
	static boolean About_weps_db_type_msg_print 	= true;

	/**
	 * Loads build.properties lazily, once per JVM. Synchronized so concurrent first calls share
	 * one instance. When the resource is absent or on IOException the empty set is kept, so every
	 * getter falls back to its default and the load is not retried.
	 */
	private static synchronized Properties getBuildProperties() {
		if (c_properties == null) {
			c_properties = new Properties();
			try (InputStream in = About.class.getResourceAsStream("/build.properties")) {
				if (in != null) {
					c_properties.load(in);
				}
			} catch (IOException ioe) {
				LogManager.getLogger(About.class).warn("Unable to load build.properties.", ioe);
			}
		}
		return c_properties;
	}

	/**
	 * Builds the report one labelled line at a time, calling the getters below. Any exception
	 * stops the building and is logged, and the text gathered so far is still returned, so a
	 * failure late in the report keeps the earlier lines. When configFiles is false, the two
	 * config file lines are left out.
	 */
	public static String getAbout(Application app, Boolean configFiles) {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("Product Version: " + app.getName() + " " + getVersion() + "\n");
			buffer.append("Product Release: " + About.getBuildRelease() + "\n");
			buffer.append("Weps data version: " + About.getWepsDataVersion() + "\n");
            buffer.append("Weps Webstart build name: " + About.getWsBuildName() + "\n");

            // A build number of 0 (no build.properties) or -1 (unparsable) falls to the "dev"
            // branch, so the detailed build lines appear only for real build numbers.
            if (About.getBuildNumber() > 0) {
				buffer.append("Build: " + About.getBuildNumber() + "\n");
				
				Date buildDate = About.getBuildDate();
				String date;

				// getBuildDate returns null when the date is missing or unparsable; an empty
				// string is printed instead of "null".
				if (buildDate == null) {
					date = "";
				} else {
					date = About.getBuildDate().toString();
				}

				buffer.append("Build Date: " + date + "\n");
				buffer.append("Build Revision: " + About.getBuildRevision() + "\n");
				buffer.append("Build Builder: " + About.getBuildBuilder() + "\n");
				buffer.append("Build ID: " + About.getBuildID() + "\n\n");
			} else {
				buffer.append("Build: dev\n");
				buffer.append("Build Date: \n");
				buffer.append("Build Revision: \n\n");
			}
			buffer.append("Java: " + About.getJava() + "\n");
			buffer.append("Java Home: " + About.getJavaHome() + "\n");

            buffer.append("JVM Arguments: "+ About.getJVMArgs() +"\n");
			
			buffer.append("System: " + About.getSystem() + "\n");
			buffer.append("Machine: " + About.getHostName() + " (" + About.getHostAddress() + ")\n\n");

			// Download speed and time come from config values; if they were never stored, whatever
			// getData returns for a missing key is printed.
			buffer.append("InstallWepsData: "+"latest download speed average: "+
					ConfigData.getDefault().
					getData("CD-WS-DownloadSpeedActualAverage")+
					" (bytes/sec)" + " and elapsed time: " +
					ConfigData.getDefault().getData("CD-WS-DownloadTimeActual")+
					" (sec)" + "\n\n");

			buffer.append("User: " + About.getUserName() + "\n");
			buffer.append("User Home - ${user.home}: " + Util.getProperty("user.home") + "\n");
			buffer.append("User Documents - ${user.documents}: " + Util.getProperty("user.documents") + "\n\n");
			buffer
					.append("WEPS Home - ${weps.home}: " + Util.getProperty("weps.home")
							+ "\n");
			buffer
					.append("WEPS Working Directory: " + About.getUserWorking()
							+ "\n");
			buffer.append("WEPS Databases relative_path - ${weps_db.rdir}: "
					+ Util.getProperty("weps_db.rdir") + "\n");

			buffer.append("WEPS Databases - ${weps.databases}: "
					+ About.getWepsDatabases().getAbsolutePath() + "\n");
			buffer.append("WEPS Database Directory - ${weps.database_dir}: "
					+ Util.getProperty("weps.database_dir") + "\n\n");

			if (configFiles) {
				buffer.append("Default (Master) Config: "
						+ nonNullFilePath(About.getConfig()) + "\n");
				buffer.append("User (Local) Config: "
						+ nonNullFilePath(About.getUserConfig()) + "\n\n");
			}
			// getLog and the config getters can return null, so their paths pass through
			// nonNullFilePath, which prints an empty string instead.
			buffer.append("Log: " + nonNullFilePath(About.getLog()) + "\n");
			
			// In sweep mode the log config line is built from the working directory and a fixed
			// relative path rather than from the file set through setLogConfig.
			if(!Erosion.isSweep()){
				buffer.append("Log Config: " + nonNullFilePath(About.getLogConfig()) + "\n\n");
			} else {
				buffer.append("Log Config: "+ About.getUserWorking().toString() + "\\cfg\\log.cfg\n\n");
			}

			buffer.append("Project Path - ${project.path}: "
					+ Util.getProperty("project.path") + "\n");

			if(!Erosion.isSweep()){
				buffer.append("Project Directory: "
						+ Util.getProperty("project.directory") + "\n\n");
			} else {
				// In sweep mode the project comes from the open erosion file name; a null or empty
				// name means no project has been saved yet.
				String projDir = Erosion.getEroName();
				if(projDir == null || projDir.length() == 0){
					buffer.append("Project Directory: " + "No saved project selected.\n\n");
				} else {
					buffer.append("Project Directory: " + Erosion.getEroName()+ "\n\n");
				}
			}

			// The project, runs-location, system-folder and Cligen lines are written only outside
			// sweep mode; the Windgen lines below are written in both modes.
			if(!Erosion.isSweep()){
			// Each config entry is shown three ways, as key, raw value and parsed value, so
			// unresolved ${...} variables can be told apart from resolved ones.
			buffer.append("Current Project: ${project.directory}: " +
					Util.parse("${project.directory}"+ "\n\n"));
			buffer.append("Default Project (variable name): " +
					"CD-default project name"+ "\n");
			buffer.append("Default Project (unparsed): " +
					ConfigData.getDefault().getData("CD-default project name") + "\n");
			buffer.append("Default Project (parsed): " +
					ConfigData.getDefault().getDataParsed("CD-default project name") + "\n\n");
			
			buffer.append("New Prj. Default Runs Location - (variable name): " +
					"CD-default runs location"+ "\n");
			buffer.append("New Prj. Default Runs Location - (unparsed): " +
					 ConfigData.getDefault().getData("CD-default runs location")+ "\n");
			buffer.append("New Prj. Default Runs Location - (parsed): " +
					 ConfigData.getDefault().getDataParsed("CD-default runs location")+ "\n\n");

			buffer.append("Current Runs Location  (variable name): " +
					"RUNTIME_ONLYCD-default runs location"+ "\n");
			buffer.append("Current Runs Location: " +
					 ConfigData.getDefault().getDataParsed("RUNTIME_ONLYCD-default runs location")+ "\n\n");

			buffer.append("WEPS System Operations Folder (variable name): " +
					"CD-system_oper_folder" + "\n");
			buffer.append("WEPS System Operations Folder (unparsed): " +
					ConfigData.getDefault().getData("CD-system_oper_folder") + "\n");
			buffer.append("WEPS System Operations Folder (parsed): " +
					ConfigData.getDefault().getDataParsed("CD-system_oper_folder") + "\n\n");

			buffer.append("WEPS System Crop/Residue Folder (variable name): " +
					"CD-system_cropres_folder" + "\n");
			buffer.append("WEPS System Crop/Residue Folder (unparsed): " +
					ConfigData.getDefault().getData("CD-system_cropres_folder") + "\n");
			buffer.append("WEPS System Crop/Residue Folder (parsed): " +
					ConfigData.getDefault().getDataParsed("CD-system_cropres_folder") + "\n\n");

			buffer.append("Cligen Data: " + Util.getProperty("cligen.data") + "\n");
			buffer.append("Cligen Index: " + Util.getProperty("cligen.index") + "\n");
			}

	        buffer.append("Windgen Data: " + Util.getProperty("windgen.data") + "\n");
	        buffer.append("Windgen Index: " + Util.getProperty("windgen.index") + "\n");

		} catch (Exception e) {
		    LOGGER.warn("Error creating about dialog.", e);
		}
		return buffer.toString();
	}

	/**
	 * Renders a missing file as an empty string so a null never reaches the report text.
	 */
	private static String nonNullFilePath(TFile file) {
		return (file != null) ? file.getAbsolutePath() : "";
	}

	/**
	 * Joins the three version parts with dots; with major=2, minor=3 and release=1 in
	 * build.properties the result is "2.3.1", and with no file it is "0.0.0".
	 */
	public static String getVersion() {
		return "" + About.getMajorVersion() + "." + About.getMinorVersion() + "."
				+ (About.getReleaseVersion());
	}

	public static int getMajorVersion() {
		int major = 0;

		// A missing or blank value becomes "0" and the text is trimmed before parsing; a value
		// that still is not an integer gives -1 and a warning.
		String text = getBuildProperties().getProperty(VERSION_MAJOR, "0");
		text = (text != null && text.length() > 0) ? text.trim() : "0";

		try {
			major = Integer.valueOf(text);
		} catch (NumberFormatException nfe) {
			major = -1;
			LogManager.getLogger(About.class).warn("Unable to parse build.version: " + text);
		}

		return major;
	}

	public static int getMinorVersion() {
		int minor = 0;

		// Same parsing rules as getMajorVersion, applied to the minor key.
		String text = getBuildProperties().getProperty(VERSION_MINOR, "0");
		text = (text != null && text.length() > 0) ? text.trim() : "0";

		try {
			minor = Integer.valueOf(text);
		} catch (NumberFormatException nfe) {
			minor = -1;
			LogManager.getLogger(About.class).warn("Unable to parse build.version: " + text);
		}

		return minor;
	}

	public static int getReleaseVersion() {
		int release = 0;

		// Same parsing rules as getMajorVersion, applied to the release key.
		String text = getBuildProperties().getProperty(VERSION_RELEASE, "0");
		text = (text != null && text.length() > 0) ? text.trim() : "0";

		try {
			release = Integer.valueOf(text);
		} catch (NumberFormatException nfe) {
			release = -1;
			LogManager.getLogger(About.class).warn("Unable to parse build.version: " + text);
		}

		return release;
	}

	/**
	 * Returns 0 when there is no build number and -1 when it cannot be parsed; getAbout treats
	 * both as a development build.
	 */
	public static int getBuildNumber() {
		int number = 0;

		String text = getBuildProperties().getProperty(BUILD_NUMBER, "0");
		text = (text != null && text.length() > 0) ? text.trim() : "0";

		try {
			number = Integer.valueOf(text);
		} catch (NumberFormatException nfe) {
			number = -1;
			LogManager.getLogger(About.class).warn("Unable to parse build.number: " + text);
		}

		return number;
	}

	public static String getBuildRelease() {
		// A missing, empty or all-space value falls back to "development"; any other value is
		// returned trimmed.
		String text = getBuildProperties().getProperty(BUILD_RELEASE, "development");
		if (text == null || text.trim().length() == 0)
			text = "development";
		return text.trim();
	}

	/**
	 * Defaults to -1 rather than 0, and an unparsable value also gives -1, so a missing revision
	 * and a bad one look the same.
	 */
	public static int getBuildRevision() {
		int number = -1;

		String text = getBuildProperties().getProperty(BUILD_REVISON, "-1");
		text = (text != null && text.length() > 0) ? text.trim() : "-1";

		try {
			number = Integer.valueOf(text);
		} catch (NumberFormatException nfe) {
			number = -1;
			LogManager.getLogger(About.class).warn("Unable to parse build.revision: " + text);
		}

		return number;
	}

	public static String getBuildBuilder() {

		String text = getBuildProperties().getProperty(BUILD_BUILDER, "ARS");
		if (text == null || text.trim().length() == 0)
			text = "ARS";
		return text.trim();
	}

	public static String getBuildID() {

		// The file default is empty, so a missing key and a blank value both end up as "unk".
		String text = getBuildProperties().getProperty(BUILD_ID, "");
		if (text == null || text.trim().length() == 0)
			text = "unk";
		return text.trim();
	}

	/**
	 * Returns null, never throws, when the date is missing, blank or not in the expected pattern.
	 */
	public static Date getBuildDate() {
		String text = getBuildProperties().getProperty(BUILD_DATE, null);
		if (text == null || text.trim().length() == 0)
			return null;

		// The pattern joins date and time with an underscore and uses dashes inside the time. A
		// fresh formatter is made on each call because a SimpleDateFormat holds mutable parsing
		// state.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		try {
			return format.parse(text.trim());
		} catch (ParseException pe) {
			LogManager.getLogger(About.class).warn("Unable to parse build.date: " + text);
			return null;
		}
	}

	/**
	 * Names the per-build folder under .weps in getUserWepsRoot; that root is cached on first use,
	 * so a later setWsBuildName does not move it unless the root is reset.
	 */
	protected static String wsBuildname = "ARS_daily";

	public static String getWsBuildName() {
		return wsBuildname;
	}
	public static void setWsBuildName(String name) {
		wsBuildname = name;
	}

	public static String getJava() {
		return System.getProperty("java.version")
				+ " ("
				+ System.getProperty("sun.arch.data.model")
				+" bit)"
				+ " from "
				+ System.getProperty("java.vendor");
	}

	public static String getJavaHome() {
		return System.getProperty("java.home");
	}

    /**
     * Returns the JVM's input arguments in launch order, each followed by one space, so a
     * non-empty result ends with a space; with no arguments it is empty.
     */
    public static String getJVMArgs (){
        RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
        List<String> arguments = runtimeMxBean.getInputArguments();
        StringBuilder sb = new StringBuilder();
        for(String arg : arguments){
            sb.append(arg+" ");
            LogManager.getLogger(About.class).debug("-Xbootclasspath: " + arg);
        }
        return sb.toString();
    }

	/**
	 * Parsing of the specification version string into a float is left to
	 * Util.parseVersionStringToFloat.
	 */
	public static float getJavaSpecificationVersion() {
		String specVersion = System.getProperty("java.specification.version");
		return Util.parseVersionStringToFloat(specVersion);
	}

	/**
	 * Joins OS name, version, architecture, default file encoding and default locale into one line
	 * for the report.
	 */
	public static String getSystem() {
		return System.getProperty("os.name")
				+ " " + System.getProperty("os.version")
				+ " running on " + System.getProperty("os.arch")
				+ "; " + System.getProperty("file.encoding")
				+ "; " + Locale.getDefault().toString();
	}

	public static String getOS() {
		return System.getProperty("os.name");
	}

	public static String getOSVersion() {
		return System.getProperty("os.version");
	}

	public static String getPlatform() {
		return System.getProperty("os.arch");
	}

	/**
	 * A NullPointerException from the config chain is turned into null; getAbout then prints an
	 * empty path.
	 */
	public static TFile getConfig() {
		try {
			return ConfigData.getDefault().getMainFile();
		} catch (NullPointerException npe) {
			return null;
		}
	}


	public static String getUserName() {
		return System.getProperty("user.name");
	}

	/**
	 * An unresolvable local host yields an empty name rather than an exception.
	 */
	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "";
		}
	}

	/**
	 * A missing or blank release id becomes "dev". When the mode flag property is exactly "true",
	 * a fixed suffix is appended. The result names the per-version user folder through
	 * getUserWeps.
	 */
	public static String getReleaseId() {
		String text = getBuildProperties().getProperty(RELEASE_ID, "dev");
		if (text == null || text.trim().length() == 0) {
			text = "dev";
		}
		text = (getBuildProperties().getProperty(WS_NRCS_FLAG, "false").contentEquals("true")) ? text+"NRCS" : text;
		return text.trim();
	}

	public static String getHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "0.0.0.0";
		}
	}

	public static TFile getUserConfig() {
		try {
			return ConfigData.getDefault().getUserFile();
		} catch (NullPointerException npe) {
			return null;
		}
	}

	/**
	 * Stays null until setLogConfig is called; getAbout then prints an empty log config path.
	 */
	private static TFile c_logConfig;

	public static TFile getLogConfig() {
		return c_logConfig;
	}

	public static void setLogConfig(TFile file) {
		c_logConfig = file;
	}

	/**
	 * Picks the newest log in the versioned user folder, so the path depends on the build name,
	 * release id and version at the time of the call.
	 */
	public static TFile getLog() {
		// getLatestFilefromDir returns null when the log folder is missing or empty; so does this.
		String latest = getLatestFilefromDir(getLogFileDir());
		return latest == null ? null : new TFile(latest);
	}

	private static String getLogFileDir() {
		// Resolves to <user weps root>/<releaseId>_<version>/log.
		String path = getUserWeps().getAbsolutePath() + File.separator + "log";
		return path;
	}

	/**
	 * The first listed file is the starting candidate. Later files replace it when they are newer
	 * or the candidate is wepsJunk.log, and are not wepsJunk.log themselves. Returns null when the
	 * folder is missing or empty.
	 */
	private static String getLatestFilefromDir(String dirPath) {
		// listFiles returns null when the path is missing or is not a directory; both cases, like
		// an empty folder, give null.
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return null; // no file found
		}

		// Trace: with wepsJunk.log first and a.log second, the candidate is wepsJunk.log, so a.log
		// replaces it whatever the times. If wepsJunk.log is the only file, it is still returned.
		File lastModifiedFile = files[0];
		for (int i = 1; i < files.length; i++) {
			if (lastModifiedFile.lastModified() < files[i].lastModified()
					|| lastModifiedFile.getName().equals("wepsJunk.log")) {
				// filter out the wepsJunk file
				if (!files[i].getName().equals("wepsJunk.log")) {
					lastModifiedFile = files[i];
				}
			}
		}
		return lastModifiedFile.getAbsolutePath();
	}

	// ************************************************************

	private static String user_Home_path;

	public static void setUserHome(String path) {
		user_Home_path = path;
	}

	/**
	 * A command-line path is used only when it exists; a missing path or an error opening it falls
	 * back to the user.home system property.
	 */
	public static TFile getUserHome() {

		if (user_Home_path != null) {
			try {
				TFile userHome_file = new TFile(user_Home_path);
				if (userHome_file.exists()) {
					return userHome_file;
				}
			} catch (Exception e) {
				System.err.println("USER HOME LOCATION SET WITH COMMAND " +
						"LINE PARAMETERS: " + user_Home_path + " FAILED TO OPEN.");
			}
		}
		return new TFile(System.getProperty("user.home"));
	}

	// ************************************************************

	public static TFile getWepsHome() {
		// Only the first word of os.name is compared, so "Windows 10" and "Windows Server" both
		// take the Windows branch.
		String os = System.getProperty("os.name");
		String[] osName = os.split(" ");
		if (osName[0].equalsIgnoreCase("Windows")) {
			// On Windows each candidate is tried only if the one before it is not writable:
			// APPDATA, then LOCALAPPDATA, then user.home, then TEMP. TEMP is returned without a
			// writability check.
			TFile direct = new TFile(System.getenv(("APPDATA")));
			if (!direct.canWrite()) {
				direct = new TFile(System.getenv(("LOCALAPPDATA")));
				if (!direct.canWrite()) {
					direct = new TFile(System.getProperty("user.home"));
					if (!direct.canWrite()) {
						direct = new TFile(System.getenv(("TEMP")));
					}
				}
			}
			return direct;
		}
		else {
			// Other platforms use the user's home folder directly.
			return new TFile(System.getProperty("user.home"));
		}
	}

	public static TFile getUserDocuments() {
		// Always home/Documents, whether or not that folder exists.
		return new TFile(System.getProperty("user.home") + "/" + "Documents");
	}

	private static TFile c_userWepsRoot = null;

	// ************************************************************************
	public static TFile getUserWepsRoot() {
		// Built once and reused; setUserWepsRoot replaces it, and passing null makes the next call
		// rebuild it from the current build name.
		if (c_userWepsRoot == null) {
			// user weps folder, one level per webstart build name
			c_userWepsRoot = new TFile(getWepsHome(), ".weps/" + About.getWsBuildName() + "/");
		}
		return c_userWepsRoot;
	}

	public static void setUserWepsRoot(TFile file) {
		c_userWepsRoot = file;
	}



	public static TFile getUserWeps() {
		// With no build.properties this is <root>/dev_0.0.0, so each release and version keeps its
		// own user folder and logs.
		return new TFile(getUserWepsRoot(), About.getReleaseId() + "_"
				+ About.getVersion());
	}

	/**
	 * The process working directory; the running-marker file and, in sweep mode, the log config
	 * path hang off it.
	 */
	public static TFile getUserWorking() {
		return new TFile(System.getProperty("user.dir"));
	}

	public static Image getWeruIconImage() {
		return Resources.getImage("weruface3.gif");
	}


	// ************************************************************

	// databases location set from the command line
	private static String Weps_Databases_path;

	public static void setDatabases(String path) {
		Weps_Databases_path = path;
	}

	private static boolean printDataBaseError = true;

	/**
	 * Tries sources in order: the command-line path if it exists, then the webstart folder, the
	 * WEPS_DATABASES variable, and last the platform folders or the current directory. The message
	 * flag is shared by three log sites, so only the first of them to run logs once per JVM.
	 */
	public static TFile getWepsDatabases() {
        // A command-line path that does not exist shows an error dialog and ends the process; an
        // exception while checking it is only printed and the search goes on.
        if (Weps_Databases_path != null) {
            try {
                TFile db_file = new TFile(Weps_Databases_path);
                if (db_file.exists()) {
                    return db_file;
                } else{
                    if (printDataBaseError) {
                        String message = "\nDATABASES LOCATION SET WITH COMMAND " +
                        "LINE PARAMETER (-db): " + Weps_Databases_path + " FAILED TO OPEN.\n";
                        System.err.println(message);
                        // show this error when the databases are not available
                        JOptionPane.showMessageDialog(null, message, db_file.getAbsolutePath(), JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                        printDataBaseError = false;
                    }
                }
            }
            catch (Exception e) {
                System.err.println("DATABASES LOCATION SET WITH COMMAND " +
                       "LINE PARAMETERS: " + Weps_Databases_path + " FAILED TO OPEN.");
            }
        }

        // Webstart builds keep databases under the per-user WEPS root, next to the cache folders.
        if (Weps.isWebstart) {
            if (About_weps_db_msg_print) {
                About_weps_db_msg_print = false;
                LogManager.getLogger(About.class).info("Using webstart databases");
                System.out.println("About.java: Using webstart databases");
            }
            return new TFile(About.getUserWepsRoot() , "DataBases/");
        } else {
            //  Not a webstart build.

            //  Environment variable giving the database location (Linux)
            String env = System.getenv("WEPS_DATABASES");
            // A non-blank environment variable wins over every platform folder, and its path is
            // returned even if it does not exist.
            if (env != null && env.trim().length() > 0) {
                TFile envDatabases = new TFile(env);
                if (About_weps_db_msg_print) {
                    About_weps_db_msg_print = false;
                    LogManager.getLogger(About.class).info("Using WEPS_DATABASES environment variable for database location (Linux): " + envDatabases);
                }
                return new TFile(env);
            }

            if (About_weps_db_msg_print) {
                About_weps_db_msg_print = false;
                LogManager.getLogger(About.class).info("No WEPS_DATABASES env variable set (Linux)");
            }

            if (Util.isWindows()) {
                // Sweep running from an MSI install takes the program-data path directly, without
                // checking that the folder exists.
                if (Erosion.isSweep() && (Weps.isMSIbuild)) {
                    String sweepDbPath = System.getenv("programdata");
                    TFile sweep_database = new TFile(sweepDbPath + "\\USDA\\WEPS\\Databases");
                    return sweep_database;
                }

                //  MSI build: look for the databases under the common data folders.
                TFile result = null;
                // Each Windows data folder is used only if it is an existing directory; otherwise
                // the next candidate is tried.
                String programdataPath = System.getenv("programdata");
                if (programdataPath != null && programdataPath.trim().length() > 0) {
                    result = new TFile(programdataPath, "USDA\\WEPS\\Databases");
                    if (result.isDirectory()) {
                        if (About_weps_db_type_msg_print) {
                            About_weps_db_type_msg_print = false;
                            LogManager.getLogger(About.class).info("Using MSI databases (Windows Vista/7/10 etc.): " + result);
                        }
                        return result;
                    }
                }
                String allusersprofilePath = System.getenv("allusersprofile");
                if (allusersprofilePath != null && allusersprofilePath.trim().length() > 0) {
                    result = new TFile(allusersprofilePath, "Application Data\\USDA\\WEPS\\Databases");
                    if (result.isDirectory()) {
                        if (About_weps_db_type_msg_print) {
                            About_weps_db_type_msg_print = false;
                            LogManager.getLogger(About.class).info("Using MSI databases (Windows XP and earlier): " + result);
                        }
                        return result;
                    }
                }

                //  Fall back to the current directory.
                TFile currentDir = new TFile(".").getCanOrAbsFile();
                LogManager.getLogger(About.class).info("Which databases(1): " + currentDir);
                return new TFile(".").getCanOrAbsFile();
            } else {

                //  NOT A WEBSTART BUILD, JUST DEFAULT TO LOCAL .
                TFile currentDir = new TFile("").getCanOrAbsFile();
                LogManager.getLogger(About.class).info("Which databases(2): " + currentDir);
                return new TFile("").getCanOrAbsFile();
            }
        }
	}

	// set the flag for NRCS mode
	public static void setWsNRCSModeFlag() {
		// Writes into the shared in-memory properties, so later getReleaseId calls, and folders
		// derived from it, pick up the suffix; it is never saved to the file.
		getBuildProperties().setProperty(WS_NRCS_FLAG, "true");
	}

	// data version read from the dataHandler version file
	public static String getWepsDataVersion() {
		String dataVersion = "";
		TFile verFile = new TFile("../dataHandler/" + "dataHandler." +
				"csip-weps-data-version" + ".txt");

		// Non-webstart builds get a fixed message; webstart builds read only the first line of a
		// file found relative to the working directory, and a missing or unreadable file becomes
		// an error text instead of an exception.
		if (!Weps.isWebstart) {
			dataVersion = "No data version number " +
					"(yet) for non-WebStart builds";
		} else if (verFile.exists()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(verFile))) {
				dataVersion = reader.readLine();
			} catch (FileNotFoundException ex) {
				dataVersion = "Error: File not found: " + verFile.getAbsolutePath();
			} catch (IOException ex) {
				dataVersion = "Error: File read error: " + verFile.getAbsolutePath();
			}
		} else {
			dataVersion = "Error: File not found: " + verFile.getAbsolutePath();
		}

		LogManager.getLogger(About.class).info("Which databases?: " + dataVersion);

		return dataVersion;
	}

	// Weps cache folder
	public static TFile getWepsCacheDir() {
		// The cache folders all sit under the per-user WEPS root, so they are shared across
		// releases of the same build name.
		return new TFile(About.getUserWepsRoot(), "filesCache");
	}

	public static TFile getWepsCacheDirTiles() {
		return new TFile(About.getUserWepsRoot(), "filesCache/tileCache");
	}

	public static TFile getOpDirCat() {
		return new TFile(getWepsCacheDir(),"CRLMOD Operations");
	}

	public static TFile getOpDirUncat() {
		return new TFile(getWepsCacheDir(),"CrLmod Operations uncat");
	}

	// marker file showing that WEPS is running
	public static void writeWepsRunningFile() {
		// Writes the current local time into the marker file, replacing any old content; write
		// failures are ignored, so the marker may be missing afterwards.
		File runningFile = getWepsRunningFile();
		try(FileWriter writer = new FileWriter(runningFile)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
			String line = dateFormat.format(new Date());
			writer.write(line + System.lineSeparator());
		} catch (IOException e){
			//do nothing
		}
	}

	public static void clearWepsRunningFile() {
		File runningFile = getWepsRunningFile();
		try {
			// Deleting a file that is not there is not an error, so this can be called when no
			// marker was written.
			Files.deleteIfExists(runningFile.toPath());
		}
		catch (IOException e){
			// do nothing
		}
	}

	/**
	 * Same path as getWepsRunningFile, so it reports what writeWepsRunningFile left behind.
	 */
	public static boolean checkWepsRunningFileExists() {
		return new File(About.getUserWorking(), "wepsRunning.txt").exists();
	}

	public static File getWepsRunningFile() {
		return new File(About.getUserWorking(), "wepsRunning.txt");
	}
}
