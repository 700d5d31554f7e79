package usda.weru.remoteDataAccess.csip;

/**
 * The record kinds of the crop, residue, management and operation database.
 */
public class CsipLmodUtil {

	public enum lmodType {
		lmodManagement, lmodOperation, lmodCrop, lmodCropResidue
	}
}
