package usda.weru.util.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import usda.weru.mcrew.MCREWWindow;
import usda.weru.util.ConfigData;
import usda.weru.weps.Weps;

/**
 * Creates a combo box that uses tree model instead of the list model and combines both in one class.
 */
public class WepsTreeComboBox extends JComponent {
	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = LogManager.getLogger(WepsTreeComboBox.class);
	
	/** 
	 * Property name fired when the model changes.
	 */
	public static final String PROP_MODEL = "model";
	/**
	 * Property name fired when the selected item changes.
	 */
	public static final String PROP_SELECTED_ITEM = "selectedItem";
	/**
	 * The main ui comp of this widget.
	 */
	protected JComboBox<Object> c_comboBox;
	/**
	 * The tree component.
	 */
	protected JTree c_tree;
	/**
	 * The lazy loading controller for the tree.
	 */
	protected LazyLoadingTreeController c_treeController;
	/**
	 * The selected node in this combo box. Will be null by default.
	 */
	protected Object c_selectedItem;
	/**
	 * Sets if the selected tree leaf becomes the selected item on loss of focus. Defaults to false.
	 */
	protected boolean c_selectOnLossOfFocus = false;
	
	/**
	 * Cache of tree paths, cleared whenever the model is replaced.
	 */
	protected Map<Object, TreePath> c_pathCache;
	/**
	 * True only while treeExpanded runs updatePopup, where it sets a minimum width of 418.
	 */
	private boolean treeExpanding = false;
	
	public WepsTreeComboBox() {
		/* Set layout */
		setLayout(new BorderLayout());
		
		/* Init combo box */
		initializeComboBox();
		
		/* Init tree. */
		initializeTree();
	}
	
	/**
	 * this() builds the combo box and the tree first, so setModel has a tree to act on.
	 */
	public WepsTreeComboBox(final TreeModel model) {
		this();
		setModel(model);
	}
	
	public WepsTreeComboBox(final TreeNode root) {
		this(new DefaultTreeModel(root));
	}
	
	private void initializeComboBox() {
		// JComboBox calls updateUI from its constructor and on every look-and-feel change, so each
		// UI installed here shows the tree popup.
		c_comboBox = new JComboBox<Object>() {
			/**
			 * Default serial version id.
			 */
			private static final long serialVersionUID = 1L;
			/* Replaces the look and feel UI with one that shows the tree popup. */
			@Override
			public void updateUI() {
				super.updateUI();
				ComboBoxUI cui = (ComboBoxUI) UIManager.getUI(this);
				cui = new MetalTreeComboBoxUI(); // HACK: comment out to NOT use a 'TreePopup'
				setUI(cui);
			}
		};
		c_comboBox.setMaximumRowCount(14);
		add(c_comboBox);
	}
	
	private void initializeTree() {
		c_tree = new JTree();
		// Created right after the tree so the controller hears every later model change. A model
		// that is neither DefaultTreeModel nor ModelAdapter makes setModel fail through the
		// controller's listener.
		c_treeController = new LazyLoadingTreeController(c_tree);
		c_tree.setVisibleRowCount(8);
		c_tree.setShowsRootHandles(true);
	}
	
	/**
	 * Returns the JTree component of the tree combo box.
	 * 
	 * @return The JTree component of the tree combo box.
	 */
	public JTree getTree() {
		return c_tree;
	}
	
	/**
	 * Returns the JComboBox component of the tree combo box.
	 * 
	 * @return The JComboBox component of the tree combo box.
	 */
	public JComboBox<Object> getComboBox() {
		return c_comboBox;
	}
	
	/**
	 * Sets the tree model on the JTree component.
	 * 
	 * @param model The tree model to be used by the JTree component.
	 */
	public void setModel(final TreeModel model) {
		final TreeModel old = c_tree.getModel();
		// The cache is dropped before the model swap so no paths from the old model remain.
		c_pathCache = null;
		c_tree.setModel(model);
		// The new value is read back from the tree rather than taken from the argument.
		firePropertyChange(PROP_MODEL, old, c_tree.getModel());
	}
	
	/**
	 * Returns the tree model from the JTree component.
	 * 
	 * @return The tree model from the JTree component.
	 */
	public TreeModel getModel() {
		return c_tree.getModel();
	}
	
