package usda.weru.util.wepsFileChooser2;

import javax.swing.JComboBox;

/**
 * The chooser's filter choice. selectedItem, kept by the selection events, is the filter in force.
 */
public class WfcFileTypesComboBox extends JComboBox<WepsFileFilter> {

	private static final long serialVersionUID = 1L;

	WepsFileFilter selectedItem;
	private boolean c_allFileFilterUsed = true;

	public WfcFileTypesComboBox() {
		addItemListener(e -> selectedItem = getSelectedItem());
	}

	@Override
	public WepsFileFilter getSelectedItem() {
		return (WepsFileFilter) super.getSelectedItem();
	}

	/** The filter of the type the chooser was made for: the first one; null when there is none. */
	public WepsFileFilter getDefaultItem() {
		return getItemCount() > 0 ? getItemAt(0) : null;
	}

	@Override
	public void addItem(WepsFileFilter filter) {
		if (c_allFileFilterUsed || !isAllFileFilter(filter)) {
			super.addItem(filter);
		}
	}

	/** Shows or leaves out the "All Files" choice. */
	public void setAllFileFilterUsed(boolean used) {
		c_allFileFilterUsed = used;
		boolean present = false;
		for (int i = getItemCount() - 1; i >= 0; i--) {
			if (isAllFileFilter(getItemAt(i))) {
				if (used) {
					present = true;
				} else {
					removeItemAt(i);
				}
			}
		}
		if (used && !present) {
			super.addItem(new WepsFileFilter());
		}
	}

	private static boolean isAllFileFilter(WepsFileFilter filter) {
		return filter.getFilters().equals(java.util.List.of("*"));
	}
}
