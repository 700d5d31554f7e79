/*
 * Tests the WEPS run control. WrcPipeIn copies a process's output, sends progress and status to a
 * background dialog, and gathers errors and warnings. Whole runs in a temporary folder are also
 * tested: one that finishes, one that fails to start, and one that is cancelled.
 */
package usda.weru.weps.wepsRunControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.schlichtherle.truezip.file.TFile;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usda.weru.Gui;

class WepsRunControlTest {

	@TempDir
	Path dir;

	@Test
	void pipeCopiesLinesAndReadsProgressAndMessages() throws Exception {
		List<String> calls = new ArrayList<>();
		// The proxy records each dialog call as its method name and first argument, and returns
		// null.
		WrcBackgroundIf dlg = (WrcBackgroundIf) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {WrcBackgroundIf.class}, (p, m, a) -> {
					calls.add(m.getName() + " " + a[0]);
					return null;
				});
		String in = "start\n  Year 1\nSubregion            1 Year            2\nYearly totals\nError: no soil\nError : bad date\nWarning:  windy\n"
				+ "Requested Station Not Found. 99\n";
		StringWriter copy = new StringWriter();
		WrcPipeIn pipe = new WrcPipeIn(new ByteArrayInputStream(in.getBytes()), new PrintWriter(copy), dlg, 0);
		pipe.start();
		pipe.join();
		assertEquals(in, copy.toString().replace(System.lineSeparator(), "\n"));
		// Only year lines and the totals line reach the dialog, and each year line sets the bar to
		// its year, which is 2 for the subregion line; start and the message lines send no status.
		assertEquals(List.of("bkgndDlgWriteStatus   Year 1", "bkgndDlgSetPbarCurrent 1", "bkgndDlgWriteStatus Subregion            1 Year            2",
				"bkgndDlgSetPbarCurrent 2", "bkgndDlgWriteStatus Yearly totals"), calls);
		// Messages are reduced to a single space after the colon, and the station-not-found line
		// becomes a fixed cligen error.
		assertEquals("[Error: no soil, Error: bad date, Warning: windy, "
				+ "Error: Selected cligen station does not exist in the cligen database being used.]",
				pipe.getLog().getMessages().toString());
	}

	@Test
	void runFillsTheLinesAndListsTheWarning() throws Exception {
		CompletableFuture<Object> list = Gui.answer("OK");
		// The three-year run reports its warning in a list dialog, which is answered with OK.
		Thread run = new WepsRunControl(new TFile(dir.toFile()), 3).start();
		assertTrue(Gui.get(list).toString().contains("Warning: stand-in model, no erosion was computed"));
		run.join(20000);
		// An empty task on the event thread lets queued dialog updates finish before they are
		// read.
		Gui.onEdt(() -> { });
		WrcDialog dialog = Gui.waitFor(WrcDialog.class, d -> true);
		for (int i = 0; i < 3; i++) {
			assertEquals("Done", dialog.getJTF(i).getText());
		}
		assertEquals(3, dialog.JPB_weps.getValue());
		assertEquals(3, dialog.JPB_weps.getMaximum());
		assertEquals("Run complete.", dialog.JTA_status.getText());
		assertTrue(Files.readString(dir.resolve("weps.out")).contains("Year 3"));
		Gui.onEdt(dialog::dispose);
	}

	@Test
	void missingExecutableEndsTheRun() throws Exception {
		CompletableFuture<Object> error = Gui.answer("OK");
		Thread run = new WepsRunControl(new TFile(dir.toFile()), 3,
				new String[] {dir.resolve("none").toString(), "x", "y"}).start();
		assertTrue(Gui.get(error).toString().startsWith("Unable to start " + dir.resolve("none")));
		run.join(10000);
		assertFalse(run.isAlive());
		Gui.onEdt(() -> Gui.waitFor(WrcDialog.class, d -> true).dispose());
	}

	@Test
	void cancelStopsTheRunningStep() throws Exception {
		Thread run = new WepsRunControl(new TFile(dir.toFile()), 200).start();
		// Cancel is pressed once the progress bar reaches 2, well before all 200 years are done.
		Gui.waitFor(JProgressBar.class, b -> b.getValue() >= 2);
		Gui.click("Cancel");
		run.join(10000);
		assertFalse(run.isAlive());
		long years = Files.readAllLines(dir.resolve("windgen.out")).stream().filter(l -> l.startsWith("Year")).count();
		assertTrue(years < 100, years + " years");
		// Cancelling during windgen keeps its output short, and the run stops before cligen writes
		// anything.
		assertFalse(Files.exists(dir.resolve("cligen.out")));
	}
}
