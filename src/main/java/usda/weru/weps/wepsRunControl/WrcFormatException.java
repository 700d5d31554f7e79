/*
 * Subclass of WrcException that adds no state or behaviour, so callers can catch it separately;
 * its constructors only forward their arguments.
 */
package usda.weru.weps.wepsRunControl;

import org.apache.logging.log4j.Logger;

public class WrcFormatException extends WrcException{
    private static final long serialVersionUID = 1L;
    WrcFormatException(String message){
        super(message, null);
        }
    WrcFormatException(String message, Throwable t, Logger logger, String extraLogString){
        super(message, t, logger, extraLogString);
    }    
}
