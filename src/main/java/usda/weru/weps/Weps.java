package usda.weru.weps;

import javax.swing.JFrame;

import usda.weru.util.About;
import usda.weru.util.ConfigData;

/**
 * The main window. There is one, made on first use.
 */
public class Weps extends JFrame {

	private static final long serialVersionUID = 1L;

	/** True in a build started through Java Web Start. */
	public static boolean isWebstart = false;
	/** True in a build installed from the Windows installer. */
	public static boolean isMSIbuild = false;

	private static Weps c_instance;

	/** The settings of this window. */
	public ConfigData cd = ConfigData.getDefault();

	private Weps() {
		super("WEPS");
		setIconImage(About.getWeruIconImage());
	}

	public static synchronized Weps getInstance() {
		if (c_instance == null) {
			c_instance = new Weps();
		}
		return c_instance;
	}
}
