/*
 * Shows a modal, word-wrapping text area filled with the given text, and hands back the edited
 * text only when OK is pressed. The static entry point builds the dialog around the window that
 * holds the parent, shows it, and reads the result field once the modal showing returns. OK stores
 * the text before disposing, while Cancel and the close box dispose without touching it.
 */
package usda.weru.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal dialog for editing a text of several lines.
 */
public class TextInputDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextArea c_text;
	/**
	 * Stays null unless OK is pressed.
	 */
	private String c_result;

	private TextInputDialog(Window owner, String title, String text) {
		// Application modality makes setVisible in showInputDialog block until dispose, so the
		// result is read only after the user is done.
		super(owner, title, ModalityType.APPLICATION_MODAL);
		c_text = new JTextArea(text);
		c_text.setLineWrap(true);
		c_text.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(c_text);
		scroll.setPreferredSize(new Dimension(480, 320));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			c_result = c_text.getText();
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** The edited text on OK; null on Cancel or when the dialog is closed. */
	public static String showInputDialog(Component parent, String title, String text) {
		// A null parent gives a null owner, so setLocationRelativeTo(null) centers the dialog on
		// the screen.
		Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
		TextInputDialog dialog = new TextInputDialog(owner, title, text);
		dialog.setVisible(true);
		return dialog.c_result;
	}
}
