/*
 * Thread that copies each line from an input stream to a PrintWriter while picking run progress
 * and messages out of it. Lines starting with "Year", or with "Subregion" at the exact spacing
 * matched, update the dialog status and progress bar through WrcBackgroundIf. Lines starting with
 * the not-found notice, "Error" or "Warning" are added to the WepsMessageLog that getLog returns.
 * The log fills as lines arrive, so it is complete only once run returns.
 */
package usda.weru.weps.wepsRunControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import usda.weru.util.WepsMessage;
import usda.weru.util.WepsMessageLog;

public class WrcPipeIn extends Thread {
    private final WepsMessageLog c_log;
    InputStream from;
    PrintWriter to;
    private final WrcBackgroundIf dlgIf;

    public WrcPipeIn(InputStream from, PrintWriter to, WrcBackgroundIf dlgIf, int type) {
        this.from = from;
        this.to = to;
        this.dlgIf = dlgIf;
        c_log = new WepsMessageLog();
    }

    public WepsMessageLog getLog() {
        return c_log;
    }

    @Override
    public void run() {
        String inpstr, message = null;        
        BufferedReader reader = new BufferedReader(new InputStreamReader(from), 10);
        try {
            while ((inpstr = reader.readLine()) != null) {
                // Every line is copied as read, before any matching, so the output keeps the lines
                // that are also reported.
                to.println(inpstr);
String trimstr = inpstr.trim();
                // Without a dialog interface, progress is skipped but messages are still logged.
                if (dlgIf != null) {
                    // Matching is on the trimmed line, so the "Climate Generation Year" lines
                    // shown below do not match.
                    if(trimstr.startsWith("Year") || trimstr.startsWith("Subregion            1 Year")){
//                                  1         2         3         4         5         6         7         8         9         0         1         2         3         4
//                         1234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890
//                                   Year 1
//                    Subregion            1 Year            1
//                    Climate Generation Year  1       Total Years  30    0% complete
//                    Climate Generation Year  2       Total Years  30    3% complete
                        dlgIf.bkgndDlgWriteStatus(inpstr);
                        // The token after "Year" is taken as the count, so "Year 1" and
                        // "Subregion 1 Year 1" both give the year. A line with no whole number
                        // there, such as "Yearly totals", leaves the progress bar as it is.
                        StringTokenizer st = new StringTokenizer(inpstr.substring(inpstr.indexOf("Year")));
                        st.nextToken();
                        try {
                            dlgIf.bkgndDlgSetPbarCurrent(Integer.parseInt(st.nextToken()));
                        } catch (NumberFormatException | NoSuchElementException e) {
                        }
                 }
                }
                if (trimstr.startsWith("Requested Station Not Found.")) {
                    c_log.logMessage(WepsMessage.errorMessage("Selected cligen station does not exist in the cligen database being used."));
                } else if (trimstr.startsWith("Error")) {
                    // Both colon spellings are stripped, e.g. "Error: bad header" becomes "bad
                    // header"; text with neither keeps the word "Error".
                    message = trimstr.replaceFirst("Error:", "");
                    message = message.replaceFirst("Error :", "");
                    c_log.logMessage(WepsMessage.errorMessage(message.trim()));
                } else if (trimstr.startsWith("Warning")) {
                    message = trimstr.replaceFirst("Warning:", "");
                    message = message.replaceFirst("Warning :", "");
                    c_log.logMessage(WepsMessage.warningMessage(message.trim()));
                }
            }
            // An IOException ends the loop silently and skips this flush.
            to.flush();
        } catch (IOException e) {
        }

    }
}
