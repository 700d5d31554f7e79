package usda.weru.util.tree;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ExecutionException;

import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** This class manages the tree controller. It will react to the on-will-expand event of the tree and will hand things to the worker object to finish. 
 */
public class LazyLoadingTreeController implements TreeWillExpandListener {
	private static final Logger LOGGER = LogManager.getLogger(LazyLoadingTreeController.class);
	/**
	 * The tree we are controlling.
	 */
	private final JTree c_tree;
	/**
	 * The model adapter that is wrapping and adding to the underlying tree model. May be null if the tree has no
	 * model.
	 */
	private ModelAdapter c_model;
	
	/**
	 * The controller follows the tree's current model. Each later "model" property change runs
	 * setModel again, which may throw for an unsupported model type.
	 */
	public LazyLoadingTreeController(final JTree tree) {
		/* Init the class member variables. */
		c_tree = tree;
		
		/* Set the model. */
		setModel(c_tree.getModel());
		
		/* Attach the property change listener. */
		c_tree.addPropertyChangeListener("model", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				setModel((TreeModel) evt.getNewValue());
			}
		});
		
		/* Add the listener to the tree while it is expanding. */
		c_tree.addTreeWillExpandListener(this);
	}
	
	/* Sets the model adapter. A ModelAdapter is used directly, a DefaultTreeModel is wrapped, and any other
	 * non-null model is rejected. */
	public void setModel(final TreeModel model) {
		// Cleared first so that a null model leaves no adapter from the previous model. A rejected
		// model also leaves c_model null.
		c_model = null;
		if (model instanceof ModelAdapter) {
			c_model = (ModelAdapter) model;
		} else if (model instanceof DefaultTreeModel) {
			c_model = new DefaultModelAdapter((DefaultTreeModel) model);
		} else if (model != null) {
			throw new IllegalArgumentException("TreeModel not supported.  Implement LazyLoadingTreeController.ModelAdapter or extend DefaultTreeModel.");
		}
	}
	/**
	 * Override to listen to tree expansion events.
	 * 
	 * @param event The event that has caused a tree node to be expanded.
	 */
	@Override
	public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
		final TreePath path = event.getPath();
		/* Gets the last path component, and if it is a LazyLoadingTreeNode then we get everything underneath this last component. 
		 * If not then we just do nothing. */
		final Object lastPathComponent = path.getLastPathComponent();
		
		// Nodes that are not LazyLoadingTreeNode expand normally with no loading step.
		if (lastPathComponent instanceof LazyLoadingTreeNode) {
			/* Nodes in the files cache are refreshed on every expansion. */
			if (lastPathComponent instanceof WepsTreeNodeFile 
					&& ((WepsTreeNodeFile) lastPathComponent).getNodeData().getPath().contains("filesCache/")) {
				((WepsTreeNodeFile) lastPathComponent).refreshChildren();
				c_model.nodeStructureChanged((WepsTreeNodeFile) lastPathComponent);
			}
			final LazyLoadingTreeNode lazyNode = (LazyLoadingTreeNode) lastPathComponent;
			expandNode(lazyNode);
		}
	}
	
	private void expandNode(final LazyLoadingTreeNode node) {
		// Nodes whose children are already loaded keep them; only unloaded nodes reach the
		// placeholder and the worker.
		if (node.getChildrenLoaded()) {
			return;
		}
		// A single LoadingNode child means a load for this node is already under way, so a
		// repeated expansion starts no second worker.
		if (node.getChildCount() == 1 && node.getChildAt(0) instanceof LoadingNode) {
			return;
		}
		// The placeholder replaces any existing children and the model is notified before the
		// worker starts. The view therefore shows "Loading..." during the background load.
		setNodeChildrenSwing(node, createLoadingNode());
		// WepsTreeNodeCrLmod nodes get the placeholder but no worker here, so the placeholder
		// stays until something else replaces the children.
		if (!(node instanceof WepsTreeNodeCrLmod)) {
			final SwingWorker<MutableTreeNode[], MutableTreeNode> worker = new LazyWorker(node, c_tree);
			worker.execute();
		}
	}
	
	/* Creates an instance of the loading node. */
	private MutableTreeNode createLoadingNode() {
		return new LoadingNode();
	}
	
	/**
	 * Override to get notification that the node is going to be collapsed.
	 * 
	 * @param event The event returned when a tree node is collapsed.
	 */
	@Override
	public void treeWillCollapse(final TreeExpansionEvent event) throws ExpandVetoException {
	}
	
	/**
	 * Apply the children to the supplied tree node (in a synchronized manner). The node has all the children removed,
	 * if there are any, before the children are added to the node.
	 * 
	 * @param node The node for which the children are to be set.
	 * @param children The children for the node. May be null, which will result in the children being removed but no
	 *            adding occurring.
	 */
	protected void setNodeChildren(final LazyLoadingTreeNode node, final MutableTreeNode... children) {
		/* Synchronize as we are performing an atomic operation */
		synchronized (node) {
			/* Remove all the child nodes for this node */
			while (node.getChildCount() > 0) {
				// Removing index 0 repeatedly empties the node whatever the child count.
				node.remove(0);
			}
			
			/* Now add the children. */
			for (int i = 0; (children != null) && (i < children.length); i++) {
				// Inserting at index i keeps the array order in the node.
				node.insert(children[i], i);
			}
		}
	}
	
	/**
	 * First set the nodes children via {@link #setNodeChildren(LazyLoadingTreeNode, MutableTreeNode...)} and then
	 * notify of the tree model structure change via {@link #nodeStructureChanged(TreeNode)}. This allows the view to
	 * gain the new children.
	 * 
	 * @param node The node for which the children are to be set.
	 * @param children The children for the node. May be null, which will result in the children being removed but no
	 *            adding occurring.
	 * @see #setNodeChildren(LazyLoadingTreeNode, MutableTreeNode...)
	 * @see #nodeStructureChanged(TreeNode)
	 */
	public void setNodeChildrenSwing(final LazyLoadingTreeNode node, final MutableTreeNode... children) {
		/* Apply the children to the node */
		setNodeChildren(node, children);
		
		/* Notify the swing model. */
		nodeStructureChanged(node);
	}
	
	/**
	 * Remove all the children of a node.
	 * 
	 * @param node The node whose children are to be removed.
	 */
	protected void resetNode(final LazyLoadingTreeNode node) {
		/* Synchronize as we are performing an atomic operation */
		synchronized (node) {
			/* Remove all the child nodes for this node */
			while (node.getChildCount() > 0) {
				node.remove(0);
			}
		}
	}
	
	/**
	 * First ensure that the node has no children via {@link #resetNode(LazyLoadingTreeNode)} and then notify of the
	 * tree model structure change via {@link #nodeStructureChanged(TreeNode)}.
	 * 
	 * @param node The node to reset, i.e. remove all the children.
	 * @see #resetNode(LazyLoadingTreeNode)
	 * @see #nodeStructureChanged(TreeNode)
	 */
	public void resetNodeSwing(final LazyLoadingTreeNode node) {
		/* Remove the children of the node */
		resetNode(node);
		
		/* Notify the swing model. */
		nodeStructureChanged(node);
	}
	
	/**
	 * Notify the tree model that the structure for a node, or the entire tree, has changed.
	 * 
	 * @param node The node, or root node of the tree, that has structurally changed.
	 */
	private void nodeStructureChanged(final TreeNode node) {
		c_model.nodeStructureChanged(node);
	}
	
	/**
	 * Loads the children off the event dispatch thread. The children are set and the model notified
	 * in done(), which SwingWorker runs on the event dispatch thread.
	 */
	private class LazyWorker extends SwingWorker<MutableTreeNode[], MutableTreeNode> {
		/**
		 * The node for which the children are to be loaded.
		 */
		private final LazyLoadingTreeNode worker_node;
		/**
		 * The associated JTree.
		 */
		private final JTree worker_tree;
		private WepsTreeComboBox worker_combobox;
		private Cursor cursorSave;
		
		/**
		 * Creates a worker for loading the children of the specified node.
		 * 
		 * @param node The tree node.
		 * @param tree The associated tree.
		 */
		public LazyWorker(final LazyLoadingTreeNode node, final JTree tree) {
			worker_node = node;
			worker_tree = tree;
			worker_combobox = null;
			cursorSave = null;
			
			// The wait cursor is used only when the WepsTreeModel asks for it and the popup is
			// open. A non-null cursorSave tells done() that the cursor must be restored.
			if (worker_tree.getModel() instanceof WepsTreeModel) {
				final WepsTreeModel model = (WepsTreeModel) worker_tree.getModel();
				if (model.useWaitCursor()) {
					worker_combobox = model.getTreeCombo();
					
					if (worker_combobox != null && worker_combobox.isPopupVisible()) {
						cursorSave = worker_combobox.getCursor();
						worker_combobox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
				}
			}
		}
		
		@Override
		protected MutableTreeNode[] doInBackground() throws Exception {
			MutableTreeNode[] nodes = worker_node.loadChildren();
			/* If nodes is an array of length zero or negative then set to null, else leave it as it is. */
			nodes = ((nodes != null) && (nodes.length <= 0)) ? null : nodes;
			return nodes;
		}
		
		@Override
		protected void done() {
			// get() rethrows any exception from doInBackground as ExecutionException, which sends
			// a failed load to the reset branch.
			try {
				MutableTreeNode[] nodes = get();
				if (nodes != null) {
					worker_node.setAllowsChildren(true);
					setNodeChildren(worker_node, nodes);
				} else {
					/* If nodes is null then we remove this nodes children, and further to that we need to set 
					 * this node to not allow children. */
					setNodeChildren(worker_node);
					// With no children the node stops allowing them. For AbstractLazyLoadingTreeNode
					// this makes isLeaf true, so the tree drops the expand handle.
					worker_node.setAllowsChildren(false);
				}
				/* Signal that a node structure change has occurred. */
				nodeStructureChanged(worker_node);
			} catch (InterruptedException | ExecutionException e) {
				/* Reset the node */
				resetNodeSwing(worker_node);
				// After a failure the node has no children and no placeholder, so a later
				// expansion tries the load again.
				LOGGER.warn("Execution e.", e);
			}
			// This runs after the try, so the cursor is restored whether or not the load
			// succeeded.
			if (cursorSave != null) {
				worker_combobox.setCursor(cursorSave);
			}
		}
	}
	
	/**
	 * Model adapter that allows the controller to hook into {@link TreeModel}s other than the
	 * {@link DefaultTreeModel}.
	 */
	public interface ModelAdapter {
		void nodeStructureChanged(TreeNode node);
	}
	
	/* Simply calls the DefaultTreeModel method to signal that the structure changed as per the nodes path. */
	private class DefaultModelAdapter implements ModelAdapter {
		private final DefaultTreeModel c_internalModel;
		
		public DefaultModelAdapter(final DefaultTreeModel model) {
			c_internalModel = model;
		}
		
		@Override
		public void nodeStructureChanged(final TreeNode node) {
			// reload(node) fires a structure change for the subtree rooted at node only.
			c_internalModel.reload(node);
		}
	}
	
	/**
	 * Node used to signify that we are loading the children for a node.
	 */
	public class LoadingNode extends DefaultMutableTreeNode {
		private static final long serialVersionUID = 1L;
		
		public LoadingNode() {
			// The placeholder does not allow children, so it shows as a leaf and cannot be
			// expanded itself.
			super("Loading...", false);
		}
	}
}
