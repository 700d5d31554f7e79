/*
 * Builds a frame that is disposed when closed, holding a word-wrapping text area above two
 * right-aligned buttons. Three events go to hook methods: focus leaving the text area, Edit, and
 * Clear. All three hooks are empty here, so typing changes only the text area.
 */
package usda.weru.weps.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * The run notes window: the notes in a scroll pane with Edit and Clear below. The handlers are
 * empty; NotPanel overrides them.
 */
public class NotPanel_n extends JFrame {

	private static final long serialVersionUID = 1L;

	public JScrollPane JSP_text;
	public JTextArea JTA_text;
	public JPanel JP_buttons;
	public JButton JB_edit;
	public JButton JB_clear;

	public NotPanel_n() {
		initComponents();
	}

	private void initComponents() {
		JTA_text = new JTextArea();
		JSP_text = new JScrollPane(JTA_text);
		JP_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JB_edit = new JButton("Edit");
		JB_clear = new JButton("Clear");

		setTitle("Run Notes");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JTA_text.setLineWrap(true);
		JTA_text.setWrapStyleWord(true);
		// The focus-lost hook is public, unlike the two button hooks, so code outside a subclass
		// can also call it.
		JTA_text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				JTAText_focusLost(evt);
			}
		});
		JSP_text.setPreferredSize(new Dimension(420, 260));
		// Alt+E presses Edit and Alt+C presses Clear.
		JB_edit.setMnemonic('E');
		JB_edit.setToolTipText("Open the notes in the editor");
		JB_edit.addActionListener(this::JBEdit_actionPerformed);
		JB_clear.setMnemonic('C');
		JB_clear.setToolTipText("Remove all notes");
		JB_clear.addActionListener(this::JNPClear_actionPerformed);

		JP_buttons.add(JB_edit);
		JP_buttons.add(JB_clear);
		getContentPane().add(JSP_text, BorderLayout.CENTER);
		getContentPane().add(JP_buttons, BorderLayout.SOUTH);
		// Packing gives the frame the 420 by 260 preferred size of the scroll pane, plus the
		// button row below it.
		pack();
	}

	/**
	 * Called each time the text area loses focus; empty here.
	 */
	public void JTAText_focusLost(FocusEvent event) {
	}

	/**
	 * Called by the Clear button; empty here, so the notes are not cleared.
	 */
	protected void JNPClear_actionPerformed(ActionEvent evt) {
	}

	/**
	 * Called by the Edit button; empty here.
	 */
	protected void JBEdit_actionPerformed(ActionEvent evt) {
	}
}
