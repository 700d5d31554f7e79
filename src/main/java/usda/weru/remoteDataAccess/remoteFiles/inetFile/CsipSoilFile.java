package usda.weru.remoteDataAccess.remoteFiles.inetFile;

import usda.weru.remoteDataAccess.remoteFiles.RemoteFile;
import usda.weru.util.ConfigData;

/**
 * The soils the remote data service finds near a point: the root "CSIP Soils" lists them, nearest
 * first, and each downloads as a soil file.
 */
public class CsipSoilFile extends RemoteFile {

	private static final long serialVersionUID = 1L;
	private static final String ROOT = "CSIP Soils";

	private double c_latitude;
	private double c_longitude;

	public CsipSoilFile() {
		super(ROOT);
	}

	private CsipSoilFile(String path) {
		super(path);
	}

	/** The point becomes the one of the settings "CD-user latitude" and "CD-user longitude". */
	public void setLatLonToCurrentUserVal() {
		setLatLon(Double.parseDouble(ConfigData.getDefault().getData("CD-user latitude")),
				Double.parseDouble(ConfigData.getDefault().getData("CD-user longitude")));
	}

	void setLatLon(double latitude, double longitude) {
		c_latitude = latitude;
		c_longitude = longitude;
	}

	/** The root is the listing of the soils near its point. */
	@Override
	protected String servicePath() {
		return getParent() == null ? "near/soils?lat=" + c_latitude + "&lon=" + c_longitude : "soils/" + getName();
	}

	@Override
	public CsipSoilFile getChild(String name) {
		return new CsipSoilFile(getPath() + "/" + name);
	}

	@Override
	public CsipSoilFile getParentFile() {
		return getParent() == null ? null : new CsipSoilFile();
	}
}
