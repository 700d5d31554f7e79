/*
 * Builds a progress window whose public components other code fills in: the run name across the
 * top, three rows each pairing a label with a read-only text field, a wrapping status area and a
 * progress bar across both columns, and Cancel at the bottom right. A Cancel click reaches
 * JBCan_actionPerformed, which does nothing here, so the button has an effect only through an
 * override.
 */
package usda.weru.weps.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The run progress window: the run's name, a line each for the wind generator, the climate
 * generator and the model, the status, the progress bar and Cancel. The handler is empty;
 * WrcDialog overrides it.
 */
public class RunDialog_n extends JDialog {

	private static final long serialVersionUID = 1L;

	public JLabel JL_runName;
	public JLabel JLabel4;
	public JTextField JTF_win;
	public JLabel JLabel2;
	public JTextField JTF_cli;
	public JLabel JLabel3;
	public JTextField JTF_weps;
	public JTextArea JTA_status;
	public JProgressBar JPB_weps;
	public JButton JB_can;

	public RunDialog_n() {
		initComponents();
	}

	private void initComponents() {
		JL_runName = new JLabel();
		JLabel4 = new JLabel("Wind generator:");
		JTF_win = new JTextField(30);
		JLabel2 = new JLabel("Climate generator:");
		JTF_cli = new JTextField(30);
		JLabel3 = new JLabel("WEPS model:");
		JTF_weps = new JTextField(30);
		JTA_status = new JTextArea(2, 30);
		JPB_weps = new JProgressBar();
		JB_can = new JButton("Cancel");

		// Closing the window disposes it and frees its native resources instead of only hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JTF_win.setEditable(false);
		JTF_cli.setEditable(false);
		JTF_weps.setEditable(false);
		JTA_status.setEditable(false);
		JTA_status.setLineWrap(true);
		JPB_weps.setStringPainted(true);
		JB_can.setMnemonic('C');
		// The method reference dispatches dynamically, so a subclass override of the handler
		// receives the clicks.
		JB_can.addActionListener(this::JBCan_actionPerformed);

		JPanel lines = new JPanel(new GridBagLayout());
		// One constraints object is reused for every cell; GridBagLayout copies it on each add, so
		// later changes to it do not move components already placed.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 6, 4, 6);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 2;
		lines.add(JL_runName, c);
		c.gridwidth = 1;
		JLabel[] labels = {JLabel4, JLabel2, JLabel3};
		JTextField[] fields = {JTF_win, JTF_cli, JTF_weps};
		for (int i = 0; i < labels.length; i++) {
			c.gridy = i + 1;
			c.gridx = 0;
			c.fill = GridBagConstraints.NONE;
			lines.add(labels[i], c);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			lines.add(fields[i], c);
		}
		// fill is still HORIZONTAL from the last loop pass, so the status area and the bar stretch
		// over both columns.
		c.gridy = 4;
		c.gridx = 0;
		c.gridwidth = 2;
		lines.add(new JScrollPane(JTA_status), c);
		c.gridy = 5;
		lines.add(JPB_weps, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(JB_can);
		getContentPane().add(lines, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The minimum must be set before pack, which enlarges the packed size to at least 420 by
		// 260 when the preferred size is smaller.
		setMinimumSize(new Dimension(420, 260));
		pack();
	}

	public void JBCan_actionPerformed(ActionEvent event) {
	}
}
