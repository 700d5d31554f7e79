/*
 * Tests exporting a run folder. The static compress zips it, and the RunExporter dialog copies or
 * zips it to a destination, removing the source only after a successful export. Each dialog test
 * builds the exporter through Gui.later, waits for its options to appear, then presses buttons.
 */
package usda.weru.weps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.schlichtherle.truezip.file.TFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipFile;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usda.weru.Gui;

class RunExporterTest {

	@TempDir
	Path dir;
	Path run, dest;

	@BeforeEach
	void sampleRun() throws Exception {
		run = dir.resolve("field.wjr");
		Files.createDirectories(run.resolve("output"));
		Files.writeString(run.resolve("notes.txt"), "notes");
		Files.writeString(run.resolve("output/gui1_data.out"), "data");
		dest = Files.createDirectories(dir.resolve("exports"));
	}

	@Test
	void compressZipsEntriesRelativeToTheRun() throws Exception {
		// The destination is given without .zip; compress adds it and writes field.wjr.zip.
		assertTrue(RunExporter.compress(run.toString(), dest.resolve("field.wjr").toString()));
		List<String> names = new ArrayList<>();
		try (ZipFile zip = new ZipFile(dest.resolve("field.wjr.zip").toFile())) {
			zip.stream().forEach(e -> names.add(e.getName()));
		}
		Collections.sort(names);
		assertEquals(List.of("notes.txt", "output/gui1_data.out"), names);
		// A link to a file that doesn't exist makes compress fail, and no partial zip is left
		// behind.
		Files.createSymbolicLink(run.resolve("output/lost.out"), dir.resolve("gone.out"));
		assertFalse(RunExporter.compress(run.toString(), dest.resolve("field.wjr").toString()));
		assertFalse(Files.exists(dest.resolve("field.wjr.zip")));
	}

	CompletableFuture<Object> export(Path to, boolean remove) {
		CompletableFuture<Object> done = Gui.later(() -> new RunExporter(new TFile(run.toFile()),
				new TFile(to.toFile()), remove, null));
		// Returns only after the checkbox shows, so the dialog is ready for clicks.
		Gui.waitFor(JCheckBox.class, b -> b.getText().startsWith("Remove the source"));
		return done;
	}

	@Test
	void copyModeCopiesTheRun() throws Exception {
		CompletableFuture<Object> done = export(dest, false);
		// Zipping is on by default, so clicking this box switches the export to a plain folder
		// copy.
		Gui.onEdt(() -> Gui.find(JCheckBox.class, b -> b.getText().equals("Zip the run")).doClick());
		Gui.click("Export");
		Gui.get(done);
		assertEquals("data", Files.readString(dest.resolve("field.wjr/output/gui1_data.out")));
		assertTrue(Files.exists(run));
	}

	@Test
	void sourceIsRemovedOnlyAfterASuccessfulExport() throws Exception {
		// The missing destination makes the export fail; the dialog must stay open and the run
		// must survive.
		CompletableFuture<Object> done = export(dir.resolve("missing"), true);
		assertTrue(Gui.find(JCheckBox.class, b -> b.getText().startsWith("Remove the source")).isSelected());
		CompletableFuture<Object> error = Gui.answer("OK");
		Gui.click("Export");
		assertEquals("The specified export location does not exist.", Gui.get(error));
		// The dialog stays up after the error, so Cancel is needed to finish.
		Gui.waitFor(JCheckBox.class, b -> b.getText().startsWith("Remove the source"));
		Gui.click("Cancel");
		Gui.get(done);
		assertTrue(Files.exists(run));

		done = export(dest, true);
		Gui.click("Export");
		Gui.get(done);
		// With an existing destination the default zip export succeeds, and only then is the
		// source folder removed.
		assertTrue(Files.exists(dest.resolve("field.wjr.zip")));
		assertFalse(Files.exists(run));
	}
}
