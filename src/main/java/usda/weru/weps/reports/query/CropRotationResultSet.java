/*
 * Builds the crop_rotation report table from WEPS run output. fill treats each entry from the
 * connection's run files as a run directory and reads season.out, hydrobal.out and the unit-chosen
 * harvest file line by line in step. It hands each line triple to
 * Set_CI_DataStruct.getCropIntervals, which fills a CropIntervalDataStruct. It then queries the
 * runs table and, for each run row, turns each operation of that struct into a row, using
 * getDateRange to find the crop name on the season line and addRow to compute days from rot_nums.
 * Static lock flags keyed by run name keep the warning dialogs from repeating across instances.
 */
package usda.weru.weps.reports.query;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileReader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openide.util.Exceptions;

import usda.weru.mcrew.ManageData;
import usda.weru.weps.wepsDate.WepsDateUtils;

/**
 * Each row holds runid, cropnumber (the operation index), crop, start and end dates and a day
 * count. c_filled lets one fill call finish its work once per instance.
 */
public class CropRotationResultSet extends WepsResultSet {
    private final static Logger LOGGER = 
    LogManager.getLogger(CropRotationResultSet.class);
    /**
     * Starts true and is cleared on the first directory, so mandate.out is read only there and
     * every later directory uses that directory's rotation years.
     */
    private boolean flag = true;
    private boolean checkFlag(){
        return flag;
    }
    private void setFlag(boolean flag){
        this.flag = flag;
    }
    
    /**
     * Cleared after the interval-error dialog first shows, so this instance shows that dialog at
     * most once even if the static lock is reset.
     */
    private boolean exe_found = true;
    private boolean checkEXE(){
        return exe_found;
    }
    private void setEXE(boolean b){
        exe_found = b;
    }
    private boolean noCIReport = true;
    
    /**
     * Rotation years, taken from the first number in mandate.out. It stays 0 if that file cannot
     * be opened or has no content line, and then addRow's equal-date duration is 0.
     */
    private int rot_nums;
    public static final String NAME = "crop_rotation";

    public static final String COLUMN_STARTDATE = "startdate";
    public static final String COLUMN_ENDDATE = "enddate";
    public static final String COLUMN_CROP = "crop";
    public static final String COLUMN_CROPNUMBER = "cropnumber";
    
    private static final String SQL
            = "SELECT "
            + "\"runid\", "
            + "\"manage\" "
            + "FROM weps('runs') "
            + "ORDER BY \"runid\";";
    
    private final WepsConnection c_con;
    private boolean c_filled;
    
    public static final String COLUMN_DAYS = "days";
    
    /**
     * @return the noCIReport
     */
    private boolean noCIReport() {
        return noCIReport;
    }

    /**
     * @param b the noCIReport to set
     */
    private void setnoCIReport(boolean b) {
        this.noCIReport = b;
    }
    /**
     * Static, so it is shared by all instances and is overwritten by each management file read in
     * fill.
     */
    public static int num_rotation_years = 0;
    private Set_CI_DataStruct ci;
    /**
     * Set false the first time this instance shows the older-output dialog.
     */
    private boolean ran = true;
    private String runName;

    /**
     * Only declares the columns; nothing is read until fill. The name is the key for the static
     * run-name lists.
     */
    public CropRotationResultSet(WepsConnection con, String name) throws SQLException {
        runName = name;
        rot_nums = 0;
        ci = new Set_CI_DataStruct();
        c_con = con;
        addColumn("runid", Types.INTEGER, 10, 0);
        addColumn(COLUMN_CROPNUMBER, Types.INTEGER, 10, 0);
        addColumn(COLUMN_CROP, Types.VARCHAR, 50, 0);
        addColumn(COLUMN_STARTDATE, Types.DATE, 0, 0);
        addColumn(COLUMN_ENDDATE, Types.DATE, 0, 0);
        addColumn(COLUMN_DAYS, Types.INTEGER, 0, 0);
    }

    @Override
    public String getName() {
        return NAME;
    }
    
    /**
     * Units of "US" select harvest_en.out in fill, and any other value selects harvest_si.out.
     */
    protected boolean isUSUnits() {
        return "US".equals(c_con.getUnits());
    }

