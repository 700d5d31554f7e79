package usda.weru.util;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileReader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The program's settings. The main file, cfg/weps.cfg under the working folder, holds every
 * setting; weps.cfg in the user folder (About.getUserWeps()) overrides any of them. Both are plain
 * text, one "name=value" a line, with '#' starting a comment line.
 */
public class ConfigData {

	private static final Logger LOGGER = LogManager.getLogger(ConfigData.class);

	private static ConfigData c_default;

	private final Map<String, String> c_data = new LinkedHashMap<>();
	private final TFile c_mainFile;
	private final TFile c_userFile;

	/** A setting that names a file, with the folder a chooser starts in for it. */
	public record FileConfigurationOption(String name, String defaultLocation) {
	}

	public static synchronized ConfigData getDefault() {
		if (c_default == null) {
			c_default = new ConfigData(new TFile("cfg", "weps.cfg"), new TFile(About.getUserWeps(), "weps.cfg"));
		}
		return c_default;
	}

	ConfigData(TFile mainFile, TFile userFile) {
		c_mainFile = mainFile;
		c_userFile = userFile;
		load(mainFile);
		load(userFile);
		// the current runs location is set while the program runs, starting at the default
		String runs = getDataParsed("CD-default runs location");
		if (runs != null) {
			c_data.put("RUNTIME_ONLYCD-default runs location", runs);
		}
	}

	private void load(TFile file) {
		if (!file.isFile()) {
			return;
		}
		try (BufferedReader in = new BufferedReader(new TFileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				int eq = line.indexOf('=');
				if (line.trim().startsWith("#") || eq < 0) {
					continue;
				}
				c_data.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		} catch (IOException e) {
			LOGGER.warn("Unable to read settings " + file.getAbsolutePath(), e);
		}
	}

	public String getData(String key) {
		return c_data.get(key);
	}

	/** The value with each ${name} replaced through Util.parse; null when the key is not set. */
	public String getDataParsed(String key) {
		String value = getData(key);
		return value == null ? null : Util.parse(value);
	}

	public TFile getMainFile() {
		return c_mainFile;
	}

	public TFile getUserFile() {
		return c_userFile;
	}

	public static boolean checkParmValue(String key, String value) {
		return value.equals(getDefault().getData(key));
	}

	/** Sends every setting to the listener, one event each, the name as property name. */
	public void fireAll(PropertyChangeListener listener) {
		for (Map.Entry<String, String> entry : c_data.entrySet()) {
			listener.propertyChange(new PropertyChangeEvent(this, entry.getKey(), null, entry.getValue()));
		}
	}

	/**
	 * The option for a setting that names a file or folder: a chooser starts in that folder, or in
	 * the file's folder. Null when the setting is not set.
	 */
	public FileConfigurationOption getFileConfigurationOption(String name) {
		String path = getDataParsed(name);
		if (path == null) {
			return null;
		}
		TFile file = new TFile(path);
		return new FileConfigurationOption(name, file.isDirectory() ? file.getPath() : file.getParent());
	}
}
