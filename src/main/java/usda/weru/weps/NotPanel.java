/*
 * Shows run notes in a text area and keeps them in step with a data model through property change
 * events. An incoming "RFD-NotesText" event fills the area. Leaving the area, clearing it or
 * accepting the editor dialog fires the edited text back under the same property name, through
 * this panel's own change support. Line breaks travel as '|' in those events and are converted in
 * both directions. A "WriteNotesFile" event carries a directory, and the area's text is written
 * there as notes.txt.
 */
package usda.weru.weps;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileWriter;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import javax.help.CSH;

import usda.weru.util.TextInputDialog;
import usda.weru.weps.gui.NotPanel_n;

/**
 * Display the notes file information.
 *
 */
public class NotPanel extends NotPanel_n implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    public NotPanel() {
        super();
        addHelp();
    }

    public NotPanel(String sTitle) {
        this();
        setTitle(sTitle);
    }

    private void addHelp() {

        CSH.setHelpIDString(JSP_text, "notesPanel_html"); //$NON-NLS-1$
        CSH.setHelpIDString(JTA_text, "notesPanel_html"); //$NON-NLS-1$
    }

    public static void main(String[] args) {
        NotPanel np = new NotPanel();
        np.setVisible(true);

        RunFileData rfd = new RunFileData();
        // The panel is registered before initialize so that any notes event fired during
        // initialization reaches it.
        rfd.addPropertyChangeListener(np);
        rfd.initialize();
    }

    /**
     * Last notes value received, used as the old value when edits are fired; save never updates
     * it.
     */
    private String recvText = "";

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        switch (e.getPropertyName()) {
            case "RFD-NotesText": {
                // notes arrive with '|' standing in for line breaks
                recvText = (String) e.getNewValue();
                JTA_text.setText(recvText.replace('|', '\n'));
                break;
            }
            case WriteNotesFile: {
                writeNotesFile((String) e.getNewValue());
                break;
            }
        }
    }

    @Override
    public void JTAText_focusLost(FocusEvent event) {
        save();
    }

    private void save() {
        String sendText = JTA_text.getText();
        sendText = sendText.replace('\n', '|');
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
        // so unedited text that matches the received value is not resent. For example, the text
        // "a\nb" is sent as "a|b".
        changes.firePropertyChange("RFD-NotesText", recvText, sendText);
    }

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public static final String WriteNotesFile = "WriteNotesFile";

    public void writeNotesFile(String dir) {
        // The file gets the area's text with real line breaks, not '|', plus one line separator
        // from println; a FileNotFoundException ends the write with nothing written.
        try (PrintWriter out = new PrintWriter(new BufferedWriter(new TFileWriter(new TFile(dir, "notes.txt"))))) {
            String notes = JTA_text.getText();
            out.println(notes);
        } catch (FileNotFoundException e) {
        }
    }

    @Override
    protected void JNPClear_actionPerformed(ActionEvent evt) {
        JTA_text.setText("");
        // Saving at once lets listeners see the empty notes without waiting for a focus change.
        save();
    }

    @Override
    protected void JBEdit_actionPerformed(ActionEvent evt) {
        String editedText = TextInputDialog.showInputDialog(null, "Notes Editor", JTA_text.getText());
        if (editedText != null) {
            JTA_text.setText(editedText);
            JTA_text.requestFocusInWindow();
            // Moving the caret to 0 shows the top of the edited notes.
            JTA_text.setCaretPosition(0);
            save();
        }
    }
}
