/*
 * Tests the run name chooser: the name it proposes from the last run and the existing folders, the
 * error messages that disable Ok, and how the output checkboxes set output levels. A user settings
 * file written for the class hides one output type and makes another read-only.
 */
package usda.weru.weps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usda.weru.Gui;
import usda.weru.util.About;

class RunNameChooserTest {

	@TempDir
	Path dir;
	static Path userSettings;

	@BeforeAll
	static void settings() throws Exception {
		userSettings = Path.of(About.getUserWeps().getPath(), "weps.cfg");
		Files.createDirectories(userSettings.getParent());
		// Season made read-only is expected to leave its checkbox disabled; the file is deleted
		// after all tests.
		Files.writeString(userSettings, "CD-visibility plot=Not Visible\nCD-visibility season=Read Only\n");
	}

	@AfterAll
	static void removeSettings() throws Exception {
		Files.delete(userSettings);
	}

	RunNameChooser chooser(String lastRun, boolean calMode) {
		RunFileData rfd = new RunFileData();
		// The last run's folder differs from the runs location, so only its name should count.
		rfd.setData("RFD-last run attempt", "/elsewhere/" + lastRun);
		rfd.setData("RFD-runs location", dir.toString());
		RunNameChooser[] c = new RunNameChooser[1];
		Gui.onEdt(() -> c[0] = new RunNameChooser(rfd, calMode));
		return c[0];
	}

	@Test
	void proposedNameFollowsTheLastRun() throws Exception {
		// Normal mode drops the _calib2 suffix; calibration mode keeps an existing calib name and
		// adds _calib when there is none.
		assertEquals("field", chooser("field_calib2.wjr", false).JTF_runname.getText());
		assertEquals("field_calib2", chooser("field_calib2.wjr", true).JTF_runname.getText());
		assertEquals("field_calib", chooser("field.wjr", true).JTF_runname.getText());
		Files.createDirectories(dir.resolve("field.wjr"));
		RunNameChooser next = chooser("field.wjr", false);
		// With field.wjr already in the runs folder, the proposal becomes field1, and the run file
		// path follows it.
		assertEquals("field1", next.JTF_runname.getText());
		assertEquals(dir.resolve("field1.wjr").toString(), next.JTF_runfile.getText());
	}

	/** The pane makes its buttons anew when its message type changes. */
	static JButton ok() {
		return Gui.waitFor(JButton.class, b -> "Ok".equals(b.getText()));
	}

	@Test
	void errorsDisableOk() {
		RunNameChooser c = chooser("field.wjr", false);
		// showRunNameChooser does not return until Ok is pressed, so it runs off the test thread
		// and yields the chosen run file.
		CompletableFuture<Object> result = CompletableFuture.supplyAsync(() -> c.showRunNameChooser(null));
		assertTrue(ok().isEnabled());
		String[][] cases = {{"", dir.toString(), "A run name is required."}, {"a", "", "A run location is required."},
				{"a:b", dir.toString(), "Invalid character in run name."}, {"a'b", dir.toString(), "Invalid character in run name."}};
		for (String[] bad : cases) {
			Gui.onEdt(() -> {
				c.JTF_runname.setText(bad[0]);
				c.JTF_runlocation.setText(bad[1]);
			});
			assertEquals(bad[2], c.JL_error.getText());
			assertFalse(ok().isEnabled(), bad[2]);
		}
		Gui.onEdt(() -> c.JTF_runname.setText("good"));
		assertTrue(ok().isEnabled());
		Gui.onEdt(ok()::doClick);
		// The run file joins the location and the name, with .wjr added.
		assertEquals(dir.resolve("good.wjr").toString(), Gui.get(result).toString());
	}

	@Test
	void outputFilesRaiseTheLevelsAndFollowVisibility() {
		RunNameChooser c = chooser("field.wjr", false);
		JCheckBox[] boxes = Arrays.stream(c.jPanel1.getComponents()).map(JCheckBox.class::cast).toArray(JCheckBox[]::new);
		assertEquals("crop dabove dbelow decomp hlayers hydro season shoot soillay",
				String.join(" ", Arrays.stream(boxes).map(JCheckBox::getName).toList()));
		assertFalse(boxes[6].isEnabled());
		Gui.onEdt(() -> boxes[1].doClick());
		// dabove adds 1 and dbelow adds 2 to decomposition: 1, then 3, then 2 once dabove is
		// cleared.
		assertEquals("1", c.JTF_decomposition.getText());
		Gui.onEdt(() -> boxes[2].doClick());
		assertEquals("3", c.JTF_decomposition.getText());
		Gui.onEdt(() -> boxes[5].doClick());
		assertEquals("1", c.JTF_hydrology.getText());
		Gui.onEdt(() -> boxes[1].doClick());
		assertEquals("2", c.JTF_decomposition.getText());
		Gui.onEdt(() -> c.JTF_erosion.setText("9"));
		// Setting erosion to 9 is the last change before the combined submodel output string is
		// read from the run data.
		assertEquals("1 0 0 0 2 3", c.c_rfd.so.getAllSubmodelOutput());
	}
}
