/*
 * Lays out a run form whose public components other code reads and fills, leaving every reaction
 * to overridable hooks that do nothing here. A single shared set of constraints stacks the name,
 * location and run file rows, the error line and batch box, a titled panel of six submodel detail
 * fields, and jPanel1. Each edit of a detail field calls setOutput with the matching submodel
 * constant, and Browse calls JB_browse_actionPerformed; nothing in this class calls checkboxEvent.
 */
package usda.weru.weps.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import usda.weru.weps.SubmodelOutput;

/**
 * The run name form: run name and location with Browse, the run file they give, the error line,
 * batch mode, the detail level of each submodel's output and, in jPanel1, the output files. The
 * handlers are empty; RunNameChooser overrides them.
 */
public class RunNameChooser_n extends JPanel {

	private static final long serialVersionUID = 1L;

	public JTextField JTF_runname;
	public JTextField JTF_runlocation;
	public JTextField JTF_runfile;
	public JLabel JL_error;
	public JCheckBox JCB_batchMode;
	public JButton JB_browse;
	public JLabel jLabel1, jLabel2, jLabel3;
	public JLabel jLabel4, jLabel5, jLabel6, jLabel7, jLabel8, jLabel9;
	public JTextField JTF_hydrology, JTF_soil, JTF_management, JTF_crop, JTF_decomposition, JTF_erosion;
	public JPanel jPanel1;

	public RunNameChooser_n() {
		initComponents();
	}

	private void initComponents() {
		JTF_runname = new JTextField(24);
		JTF_runlocation = new JTextField(24);
		JTF_runfile = new JTextField(24);
		// A single space rather than empty text keeps one text line of height reserved for the
		// error.
		JL_error = new JLabel(" ");
		JCB_batchMode = new JCheckBox("Create a batch file instead of running");
		JB_browse = new JButton("Browse...");
		jLabel1 = new JLabel("Run name:");
		jLabel2 = new JLabel("Run location:");
		jLabel3 = new JLabel("Run file:");
		jLabel4 = new JLabel("Hydrology:");
		jLabel5 = new JLabel("Soil:");
		jLabel6 = new JLabel("Management:");
		jLabel7 = new JLabel("Crop:");
		jLabel8 = new JLabel("Decomposition:");
		jLabel9 = new JLabel("Erosion:");
		JTF_hydrology = new JTextField(3);
		JTF_soil = new JTextField(3);
		JTF_management = new JTextField(3);
		JTF_crop = new JTextField(3);
		JTF_decomposition = new JTextField(3);
		JTF_erosion = new JTextField(3);
		jPanel1 = new JPanel();

		JTF_runfile.setEditable(false);
		JL_error.setForeground(Color.red);
		JB_browse.setToolTipText("Choose the folder of the run");
		JB_browse.addActionListener(this::JB_browse_actionPerformed);
		jPanel1.setBorder(BorderFactory.createTitledBorder("Output files"));

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 4, 3, 4);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Each inner array is one grid row filled left to right from column 0, so Browse, the
		// third part of the second row, lands in column 2.
		JComponent[][] rows = {{jLabel1, JTF_runname}, {jLabel2, JTF_runlocation, JB_browse}, {jLabel3, JTF_runfile}};
		for (JComponent[] row : rows) {
			// gridy starts as GridBagConstraints.RELATIVE, which is -1, so the first increment
			// gives 0 and the three rows take rows 0, 1 and 2.
			c.gridy++;
			c.gridx = 0;
			for (JComponent part : row) {
				add(part, c);
				c.gridx++;
			}
		}
		c.gridx = 0;
		// Spanning three columns covers label, field and Browse; the error line then takes row 3,
		// batch mode row 4, the detail panel row 5 and jPanel1 row 6.
		c.gridwidth = 3;
		c.gridy++;
		add(JL_error, c);
		c.gridy++;
		add(JCB_batchMode, c);

		JPanel levels = new JPanel(new GridBagLayout());
		levels.setBorder(BorderFactory.createTitledBorder("Submodel output detail"));
		JLabel[] labels = {jLabel4, jLabel5, jLabel6, jLabel7, jLabel8, jLabel9};
		JTextField[] fields = {JTF_hydrology, JTF_soil, JTF_management, JTF_crop, JTF_decomposition, JTF_erosion};
		GridBagConstraints l = new GridBagConstraints();
		l.insets = new Insets(2, 4, 2, 4);
		l.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < fields.length; i++) {
			// Field i is tied to the i-th enum constant, so the fields must stay in the enum's
			// declaration order and the enum needs at least six constants.
			SubmodelOutput.submodel s = SubmodelOutput.submodel.values()[i];
			// Any insert, removal or attribute change calls setOutput; replacing the text, as
			// setText does, removes and then inserts, so it calls setOutput twice.
			fields[i].getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					setOutput(s);
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					setOutput(s);
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					setOutput(s);
				}
			});
			// Three label and field pairs per row: i = 4 gives gridx 2 and gridy 1, so the
			// Decomposition label sits in column 2 of the second row and its field in column 3.
			l.gridx = (i % 3) * 2;
			l.gridy = i / 3;
			levels.add(labels[i], l);
			l.gridx++;
			levels.add(fields[i], l);
		}
		c.gridy++;
		add(levels, c);
		c.gridy++;
		add(jPanel1, c);
	}

	protected void setOutput(SubmodelOutput.submodel s) {
	}

	protected void checkboxEvent(SubmodelOutput.outFile f, boolean value) {
	}

	protected void JB_browse_actionPerformed(ActionEvent evt) {
	}
}
