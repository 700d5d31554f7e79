/*
 * Checked exception for run-control failures that carries a fatal flag, true by default, and a
 * category from wrcExceptionType, other by default. The setters return this, so a new exception
 * can be tagged, logged and shown in one chained expression before it is thrown.
 */
package usda.weru.weps.wepsRunControl;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WrcException extends Exception {
    private static final long serialVersionUID = 1L;
    private String message;

    public enum wrcExceptionType {
        prismDataReadFail, 
        stationNotFound,
        indexFileError,
        parFileError,
        other;
    }

    private boolean isFatal=true;
    private wrcExceptionType type = wrcExceptionType.other;


    WrcException(String message){
        this(message, null);
        }

    WrcException(String message, Throwable t){
        super(message, t);
        this.message = message;
        }

    WrcException(String message, Logger logger, String extraLogString){
        this(message, null, logger, extraLogString);
    }
    /**
     * Logs at error level only when a logger is given; the extra text is added to the logged
     * message but not to the exception's message.
     */
    WrcException(String message, Throwable t, Logger logger, String extraLogString){
        this(message, t);
        if(logger!=null){
            logger.error(message + extraLogString);
        }
    }

    public WrcException setFatal(boolean isFatal){
        this.isFatal = isFatal;
        return this;
    }

    public boolean getFatal(){ return this.isFatal;}

    public WrcException setType(wrcExceptionType type){
        this.type = type;
        return this;
    }

    public wrcExceptionType getType(){ return this.type;}

    /**
     * The logger must not be null.
     */
    public WrcException addLog(Logger logger, String extraLogString) {
        logger.error(this.message + extraLogString);
        return this;
    }

    public WrcException addDlg(Component parent){
        return addDlg(parent,"");
    }

    /**
     * showMessageDialog blocks until the user closes it; after that the text is logged under the
     * logger of the runtime class.
     */
    public WrcException addDlg(Component parent, String extraDlgString){
        JOptionPane.showMessageDialog(parent, message + extraDlgString, "Error", JOptionPane.ERROR_MESSAGE);
        LogManager.getLogger(this.getClass()).error(message + extraDlgString);
        return this;
    }
}
