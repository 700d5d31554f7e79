package usda.weru.remoteDataAccess.remoteFiles;

import de.schlichtherle.truezip.file.TFile;

import java.io.File;

/**
 * The base of the file chooser's files, local or remote. The file made without a path is the
 * empty starting element.
 */
public class WepsBaseFile extends File {

	private static final long serialVersionUID = 1L;

	public WepsBaseFile() {
		super("");
	}

	protected WepsBaseFile(String path) {
		super(path);
	}

	/** The child named name of the parent's own kind: remote below a remote file, else a TFile. */
	public static File newOfParentType(File parent, String name) {
		if (parent instanceof RemoteFile) {
			return ((RemoteFile) parent).getChild(name);
		}
		return new TFile(parent, name);
	}
}
