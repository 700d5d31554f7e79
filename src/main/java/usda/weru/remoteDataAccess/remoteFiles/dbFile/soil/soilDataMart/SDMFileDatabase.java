package usda.weru.remoteDataAccess.remoteFiles.dbFile.soil.soilDataMart;

import usda.weru.remoteDataAccess.remoteFiles.RemoteFile;

/**
 * The soil data mart on the remote data service: the root "Soil Data Mart" holds a folder per
 * state, each a folder per survey area, each its soil files.
 */
public class SDMFileDatabase extends RemoteFile {

	private static final long serialVersionUID = 1L;
	private static final String ROOT = "Soil Data Mart";

	public SDMFileDatabase() {
		super(ROOT);
	}

	private SDMFileDatabase(String path) {
		super(path);
	}

	@Override
	protected String servicePath() {
		return "sdm" + getPath().substring(ROOT.length());
	}

	@Override
	public SDMFileDatabase getChild(String name) {
		return new SDMFileDatabase(getPath() + "/" + name);
	}

	@Override
	public SDMFileDatabase getParentFile() {
		return getParent() == null ? null : new SDMFileDatabase(getParent());
	}
}
