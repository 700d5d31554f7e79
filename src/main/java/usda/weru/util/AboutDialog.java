/*
 * Fills the about dialog: the title and summary come from the Application, and the body text is
 * About.getAbout including config file paths.
 */
package usda.weru.util;

import java.awt.Frame;

import usda.weru.util.gui.AboutDialog_n;

/**
 * Dialog box for displaying information about the application.
 *
 */
public class AboutDialog extends AboutDialog_n {

	private static final long serialVersionUID = 1L;

    public AboutDialog(Frame parentFrame, Application app) {
        super(parentFrame);

        setTitle(app.getName() + " - About");
        g_messageLabel.setText(app.getDescription());
        g_aboutTextArea.setText(About.getAbout(app, true));
        // Scrolls the text area back to the start of the report.
        g_aboutTextArea.setCaretPosition(0);
	}

}
