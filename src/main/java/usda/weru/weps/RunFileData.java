package usda.weru.weps;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashMap;
import java.util.Map;

import usda.weru.util.ConfigData;

/**
 * The data of one run, as named string properties. Every change is sent to the listeners.
 */
public class RunFileData {

	private static final Map<String, String> DEFAULTS = new LinkedHashMap<>();
	static {
		DEFAULTS.put("RFD-NotesText", "");
		DEFAULTS.put("RFD-last run attempt", "");
		// "NULL" stands for no runs location of the run's own.
		DEFAULTS.put("RFD-runs location", "NULL");
		DEFAULTS.put("RFD-ManageFile", "");
		DEFAULTS.put("RFD-SoilFile", "");
	}

	private final Map<String, String> c_data = new LinkedHashMap<>(DEFAULTS);
	private final PropertyChangeSupport c_changes = new PropertyChangeSupport(this);

	/** The run's submodel output levels. */
	public SubmodelOutput so = new SubmodelOutput(ConfigData.getDefault());

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		c_changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		c_changes.removePropertyChangeListener(listener);
	}

	/** Sets every property to its default and sends each to the listeners. */
	public void initialize() {
		for (Map.Entry<String, String> entry : DEFAULTS.entrySet()) {
			c_data.put(entry.getKey(), entry.getValue());
			c_changes.firePropertyChange(entry.getKey(), null, entry.getValue());
		}
	}

	/** Sends every property to this one listener. */
	public void fireAll(PropertyChangeListener listener) {
		c_data.forEach((key, value) -> listener.propertyChange(new PropertyChangeEvent(this, key, null, value)));
	}

	public String getData(String key) {
		return c_data.get(key);
	}

	public void setData(String key, String value) {
		String old = c_data.put(key, value);
		c_changes.firePropertyChange(key, old, value);
	}
}