	/**
	 * Sets the combo box component selected item. Will update the displayed value in the UI viewable component.
	 * 
	 * @param item The combo box item to display as being selected.
	 */
	protected void setComboSelectedItem(final Object item) {
		/* Set the combo selected item. This is the only item held by the combo box and is the one displayed. */
		c_comboBox.removeAllItems();
		// The combo box only ever holds the one displayed item; the choices come from the tree.
		c_comboBox.addItem(item);
		c_comboBox.setSelectedItem(item);
	}
	
	/**
	 * Sets the underlying tree selection path.
	 * 
	 * @param path The tree path to set as selected.
	 */
	protected void setTreeSelectedPath(final TreePath path) {
		/* Set the underlying tree selection path. */
		c_tree.setSelectionPath(path);
	}
	
	/**
	 * Sets the item selection layer above the tree combo box.
	 * 
	 * @param item The item that is to be set as selected.
	 */
	public void setSelectedItem(final Object item) {
		/* Set the class attribute and signal property change. */
		c_selectedItem = item;
		// With null as the old value, the event fires on every call, even when the item has not
		// changed.
		firePropertyChange(PROP_SELECTED_ITEM, null, c_selectedItem);
	}
	
	/**
	 * Sets the item selected based upon the path sent in. This selected path will be applied as both the selection
	 * value for the tree and the combo box display.
	 * 
	 * @param path The selected path to set as selected.
	 */
	public void setSelectedPath(final TreePath path) {
		/* Check that the supplied path is not null. */
		if (path != null) {
			// The tree selection and combo display are updated before the property event, so
			// listeners see both already in step.
			final Object item = path.getLastPathComponent();
			/* Set the tree selected path and the combo item on the same selection. */
			setTreeSelectedPath(path);
			setComboSelectedItem(item);
			/* Call the set selected item as this will go through the same process. To simplify the
			 * maintainability of the code. */
			setSelectedItem(item);
		} else {
			/* If we set the path to be null then nothing set as selected. */
			c_tree.setSelectionRow(-1);
			// A null path clears the tree selection and the display, then fires the event with
			// null.
			c_comboBox.removeAllItems();
			setSelectedItem(null);
		}
	}
	
	/**
	 * Returns the selected item of this tree combo box.
	 * 
	 * @return The selected item of this tree combo box.
	 */
	public Object getSelectedItem() {
		return c_selectedItem;
	}
	
	/**
	 * If set to {@code true} then on loss of focus the selected tree leaf becomes the selected item and the popup is
	 * hidden. Defaults to {@code false}.
	 * 
	 * @param select If {@code true} then the selected tree leaf is selected on loss of focus.
	 */
	public void setSelectOnLossOfFocus(final boolean select) {
		c_selectOnLossOfFocus = select;
	}
	
