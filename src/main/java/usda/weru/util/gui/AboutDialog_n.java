/*
 * Builds the modal About dialog: a label with an 8-pixel empty border on top, and a read-only text
 * area in a 600 by 400 scroll pane filling the rest. The label and text area start empty, and
 * nothing in this class fills them.
 */
package usda.weru.util.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * The About dialog's form: a message line above a read-only text area.
 */
public class AboutDialog_n extends JDialog {

	private static final long serialVersionUID = 1L;

	protected JLabel g_messageLabel;
	protected JTextArea g_aboutTextArea;
	protected JScrollPane g_aboutScrollPane;

	public AboutDialog_n(Frame parent) {
		super(parent, true);
		initComponents();
	}

	private void initComponents() {
		g_messageLabel = new JLabel();
		g_aboutTextArea = new JTextArea();
		g_aboutScrollPane = new JScrollPane(g_aboutTextArea);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		g_messageLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		g_aboutTextArea.setEditable(false);
		g_aboutScrollPane.setPreferredSize(new Dimension(600, 400));

		getContentPane().add(g_messageLabel, BorderLayout.NORTH);
		getContentPane().add(g_aboutScrollPane, BorderLayout.CENTER);
		// Packing first gives the final size, so the dialog is centered on the parent frame at
		// that size.
		pack();
		setLocationRelativeTo(getParent());
	}
}
