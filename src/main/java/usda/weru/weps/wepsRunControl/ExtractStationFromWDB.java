/*
 * Copies one station's block out of a wind database text file, read through TrueZIP, into a file
 * named after the station in an output directory. The constructor does all the work: it scans for
 * the station's header line, writes that line and the next linesToCopy lines, and throws
 * EOFException if no header matches. main runs it once with the static path and station values and
 * logs any failure.
 */
package usda.weru.weps.wepsRunControl;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileReader;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExtractStationFromWDB {
    private final static Logger LOGGER = LogManager.getLogger(ExtractStationFromWDB.class);
    static String wdbName="c:/weps.svn/weps.install/db/wind_gen/wind_gen_his_upper_US.wdb";
    static String testStat="722615";
    static String outDir="c:/weps.svn/weps.install/test";
    static int linesToCopy = 212;

    public ExtractStationFromWDB(
            TFile wdb,
            String outDir,
            String stat) throws FileNotFoundException, IOException {
        
        String inpLin;
        BufferedReader bfr = new BufferedReader(new TFileReader(wdb));
        try (bfr) {
            while((inpLin = bfr.readLine())!=null) {
                if(inpLin.length()>10) {
                    // A header's first ten characters split on single spaces give "#" and then the
                    // station, e.g. "# 722615 x" gives "#", "722615", "x".
                    String[] inpArr = inpLin.substring(0,10).split(" ");
                    if("#".equals(inpArr[0])&&stat.equals(inpArr[1])) {
                    
                        try (PrintWriter pw = new PrintWriter(new TFile(outDir, stat))) {
                            pw.println(inpLin);
                            int idx = 0;
                            // The post-increment runs the body exactly linesToCopy times, so 212
                            // lines follow the header.
                            while(idx++<linesToCopy) {
                                inpLin=bfr.readLine();
                                pw.println(inpLin);
                            }
                        } 
                
                        // Returning here skips the not-found exception below.
                        return;
                    }
                }
                }
        }
        throw new EOFException("station not found");
    }

    public static void main(String[] args) {
        try {
            new ExtractStationFromWDB(new TFile(wdbName),outDir,testStat);
        } catch (FileNotFoundException ex) {
            LOGGER.fatal("File not found",ex);
        } catch (IOException ex) {
            LOGGER.fatal("IO Error",ex);        
        }
    }

 }
