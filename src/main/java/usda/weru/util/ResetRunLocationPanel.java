/*
 * Gives a chooser accessory whose radio buttons each move the chooser to one stored folder. On
 * path-changed events it selects the button of the folder now shown; c_locations links each button
 * to its folder in the order the buttons were added.
 */
package usda.weru.util;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import usda.weru.util.wepsFileChooser2.WepsFileChooser2;
import usda.weru.util.wepsFileChooser2.WfcPathComboBox;
import usda.weru.weps.RunFileData;

/**
 * The run location chooser's accessory: radio buttons that take the chooser back to a default
 * run location: the run's own, the current runs location or the configured default. The button
 * of the folder shown is selected.
 */
public class ResetRunLocationPanel extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private final Map<JRadioButton, String> c_locations = new LinkedHashMap<>();
	private final ButtonGroup c_group = new ButtonGroup();

	public ResetRunLocationPanel(ConfigData cd, RunFileData rfd, WepsFileChooser2 wfc) {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder("Reset to"));
		String own = rfd.getData("RFD-runs location");
		// The run data's text "NULL" counts as no location, which disables this button.
		add("Run's location", "NULL".equals(own) ? null : own, wfc);
		add("Current runs location", cd.getDataParsed("RUNTIME_ONLYCD-default runs location"), wfc);
		add("Default runs location", cd.getDataParsed("CD-default runs location"), wfc);
	}

	private void add(String text, String location, WepsFileChooser2 wfc) {
		JRadioButton button = new JRadioButton(text);
		button.setToolTipText(location);
		// A null or empty location leaves the button disabled, so it cannot be clicked to pass
		// that value to setCurrentDirectory.
		button.setEnabled(location != null && !location.isEmpty());
		button.addActionListener(e -> wfc.setCurrentDirectory(location));
		c_locations.put(button, location);
		c_group.add(button);
		add(button);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (WfcPathComboBox.propChangeCmdStrPathChanged.equals(evt.getPropertyName())) {
			String shown = ((File) evt.getNewValue()).getAbsolutePath();
			// Cleared first so that no button stays selected when the shown folder matches none.
			// The getSelection check keeps the first match in insertion order: if the current and
			// default runs locations are the same folder, "Current runs location" is selected.
			c_group.clearSelection();
			c_locations.forEach((button, location) -> {
				// Each location is made absolute against the working folder before comparing, so a
				// relative "runs" matches that folder's absolute path.
				if (location != null && new File(location).getAbsolutePath().equals(shown) && c_group.getSelection() == null) {
					button.setSelected(true);
				}
			});
		}
	}
}
