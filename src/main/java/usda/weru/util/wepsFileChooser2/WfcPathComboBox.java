package usda.weru.util.wepsFileChooser2;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import usda.weru.remoteDataAccess.remoteFiles.WepsBaseFile;
import usda.weru.util.Util;
import usda.weru.weps.Weps;

/**
 * Path combo box at the top of the file chooser panel.
 */
public class WfcPathComboBox extends JComboBox<WfcPathComboBox.WFC_PathComboElement> implements PropertyChangeListener {
   
	static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LogManager.getLogger(WfcPathComboBox.class);

        
    WFC_comboBoxModel pathComboModel;  // ComboBox Model

    WFC_PathComboElement selectedItem = new WFC_PathComboElement(new WepsBaseFile());
    WFC_PathComboElement defaultDirElement, projDirElement, homeDirElement, dbDirElement, wepsHomeDirElement, cfgDefaultDirElement;

    /**
     * Constant definitions for events for property change.
     */
	public static String propChangeCmdStrPathChanged  = "WFC_ComboBox_path_changed";
	public static String propChangeCmdStrUpdatePath  = "WFC_ComboBox_update_path";

    /**
     * Keys for locations read from the configuration data.
     */
    static final String DEFAULT_RUNS_LOCATION = "CD-default runs location Template";
    static final String PROJECT_LOCATION	  = "CD-projects path"; 
    
    public WfcPathComboBox() {
        super();

        setRenderer(new WFC_cbRenderer());

        pathComboModel = new WFC_comboBoxModel(this);
        // The model listens to item events so that it can rebuild a root when the user picks an
        // element.
        addItemListener(pathComboModel);
        setModel(pathComboModel);
        
        defaultDirElement = null;
        projDirElement = null;
        homeDirElement = null;
        dbDirElement = null;
        // The combo box handles its own action events to publish path changes as property changes.
        addActionListener(this);
    }

    protected void setElements() {
    	// Only builds the elements from the configured values after Util.parse; nothing is added
    	// to the model here.
    	defaultDirElement = new WFC_PathComboElement(new File(Util.parse(Weps.getInstance().cd.getData(DEFAULT_RUNS_LOCATION))));
        projDirElement =  new WFC_PathComboElement(new File(Util.parse(Weps.getInstance().cd.getData(PROJECT_LOCATION))));
    }

    
    /**
     * Provide access to selected item
     * @return selected item element
     */
    public File getSelectedDir() {
        return selectedItem.file;
    }

    /**
     * Add to the model specifying the selected directory as the path.
     * 
     * @param item File with the directory to add to the model
     */
    public void addItem(File item) {
        super.addItem(new WFC_PathComboElement(item));
        // The new root is added but the selection goes to the first root's deepest element.
        pathComboModel.setDefaultSelection();
    }

    public void deleteAll() {
    	pathComboModel.deleteAll();
    	// The kept elements stood in the deleted roots; the next select adds them anew.
    	homeDirElement = dbDirElement = wepsHomeDirElement = null;
    }
    public void setDefaultDir(File defaultDir) {
        defaultDirElement = new WFC_PathComboElement(defaultDir);
    }

    public void setCfgDefaultDir(File defaultDir) {
    	cfgDefaultDirElement = new WFC_PathComboElement(defaultDir);
    }
    public void selectCfgDefaultDir() {
        // setCfgDefaultDir must have been called first; the returned element replaces the stored
        // bare one.
        super.addItem(cfgDefaultDirElement);
        cfgDefaultDirElement = pathComboModel.selectNewestItem();
    }
    
    public void setDbDir(File dbDir) {
        dbDirElement = new WFC_PathComboElement(dbDir);
    }

    public void selectConfDefaultDir() {
        // defaultDirElement must be set first through setDefaultDir or setElements.
        super.addItem(defaultDirElement);
        defaultDirElement = pathComboModel.selectNewestItem();
    }

    
    public void selectDefaultDir() {
        super.addItem(defaultDirElement);
        defaultDirElement = pathComboModel.selectNewestItem();
    }
    
    public void selectProjDir() {
    	// Unlike the cached directories below, every call adds another root for the project
    	// directory.
    	projDirElement = new WFC_PathComboElement(new File(Util.getProperty("project.directory"))); 
        super.addItem(projDirElement);
        projDirElement = pathComboModel.selectNewestItem();
    }

