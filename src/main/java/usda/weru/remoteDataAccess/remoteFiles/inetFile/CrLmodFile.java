package usda.weru.remoteDataAccess.remoteFiles.inetFile;

import de.schlichtherle.truezip.file.TFile;

import usda.weru.remoteDataAccess.csip.CsipLmodUtil.lmodType;
import usda.weru.remoteDataAccess.remoteFiles.RemoteFile;
import usda.weru.util.About;

/**
 * A record or folder of the crop, residue, management and operation database on the remote data
 * service. Each kind has a root: "CRLMOD Managements", "CRLMOD Operations", "CRLMOD Crops" and
 * "CRLMOD Residues"; a path starting "CrLmod" names the same root. Downloads go to the cache
 * folder of the kind; crops and residues share "CRLMOD Crops and Residues".
 */
public class CrLmodFile extends RemoteFile {

	private static final long serialVersionUID = 1L;

	private final lmodType c_type;

	public CrLmodFile(lmodType type) {
		this(rootName(type), type);
	}

	/** The root, or any path below it, of the given kind. */
	public CrLmodFile(String rootName, lmodType type) {
		super(rootName.startsWith("CrLmod") ? "CRLMOD" + rootName.substring("CrLmod".length()) : rootName);
		c_type = type;
	}

	public CrLmodFile(CrLmodFile parent, String name) {
		this(parent.getPath() + "/" + name, parent.c_type);
	}

	private static String rootName(lmodType type) {
		switch (type) {
			case lmodManagement:
				return "CRLMOD Managements";
			case lmodOperation:
				return "CRLMOD Operations";
			case lmodCrop:
				return "CRLMOD Crops";
			default:
				return "CRLMOD Residues";
		}
	}

	@Override
	protected String servicePath() {
		return "crlmod/" + getPath();
	}

	@Override
	public CrLmodFile getChild(String name) {
		return new CrLmodFile(this, name);
	}

	@Override
	public CrLmodFile getParentFile() {
		return getParent() == null ? null : new CrLmodFile(getParent(), c_type);
	}

	@Override
	protected TFile getCacheFile() {
		if (c_type == lmodType.lmodCrop || c_type == lmodType.lmodCropResidue) {
			return new TFile(new TFile(About.getWepsCacheDir(), "CRLMOD Crops and Residues"),
					getPath().substring(rootName(c_type).length() + 1));
		}
		return super.getCacheFile();
	}
}
