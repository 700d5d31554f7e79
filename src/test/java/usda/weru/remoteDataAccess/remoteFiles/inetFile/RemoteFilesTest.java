/*
 * Runs RemoteDataServer over the files in stubs/remotedata/data on a free local port, writes a
 * weps.cfg in the user WEPS folder that points the remote data url at it, and checks that
 * management, crop, operation and soil listings match that data and that downloads land in the
 * WEPS cache with the same content. Once all tests finish, the server stops, the settings file is
 * deleted and the cache folder is removed recursively. One further test lists and downloads soils
 * from an .mdb database built with Jackcess.
 */
package usda.weru.remoteDataAccess.remoteFiles.inetFile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;
import com.sun.net.httpserver.HttpServer;

import de.schlichtherle.truezip.file.TFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import remotedata.RemoteDataServer;
import usda.weru.remoteDataAccess.csip.CsipLmodUtil.lmodType;
import usda.weru.remoteDataAccess.remoteFiles.RemoteFile;
import usda.weru.remoteDataAccess.remoteFiles.WepsBaseFile;
import usda.weru.remoteDataAccess.remoteFiles.dbFile.soil.mdb.MdbSoilFileDatabase;
import usda.weru.remoteDataAccess.remoteFiles.dbFile.soil.soilDataMart.SDMFileDatabase;
import usda.weru.util.About;

public class RemoteFilesTest {

	/**
	 * This is a relative path, so the tests must run with the project root as the working folder.
	 */
	static final Path DATA = Path.of("stubs/remotedata/data");
	static HttpServer server;
	static Path userSettings;

	/** Starts the stand-in service on a free port and points this JVM's settings at it. */
	public static void startServer(String extraSettings) throws IOException {
		// Port 0 lets the system choose a free port; the port chosen is read back from
		// server.getAddress() when the url is written.
		server = RemoteDataServer.start(DATA, 0);
		userSettings = Path.of(About.getUserWeps().getPath());
		Files.createDirectories(userSettings);
		// userSettings changes from the folder to the file inside it, which is what stopServer
		// later deletes.
		userSettings = userSettings.resolve("weps.cfg");
		// Files.writeString replaces any earlier content; extraSettings is appended after the url
		// line as given, so callers supply their own line ends.
		Files.writeString(userSettings, "CD-remote data url=http://localhost:" + server.getAddress().getPort() + "/\n" + extraSettings);
	}

	@BeforeAll
	static void start() throws IOException {
		startServer("");
	}

	@AfterAll
	public static void stopServer() throws IOException {
		server.stop(0);
		Files.delete(userSettings);
		About.getWepsCacheDir().rm_r();
	}

	static String[] names(File dir) {
		return Arrays.stream(dir.listFiles()).map(f -> f.getName() + (f.isDirectory() ? "/" : "")).toArray(String[]::new);
	}

	static String read(File file) throws IOException {
		return Files.readString(Path.of(file.getPath()));
	}

	@Test
	void listsAndDownloadsIntoTheCache() throws Exception {
		CrLmodFile managements = new CrLmodFile(lmodType.lmodManagement);
		assertTrue(managements.isDirectory());
		assertArrayEquals(new String[] {"Corn/", "Wheat/"}, names(managements));
		File corn = managements.listFiles()[0];
		assertArrayEquals(new String[] {"corn, fall chisel.man", "corn-soybean rotation.man"}, names(corn));
		RemoteFile man = (RemoteFile) corn.listFiles()[0];
		assertTrue(man.isFile());
		File local = man.downloadFile();
		// A download keeps its remote path below the cache folder, here CRLMOD Managements/Corn
		// under About.getWepsCacheDir().
		assertEquals(new File(About.getWepsCacheDir(), "CRLMOD Managements/Corn/corn, fall chisel.man").getAbsolutePath(),
				local.getAbsolutePath());
		assertEquals(Files.readString(DATA.resolve("crlmod/CRLMOD Managements/Corn/corn, fall chisel.man")), read(local));

		File crop = new CrLmodFile(lmodType.lmodCrop).getChild("soybean.cropx");
		assertEquals(new File(About.getWepsCacheDir(), "CRLMOD Crops and Residues/soybean.cropx").getAbsolutePath(),
				((RemoteFile) crop).downloadFile().getAbsolutePath());
		// The given prefix CrLmod Operations comes back as CRLMOD Operations, the root's own
		// spelling.
		assertEquals("CRLMOD Operations/Tillage", new CrLmodFile("CrLmod Operations/Tillage", lmodType.lmodOperation).getPath());

		SDMFileDatabase sdm = new SDMFileDatabase();
		assertArrayEquals(new String[] {"KS/", "NE/"}, names(sdm));
		File area = sdm.getChild("KS").listFiles()[0];
		// A remote entry's absolute path is its path within the service, not a local file path.
		assertEquals("Soil Data Mart/KS/KS161 Riley County", area.getAbsolutePath());
		File soil = ((RemoteFile) area.listFiles()[0]).downloadFile();
		assertTrue(read(soil).contains("Smolan silt loam"));
	}