    public void selectProjParentDir() {
    	projDirElement = new WFC_PathComboElement(new File(Util.getProperty("project.directory")).getParentFile());
        super.addItem(projDirElement);
        projDirElement = pathComboModel.selectNewestItem();
    }

    public void selectDbDir() {
        // The first call builds and adds the root; later calls reselect the stored element instead
        // of adding a duplicate.
        if (dbDirElement==null) {
        	dbDirElement = new WFC_PathComboElement(new File(Util.getProperty("weps.database_dir")));
            super.addItem(dbDirElement);
            dbDirElement = pathComboModel.selectNewestItem();
        }
        else {
        	pathComboModel.setSelectedItem(dbDirElement);
        }
    }

    public void selectWepsHome() {
        if (wepsHomeDirElement==null) {
        	wepsHomeDirElement = new WFC_PathComboElement(new File(Util.getProperty("weps.home")));
            super.addItem(wepsHomeDirElement);
            wepsHomeDirElement = pathComboModel.selectNewestItem();
        }
        else {
        	pathComboModel.setSelectedItem(wepsHomeDirElement);
        }
    }

    public void selectDir(String initialPath) {
    	parseDir(initialPath);
    }

    private void parseDir(String initialPath) {
    	pathComboModel.setPath(Util.parse(initialPath));
	}


	public void selectHomeDir() {
    	if (homeDirElement==null) {
    		homeDirElement = new WFC_PathComboElement(new File(System.getProperty("user.home")));
            super.addItem(homeDirElement);
            homeDirElement = pathComboModel.selectNewestItem();
        }
        else {
        	pathComboModel.setSelectedItem(homeDirElement);
        }
    }

    public void upOneDir() {
        pathComboModel.selectUpOneDir();
    }

    public void addAndSelectItem(File item) {
        // File.compareTo compares path names, so a path equal to the current selection adds
        // nothing.
        if (item.compareTo(getSelectedDir())!=0) {
            super.addItem(new WFC_PathComboElement(item));
            pathComboModel.selectNewestItem();
        }
    }


    
    /** Appends the directory name to the currently selected path. */
	public void addToCurrentPath(File dir) {
    	pathComboModel.addToCurrentPath(dir);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the update-path event is handled; its new value must be a File.
		if (evt.getPropertyName().equals(propChangeCmdStrUpdatePath)) 
			addToCurrentPath((File)evt.getNewValue()); 
	}

	/** Notifies property change listeners of the newly selected path. */
	@Override
	public void actionPerformed(ActionEvent e) {
    	WFC_PathComboElement item = (WFC_PathComboElement)getSelectedItem();
    	// Listeners get the previous and new directories; the outer selectedItem starts as an
    	// empty WepsBaseFile so the first old value is not null.
    	firePropertyChange(propChangeCmdStrPathChanged, selectedItem.file, item.file);
    	selectedItem = item;
	}
    
 
	
