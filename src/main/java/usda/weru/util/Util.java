package usda.weru.util;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shared helpers: the program's named properties, the ${name} form of the settings, and file
 * names and folders.
 */
public class Util {

	private static final Logger LOGGER = LogManager.getLogger(Util.class);

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * A property of the program. The folders come from About, the project and the generator
	 * databases from the settings; any other name is a Java system property. Null when unknown.
	 */
	public static String getProperty(String name) {
		switch (name) {
			case "user.documents":
				return About.getUserDocuments().getAbsolutePath();
			case "weps.home":
				return About.getUserWorking().getAbsolutePath();
			case "weps.databases":
			case "weps.database_dir":
				return About.getWepsDatabases().getAbsolutePath();
			case "weps_db.rdir":
				return Paths.get(getProperty("weps.home")).relativize(Paths.get(getProperty("weps.databases"))).toString();
			case "project.path":
			case "project.directory":
				return ConfigData.getDefault().getDataParsed("CD-current project");
			case "cligen.data":
				return ConfigData.getDefault().getDataParsed("CD-cligen database");
			case "cligen.index":
				return ConfigData.getDefault().getDataParsed("CD-cligen index");
			case "windgen.data":
				return ConfigData.getDefault().getDataParsed("CD-windgen database");
			case "windgen.index":
				return ConfigData.getDefault().getDataParsed("CD-windgen index");
			default:
				return System.getProperty(name);
		}
	}

	/** Replaces each ${name} with getProperty(name); an unknown name is left as it is. */
	public static String parse(String text) {
		Matcher m = VARIABLE.matcher(text);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			String value = getProperty(m.group(1));
			m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(out);
		return out.toString();
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}

	/** The major and minor parts as a number: "1.8.0_292" gives 1.8, "17" gives 17. */
	public static float parseVersionStringToFloat(String version) {
		Matcher m = Pattern.compile("^(\\d+)(\\.(\\d+))?").matcher(version.trim());
		if (!m.find()) {
			return 0f;
		}
		return Float.parseFloat(m.group(1) + "." + (m.group(3) != null ? m.group(3) : "0"));
	}

	/** Gives each component below root whose tool tip is a key of the table the key's value. */
	public static void loadToolTips(Component root, Hashtable<String, String> toolTips) {
		if (root instanceof JComponent) {
			String tip = ((JComponent) root).getToolTipText();
			if (tip != null && toolTips.containsKey(tip)) {
				((JComponent) root).setToolTipText(toolTips.get(tip));
			}
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				loadToolTips(child, toolTips);
			}
		}
	}

	/**
	 * The file's name without ext, with append added when given, then ext; when that exists, the
	 * first of name1, name2, ... that does not.
	 */
	public static TFile incrementFileName(TFile file, String append, String ext) {
		String base = purgeExtensions(file.getName(), ext) + (append != null ? append : "");
		TFile result = new TFile(file.getParentFile(), base + ext);
		for (int i = 1; result.exists(); i++) {
			result = new TFile(file.getParentFile(), base + i + ext);
		}
		return result;
	}

	/** The name with every trailing ext removed. */
	public static String purgeExtensions(String name, String ext) {
		while (name.endsWith(ext)) {
			name = name.substring(0, name.length() - ext.length());
		}
		return name;
	}

	/** Copies the folder and all below it; an existing destination is only replaced if overwrite. */
	public static boolean copyDirectory(TFile source, TFile dest, boolean overwrite) {
		if (dest.exists() && !overwrite) {
			return false;
		}
		try {
			source.cp_rp(dest);
			return true;
		} catch (IOException e) {
			LOGGER.error("Unable to copy " + source + " to " + dest, e);
			return false;
		}
	}

	/** Deletes the file or the folder with all below it. */
	public static boolean deleteAll(TFile file) {
		try {
			file.rm_r();
			return true;
		} catch (IOException e) {
			LOGGER.error("Unable to delete " + file, e);
			return false;
		}
	}
}
