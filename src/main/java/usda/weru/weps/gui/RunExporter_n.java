package usda.weru.weps.gui;

import de.schlichtherle.truezip.file.TFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The run export form: the source run, the destination folder, whether to zip the run and
 * whether to remove the source afterwards. The box handlers are empty; RunExporter overrides
 * them.
 */
public class RunExporter_n extends JPanel {

	private static final long serialVersionUID = 1L;

	protected FileField g_source;
	protected FileField g_dest;
	protected JCheckBox g_zipContents;
	protected JCheckBox g_removeCheckBox;

	/** A field holding a file's path. */
	public static class FileField extends JTextField {

		private static final long serialVersionUID = 1L;

		public FileField(String path) {
			super(path, 36);
		}

		/** The file named, or null when the field is empty. */
		public TFile getFile() {
			return getText().trim().isEmpty() ? null : new TFile(getText().trim());
		}
	}

	public RunExporter_n(TFile source) {
		initComponents(source);
	}

	private void initComponents(TFile source) {
		g_source = new FileField(source == null ? "" : source.getPath());
		g_dest = new FileField("");
		g_zipContents = new JCheckBox("Zip the run", true);
		g_removeCheckBox = new JCheckBox("Remove the source run after exporting");

		g_zipContents.addActionListener(this::zipContentsActionPerformed);
		g_removeCheckBox.addActionListener(this::removeCheckBoxActionPerformed);

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 4, 3, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		add(new JLabel("Source run:"), c);
		add(g_source, c);
		c.gridy = 1;
		add(new JLabel("Export to folder:"), c);
		add(g_dest, c);
		c.gridx = 1;
		c.gridy = 2;
		add(g_zipContents, c);
		c.gridy = 3;
		add(g_removeCheckBox, c);
	}

	protected void zipContentsActionPerformed(ActionEvent evt) {
	}

	protected void removeCheckBoxActionPerformed(ActionEvent evt) {
	}
}