	/**
	 * WfcPathComboBox Model for handling selected item presentations and default
	 * behavior.
	 */
	protected class WFC_comboBoxModel extends DefaultComboBoxModel<WFC_PathComboElement>
											  implements ItemListener
	{
		static final long serialVersionUID = 1L;

	    WfcPathComboBox comboBox; // owning combo box, used as parent for dialogs

	    WFC_PathComboElement selectedItem; // current selection

	    protected ArrayList<ArrayList<WFC_PathComboElement>> roots;
	    protected int selectedItemIdx;
	    protected static final String indentSrc = "                                                                      ";
		
	    /** 
	     * Constructor. Requires the ComboBox that this model is being used in
	     * as the first parameter (for use in pop-ups parented there).
	     * @param comboBox
	     */
	    public WFC_comboBoxModel(WfcPathComboBox comboBox) {
	        this.comboBox = comboBox;
	        roots = new ArrayList<>();
	        selectedItemIdx = -1;
	        selectedItem = new WFC_PathComboElement(new WepsBaseFile());
	    }
	    
	    /**
	     * Sets the selection in the default root.
	     */
	    public void setDefaultSelection() {
	        if (roots.size()>0) {
	            // Selects the deepest element of the first root, not of the newest one.
	            ArrayList<WFC_PathComboElement> l = roots.get(0);
	            setSelectedItem(l.get(l.size()-1));
	            this.fireContentsChanged(this,0,0);
	        }
	    }

	    /**
	     * Sets the selection to the last item in the last list.
	     */
	    public WFC_PathComboElement selectNewestItem() {
	        // Requires at least one root; the last root is the one most recently appended by
	        // addElement.
	        ArrayList<WFC_PathComboElement> l = roots.get(roots.size()-1);
	        setSelectedItem(l.get(l.size()-1));
	        this.fireContentsChanged(this,0,0);
	        // Callers keep this returned element because it carries the rootIdx and pathIdx that
	        // the bare element they added lacks.
	        return l.get(l.size()-1);
	    }


	    /**
	     * Sets the selection to the item one up from the currently selected item in 
	     * currently selected root.
	     */
	    public void selectUpOneDir() {
	        // pathIdx 0 is the filesystem root, which has nothing above it. Only the selection
	        // moves; the deeper elements are dropped when the ItemEvent rebuilds the root.
	        if (selectedItem.pathIdx>0) {
	            ArrayList<WFC_PathComboElement> l = roots.get(selectedItem.rootIdx);
	            setSelectedItem(l.get(selectedItem.pathIdx-1));
	            this.fireContentsChanged(this,0,0);
	        }
	    }

	    /**
	     * Appends a new element below the selected one in the selected root
	     * and selects it.
	     * @param dir directory whose name is appended to the selected path
	     */
		public void addToCurrentPath(File dir) {
			// Relies on the selection being the deepest element of its root, which the rebuild in
			// itemStateChanged keeps; the new element goes at the end of that root. Only the name
			// of dir is used.
			File newFile = selectedItem.file;
			newFile = WepsBaseFile.newOfParentType(newFile,dir.getName());
			ArrayList<WFC_PathComboElement> l = roots.get(selectedItem.rootIdx);
			WFC_PathComboElement newItem = new WFC_PathComboElement(newFile, getIndent(l.size()), selectedItem.rootIdx, l.size());
			l.add(newItem);

			this.setSelectedItem(newItem);
			// Fire event on the new item selected.
			this.fireContentsChanged(this,0,0);
		}

	    protected ArrayList<WFC_PathComboElement> buildPath(File item, ArrayList<WFC_PathComboElement> list, int rootIdx) {
	        // Parents are added first, so index 0 holds the filesystem root and each element's
	        // pathIdx equals its position; the prefix holds two spaces per level.
	        if (item.getParentFile()!=null) list = buildPath(item.getParentFile(), list, rootIdx);
	        list.add(new WFC_PathComboElement(item, getIndent(list.size()), rootIdx, list.size()));
	        return list;
	    }

	    protected File getElementAbsoluteFile(ArrayList<WFC_PathComboElement> list, int idx) {
	        // Rebuilds the path from the top element by appending each name, so the result keeps
	        // the file type of the top element; idx 2 gives top/name1/name2.
	        File f = list.get(0).file; // start at the top
	        for (int i=1; i<=idx; i++) {
	            if (i<0) {
	            	System.out.println("WARNING: Provided index in wepsFileChooser2\\WfcPathComboBox "
	            					  +"is less than 0. Pulling first element of list."); 
	            	f = WepsBaseFile.newOfParentType(f, list.get(0).file.getName()); 
	        	}
	            else if (i<list.size()) 
	            	f = WepsBaseFile.newOfParentType(f,list.get(i).file.getName());
	            else {
	            	System.out.println("WARNING: Provided index in wepsFileChooser2\\WfcPathComboBox "
	            					  +"is out-of-bounds. Pulling last element of list.");
	            	f = WepsBaseFile.newOfParentType(f,list.get(list.size()-1).file.getName()); // if invalid, return last known good location
	            }
	        }    
	        return f;
	    }

	    public int getElementIndex(WFC_PathComboElement element) {
	        int rootOffset = 0;
	        for (int rootIdx = 0; rootIdx<roots.size(); rootIdx++) {
	            ArrayList<WFC_PathComboElement> elemList = roots.get(rootIdx);
	            int elemIdx;
	            for (elemIdx = 0; elemIdx<elemList.size(); elemIdx++){
	                if (elemList.get(elemIdx).file.equals(element.file)) {
	                    // Returns the flat index of the first element whose file equals the given
	                    // one; a match at position 1 of the second root after a root of size 3
	                    // gives 4.
	                    rootOffset+= elemIdx;
	                    return rootOffset;
	                }
	            }
	            rootOffset+= elemIdx;
	        }
	        return -1;
	    }

	    public WFC_PathComboElement getLastElement() {
	        int rootIdx = roots.size()-1;
	        ArrayList<WFC_PathComboElement> elemList = roots.get(rootIdx);
	        int elemIdx = elemList.size()-1;
	        return elemList.get(elemIdx);
	    }

	    protected WFC_PathComboElement buildNewElementIntoRoots(File elemFile) {
	        return buildNewElementIntoRoots(elemFile,-1);
	    }

	    protected WFC_PathComboElement buildNewElementIntoRoots(File elemFile, int rootIdx) {
	        ArrayList<WFC_PathComboElement> newList;
	        if (rootIdx>=0) {
	            newList = buildPath(elemFile, new ArrayList<WFC_PathComboElement>(), rootIdx);
	            // A non-negative rootIdx replaces that root's list in place; otherwise the path is
	            // appended as a new root. Returns the deepest element.
	            roots.set(rootIdx,newList);
	        }
	        else  {
	            newList = buildPath(elemFile, new ArrayList<WFC_PathComboElement>(), roots.size());
	            roots.add(newList);
	        }
	        return newList.get(newList.size()-1);
	    }


	    protected String getIndent(int idx) {
	        // Depth times two must not exceed the length of indentSrc; depth 3 gives six spaces.
	        return indentSrc.substring(0, idx * 2);
	    }


	    /**
	     * This routine locates changes in the GUI and updates the model accordingly.
	     */
		@Override
		public void itemStateChanged(ItemEvent e) {    
	        File elemFile = null;
	        if (e.getStateChange()==ItemEvent.SELECTED) {
	            WFC_PathComboElement element = (WFC_PathComboElement)e.getItem();
	            // Selecting an element rebuilds its root so that it ends at that element, dropping
	            // deeper ones; with a root /a/b/c, selecting b leaves /a/b. Elements whose rootIdx
	            // is -1 are not placed in any root yet and are ignored. A kept element that its root
	            // no longer holds, as after moving up, is rebuilt from its own file.
	            if (element.rootIdx!=-1) { // only elements already placed in a root are rebuilt
	                ArrayList<WFC_PathComboElement> root = roots.get(element.rootIdx);
	                elemFile = root.contains(element) ? getElementAbsoluteFile(root, element.pathIdx) : element.file;
	                this.buildNewElementIntoRoots(elemFile,element.rootIdx);
	            }
	        }

		}


	    /**
	     * Get the number of elements in this model.
	     * 
	     * @return The number of elements in the model.
	     */
		@Override
	    public int getSize() {
	        int size = 0;
	        for (int i=0; i<roots.size(); i++)
	            size+=roots.get(i).size();
	        return size;
	    }
		
		private void deleteAll() {
			// Only the roots are removed; the selected element is kept.
			roots.removeAll(roots);
		}

	    /**
	     * Returns the element at the given position across all roots, or null if there are no roots.
	     */
		@Override
	    public WFC_PathComboElement getElementAt(int idx) {
	        int rootIdx;
	        // Walks the roots, subtracting each root's size from the flat index; with roots of
	        // sizes 3 and 4, index 4 is element 1 of the second root. idx must be less than
	        // getSize().
	        for (rootIdx = 0; (rootIdx<roots.size() && roots.get(rootIdx).size()<=idx); rootIdx++)
	            idx-= roots.get(rootIdx).size();
	        if (roots.size()>0)
	        	return roots.get(rootIdx).get(idx);
	        else
	        	return null;
	    }

	    /**
	     * Add the directory path of the element as a new root to the current model.
	     *
	     * @param item The element whose file path is added.
	     */
		@Override
	    public void addElement(WFC_PathComboElement item) {
	    	// Every added item becomes a new root, even when the same path is already shown.
	    	// Nothing is selected here, so callers of addItem follow it with selectNewestItem or
	    	// setDefaultSelection.
	    	buildNewElementIntoRoots(item.file);
	        fireContentsChanged(this,getSize()-1,getSize()-1);
	    }

		/**
		 * Selects the given element, or treats any other object as a path to add and select.
		 */
		@Override
		public void setSelectedItem(Object anItem) {
			// Compared by identity, so reselecting the same element object fires nothing.
			if (selectedItem!=anItem) {
	            if (anItem instanceof WFC_PathComboElement) {
	                selectedItem = (WFC_PathComboElement) anItem;
	        	    // JComboBox reacts to this contents event by firing the ItemEvent that
	        	    // rebuilds the root and the ActionEvent that makes the outer combo box fire
	        	    // the path-changed property; without it the view and listeners miss the new
	        	    // selection.
	        	    fireContentsChanged(this,0,0);
	            }
	            else {
	                // treat the value as a path string and add it as a new root if it exists
		            TFile newFile = new TFile(anItem.toString());
	    			System.out.println("newFile Location: " + newFile.getAbsolutePath()); 
	    			if (newFile.exists()) {
			                try {
			                	newFile = new TFile(newFile.getCanonicalPath());
			                    selectedItem = buildNewElementIntoRoots(newFile);
			        		    fireContentsChanged(this,getSize()-1,getSize()-1);
							} catch (IOException ex) { LOGGER.log(Level.ERROR, ex); }
	    	        }
	    	        else {
	    	        	// notify the user that the path does not exist
	    	 			JOptionPane.showMessageDialog(this.comboBox, 
	    	 					"The specified directory or path to file does not exist,\n"
	    	 					+ "please re-specify or manually navigate to the location.", 
	    	 					"Error", JOptionPane.ERROR_MESSAGE);
	    	        	setDefaultSelection();	        	
	    	        }
	            }
			}
		} 

		 
		public void setPath(String path) {
            System.out.println("Path: " + path);
            TFile newFile = new TFile(path);
			System.out.println("newFile Location: " + newFile.getAbsolutePath()); 
			if (newFile.exists()) {
	                try {
	                	// Canonicalizing resolves relative parts such as ".." before the path is
	                	// split into elements.
	                	newFile = new TFile(newFile.getCanonicalPath());
	                    selectedItem = buildNewElementIntoRoots(newFile);
	        		    fireContentsChanged(this,getSize()-1,getSize()-1);
					} catch (IOException ex) { LOGGER.log(Level.ERROR, ex); }
	        }
	        else {
	        	// notify the user that the path does not exist
	 			JOptionPane.showMessageDialog(this.comboBox, 
	 					"The file location specified does not seem to exist: \n"+path+"\n" +
	 					"Please re-specify in the configuration panel settings\n" +
	 					"or navigate to your desired directory manually.", 
	 					"Error", JOptionPane.ERROR_MESSAGE);
	        	setDefaultSelection();	        	
	        }
	    }

		@Override
	    public Object getSelectedItem() {
	        return selectedItem;
	    }
	}



