/*
 * Tests the about text, the log lookup, the about dialog and the settings reader. getAbout must
 * start with the product version and list parsed settings, the master config path and the log.
 * getLog must pick the newest log by modification time while passing over the junk log. ConfigData
 * must let a user file override the main one.
 */
package usda.weru.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.schlichtherle.truezip.file.TFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usda.weru.Gui;

class AboutTest {

	@Test
	void aboutTextRunsToTheEndWithTheSettings() {
		// No log folder exists under the test home, so getLog has no file to give.
		assertNull(About.getLog());
		String text = About.getAbout(Application.WEPS, true);
		assertTrue(text.startsWith("Product Version: WEPS 1.0.0\n"), text);
		String runs = ConfigData.getDefault().getDataParsed("CD-default runs location");
		assertTrue(text.contains("New Prj. Default Runs Location - (parsed): " + runs + "\n"), text);
		assertTrue(text.contains("Default (Master) Config: " + new File("cfg/weps.cfg").getAbsolutePath()), text);
		// getLog gave null above, so the log line ends right after its label.
		assertTrue(text.contains("Log: \n"), text);
		assertTrue(text.contains("Windgen Index: " + ConfigData.getDefault().getDataParsed("CD-windgen index") + "\n"), text);
	}

	@Test
	void logIsTheNewestFileButTheJunkLog() throws Exception {
		File dir = new File(About.getUserWeps(), "log");
		dir.mkdirs();
		try {
			File old = new File(dir, "weps1.log"), junk = new File(dir, "wepsJunk.log"), newer = new File(dir, "weps2.log");
			for (File f : new File[] {old, newer, junk}) {
				Files.writeString(f.toPath(), "x");
			}
			// Times are set after writing, so the junk log is the newest; expecting weps2.log
			// shows that getLog skips wepsJunk.log rather than taking the latest file.
			old.setLastModified(1000000L);
			newer.setLastModified(2000000L);
			junk.setLastModified(3000000L);
			assertEquals(newer.getAbsolutePath(), About.getLog().getAbsolutePath());
		} finally {
			// rm_r removes the folder and its contents, so later runs again find no log folder, as
			// the first test expects.
			new TFile(dir).rm_r();
		}
	}

	@Test
	void dialogShowsTheApplicationAndText() {
		AboutDialog[] dialog = new AboutDialog[1];
		Gui.onEdt(() -> dialog[0] = new AboutDialog(null, Application.WEPS));
		assertEquals("WEPS - About", dialog[0].getTitle());
		// Made non-modal first, so setVisible returns instead of blocking the event thread.
		Gui.onEdt(() -> dialog[0].setModal(false));
		Gui.onEdt(() -> dialog[0].setVisible(true));
		assertNotNull(Gui.find(dialog[0], JLabel.class, l -> "Wind-erosion run toolkit".equals(l.getText())));
		JTextArea text = Gui.find(dialog[0], JTextArea.class, t -> true);
		assertTrue(text.getText().contains("Windgen Index: "));
		assertEquals(0, text.getCaretPosition());
		Gui.onEdt(dialog[0]::dispose);
	}

	@Test
	void userSettingsOverrideTheMainFile(@TempDir Path dir) throws Exception {
		Path main = dir.resolve("main.cfg"), user = dir.resolve("user.cfg");
		Files.writeString(main, "# comment\nCD-a=1\nCD-b = ${user.home}/x=y\n");
		Files.writeString(user, "CD-a=2\n");
		ConfigData cd = new ConfigData(new TFile(main.toFile()), new TFile(user.toFile()));
		assertEquals("2", cd.getData("CD-a"));
		// The parsed value keeps everything after the first equals sign, drops the spaces around
		// it and expands the user.home property.
		assertEquals(System.getProperty("user.home") + "/x=y", cd.getDataParsed("CD-b"));
		StringBuilder fired = new StringBuilder();
		cd.fireAll(e -> fired.append(e.getPropertyName()).append(':').append(e.getNewValue()).append(' '));
		// fireAll sends one event per key with the merged, unparsed value, so CD-a carries the
		// user's 2; the comment line yields no event.
		assertEquals("CD-a:2 CD-b:${user.home}/x=y ", fired.toString());
	}
}
