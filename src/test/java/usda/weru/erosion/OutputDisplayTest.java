/*
 * Opens OutputDisplay on sample and temporary files, building it on the Swing thread without
 * waiting because it raises modal option panes that a background Gui.answer clicks. The tests read
 * its table, combo boxes, chart rotation and field drawing, and check the messages given for a
 * malformed or a missing grid file.
 */
package usda.weru.erosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.schlichtherle.truezip.file.TFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usda.weru.Gui;

class OutputDisplayTest {

	static OutputDisplay open(String in) {
		// The answerer starts before the constructor is queued and its pane is awaited first,
		// since the constructor cannot return while that pane is open.
		CompletableFuture<Object> java3d = Gui.answer("No");
		CompletableFuture<Object> display = Gui.later(() -> new OutputDisplay(new TFile(in), ".sgrd"));
		Gui.get(java3d);
		return (OutputDisplay) Gui.get(display);
	}

	static Object cell(OutputDisplay display) {
		return Gui.find(display.JP_table, JTable.class, t -> true).getValueAt(0, 0);
	}

	@Test
	void choosingPeriodOrTypeChangesTheTable() {
		OutputDisplay display = open("samples/erosion/sample.in");
		Gui.onEdt(() -> display.setVisible(true));
		JTable table = Gui.waitFor(JTable.class, t -> true);
		assertEquals(10, table.getRowCount());
		assertEquals(12, table.getColumnCount());
		assertEquals("Day 1", display.JCB_period.getSelectedItem());
		assertEquals("Net", display.JCB_type.getSelectedItem());
		Object net = cell(display);
		// Gui.onEdt waits until the selection change has run on the Swing thread, so the cell is
		// read only after it.
		Gui.onEdt(() -> display.JCB_type.setSelectedIndex(1));
		Object saltation = cell(display);
		assertNotEquals(net, saltation);
		Gui.onEdt(() -> display.JCB_period.setSelectedIndex(2));
		assertNotEquals(saltation, cell(display));
		double before = display.surf.getChart().getChart3dArea().getView3d().getZRotation();
		Gui.onEdt(() -> display.JB_rotateRight.doClick());
		assertEquals(before + 15, display.surf.getChart().getChart3dArea().getView3d().getZRotation());
		Gui.onEdt(display::dispose);
	}

	@Test
	void fieldPropertiesReachTheDrawing() {
		OutputDisplay display = open("samples/erosion/sample.in");
		DrawField field = (DrawField) display.JP_field.getComponent(0);
		assertEquals(1000.0, field.XLen);
		assertEquals(800.0, field.YLen);
		assertEquals(15.0, field.Angle);
		assertEquals(2, field.numBar);
		assertEquals(800.0, field.Y2[1]);
		Gui.onEdt(display::dispose);
	}

	@Test
	void fileNotInTheFormatIsRefused(@TempDir Path dir) throws Exception {
		// The header promises 2 lines but only one data line follows the grid line, which yields
		// the expected message that the grid ends after 1 of 2 lines.
		Files.writeString(dir.resolve("bad.sgrd"), "size 2 2\ngrid Day 1|Net\n1 2\n");
		CompletableFuture<Object> message = Gui.answer("OK");
		CompletableFuture<Object> loaded = Gui.later(() -> {
			try {
				// A Supplier cannot throw the checked FileNotFoundException, so it is returned as
				// the value, which then fails the check against false.
				return new Surface().loadData(new OutputDisplay(), new TFile(dir.resolve("bad.sgrd").toFile()));
			} catch (java.io.FileNotFoundException e) {
				return e;
			}
		});
		assertTrue(Gui.get(message).toString().contains("grid ends after 1 of 2 lines"));
		assertEquals(false, Gui.get(loaded));
	}

	@Test
	void missingGridFileIsReported(@TempDir Path dir) {
		CompletableFuture<Object> message = Gui.answer("OK");
		// run.in with the .sgrd extension names run.sgrd, which the empty temporary folder lacks;
		// the display is still built and must be disposed.
		CompletableFuture<Object> display = Gui.later(() -> new OutputDisplay(new TFile(dir.resolve("run.in").toFile()), ".sgrd"));
		assertTrue(Gui.get(message).toString().startsWith("File run.sgrd not found"));
		Gui.onEdt(((OutputDisplay) Gui.get(display))::dispose);
	}
}