    protected class WFC_PathComboElement {
        File file;
        String prefix;
        int rootIdx, pathIdx;


        protected WFC_PathComboElement(File file) {
            // rootIdx and pathIdx of -1 mark an element not yet placed in a root.
            this(file,null,-1,-1);
        }
        
        protected WFC_PathComboElement(File file, String prefix, int rootIdx, int pathIdx) {
            this.file = file;
            this.prefix = prefix;
            this.rootIdx = rootIdx;
            this.pathIdx = pathIdx;
        }

        @Override
        public String toString(){
        	String s = file.getName();
        	// Filesystem roots have an empty name, so the full path is shown instead.
        	if (s.length()<=0) s =  file.getPath();
        	return s;
        }
    }



    protected class WFC_cbRenderer extends JLabel implements ListCellRenderer<WFC_PathComboElement> {
		private static final long serialVersionUID = 1L;

		public WFC_cbRenderer() {
        }


        @Override
        public Component getListCellRendererComponent(JList<? extends WFC_PathComboElement> list, WFC_PathComboElement value,
                                 int index, boolean isSelected,
                                 boolean cellHasFocus) {

            String txt="";
            if (value!=null) {
            	txt = value.file.getName();
            	if (txt.length()<=0) txt = value.file.getPath();
                // Index -1 is the closed combo box display, which is shown without indent; the
                // prefix is null for elements not placed in a root.
                if (index>=0) txt = value.prefix+txt;
            }
            setText(txt);
            return this;
        }

    }    




}