    //used to read mandate.out file.
    private void getRotationYears(TFile runDir) throws FileNotFoundException{
        BufferedReader man_f = null;
        String manFileName = "mandate.out";
        TFile manfile = new TFile(runDir, manFileName);
        //read mandate.out
        man_f = new BufferedReader(new TFileReader(manfile));
        String man_line1 = null;
        try {
            man_line1 = getLine(man_f);//rotation Years 
        } catch (IOException ex) {
            LOGGER.error("Error reading getLine(man_f).");
        } finally {
            if (man_f != null) {
                try {
                    man_f.close();
                } catch (IOException ex) {
                    
                }
            }
        }
        if (man_line1 != null){
        String[] line1 = man_line1.split(" ", -1);//get number of rotation Years
        rot_nums = Integer.parseInt(line1[0]);
        }
    }
    
    /**
     * These three flags are static, so a setter call on one instance affects all. True means the
     * matching dialog may still show.
     */
    static boolean lockMessage = true;
    void setLockMessage(boolean bool){
        lockMessage = bool;
    }
    boolean getLockMessage(){
        return lockMessage;
    }
    
    static boolean lockMessage2 = true;
    void setLockMessage2(boolean bool){
        lockMessage2 = bool;
    }
    boolean getLockMessage2(){
        return lockMessage2;
    }
    
    static boolean lockMessage3 = true;
    void setLockMessage3(boolean bool){
        lockMessage3 = bool;
    }
    boolean getLockMessage3(){
        return lockMessage3;
    }
    
    /**
     * A run name is added once per list. Only its first appearance re-enables the matching dialog,
     * so a repeated run name leaves an earlier lock in place.
     */
    static ArrayList<String> currentRanFiles = new ArrayList<>();
    static ArrayList<String> currentRanFiles2 = new ArrayList<>();
    static ArrayList<String> currentRanFiles3= new ArrayList<>();
    
