package usda.weru.util.wepsFileChooser2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A filter of the file chooser: folders always pass; files pass when their name ends with one of
 * the filter's extensions ("*" passes every file, no pattern at all passes folders only).
 */
public class WepsFileFilter extends FileFilter {

	protected String description;
	private final List<String> c_patterns;
	private final FileFilter c_wrapped;

	/** Any file. */
	public WepsFileFilter() {
		this("All Files (*)", "*");
	}

	/** Files with the given patterns, "*" or "*.ext". */
	public WepsFileFilter(String description, String... patterns) {
		this.description = description;
		c_patterns = Arrays.asList(patterns);
		c_wrapped = null;
	}

	/** Another filter, as the chooser shows it. */
	public WepsFileFilter(FileFilter filter) {
		description = filter.getDescription();
		c_patterns = filter instanceof WepsFileFilter ? ((WepsFileFilter) filter).c_patterns : List.of("*");
		c_wrapped = filter;
	}

	@Override
	public boolean accept(File f) {
		if (c_wrapped != null) {
			return c_wrapped.accept(f);
		}
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		return c_patterns.stream().anyMatch(p -> p.equals("*") || name.endsWith(p.substring(1).toLowerCase()));
	}

	/** The patterns, "*" or "*.ext". */
	public List<String> getFilters() {
		return c_patterns;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return description;
	}
}
