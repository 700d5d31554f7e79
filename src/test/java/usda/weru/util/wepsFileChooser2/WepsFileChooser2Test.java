/*
 * Drives the WEPS file chooser through real dialogs in a temporary folder. The folder holds a
 * subfolder with a management file, a text file, and a zip with one management file. Each test
 * opens the chooser with showDialog on a background thread, waits for it to appear, acts on its
 * widgets on the event thread, and reads the returned option from a future. The cases cover
 * navigation, cancel, save extensions, replace prompts, kept path entries, zip extraction, type
 * mismatch, directory-only mode, and the remote management and soil sources served by the test
 * server.
 */
package usda.weru.util.wepsFileChooser2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usda.weru.Gui;
import usda.weru.remoteDataAccess.remoteFiles.inetFile.RemoteFilesTest;
import usda.weru.util.About;
import usda.weru.util.Util;

class WepsFileChooser2Test {

	@TempDir
	Path dir;
	/**
	 * Set by open and used by the helpers; result completes with the option that showDialog
	 * returns.
	 */
	WepsFileChooser2 chooser;
	CompletableFuture<Integer> result;

	/**
	 * One server for the whole class; the remote management and soil tests read from it.
	 */
	@BeforeAll
	static void server() throws Exception {
		RemoteFilesTest.startServer("");
	}

	@AfterAll
	static void stop() throws Exception {
		RemoteFilesTest.stopServer();
	}

