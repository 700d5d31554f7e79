/*
 * Tests the cligen utilities on a small parameter file holding two station records, plus its
 * index. extractClimateRecord finds a record by state and station in the .idx file beside the .par
 * file and writes it out. addPrismDataToRecord rewrites that record with the utilities' latitude,
 * longitude and monthly PRISM values, and also saves the raw JSON.
 */
package usda.weru.weps.wepsRunControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import csip.api.server.ServiceException;

class CligenWepsUtilsTest {

	@TempDir
	Path dir;
	String par;
	/**
	 * Twelve monthly values of 0.20; the wet-day probability rows swap these for 0.50 and 0.25.
	 */
	static final String MONTHS = "  0.20  0.20  0.20  0.20  0.20  0.20  0.20  0.20  0.20  0.20  0.20  0.20";

	static String record(String name) {
		return String.join("\n",
				String.format(" %-40s 0   3  12345 0  3", name),
				" LATT=  32.12 LONG=-110.93 YEARS= 30. TYPE= 3",
				" ELEVATION =    700. TP5 = 0.53 TP6= 0.97",
				"MEAN P  " + MONTHS,
				"S DEV P " + MONTHS,
				"SKEW  P " + MONTHS,
				"P(W/W)  " + MONTHS.replace("0.20", "0.50"),
				"P(W/D)  " + MONTHS.replace("0.20", "0.25"),
				"TMAX AV " + MONTHS,
				"TMIN AV " + MONTHS) + "\n";
	}

	@BeforeEach
	void pair() throws Exception {
		String first = record("AZ FIRST"), second = record("KS SECOND");
		par = dir.resolve("db.par").toString();
		Files.writeString(Path.of(par), first + second);
		// Each index line holds state, station and the offset of its record: 0 for the first, and
		// the first record's length for the second.
		Files.writeString(dir.resolve("db.idx"), " 4  12345 0\n20 143855 " + first.length() + "\n");
	}

	@Test
	void extractsTheIndexedRecord() throws Exception {
		CligenWepsUtils utils = new CligenWepsUtils(39.2, -96.6, dir.toFile());
		String out = utils.extractClimateRecord(par, 20, 143855);
		assertEquals(record("KS SECOND"), Files.readString(Path.of(out)));
		// The same output path is reused, so the second extraction overwrites the first.
		utils.extractClimateRecord(par, 4, 12345);
		assertEquals(record("AZ FIRST"), Files.readString(Path.of(out)));
	}

	@Test
	void unknownStationOrMissingIndexFails() {
		CligenWepsUtils utils = new CligenWepsUtils(0, 0, dir.toFile());
		ServiceException e = assertThrows(ServiceException.class, () -> utils.extractClimateRecord(par, 20, 999));
		assertTrue(e.getMessage().startsWith("Error reading index file, state and/or station not found"), e.getMessage());
		// A .par file without a matching .idx beside it gives the missing-index error.
		e = assertThrows(ServiceException.class, () -> utils.extractClimateRecord(dir.resolve("none.par").toString(), 20, 143855));
		assertTrue(e.getMessage().startsWith("Index file does not exist"), e.getMessage());
	}

	/**
	 * Builds PRISM entries with periods from 1 to months, each with 254 mm of rain and
	 * temperatures of 0 to 20 °C.
	 */
	static JSONArray prism(int months) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 1; i <= months; i++) {
			a.put(new JSONObject().put("period", i).put("ppt", 254.0).put("tmin", 0.0).put("tmax", 20.0));
		}
		return a;
	}

	@Test
	void prismDataRewritesLocationPrecipitationAndTemperature() throws Exception {
		CligenWepsUtils utils = new CligenWepsUtils(39.2, -96.6, dir.toFile());
		File rec = new File(utils.extractClimateRecord(par, 20, 143855));
		String out = utils.addPrismDataToRecord(rec, prism(13));
		List<String> lines = Files.readAllLines(Path.of(out));
		assertEquals(dir.resolve("cligenRecordPrism.par").toString(), out);
		// The station line gains a leading plus sign.
		assertTrue(lines.get(0).startsWith("+KS SECOND"), lines.get(0));
		assertEquals(" LATT=  39.20 LONG= -96.60 YEARS= 30. TYPE= 3", lines.get(1));
		// 10 in over 31 * 0.25 / 0.75 = 10.33 wet days in January, 28 * 1/3 in February
		assertTrue(lines.get(3).startsWith("MEAN P    0.97  1.07  0.97"), lines.get(3));
		// 20 °C becomes 68 °F and 0 °C becomes 32 °F in every month.
		assertEquals("TMAX AV " + " 68.00".repeat(12), lines.get(8));
		assertEquals("TMIN AV " + " 32.00".repeat(12), lines.get(9));
		// All 13 entries, the annual one included, are saved to prismData.txt.
		assertEquals(13, new JSONArray(Files.readString(dir.resolve("prismData.txt"))).length());
	}

	@Test
	void prismDataWithoutTheAnnualPeriodFails() throws Exception {
		CligenWepsUtils utils = new CligenWepsUtils(39.2, -96.6, dir.toFile());
		File rec = new File(utils.extractClimateRecord(par, 20, 143855));
		// With only twelve periods the annual entry is absent, and the JSON handling fails.
		ServiceException e = assertThrows(ServiceException.class, () -> utils.addPrismDataToRecord(rec, prism(12)));
		assertTrue(e.getMessage().startsWith("Unexpected JSON error"), e.getMessage());
	}
}
