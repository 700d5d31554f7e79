/*
 * Tests the notes panel against RunFileData. Stored notes use | between lines and show as separate
 * lines of text. The editor dialog's OK sends the edited notes back through a property change,
 * while Cancel changes nothing. Clear sends an empty string, and the write event saves notes.txt.
 */
package usda.weru.weps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usda.weru.Gui;

class NotPanelTest {

	NotPanel panel;
	RunFileData rfd;
	/**
	 * Collects the new value of every property change the panel fires.
	 */
	final List<Object> sent = new ArrayList<>();

	@BeforeEach
	void open() {
		Gui.onEdt(() -> {
			panel = new NotPanel("Notes of run 1");
			rfd = new RunFileData();
			// The panel listens to the run data, so setData on the notes key updates its text
			// area.
			rfd.addPropertyChangeListener(panel);
			panel.addPropertyChangeListener(e -> sent.add(e.getNewValue()));
			rfd.initialize();
			panel.setVisible(true);
		});
	}

	@AfterEach
	void close() {
		Gui.onEdt(panel::dispose);
	}

	@Test
	void notesComeAsLinesAndGoBackAfterAnEdit() {
		Gui.onEdt(() -> rfd.setData("RFD-NotesText", "first|second"));
		assertEquals("first\nsecond", panel.JTA_text.getText());
		// Clicked from another thread, because the edit button opens a modal editor that would
		// otherwise block the test.
		new Thread(() -> Gui.onEdt(() -> panel.JB_edit.doClick())).start();
		JDialog editor = Gui.waitFor(JDialog.class, d -> "Notes Editor".equals(d.getTitle()));
		JTextArea text = Gui.find(editor, JTextArea.class, t -> true);
		assertEquals("first\nsecond", text.getText());
		Gui.onEdt(() -> text.setText("first\nthird"));
		Gui.click("OK");
		Gui.waitFor(JTextArea.class, t -> t == panel.JTA_text && "first\nthird".equals(t.getText()));
		// The short pause lets late events arrive before checking that every sent value matches.
		Gui.pause(200);
		// Each sent value is the edited text joined back with |.
		assertTrue(!sent.isEmpty() && sent.stream().allMatch("first|third"::equals), sent.toString());
	}

	@Test
	void cancelLeavesTheNotesAndClearSendsEmpty() {
		Gui.onEdt(() -> rfd.setData("RFD-NotesText", "keep"));
		new Thread(() -> Gui.onEdt(() -> panel.JB_edit.doClick())).start();
		JDialog editor = Gui.waitFor(JDialog.class, d -> "Notes Editor".equals(d.getTitle()));
		Gui.onEdt(() -> Gui.find(editor, JTextArea.class, t -> true).setText("changed"));
		Gui.click("Cancel");
		Gui.pause(300);
		assertEquals("keep", panel.JTA_text.getText());
		assertTrue(sent.isEmpty());
		Gui.onEdt(() -> panel.JB_clear.doClick());
		assertEquals("", panel.JTA_text.getText());
		assertTrue(!sent.isEmpty() && sent.stream().allMatch(""::equals), sent.toString());
	}

	@Test
	void writeNotesFileEventWritesNotesTxt(@TempDir Path dir) throws Exception {
		Gui.onEdt(() -> {
			rfd.setData("RFD-NotesText", "a|b");
			// The event's new value is the folder that notes.txt is written into.
			panel.propertyChange(new java.beans.PropertyChangeEvent(this, NotPanel.WriteNotesFile, null, dir.toString()));
		});
		// The file ends with the platform line separator.
		assertEquals("a\nb" + System.lineSeparator(), Files.readString(dir.resolve("notes.txt")));
	}
}
