/*
 * Declares what background run work may ask of the run dialog. It can write text to the wind,
 * climate and WEPS fields or the status area, set the progress bar's range and position, enable
 * cancel, show messages and read a stop flag. The string constants are property-change names that
 * WrcDialog.propertyChange maps to its widgets.
 */
package usda.weru.weps.wepsRunControl;

import java.awt.Component;
import java.util.ArrayList;

import usda.weru.util.WepsMessage;

/**
 * Interface between the main thread and the background thread(s) used for WRC processing.
 * Shared values, flags, etc are passed as setter or getter methods
 */
public interface WrcBackgroundIf {
    public static final String propChangeCmdDlgBkgndWriteWindMsg="WRCDIF_Wind_Msg";  
    public static final String propChangeCmdDlgBkgndWriteCliMsg="WRCDIF_Cli_Msg";  
    public static final String propChangeCmdDlgBkgndWriteWepsMsg="WRCDIF_Weps_Msg";  
    public static final String propChangeCmdDlgBkgndWriteStatusMsg="WRCDIF_Status_Msg";  
    /**
     * WrcDialog expects an Integer for these two; for any other value it uses 1 for the total or 0
     * for the position.
     */
    public static final String propChangeCmdDlgBkgndWritePbarTotalMsg="WRCDIF_PbarTotal_Msg";  
    public static final String propChangeCmdDlgBkgndWritePbarCurMsg="WRCDIF_PbarCur_Msg";  
    /**
     * WrcDialog casts this property's value to boolean.
     */
    public static final String propChangeCmdDlgBkgndWriteCancelEnabledMsg="WRCDIF_CancelEnable_Msg";  

    public void bkgndDlgWriteWindMsg(String msg);
    public void bkgndDlgWriteCliMsg(String msg);
    public void bkgndDlgWriteWepsMsg(String msg);
    public void bkgndDlgWriteMsg(int idx, String msg);
    public void bkgndDlgWriteStatus(String msg);
    public void bkgndDlgSetPbarTotal(int max);
    public void bkgndDlgSetPbarCurrent(int cur);
    public void bkgndDlgSetCancelEnabled(boolean enabled);
    public void bkgndShowWepsMessageList(Component pc, String title, String header, String footer,int msgType, ArrayList<WepsMessage> msgLst);
    public void bkgndShowWepsMessageList(Component pc, String title, String header,ArrayList<WepsMessage> msgLst);
    public void bkgndShowWepsMessage(Component pc, String title, String header,String msgString, int msgType, int option);
    public boolean bkgndGetStopFlag();
}
