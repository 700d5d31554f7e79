package usda.weru.resources;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * The images that ship beside this class.
 */
public class Resources {

	/** The named image, or null when there is none. */
	public static Image getImage(String name) {
		URL url = Resources.class.getResource(name);
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}
}