    @Override
    public synchronized void fill() throws SQLException {
        if (!(currentRanFiles.contains(runName))){
            currentRanFiles.add(runName);
            setLockMessage(true);
        }
        if (!(currentRanFiles2.contains(runName))){
            currentRanFiles2.add(runName);
            setLockMessage2(true);
        }
        if (!(currentRanFiles3.contains(runName))){
            currentRanFiles3.add(runName);
            setLockMessage3(true);
        }
        CropIntervalDataStruct ci_ds = null;
        // The lock updates above happen before this check, so even a repeat call registers the run
        // name.
        if (c_filled) { // do not refresh since this result is from a file and not the database
            return;
        }
        TFile[] files = c_con.getRunFiles();

        // The dd/MM/yyyy pattern is used to parse both the season dates and the post-plant dates
        // in getDateRange, so both must use day/month/year.
        SimpleDateFormat terminateDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        ArrayList<String[]> season_file = new ArrayList<>();
        // Season field positions that have already been matched. It is reset per directory just
        // before the query, so within a directory a position taken by one operation is skipped for
        // later ones.
        ArrayList<Integer> per_used_index = null;
        for (TFile file : files) {
            // Each directory starts with no intervals and no season lines of its own.
            ci_ds = null;
            season_file.clear();
            int row_id = 0;
            TFile runDir = file;
            String seasonFileName = "season.out";
            TFile seasonFile = new TFile(runDir, seasonFileName);
            String hydrobalFileName = "hydrobal.out";
            TFile hydrobalFile = new TFile(runDir, hydrobalFileName);
            String harvestFileName = isUSUnits() ? "harvest_en.out" : "harvest_si.out";
            TFile harvestFile = new TFile(runDir, harvestFileName);
            
            if (checkFlag()) {
                try {
                    setFlag(false);
                    getRotationYears(runDir);//needed to instantiate next variable (rot_nums)
                    
                } catch (FileNotFoundException ex) {
                    LOGGER.error("Error reading mandate.out");
                }
            }
            // If any of the three files is missing, ci_ds stays null and the query section shows
            // the no-interval notice.
            if (seasonFile.exists() && hydrobalFile.exists() && harvestFile.exists()) {
                BufferedReader season_f = null;
                BufferedReader hydobal_f = null;
                BufferedReader harvest_f = null;
                
                try {
                    season_f = new BufferedReader(new TFileReader(seasonFile));
                    hydobal_f = new BufferedReader(new TFileReader(hydrobalFile));
                    harvest_f = new BufferedReader(new TFileReader(harvestFile));
                    int cycleNumber = 0;
                    String season_l , hydro_l, harvest_l;
                    // Reads one content line from each file per pass and stops at the first file
                    // to run out. Because of short-circuiting, extra lines in the longer files are
                    // simply left unread.
                    while ((season_l = getLine(season_f)) != null && (hydro_l = getLine(hydobal_f)) != null && (harvest_l = getLine(harvest_f)) != null) {
                        String currentDate = null;
                        cycleNumber++;

                        String[] season_line_parts = season_l.split("\\|", -1);
                        // Every season line is kept, and later operation i is paired with the i-th
                        // stored season line.
                        season_file.add(season_line_parts);
                        String[] hydrobal_line_parts = hydro_l.split("\\|", -1);
                        // Field 10 of a hydrobal line is comma-separated, and its second item must
                        // be "irrigation". Any other value, or no second item, is treated as older
                        // output: a warning is shown at most once and fill returns.
                        String[] rainIrrigSplit = hydrobal_line_parts[10].split("\\,", -1);
                        if (rainIrrigSplit.length < 2 || !rainIrrigSplit[1].equals("irrigation")) {
                            if (getLockMessage()){
                                if (ran) {
                                    ran = false;
                                    JOptionPane.showMessageDialog(null, "Older output data incompatible with new Crop Rotation Reports.\nCrop Interval Data will not be generated.", "Crop Rotation Report",  JOptionPane.WARNING_MESSAGE);    
                                    setLockMessage(false);
                                    return;
                                }
                                setLockMessage(false);
                            }
                            return;
                        }
                        try {
                            // A new struct is made for each line triple, so after the loop ci_ds
                            // reflects only the last triple read.
                            ci_ds = new CropIntervalDataStruct();
                            ci.getCropIntervals(ci_ds, harvest_l, hydrobal_line_parts, season_line_parts, rot_nums);
                        } catch (Exception e) {
                            if (getLockMessage2()){
                                if(checkEXE()){
                                    JOptionPane.showMessageDialog(null, "Error Generating Crop Interval\nSub Reports for Run Summary Report", "Run Summary Sub Report(s)",  JOptionPane.WARNING_MESSAGE);    
                                    setLockMessage2(false);
                                    setEXE(false);
                                }
                                setLockMessage2(false);
                            }
                            LOGGER.error(e.getMessage(), e);
                            return;
                        }
                    }
                } catch (IOException ioe) {
                    LOGGER.error("Error reading season.out file or hydrobal.out file: " + seasonFile.getAbsolutePath() + hydrobalFile.getAbsolutePath(), ioe);
                } finally {
                    if (season_f != null) {
                        try {
                            season_f.close();
                        } catch (IOException e) {
                            LOGGER.error("Error closing season.out file: " + seasonFile.getAbsolutePath(), e);
                        }
                    }
                    if (hydobal_f != null) {
                        try {
                            hydobal_f.close();
                        } catch (IOException e) {
                            LOGGER.error("Error closing hydrobal.out file: " + hydrobalFile.getAbsolutePath(), e);
                        }
                    }
                    if (harvest_f != null) {
                        try {
                            harvest_f.close();
                        } catch (IOException e) {
                            LOGGER.error("Error closing hydrobal.out file: " + harvestFile.getAbsolutePath(), e);
                        }
                    }
                }
            }
            // The runs query is repeated for each directory, and every run row it returns gets
            // rows built from this directory's intervals.
            PreparedStatement statement = null;
            statement = c_con.prepareStatement(
                    SQL
            );
            ResultSet rs = statement.executeQuery();
            per_used_index = new ArrayList<>();
            while (rs.next()) {
                int runId = rs.getInt("runid");
                String path = rs.getString("manage");
                ManageData man = new ManageData();
                man.readDataFile(path);
                // This only updates the static field; day counts in addRow use rot_nums instead.
                num_rotation_years = man.getRotationYears();
                
                if (ci_ds != null) {
                    int plant_ops = ci_ds.operationCount();
                    for (int i = 0; i < plant_ops; i++) {
                        try {
                            int s_out = 0;
                            // Searching starts at field 0. It returns the index of the matched
                            // date field, or the line length if no field matches.
                            s_out = getDateRange(ci_ds, terminateDateFormat, season_file.get(i), s_out, i, per_used_index);
                            String date1 = ci_ds.getPreOpDates(i);
                            String date2 = null;
                            // A post-op value of "H" means the end date is the last of this
                            // operation's multiple harvest dates.
                            if (ci_ds.getPostOpDate(i).equals("H")) {
                                int harX = ci_ds.getMultiHarvestDateInd().get(i).size() - 1;
                                date2 = ci_ds.getMultiHarvestDates().get(i).get(harX);
                            } else {
                                date2 = ci_ds.getPostOpDate(i);
                            }
                            String crop = "";
                            // The crop name is the field right after the matched date. If no date
                            // matched, or the date is the last field, the crop stays empty.
                            if (s_out + 1 < season_file.get(i).length) {
                                crop = season_file.get(i)[s_out + 1].trim();
                            }
                            // A ParseException from the date conversion skips only this
                            // operation's row.
                            addRow(ci_ds, runId, i, crop, WepsDateUtils.getSqlDateWeps(date1), WepsDateUtils.getSqlDateWeps(date2), terminateDateFormat);
                        } catch (ParseException ex) {
                            LOGGER.error("Error Adding Row in CropRotationResultSet.java.");
                        }
                    }
                }
                // Null when this directory lacks one of the three files or they hold no line. The
                // notice shows at most once per lock reset.
                if (ci_ds == null) {
                    if (getLockMessage3()){
                        JOptionPane.showMessageDialog(null, "No Crop Interval (No Crop or Cover Crop Data Available)\nto report for current run.", "Crop Interval Sub-Report (Run Summary)",  JOptionPane.WARNING_MESSAGE);  
                        setLockMessage3(false);
                    }
                }
            }
            
            if (statement != null){
                try {
                    statement.close();
                }catch (Exception e){
                    LOGGER.warn("Unable to close sql statement.", e);
                }
            }   
        }
        // Reached only if every directory finished without an early return.
        c_filled = true;
    }
    private Object[] addRow(CropIntervalDataStruct ci_ds, int runId, int cropNumber, String crop, Date startDate, Date endDate, SimpleDateFormat terminateDateFormat) throws SQLException, ParseException {
        Object[] row = createNewRow(true);
        setRowValue(row, "runid", runId);
        setRowValue(row, COLUMN_CROPNUMBER, cropNumber);
        setRowValue(row, COLUMN_CROP, crop);
        setRowValue(row, COLUMN_STARTDATE, startDate);
        setRowValue(row, COLUMN_ENDDATE, endDate);
        
        // Equal start and end dates span the whole rotation.
        if (startDate.equals(endDate)){
            int dur = 365;
            dur *= rot_nums;
            setRowValue(row, COLUMN_DAYS, dur);
        }else {
            int dur = WepsDateUtils.getIntervalLengthDays(startDate, endDate, rot_nums);
            setRowValue(row, COLUMN_DAYS, dur);
        }
       
        return row;
    }
    
