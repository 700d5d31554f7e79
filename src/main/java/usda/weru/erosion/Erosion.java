package usda.weru.erosion;

/**
 * State of the stand-alone erosion (sweep) mode. This toolkit does not run in that mode, so
 * isSweep is false and no erosion project is named.
 */
public class Erosion {

	private static boolean c_sweep = false;
	private static String c_eroName = null;

	public static boolean isSweep() {
		return c_sweep;
	}

	public static String getEroName() {
		return c_eroName;
	}
}
