package usda.weru.remoteDataAccess.remoteFiles.dbFile.soil.mdb;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;

import de.schlichtherle.truezip.file.TFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import usda.weru.remoteDataAccess.remoteFiles.RemoteFile;

/**
 * The soils stored in an Access database file, browsed like a folder named after the file. The
 * table "Soils" holds one soil a row: "Name", the soil file's name, and "Ifc", its text. Each
 * entry downloads as a soil file.
 */
public class MdbSoilFileDatabase extends RemoteFile {

	private static final long serialVersionUID = 1L;

	private final TFile c_mdb;

	public MdbSoilFileDatabase(TFile mdb) {
		this(mdb, mdb.getName());
	}

	private MdbSoilFileDatabase(TFile mdb, String path) {
		super(path);
		c_mdb = mdb;
	}

	/** Not served over HTTP: the path inside the database file. */
	@Override
	protected String servicePath() {
		return getPath();
	}

	/** The text of the named soil, or null when there is none. */
	private String read(String name) throws IOException {
		try (Database db = DatabaseBuilder.open(new File(c_mdb.getPath()))) {
			for (Row row : db.getTable("Soils")) {
				if (name.equals(row.getString("Name"))) {
					return row.getString("Ifc");
				}
			}
		}
		return null;
	}

	@Override
	protected String askKind() throws IOException {
		if (getParent() == null) {
			return c_mdb.isFile() ? "dir" : null;
		}
		return read(getName()) != null ? "file" : null;
	}

	@Override
	protected List<String> listNames() throws IOException {
		List<String> names = new ArrayList<>();
		try (Database db = DatabaseBuilder.open(new File(c_mdb.getPath()))) {
			for (Row row : db.getTable("Soils")) {
				names.add(row.getString("Name"));
			}
		}
		return names;
	}

	@Override
	protected InputStream open() throws IOException {
		String text = getParent() == null ? null : read(getName());
		if (text == null) {
			throw new FileNotFoundException(getPath() + " (not in " + c_mdb.getPath() + ")");
		}
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public MdbSoilFileDatabase getChild(String name) {
		return new MdbSoilFileDatabase(c_mdb, getPath() + "/" + name);
	}

	@Override
	public MdbSoilFileDatabase getParentFile() {
		return getParent() == null ? null : new MdbSoilFileDatabase(c_mdb);
	}
}