    /**
     * Returns the next line trimmed, skipping blank lines and lines whose first non-space
     * character is '#'. It returns null at end of input; for example "  # note" is skipped and " 2
     * x " yields "2 x".
     */
    private String getLine(BufferedReader in) throws IOException {
        String temp;
        while ((temp = in.readLine()) != null) {
            temp = temp.trim();
            if (temp.length() != 0 && temp.charAt(0) != '#') {
                return temp;
            }
        }

        return null;
    }
    
    /**
     * For each field that ci.isValidDate accepts, the year is replaced with the year of the
     * operation's first post-plant date and the two days are compared. For example, "15/04/0001"
     * against "15/04/0003" becomes "15/04/0003", which matches, and its index is returned and
     * recorded if it is not already used.
     */
    private int getDateRange(CropIntervalDataStruct ci_ds, DateFormat terminateDateFormat, String[] season_line_parts, int s_out, int cc_size, ArrayList<Integer> used_index) throws SQLException {
        
        String season_date = null;
        String dateString = null;
        for (; s_out < season_line_parts.length; s_out++) {
            if (ci.isValidDate(season_line_parts[s_out])) {
                
                String[] setYear = season_line_parts[s_out].split("/", -1);
                String[] getYear = ci_ds.getPostPlantSets().get(cc_size).get(0).split("/", -1);
                String update_date;
                // An "un_init" post-plant date returns the first valid date's index without
                // recording it as used.
                if (ci_ds.getPostPlantSets().get(cc_size).get(0).equals("un_init")) {
                    return s_out;
                } else {
                    setYear[2] = getYear[2].trim();
                    update_date = setYear[0].trim() + "/" + setYear[1].trim() + "/" + setYear[2].trim();
                    java.util.Date sDate;
                    try {
                        sDate = terminateDateFormat.parse(update_date);
                        java.util.Date hDate = terminateDateFormat.parse(ci_ds.getPostPlantSets().get(cc_size).get(0));
                        if (sDate.equals(hDate) && !used_index.contains(s_out)) {
                            season_date = season_line_parts[s_out];
                            used_index.add(s_out);
                            return s_out;
                        }
                    } catch (ParseException ex) {
                        // A date that does not parse prints its stack trace, and the scan moves on
                        // to the next field.
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
        return s_out;
    }
}
