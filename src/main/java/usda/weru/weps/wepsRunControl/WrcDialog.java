/*
 * Shows the progress of one WEPS run in a Swing dialog built on RunDialog_n, with text fields for
 * wind, climate and WEPS output, a status area, a progress bar and a cancel button. Background
 * work updates it by firing property changes named by the WrcBackgroundIf constants into
 * propertyChange. Closing the window or pressing cancel fires propChangeCmdStrWepsRunDlgClosed so
 * listeners can react.
 */
package usda.weru.weps.wepsRunControl;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;

/**
 * WrcDialog is the GUI to track and display WRC processing status.
 *
 */
public class WrcDialog extends usda.weru.weps.gui.RunDialog_n implements PropertyChangeListener {

    private static final long serialVersionUID = 1L; 
    /** handle the X on corner of the dialog presented to the main thread */
    public static final String propChangeCmdStrWepsRunDlgClosed = "WRCD_Dialog_Closed";
    /**
     * Field initializers run after super() returns, so the inherited fields already exist here;
     * getJTF index 0 is wind, 1 climate and 2 WEPS.
     */
    JTextField [] JTF_arr = {JTF_win, JTF_cli, JTF_weps};
    
    public WrcDialog(Component c, String title) {
        super();
        addHelp();
        setTitle("WEPS Run: " + title);
        setLocation(100, 100);
        setVisible(true);
        setResizable(true);
        JL_runName.setText(title);
        JL_runName.setToolTipText(title);
        pack();
        // Lets a close through the window frame, as well as dispose from cancel, reach listeners
        // as this property with new value true.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                WrcDialog.this.firePropertyChange(propChangeCmdStrWepsRunDlgClosed, null, true);
            }
        });        
    }
    
    public JTextField getJTF(int idx){
        return JTF_arr[idx];
    }

    private void addHelp() {
        javax.help.CSH.setHelpIDString(JLabel4,     "runWindGen_html");
        javax.help.CSH.setHelpIDString(JTF_win,     "runWindGen_html");
        javax.help.CSH.setHelpIDString(JLabel2,     "runCliGen_html");
        javax.help.CSH.setHelpIDString(JTF_cli,     "runCliGen_html");
        javax.help.CSH.setHelpIDString(JLabel3,     "runWepsModel_html");
        javax.help.CSH.setHelpIDString(JTF_weps,    "runWepsModel_html");
        javax.help.CSH.setHelpIDString(JTA_status,  "runStatusBar_html");
        javax.help.CSH.setHelpIDString(JPB_weps,    "runProgressBar_html");
        javax.help.CSH.setHelpIDString(JB_can,      "runCancelButton_html");
        javax.help.CSH.setHelpIDString(this,        "runDialog_html");
    }

    /**
     * A string that is not a whole number leaves the maximum unchanged.
     */
    public void setTotalYears(String totstr) {
        try {
            JPB_weps.setMaximum(Integer.parseInt(totstr));
        } catch (NumberFormatException e) {
        }
    }

    public void setCurrentYear(int cur) {
        JPB_weps.setValue(cur);
    }

    /**
     * Fires with old value true and new value null, then dispose closes the window, which also
     * fires windowClosed, so listeners see this property twice, first with new value null.
     */
    @Override
    public void JBCan_actionPerformed(ActionEvent event) {
        this.firePropertyChange(propChangeCmdStrWepsRunDlgClosed, true, null);
        this.dispose();
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object newValue;
        // Null new values are ignored, so no widget can be cleared through this path.
        if( (newValue = evt.getNewValue()) == null) return;
        switch (evt.getPropertyName()){
            case WrcBackgroundIf.propChangeCmdDlgBkgndWriteWindMsg:
                JTF_win.setText((String) newValue); break;
            case WrcBackgroundIf.propChangeCmdDlgBkgndWriteCliMsg:
                JTF_cli.setText((String) newValue); break;
            case WrcBackgroundIf.propChangeCmdDlgBkgndWriteWepsMsg:
                JTF_weps.setText((String) newValue); break;
            case WrcBackgroundIf.propChangeCmdDlgBkgndWriteStatusMsg:
                JTA_status.setText((String) newValue); break;
            case WrcBackgroundIf.propChangeCmdDlgBkgndWritePbarTotalMsg:
                // Keeps the maximum at 1 or more: a non-Integer value, 0 or -5 all give 1.
                int i = (newValue instanceof Integer)?((Integer)newValue):1;
                i = i<1?1:i;
                JPB_weps.setMaximum(i);
                break;
            case WrcBackgroundIf.propChangeCmdDlgBkgndWritePbarCurMsg:
                // i is the variable declared in the case above, since all cases share one switch
                // scope.
                i = (newValue instanceof Integer)?((Integer)newValue):0;
                JPB_weps.setValue(i);
                break;
            case WrcBackgroundIf.propChangeCmdDlgBkgndWriteCancelEnabledMsg:
                JB_can.setEnabled((boolean) newValue); break;
        }
    }
}