	@Override
	public void setCursor(final Cursor cursor) {
		super.setCursor(cursor);
		// Forwarding to the tree lets the wait cursor set by LazyWorker also show over the popup
		// tree.
		c_tree.setCursor(cursor);
	}
	
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		c_tree.setEnabled(enabled);
		c_comboBox.setEnabled(enabled);
	}
	
	/**
	 * Sets the tree to have a root visible.
	 * 
	 * @param rootVisible If {@code true} the tree root is visible, if {@code false} then the root is not visible.
	 */
	public void setRootVisible(final boolean rootVisible) {
		c_tree.setRootVisible(rootVisible);
	}
	
	/**
	 * Returns {@code true} if the root node of the tree is displayed, {@code false} if not.
	 * 
	 * @return {@code true} if the root node of the tree is displayed, {@code false} if not.
	 */
	public boolean isRootVisible() {
		return c_tree.isRootVisible();
	}
	
	public boolean isPopupVisible() {
		return c_comboBox.isPopupVisible();
	}
	
	public void setPopupVisible(final boolean visible) {
		c_comboBox.setPopupVisible(visible);
	}
	
	public void showPopup() {
		c_comboBox.showPopup();
		/* Collapse the file nodes that are not zip files, when requested and configured */
		if (closeAll && ConfigData.isToCollapse()) {
			// getRowCount is read on each pass because collapsing removes rows. The next sibling
			// then moves to index + 1, so no visible row is skipped.
			for (int index = 0; index < c_tree.getRowCount(); index++) {
				final TreePath path = c_tree.getPathForRow(index);
				final Object lastPathCompnent = path.getLastPathComponent();
				if (lastPathCompnent instanceof WepsTreeNodeFile
						&& !((WepsTreeNodeFile) lastPathCompnent).getNodeData().getAbsolutePath().endsWith(".zip")) {
					c_tree.collapseRow(index);
				}
			}
		}
	}
	
	private boolean closeAll = false;
	
	public void setToClose(final boolean input) {
		closeAll = input;
	}
	
	public void hidePopup() {
		c_comboBox.hidePopup();
	}
	
	@Override
	public void setBackground(final Color bg) {
		super.setBackground(bg);
		c_comboBox.setBackground(bg);
		c_tree.setBackground(bg);
	}
	
	@Override
	public void setForeground(final Color fg) {
		super.setForeground(fg);
		c_comboBox.setForeground(fg);
		c_tree.setForeground(fg);
	}
	
	/**
	 * Replaces the combo box's list popup with a scrolling JTree. The JList exists only because
	 * ComboPopup requires getList.
	 */
	class TreePopup extends JPopupMenu implements ComboPopup, MouseMotionListener, MouseListener, KeyListener,
			PopupMenuListener, TreeExpansionListener, TreeWillExpandListener, FocusListener {
		/* Implements:
		 * - MouseListener       : To listen to click events of the tree.
		 * - KeyListener         : To listen to key events of the tree.
		 * - TreeExpansionListener : To update the display size to match the node paths. */
		/**
		 * Serial version id.
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * Scroller for the tree component.
		 */
		protected JScrollPane c_scroller;
		/**
		 * Hides the outer c_comboBox field and holds the combo box passed in by the UI delegate.
		 */
		protected JComboBox<?> c_comboBox;
		
		/**
		 * Records when the mouse is inside or outside the tree.
		 */
		protected boolean c_mouseInside = false;
		/**
		 * The list component, but is not used for the popup.
		 */
		protected final JList<Object> list = new JList<>();

		/**
		 * Vertical offset for show(c_comboBox, 0, verticalOffset), set on each updatePopup call.
		 */
		int verticalOffset;
		
		public TreePopup(final JComboBox<?> comboBox) {
			/* Init class vars */
			c_comboBox = comboBox;
			
			/* Init the pop up component. */
			initializePopup();
			setInvoker(c_comboBox);
		}
		
		protected void initializePopup() {
			c_scroller = new JScrollPane();
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(0, 0, 0, 0));
			
			addPopupMenuListener(this);
			add(c_scroller);
			pack();
		}
		
		protected void updatePopup() {
			/* The popup is at least one pixel wider than the combo box, or as wide as the tree. */
			final int comboWidth = c_comboBox.getWidth() + 1;
			final int popupWidth = (int) c_tree.getPreferredSize().getWidth();
			int width = Math.max(comboWidth, popupWidth);
			
			/* Widen to at least 418 pixels while a node is expanding. */
			if (treeExpanding == true) {
				width = Math.max(width, 418);
			}
			
			/* The popup is twice the height of the tree's preferred viewport. */
			final int height = (int) c_tree.getPreferredScrollableViewportSize().getHeight() * 2;
			c_tree.setSize(width, height);
			// Ten pixels wider than the tree area; for example, a width of 300 gives a popup 310
			// wide.
			setPopupSize(width + 10, height);
			Container parent = c_comboBox.getParent();
			// Walks up to the enclosing Weps or MCREWWindow, or else the top-level window, whose
			// bounds decide whether the popup opens up or down.
			while (parent.getParent() != null && !(parent instanceof Weps) && !(parent instanceof MCREWWindow)) {
				parent = parent.getParent();
			}
			/* Open upwards when the combo box is in the lower half of its window. */
			final Point orig = parent.getLocationOnScreen();
			final int half = parent.getBounds().height / 2;
			final Point other = c_comboBox.getLocationOnScreen();
			// For example, a window at screen y 100 with height 800 gives half = 400. A combo box
			// at screen y 600 gives place = 500 > 400, so the popup opens above by its full
			// height. Otherwise it opens 25 pixels below the combo box's top.
			final int place = other.y - orig.y;
			
			if (place > half) {
				verticalOffset = -height;
			} else {
				verticalOffset = 25;
			}
		}
		
		@Override
		public void show() {
			/* Set the main tree panel to be the viewport, and update the sizes. */
			c_scroller.setViewportView(c_tree);
			/* Only show the popup while the combo box is on screen. */
			if (c_comboBox.isShowing()) {
				// Size and offset must be computed before show(c_comboBox, 0, verticalOffset) uses
				// them.
				updatePopup();
				/* Show the tree box relative to the combo box, offset by the vertical amount. */
				show(c_comboBox, 0, verticalOffset);
				/* Making sure that the selection is visible. */
				final TreePath path = c_tree.getSelectionPath();
				if (path != null) {
					c_tree.setSelectionPath(path);
				} else {
					c_tree.setSelectionRow(0);
				}
				c_tree.scrollPathToVisible(path);
				
				/* Adding the tree listeners.  Listen for expansion events for the popup resize.
				 * Listen for mouse and key events of the tree for setting the selected item. A popup
				 * closed without hide() still holds them, so they are removed first. */
				c_tree.removeTreeExpansionListener(this);
				c_tree.removeTreeWillExpandListener(this);
				c_tree.removeMouseListener(this);
				c_tree.removeKeyListener(this);
				c_tree.removeFocusListener(this);
				c_tree.addTreeExpansionListener(this);
				c_tree.addTreeWillExpandListener(this);
				c_tree.addMouseListener(this);
				c_tree.addKeyListener(this);
				c_tree.addFocusListener(this);
				
				/* Set the showing bit. */
				setVisible(true);
				c_tree.requestFocus();
			} else {
				LOGGER.warn("Can't show popup. Parent not showing.");
			}
		}
		
		@Override
		public void hide() {
			// Removing a listener that was never added does nothing, so hide also works when show
			// did not attach them.
			setVisible(false);
			
			/* Remove the listeners that we may have added when showing up. */
			c_tree.removeTreeExpansionListener(this);
			c_tree.removeTreeWillExpandListener(this);
			c_tree.removeMouseListener(this);
			c_tree.removeKeyListener(this);
			c_tree.removeFocusListener(this);
		}
		
		@Override
        public JList<Object> getList() {
            return list;
        }

		@Override
		public MouseListener getMouseListener() {
			return this;
		}
		
		@Override
		public MouseMotionListener getMouseMotionListener() {
			return this;
		}
		
		@Override
		public KeyListener getKeyListener() {
			return this;
		}
		
		@Override
		public void uninstallingUI() {
			removePopupMenuListener(this);
		}
		
		@Override
		public void mousePressed(final MouseEvent e) {
		}
		
		@Override
		public void mouseReleased(final MouseEvent e) {
		}
		
		/** If the event is in the tree component then we check if we have selected a leaf node, if we have then we register
		 * that in the selected item and hide the popup. If this is not a leaf node then we just do nothing. Otherwise the
		 * popup is toggled on a single left click. */
		@Override
		public void mouseClicked(final MouseEvent e) {
			// Passes the tree click on to the outer component so its own mouse listeners also
			// receive it.
			WepsTreeComboBox.this.processEvent(e);
			if (e.getSource().equals(c_tree)) {
				/* This logic exists to keep mouse click consistent with key click. */
				final TreePath path = c_tree.getPathForLocation(e.getX(), e.getY());
				if (path != null) {
					final Object o = path.getLastPathComponent();
					// For AbstractLazyLoadingTreeNode, isLeaf is true only once a load has found
					// no children. An unloaded lazy node is therefore never chosen.
					if (o != null && c_tree.getModel().isLeaf(o)) {
						System.out.println("hereleafclicked");
						/* Only the leaf objects are selected. */
						fromComboBox = true;
						setComboSelectedItem(o);
						setSelectedItem(o);
						hide();
					}
				}
			} else {
				/* Short-cut for single click */
				if (e.getClickCount() > 1) {
					return;
				}
				
				/* Only react to the left mouse button. */
				if (!SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				
				/* Do nothing if we are not enabled */
				if (!c_comboBox.isEnabled()) {
					return;
				}
				
				/* Set the focus and show or hide the tree box. */
				if (c_comboBox.isEditable()) {
					c_comboBox.getEditor().getEditorComponent().requestFocusInWindow();
				} else {
					c_comboBox.requestFocusInWindow();
				}
				togglePopup();
			}
		}
		
		/** If the event occurs in the JTree component it is registered as the mouse being inside the tree. */
		@Override
		public void mouseEntered(final MouseEvent e) {
			if (e.getSource().equals(c_tree)) {
				c_mouseInside = true;
			}
		}
		
		/** If the event occurs in the JTree component it is registered as the mouse being outside the tree. */
		@Override
		public void mouseExited(final MouseEvent e) {
			if (e.getSource().equals(c_tree)) {
				c_mouseInside = false;
			}
		}
		
		@Override
		public void mouseDragged(final MouseEvent e) {
		}
		
		@Override
		public void mouseMoved(final MouseEvent e) {
		}
		
		@Override
		public void keyPressed(final KeyEvent e) {
		}
		
		@Override
		public void keyTyped(final KeyEvent e) {
		}
		
		/** If enter or space is released in the JTree then the selected leaf is registered as the selected item. If
		 * another component or a non-leaf item in the tree has been selected we do nothing. */
		@Override
		public void keyReleased(final KeyEvent e) {
			if (e.getSource().equals(c_tree)) {
				/* This logic exists to keep mouse click consistent with key click. */
				if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
					final TreePath path = c_tree.getSelectionPath();
					if (path != null) {
						final Object o = path.getLastPathComponent();
						if (o != null && c_tree.getModel().isLeaf(o)) {
							/* Only the leaf objects are selected. */
							fromComboBox = true;
							System.out.println("hereleaf2");
							setComboSelectedItem(o);
							setSelectedItem(o);
						}
					}
				}
			}
		}
		
		@Override
		public void focusGained(final FocusEvent e) {
		}
		
		/** When the tree loses focus either select its leaf and hide the popup, or keep the focus on the tree. */
		@Override
		public void focusLost(final FocusEvent e) {
			/* Set the selected tree leaf as the selected item. */
			if (c_selectOnLossOfFocus) {
				System.out.println("Inside selectOnLossOfFocus");
				final TreePath path = c_tree.getSelectionPath();
				if (path != null) {
					final Object o = path.getLastPathComponent();
					if (o != null && c_tree.getModel().isLeaf(o)) {
						/* Only the leaf objects are selected. */
						fromComboBox = true;
						System.out.println("hereleaf3");
						setComboSelectedItem(o);
						setSelectedItem(o);
					}
				}
				hide();
			} else {
				/* Keep the focus on the tree while the popup is open. */
				c_tree.requestFocus();
				c_tree.setVisible(true);
			}
		}
		
		@Override
		public void popupMenuCanceled(final PopupMenuEvent e) {
		}
		
		@Override
		public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
		}
		
		@Override
		public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
		}
		
		/** Toggle the popup tree component. If we are visible then hide and if not then make visible with the listeners attached. */
		protected void togglePopup() {
			// Checks the popup's own visibility, so each click on the combo box flips between show
			// and hide.
			if (isVisible()) {
				hide();
			} else {
				show();
			}
		}
		
		@Override
		public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
		}
		
		@Override
		public void treeWillCollapse(final TreeExpansionEvent event) throws ExpandVetoException {
		}
		
		/** Resize the popup to fit the expanded tree. */
		@Override
		public void treeExpanded(final TreeExpansionEvent event) {
			// The flag is set only around this updatePopup call, so the 418-pixel minimum applies
			// after an expansion but not after a collapse.
			treeExpanding = true;
			updatePopup();
			treeExpanding = false;
		}
		
		/** Resize the popup to fit the collapsed tree. */
		@Override
		public void treeCollapsed(final TreeExpansionEvent event) {
			updatePopup();
		}
	}
	
	/** Set when a leaf has been chosen in the tree popup. */
	public boolean fromComboBox = false;
	
	/* Here the UI of the JComboBox is overridden so that it will use the tree popup instead of its popup menu. */
	class MetalTreeComboBoxUI extends MetalComboBoxUI {
		@Override
		protected ComboPopup createPopup() {
			// comboBox is the field BasicComboBoxUI sets during installUI, before it calls
			// createPopup.
			return new TreePopup(comboBox);
		}
	}
	
	/* Here the UI of the JComboBox is overridden so that it will use the tree popup instead of its popup menu. */
	class BasicTreeComboBoxUI extends BasicComboBoxUI {
		@Override
		protected ComboPopup createPopup() {
			return new TreePopup(comboBox);
		}
	}
}