	@BeforeEach
	void folders() throws Exception {
		Files.createDirectories(dir.resolve("fields"));
		Files.writeString(dir.resolve("fields/north.man"), "north");
		Files.writeString(dir.resolve("readme.txt"), "text");
		// The zip gets a single entry, so the zip test has exactly one management file to pick
		// inside the archive.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dir.resolve("archived.zip")))) {
			zip.putNextEntry(new ZipEntry("sorghum.man"));
			zip.write("sorghum".getBytes());
		}
	}

	void open(WepsFileTypes2 type, WepsFileChooser2.Action action) {
		chooser = new WepsFileChooser2(type, dir.toString(), action);
		chooser.setFileFilter(type.getFileFilter());
		// showDialog does not return until the dialog closes, so it runs off the test thread and
		// leaves its option in result.
		result = CompletableFuture.supplyAsync(() -> chooser.showDialog(null));
		// Returns only once this chooser instance is found, so the helpers that follow see a built
		// dialog.
		Gui.waitFor(WepsFileChooser2.class, c -> c == chooser);
	}

	void doubleClick(String name) {
		Gui.onEdt(() -> {
			WfcFileListTable table = chooser.JT_dirList;
			for (int row = 0; row < table.getRowCount(); row++) {
				if (name.equals(table.getValueAt(row, 0))) {
					Rectangle r = table.getCellRect(row, 0, true);
					// A click count of 2 makes this a double click on the row's name cell, two
					// pixels inside its top-left corner.
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
					return;
				}
			}
			throw new AssertionError(name + " not listed");
		});
	}

	int choose(String name) {
		// Queued with later rather than onEdt, because pressing Select may open a modal prompt
		// that keeps the click from returning until someone answers.
		Gui.later(() -> {
			chooser.JTF_SelectedFile.setText(name);
			chooser.JB_Select.doClick();
			return null;
		});
		// Waits for the dialog to close and returns its option, cast from the future's Object.
		return (Integer) Gui.get(result.thenApply(Object.class::cast));
	}

	@Test
	void openingAFolderAndNamingAFileSelectsIt() {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Open);
		doubleClick("fields");
		// The path label changes once the folder is open; waiting for it keeps choose from naming
		// the file while the old folder is still shown.
		Gui.waitFor(javax.swing.JLabel.class, l -> l == chooser.Display_path_label && l.getText().endsWith("fields"));
		assertEquals(WepsFileChooser2.APPROVE_OPTION, choose("north.man"));
		assertEquals(dir.resolve("fields/north.man").toString(), chooser.getSelectedFile().getPath());
	}

	@Test
	void cancelGivesNoFile() {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Open);
		Gui.onEdt(() -> chooser.JB_Cancel.doClick());
		// Cancel is expected to return ERROR_OPTION and to leave no selected file.
		assertEquals(WepsFileChooser2.ERROR_OPTION, Gui.get(result.thenApply(Object.class::cast)));
		assertNull(chooser.getSelectedFile());
	}

	@Test
	void saveNameGetsTheFilterExtension() {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Save);
		assertEquals(WepsFileChooser2.APPROVE_OPTION, choose("plan"));
		// With the Management filter, the bare name plan is given the .man extension in the
		// returned path.
		assertEquals(dir.resolve("plan.man").toString(), chooser.getSelectedFile().getPath());
	}

	@Test
	void switchingFiltersKeepsOneExtension() {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Save);
		Gui.onEdt(() -> {
			chooser.JTF_SelectedFile.setText("plan");
			// Switching filters back and forth four times must end with a single .man, not stacked
			// or mixed extensions.
			for (int i : new int[] {1, 0, 1, 0}) {
				chooser.JCB_FileTypes.setSelectedIndex(i);
			}
		});
		assertEquals("plan.man", chooser.JTF_SelectedFile.getText());
		Gui.onEdt(() -> chooser.JB_Cancel.doClick());
	}

	@Test
	void declinedReplaceKeepsTheChooserOpen() throws Exception {
		Files.writeString(dir.resolve("plan.man"), "plan");
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Save);
		// The answer is registered before the prompt appears; Cancel declines the replace, and the
		// chooser stays open for the next choose.
		CompletableFuture<Object> question = Gui.answer("Cancel");
		Gui.onEdt(() -> chooser.JTF_SelectedFile.setText("plan.man"));
		Gui.later(() -> {
			chooser.JB_Select.doClick();
			return null;
		});
		assertEquals("File already exists. Replace?", Gui.get(question));
		assertEquals(WepsFileChooser2.APPROVE_OPTION, choose("other"));
		assertEquals(dir.resolve("other.man").toString(), chooser.getSelectedFile().getPath());
	}

	@Test
	void keptFoldersAreSelectedAgainAfterMovingUpOrClearing() {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Open);
		String db = Util.getProperty("weps.database_dir");
		Gui.onEdt(() -> {
			// Goes to the database folder, up one level, then back, which must leave the database
			// folder as the last path entry.
			chooser.JB_dbDir.doClick();
			chooser.JB_upDir.doClick();
			chooser.JB_dbDir.doClick();
		});
		List<String> items = new ArrayList<>();
		for (int i = 0; i < chooser.JCB_Path.getItemCount(); i++) {
			items.add(chooser.JCB_Path.getItemAt(i).file.getAbsolutePath());
		}
		assertEquals(db, items.get(items.size() - 1), items.toString());
		Gui.onEdt(() -> {
			// After the other entries are cleared, returning to the database folder must select it
			// again.
			chooser.setCurrentDirectory_deleteOtherItems(dir.toString());
			chooser.JB_dbDir.doClick();
		});
		assertEquals(db, chooser.JCB_Path.getSelectedDir().getAbsolutePath());
		Gui.onEdt(() -> chooser.JB_Cancel.doClick());
	}

	@Test
	void fileInsideAZipIsCopiedOut() throws Exception {
		Path project = Path.of(Util.getProperty("project.directory"));
		Files.createDirectories(project);
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Open);
		doubleClick("archived.zip");
		Gui.waitFor(javax.swing.JLabel.class, l -> l == chooser.Display_path_label && l.getText().endsWith("archived.zip"));
		assertEquals(WepsFileChooser2.APPROVE_OPTION, choose("sorghum.man"));
		// The archived entry is copied into the project directory with its content, and that copy
		// is what gets returned.
		assertEquals(project.resolve("sorghum.man").toString(), chooser.getSelectedFile().getPath());
		assertEquals("sorghum", Files.readString(project.resolve("sorghum.man")));
	}

	@Test
	void typeMismatchIsAskedAbout() {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Open);
		CompletableFuture<Object> question = Gui.answer("Yes");
		assertEquals(WepsFileChooser2.APPROVE_OPTION, choose("readme.txt"));
		// Answering Yes to the mismatch question accepts the text file anyway.
		assertTrue(Gui.get(question).toString().startsWith("The file you selected does not match the requested file type."));
		assertEquals(dir.resolve("readme.txt").toString(), chooser.getSelectedFile().getPath());
	}

	@Test
	void directoriesOnlyRefusesAFile() {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Open);
		Gui.onEdt(() -> chooser.setFileSelectionMode(WepsFileChooser2.SelectionType.DIRECTORIES_ONLY));
		assertEquals(2, chooser.JT_dirList.getRowCount()); // the folder and the zip archive
		// Two answers are queued: Yes for the type question, which comes first, then OK for the
		// refusal that follows it.
		CompletableFuture<Object> refusal = Gui.answer("OK");
		CompletableFuture<Object> question = Gui.answer("Yes");
		CompletableFuture<Object> selected = Gui.later(() -> {
			chooser.JTF_SelectedFile.setText("readme.txt");
			chooser.JB_Select.doClick();
			return null;
		});
		Gui.get(question);
		assertEquals("Please select directory, not a file", Gui.get(refusal));
		Gui.get(selected);
		// The refused file leaves the chooser showing, so it is cancelled to end showDialog.
		assertTrue(chooser.isShowing());
		Gui.onEdt(() -> chooser.JB_Cancel.doClick());
	}

	@Test
	void remoteManagementIsDownloadedBeforeClosing() throws Exception {
		open(WepsFileTypes2.Management, WepsFileChooser2.Action.Open);
		// crlmod_button switches to the remote management listing, whose Corn folder is served by
		// the test server.
		Gui.onEdt(() -> chooser.crlmod_button.doClick());
		doubleClick("Corn");
		Gui.waitFor(javax.swing.JLabel.class, l -> l == chooser.Display_path_label && l.getText().contains("Corn"));
		assertEquals(WepsFileChooser2.APPROVE_OPTION, choose("corn, fall chisel.man"));
		File local = chooser.getSelectedFile();
		// The remote file is downloaded into the WEPS cache under CRLMOD Managements, keeping its
		// folder, and that local file is returned.
		assertEquals(new File(About.getWepsCacheDir(), "CRLMOD Managements/Corn/corn, fall chisel.man").getPath(), local.getPath());
		assertTrue(Files.readString(Path.of(local.getPath())).contains("fall chisel"));
	}

	@Test
	void soilChooserListsTheSoilSourcesAndDownloads() throws Exception {
		open(WepsFileTypes2.Soil, WepsFileChooser2.Action.Open);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < chooser.JCB_Path.getItemCount(); i++) {
			items.add(chooser.JCB_Path.getItemAt(i).toString());
		}
		assertTrue(items.containsAll(List.of("Soil Data Mart", "CSIP Soils", "WEPS_baseline.mdb")), items.toString());
		Gui.onEdt(() -> chooser.JCB_Path.setSelectedIndex(items.indexOf("WEPS_baseline.mdb")));
		// Selecting the baseline database lists three soil entries.
		assertEquals(3, chooser.JT_dirList.getRowCount());
		assertEquals(WepsFileChooser2.APPROVE_OPTION, choose("Keith silt loam.ifc"));
		assertTrue(Files.readString(Path.of(chooser.getSelectedFile().getPath())).contains("Keith silt loam"));
	}
}
