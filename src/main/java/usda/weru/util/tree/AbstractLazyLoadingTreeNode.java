package usda.weru.util.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Base implementation of the {@link LazyLoadingTreeNode}. This class has a single abstract method
 * {@link #createChildren()}, which returns the children for this node. The method {@link #isLeaf()} is governed by
 * whether the node allows children: if a node does not allow children then it is a leaf.
 */
public abstract class AbstractLazyLoadingTreeNode extends DefaultMutableTreeNode implements LazyLoadingTreeNode {
	/**
	 * Serial version ID.
	 */
	protected static final long serialVersionUID = -4298474751201349152L;
	
	/**
	 * Set only by loadChildren, and only when createChildren returns a non-empty array. Nothing in
	 * this class sets it back to false.
	 */
	protected boolean c_childrenLoaded;
	
	public AbstractLazyLoadingTreeNode() {
		c_childrenLoaded = false;
		setAllowsChildren(true); /* Must be set for the lazy loading to work */
	}
	
	/* A node is a leaf only if it does not allow children. */
	@Override
	public boolean isLeaf() {
		return !getAllowsChildren();
	}
	
	@Override
	public MutableTreeNode[] loadChildren() {
		MutableTreeNode[] children = createChildren();
		
		/* Only mark the children as loaded if there are any. */
		if ((children != null) && (children.length > 0)) {
			// A null or empty result leaves the flag false, so the next expansion calls
			// createChildren again.
			c_childrenLoaded = true;
		}
		
		return children;
	}
	
	/**
	 * Creates the children for this node.
	 * 
	 * @return The array of child nodes. May return {@code null} or empty array, in which case the children are not
	 *         marked as loaded.
	 */
	protected abstract MutableTreeNode[] createChildren();
	
	@Override
	public boolean getChildrenLoaded() {
		return c_childrenLoaded;
	}
}
