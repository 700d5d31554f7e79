/*
 * Tests pulling one station's block out of a wind database file. The file holds a short first line
 * and two stations, each with a # header followed by 212 data lines.
 */
package usda.weru.weps.wepsRunControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.schlichtherle.truezip.file.TFile;

import java.io.EOFException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractStationFromWDBTest {

	@TempDir
	Path dir;

	TFile wdb() throws Exception {
		StringBuilder b = new StringBuilder("short\n");
		for (String station : new String[] {"722610", "722615"}) {
			b.append("# ").append(station).append(" STATION\n");
			for (int i = 0; i < 212; i++) {
				b.append(station).append(" line ").append(i).append('\n');
			}
		}
		Path wdb = dir.resolve("wind.wdb");
		Files.writeString(wdb, b);
		return new TFile(wdb.toFile());
	}

	@Test
	void copiesTheStationBlock() throws Exception {
		new ExtractStationFromWDB(wdb(), dir.toString(), "722615");
		List<String> lines = Files.readAllLines(dir.resolve("722615"));
		// 213 is the header plus all 212 data lines of the last station.
		assertEquals(213, lines.size());
		assertEquals("# 722615 STATION", lines.get(0));
		assertEquals("722615 line 211", lines.get(212));
	}

	@Test
	void missingStationIsAnEndOfFile() throws Exception {
		TFile wdb = wdb();
		// An unknown station runs the reader past the end of the file, ending in EOFException.
		assertThrows(EOFException.class, () -> new ExtractStationFromWDB(wdb, dir.toString(), "999999"));
	}
}
