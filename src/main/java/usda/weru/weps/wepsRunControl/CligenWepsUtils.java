/*
 * Builds a location-adjusted CLIGEN parameter record in a workspace directory.
 * extractClimateRecord uses an index file to copy one station's record out of a large parameter
 * file into cligenRecord.par. addPrismDataToRecord then loads twelve monthly PRISM values and an
 * annual total into the ppt, tmax and tmin arrays, reads the copied record into baseParData and
 * has adjustPARFile write a modified copy. adjustPARFile reads both baseParData and the PRISM
 * arrays, so those two steps must run before it. Fixed-width lines are cut apart by splitLine and
 * rejoined by makeString without separators.
 */
package usda.weru.weps.wepsRunControl;

import csip.api.server.ServiceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class CligenWepsUtils {
    File workspaceDir;
    /**
     * Set by extractClimateRecord to the copied record file and null until then.
     */
    File ExtractedCliRecFile;
    double latitude;
    double longitude;

    String outputCliFile;
    String cligenIndexFile;
    String workingDir;

    String baseParData;
    /**
     * Annual PRISM precipitation in inches; while it is not positive, adjustPARFile leaves the
     * precipitation and temperature lines as they were.
     */
    double ppt_annual;
    /**
     * Filled by adjustPARFile as the sum, over the months, of the record's own per-wet-day value
     * times the expected wet days.
     */
    double ppt_annual_base;

    /**
     * getPRISMdata fills only slots 0 to 11, for months 1 to 12, with precipitation in inches and
     * temperatures in Fahrenheit.
     */
    double[] ppt;
    double[] tmax;
    double[] tmin;

    public CligenWepsUtils(double lat, double lon, File workspaceDir) {
        latitude = lat;
        longitude = lon;
        ppt = new double[13];
        tmax = new double[13];
        tmin = new double[13];
        ExtractedCliRecFile = null;
        this.workspaceDir = workspaceDir;
    }

    /**
     * Looks up the state and station in the index file, whose name is parFileName with ".par"
     * replaced by ".idx". Copies that slice of the parameter file to cligenRecord.par in the
     * workspace and returns its path. A missing index file, an unknown station, a read error or a
     * short copy each end in ServiceException.
     */
    public String extractClimateRecord(String parFileName, int stateId, int stationId) throws ServiceException {
        BufferedReader lineReader = null;
        BufferedWriter outputWriter = null;
        String idxFileName = parFileName.replace(".par", ".idx");
        File idxFile = new File(idxFileName);
        try {            
            lineReader = new BufferedReader(new FileReader(idxFile));
            // The key is the state right-aligned in 2 columns followed by the station
            // right-aligned in 7, e.g. state 5 and station 1234 give " 5   1234"; the first line
            // containing it anywhere is used.
            String stateStr = String.format("%1$2d", stateId);
            String stationStr = String.format("%1$7d", stationId);
            String srchStr = stateStr + stationStr;

            String lineStr;
            String[] lineParts;
            while ((lineStr = lineReader.readLine()) != null) {
                if (lineStr.contains(srchStr)) {
                    break;
                }
            }
            if (lineStr == null) {
                throw new ServiceException("Error reading index file, state and/or station not found, filename="
                        + idxFileName + " state=" + stateId + " station=" + stationId);
            }
            // Runs of whitespace become single spaces, so the third token is the record's starting
            // character offset.
            lineStr = lineStr.replaceAll("\\s+", " ").trim();
            lineParts = lineStr.split(" ");
            long parIdxStart = Long.decode(lineParts[2]);
            long parIdxEnd;
            // The next index line's offset marks where this record ends.
            if ((lineStr = lineReader.readLine()) != null) {
                lineStr = lineStr.replaceAll("\\s+", " ").trim();
                lineParts = lineStr.split(" ");
                parIdxEnd = Long.decode(lineParts[2]);
            } else {
                // if this was the last record, compute end of file position
                parIdxEnd = new File(parFileName).length();
            }
            lineReader.close();

            ExtractedCliRecFile = new File(workspaceDir, "cligenRecord.par");
            outputWriter = new BufferedWriter(new FileWriter(ExtractedCliRecFile));
            lineReader = new BufferedReader(new FileReader(parFileName));
            // skip counts characters, and the loop below counts each line as its length plus one,
            // so offsets assume one-character line endings.
            lineReader.skip(parIdxStart);
            long count = parIdxStart;
            while ((lineStr = lineReader.readLine()) != null) {
                outputWriter.write(lineStr);
                outputWriter.newLine();
                count += lineStr.length() + 1; //+1 for newline character (assume \n)
                // Stops once the running position reaches the end offset; e.g. start 1000, end
                // 1150 and 49-character lines stop after three lines, at 1150.
                if (count >= parIdxEnd) {
                    break;
                }
            }
            lineReader.close();
            outputWriter.close();
            // Reaching end of file before the end offset means the record was cut short.
            if (count < parIdxEnd) {
                throw new ServiceException("Error writing par record file, filename="
                        + ExtractedCliRecFile.getAbsolutePath());
            }
        } catch (FileNotFoundException ex) {
            throw new ServiceException("Index file does not exist, filename=" + idxFileName);
        } catch (IOException ex) {
            throw new ServiceException("Error reading index file, filename=" + idxFileName);
        } finally {
            // Closes what an error left open; closing a closed reader or writer does nothing.
            try {
                if (lineReader != null) lineReader.close();
                if (outputWriter != null) outputWriter.close();
            } catch (IOException ex) {
            }
        }

        return ExtractedCliRecFile.getPath();

    }

    /**
     * Millimetres per inch and the Celsius-to-Fahrenheit factor, both used by getPRISMdata.
     */
    double MM_IN = 25.4;
    double C_F = 1.8;

    String stationName;
    String ExtractedCliRecPrismFileName;

    public boolean adjustPARFile(String prismPar) throws Exception {
        double p[];
        double pww[];
        double pwd[];
        double nwd[];
        int mdays;
        String lines[];
        String cols[];
        String name;
        int spacing[];

        p = new double[12];
        pww = new double[12];
        pwd = new double[12];
        nwd = new double[12];

        // modify station line
        // <station name with GPS coords> <sta#> <state> <zone> <time zone

        // 00000000011111111112222222222333333333344444444445
        // 12345678901234567890123456789012345678901234567890
        // 0.059 weps pJPK 193 AK 12610 9 -161.17 58.3 Alaska

        ppt_annual_base = 0.0D;

        // Lines are split on "\n" only, so a record with carriage returns keeps one at the end of
        // each line.
        lines = baseParData.split("\n");

        spacing = new int[] {41, 2, 4};
        cols = splitLine(lines[0], spacing);

        name = cols[0];

        // force modify of GPS coords if station not active using '+-' notation
        StringBuilder builder = new StringBuilder(name);
        // The character just before the first non-space in the 41-column name becomes '+', e.g. "
        // 0.059 weps" becomes " +0.059 weps"; a name starting in column 1 is left alone.
        int index = StringUtils.indexOfAnyBut(name, " ");
        if (index > 0) {
            builder.setCharAt(index - 1, '+');
        }
        name = builder.toString();
        // Only the 41 name columns are replaced; the line is kept as it was from column 42 on.
        lines[0] = name.substring(0, 41) + lines[0].substring(41);

        // modify location line
        // 00000000011111111112222222222333333333344444444445
        // 12345678901234567890123456789012345678901234567890
        // -150.59 58.30 -137.58 55.57 45.23 35.15 36.18 35.15 36.49 35.15 36.4
        // 9 35.15

        spacing = new int[] {6, 7, 6, 7, 7, 3, 7, 2};
        cols = splitLine(lines[1], spacing);
        // Width 7 with two decimals keeps the layout while the value fits, e.g. 58.3 becomes "
        // 58.30"; the rebuilt line holds only the 45 characters the spacing covers.
        cols[1] = String.format("%7.2f", latitude);
        cols[3] = String.format("%7.2f", longitude);
        lines[1] = makeString(cols);

        // modify values to reflect PRISM estimates

        // line 7
        // 00000000011111111112222222222333333333344444444445
        // 12345678901234567890123456789012345678901234567890
        // 5.520 4.990 4.330 4.200 4.120 3.630 3.450 3.680 3.710 4.720 5.100
        // 4.630

        spacing = new int[] {8, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        // Monthly lines are an 8-column label followed by twelve 6-column values; lines at index
        // 6, 7 and 3 are parsed into pww, pwd and p.
        cols = splitLine(lines[6], spacing);
        for (int i = 1; i <= 12; i++)
            pww[i - 1] = Double.parseDouble(cols[i]);

        cols = splitLine(lines[7], spacing);
        for (int i = 1; i <= 12; i++)
            pwd[i - 1] = Double.parseDouble(cols[i]);

        // cols keeps this line's columns so the loop below can overwrite its twelve values in
        // place, while p already holds the originals.
        cols = splitLine(lines[3], spacing);
        for (int i = 1; i <= 12; i++)
            p[i - 1] = Double.parseDouble(cols[i]);

        for (int i = 0; i < 12; i++) {
            int month = i + 1;
            // February is always taken as 28 days.
            if (month == 2) {
                mdays = 28;
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                mdays = 30;
            } else {
                mdays = 31;
            }

            // Expected wet days in the month from the two transition values, e.g. 31 days with pwd
            // 0.2 and pww 0.5 give 31 * 0.2 / 0.7, about 8.86.
            nwd[i] = mdays * (pwd[i] / (1. - pww[i] + pwd[i]));

            if (ppt_annual > 0.0D) {
                double pdly;

                // Spreads the PRISM monthly precipitation over the expected wet days, e.g. 3.1
                // inches over 8.86 days gives "  0.35"; with no wet days 0.01 is written instead.
                if (nwd[i] > 0.)
                    pdly = ppt[i] / nwd[i];
                else
                    pdly = .01D;

                cols[i + 1] = String.format("%6.2f", pdly);
            }

            // Uses the record's own value from p, not the new one, so this total describes the
            // unadjusted record.
            ppt_annual_base += p[i] * nwd[i];
        }

        lines[3] = makeString(cols);

        // Temperature lines are replaced only together with precipitation, that is, only when
        // PRISM data was loaded.
        if (ppt_annual > 0.0D) {
            // 8 max temperature series
            cols = splitLine(lines[8], spacing);
            for (int i = 1; i <= 12; i++)
                cols[i] = String.format("%6.2f", tmax[i - 1]);
            lines[8] = makeString(cols);

            // 9 min temperature series
            cols = splitLine(lines[9], spacing);
            for (int i = 1; i <= 12; i++)
                cols[i] = String.format("%6.2f", tmin[i - 1]);
            lines[9] = makeString(cols);
        }

        StringBuilder fileText = new StringBuilder();
        for (String s : lines) {
            fileText.append(s);
            fileText.append("\n");
        }
        // Every line, the last included, ends with "\n"; the append flag adds to an existing file
        // instead of replacing it, and a null charset means the platform default.
        FileUtils.writeStringToFile(new File(prismPar), fileText.toString(), (Charset) null, true);

        return true;
    }

    /**
     * Cuts the line into consecutive fixed-width pieces; if the widths add up to more than the
     * line length, substring throws.
     */
    private String[] splitLine(String line, int[] columnLengths) {
        String[] columns = new String[columnLengths.length];
        int currentIndex = 0;
        for (int i = 0; i < columnLengths.length; i++) {
            columns[i] = line.substring(currentIndex, currentIndex += columnLengths[i]);
        }
        return columns;
    }

    /**
     * Joins the pieces with no separator, so each piece must keep its width for the columns to
     * stay aligned.
     */
    private String makeString(String[] cols) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
            builder.append(cols[i]);
        }

        return builder.toString();
    }

    /**
     * Converts and checks periodData first, so a bad array fails before any file is written. It
     * then appends the array as 4-space-indented JSON to prismData.txt, reads the record named by
     * the parameter (not the field of the same name) and writes the adjusted copy to
     * cligenRecordPrism.par.
     */
    public String addPrismDataToRecord(File ExtractedCliRecFile, JSONArray periodData) throws ServiceException {

        ExtractedCliRecPrismFileName = workspaceDir + "/" + "cligenRecordPrism.par";
        getPRISMdata(periodData);

        File prismFile = null;
        try {
            prismFile = new File(workspaceDir + "/" + "prismData.txt");
            FileUtils.writeStringToFile(prismFile, periodData.toString(4), (Charset) null, true);
        } catch (JSONException ex) {
            throw new ServiceException("Error formatting prism data, data=" + (periodData == null ? "" : periodData));
        } catch (IOException ex) {
            throw new ServiceException("Error writing prism data file, filename="
                    + (prismFile == null ? "" : prismFile.getAbsolutePath()));
        }

        try {
            baseParData = FileUtils.readFileToString(ExtractedCliRecFile, (Charset) null);
            adjustPARFile(ExtractedCliRecPrismFileName);
        } catch (IOException ex) {
            throw new ServiceException("Error reading in par file, filename=" + ExtractedCliRecFile);
        } catch (Exception ex) {
            throw new ServiceException("Error adjusting par file, filename=" + ExtractedCliRecFile);
        }

        return ExtractedCliRecPrismFileName;
    }

    /**
     * Expects at least 13 objects: index i from 0 to 11 must have period i + 1 and holds that
     * month, and index 12 must have period 13 and holds the annual total. Precipitation is divided
     * by 25.4, so 50.8 becomes 2.0, and temperatures go through C * 1.8 + 32, so 10 becomes 50. A
     * missing key or a short array raises JSONException, which is rethrown as ServiceException.
     */
    void getPRISMdata(JSONArray periodData) throws ServiceException {
        try {
            for (int i = 0; i < 12; i++) {
                JSONObject periodObj = periodData.getJSONObject(i);
                if (periodObj.getInt("period") != i + 1) {
                    throw new ServiceException("Unexpected monthly record in prism data, index=" + i);
                }

                ppt[i] = periodObj.getDouble("ppt") / MM_IN;

                tmin[i] = periodObj.getDouble("tmin");
                tmin[i] = tmin[i] * C_F + 32.0D;

                tmax[i] = periodObj.getDouble("tmax");
                tmax[i] = tmax[i] * C_F + 32.0D;
            }

            JSONObject periodObj = periodData.getJSONObject(12);
            if (periodObj.getInt("period") != 13) {
                throw new ServiceException("Unexpected monthly record in prism data, index=12");
            }
            ppt_annual = periodObj.getDouble("ppt") / MM_IN;
        } catch (JSONException ex) {
            throw new ServiceException("Unexpected JSON error reading PRISM values in getPRISMdata");
        }
    }
}