	@Test
	void childrenAndParentsKeepTheKind(@TempDir Path dir) {
		CrLmodFile root = new CrLmodFile(lmodType.lmodOperation);
		// newOfParentType gives a child of its parent's class, so two steps from a CrLmodFile root
		// still give a CrLmodFile, while a TFile parent gives a TFile.
		File child = WepsBaseFile.newOfParentType(WepsBaseFile.newOfParentType(root, "Tillage"), "chisel, sweep.oprx");
		assertTrue(child instanceof CrLmodFile);
		assertEquals("CRLMOD Operations/Tillage/chisel, sweep.oprx", child.getAbsolutePath());
		assertTrue(child.isFile());
		assertEquals(new CrLmodFile(root, "Tillage"), child.getParentFile());
		assertTrue(child.getParentFile() instanceof CrLmodFile);
		// A kind's root has no parent, so walking up stops there.
		assertNull(root.getParentFile());
		File local = WepsBaseFile.newOfParentType(new TFile(dir.toFile()), "x.man");
		assertTrue(local instanceof TFile);
		assertEquals(dir.resolve("x.man").toString(), local.getPath());
		assertEquals("", new WepsBaseFile().getPath());
	}

	@Test
	void nearSoilsFollowThePoint() throws Exception {
		CsipSoilFile soils = new CsipSoilFile();
		soils.setLatLonToCurrentUserVal();
		assertArrayEquals(new String[] {"Smolan silt loam.ifc", "Hastings silt loam.ifc", "Colby silt loam.ifc"}, names(soils));
		assertTrue(read(((RemoteFile) soils.listFiles()[0]).downloadFile()).contains("Smolan"));
		soils = new CsipSoilFile();
		soils.setLatLon(35.2, -101.8);
		assertEquals("Amarillo fine sandy loam.ifc", soils.listFiles()[0].getName());
	}

	@Test
	void missingRemoteFileGivesIOException() {
		// As with java.io.File for a missing path, the entry does not exist and lists as null, and
		// its download raises IOException.
		CrLmodFile missing = new CrLmodFile(new CrLmodFile(lmodType.lmodManagement), "none.man");
		assertFalse(missing.exists());
		assertNull(missing.listFiles());
		assertThrows(IOException.class, missing::downloadFile);
	}

	@Test
	void listsAndDownloadsAnAccessFile(@TempDir Path dir) throws Exception {
		File mdb = dir.resolve("soils.mdb").toFile();
		// Jackcess creates a real .mdb file in the V2000 format with a Soils table of Name and Ifc
		// columns; closing it in try-with-resources writes it out before MdbSoilFileDatabase opens
		// it.
		try (Database db = DatabaseBuilder.create(Database.FileFormat.V2000, mdb)) {
			Table t = new TableBuilder("Soils").addColumn(new ColumnBuilder("Name", DataType.TEXT))
					.addColumn(new ColumnBuilder("Ifc", DataType.MEMO)).toTable(db);
			t.addRow("Keith silt loam.ifc", "Keith text");
			t.addRow("Tivoli fine sand.ifc", "Tivoli text");
		}
		MdbSoilFileDatabase soils = new MdbSoilFileDatabase(new TFile(mdb));
		assertTrue(soils.isDirectory());
		assertArrayEquals(new String[] {"Keith silt loam.ifc", "Tivoli fine sand.ifc"}, names(soils));
		// Index 1 is the second row added, so its download holds that row's Ifc text.
		RemoteFile tivoli = (RemoteFile) soils.listFiles()[1];
		assertEquals("Tivoli text", read(tivoli.downloadFile()));
		assertFalse(soils.getChild("none.ifc").exists());
		assertThrows(IOException.class, soils.getChild("none.ifc")::downloadFile);
	}
}
