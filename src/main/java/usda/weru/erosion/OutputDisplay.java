/*
 * Opens a viewer for a grid erosion/deposition data file and leaves loading, chart, table and
 * field drawing to a Surface object. The data file sits beside the input file, with ".in" in its
 * name replaced by the given extension. After a successful load the constructor clears loadFlg and
 * registers the window as a global key post-processor. From then on, combo-box changes refresh the
 * surface, and arrow keys step the period and type selections while the window is focused.
 * Disposing the window removes the key handler.
 */
package usda.weru.erosion;

import de.schlichtherle.truezip.file.TFile;

import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;

import javax.swing.JOptionPane;

import usda.weru.erosion.gui.OutputDisplay_n;

/**
 * Display the grid net erosion/deposition maps
 *
 */
class OutputDisplay extends OutputDisplay_n implements KeyEventPostProcessor {

	private static final long serialVersionUID = 1L;
	public Surface surf;

	public static void main(String args[]) {
		// args[0] is the input file path, so "run.in" leads to reading "run.sgrd".
		OutputDisplay ed = new OutputDisplay(new TFile(args[0]), ".sgrd");
		ed.setVisible(true);
	}
	int dataType = 1; 
	/**
	 * no-arg constructor
	 */
	OutputDisplay() {
	}
	/**
	 * Stays true until the constructor finishes loading; while it is true, both combo-box handlers
	 * return without touching the surface.
	 */
	private boolean loadFlg = true;
	/**
	 * Constructor with parameters
	 * @param inpf the input file
	 * @param fileExt the extension of the data file replacing ".in"
	 */
	OutputDisplay(TFile inpf, String fileExt) {
		super();
		surf = new Surface();
		boolean loadResult;
		// String.replace changes every ".in" in the name, so "field.in" with ".sgrd" gives
		// "field.sgrd".
		TFile datf = new TFile(inpf.getParent(), inpf
				.getName().replace(".in", fileExt));
		if (!datf.exists()) {
			JOptionPane.showMessageDialog(this,
					"File " + datf.getName() + " not found\n" +
					"Turn on grid summary results and click run again",
					"File not found", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			this.setVisible(false);
			loadResult = surf.loadData(this, new TFile(inpf.getParent(), 
					inpf.getName().replace(".in", fileExt)));
			// On a failed load the window is disposed before the key handler was ever registered.
			if (!loadResult ) {	// Bad result
				this.close();
				return;
			}
			// The surface is initialised before its chart and table are taken into the panels;
			// changeData and then makeDrawField follow.
			surf.init();
			JP_chart.add(surf.getChart());
			JP_table.add(surf.getTable());
			surf.changeData();
			surf.makeDrawField();
		} catch (FileNotFoundException e) {
			// As for a missing file, loadFlg stays true and the key handler unregistered.
			JOptionPane.showMessageDialog(this,
					"File " + datf.getName() + " cannot be opened",
					"File not found", JOptionPane.ERROR_MESSAGE);
			return;
		}
		loadFlg = false;
		this.setTitle("Soil Erosion Viewer " + inpf.getName().replace(".in", fileExt));
		// Watch keyboard events
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
	}
	/* (non-Javadoc)
	 * @see usda.weru.erosion.gui.OutputDisplay_n#JCB_periodItemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	protected void JCB_periodItemStateChanged(ItemEvent evt) {
		// Selection changes made before loading completes are ignored.
		if (loadFlg) return;
		surf.changeData();
	}
	/* (non-Javadoc)
	 * @see usda.weru.erosion.gui.OutputDisplay_n#JCB_typeItemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	protected void JCB_typeItemStateChanged(ItemEvent evt) {
		if (loadFlg) return;
		surf.changeData();
	}
	/* (non-Javadoc)
	 * @see usda.weru.erosion.gui.OutputDisplay_n#JB_rotateRightActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	protected void JB_rotateRightActionPerformed(ActionEvent evt) {
		surf.rotateRight();
	}
	/* (non-Javadoc)
	 * @see usda.weru.erosion.gui.OutputDisplay_n#JB_rotateLeftActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	protected void JB_rotateLeftActionPerformed(ActionEvent evt) {
		surf.rotateLeft();
	}
	public void close() {
		this.dispose();
	}
	/** Closing the viewer also takes it off the global focus manager, which would keep it. */
	@Override
	public void dispose() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		super.dispose();
	}
	/* (non-Javadoc)
	 * @see java.awt.KeyEventPostProcessor#postProcessKeyEvent(java.awt.event.KeyEvent)
	 */
	@Override
	public boolean postProcessKeyEvent(KeyEvent e) {
		// The processor sees keys for every window, so events arriving while this one lacks focus
		// are passed on unhandled.
		if (!this.isFocused()) return false;
		if (e.getID() != KeyEvent.KEY_PRESSED) return false; 
		// Left and Right step the period, Up and Down the type. At either end the index stays put,
		// yet true is still returned, so the key counts as handled.
		switch(e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			int sdx = JCB_period.getSelectedIndex();
			if (sdx > 0) JCB_period.setSelectedIndex(sdx-1);
			return true;
		case KeyEvent.VK_UP:
			sdx = JCB_type.getSelectedIndex();
			if (sdx > 0) JCB_type.setSelectedIndex(sdx-1);
			return true;
		case KeyEvent.VK_RIGHT:
			sdx = JCB_period.getSelectedIndex();
			int mdx = JCB_period.getItemCount();
			// The bound check keeps the index below the item count: with 3 periods and index 2
			// selected, Right changes nothing.
			try {
			if ((sdx+1) < mdx) JCB_period.setSelectedIndex(sdx+1);
			} catch (IllegalArgumentException e1) {};
			return true;
		case KeyEvent.VK_DOWN:
			sdx = JCB_type.getSelectedIndex();
			mdx = JCB_type.getItemCount();
			try {
			if ((sdx+1) < mdx) JCB_type.setSelectedIndex(sdx+1);
			} catch (IllegalArgumentException e1) {};
			return true;
		}
		return false;
	}
}
