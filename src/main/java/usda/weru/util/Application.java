package usda.weru.util;

/**
 * The applications of the toolkit, each with the name and description its About dialog shows.
 */
public enum Application {
	WEPS("WEPS", "Wind-erosion run toolkit");

	private final String c_name;
	private final String c_description;

	Application(String name, String description) {
		c_name = name;
		c_description = description;
	}

	public String getName() {
		return c_name;
	}

	public String getDescription() {
		return c_description;
	}
}
