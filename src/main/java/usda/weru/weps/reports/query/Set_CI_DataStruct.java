package usda.weru.weps.reports.query;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Builds the parallel lists of a CropIntervalDataStruct from one strip's lines. Plant, pre-plant,
 * post-plant, cover crop and multi-harvest entries line up by position. A post date of "H" with
 * index -1 means its dates sit in the multi-harvest set at the same position.
 */
public class Set_CI_DataStruct {

    /**
     * Overwritten by getPlantOperations on each call and read later in the same getCropIntervals
     * call.
     */
    private boolean check_first_season_date = false;

    public Set_CI_DataStruct() {
    }

    /***
     * Sets up the data structure for calculating and reporting, which is a collection of arrays.
     * Initial line data is parsed and put into arrays (dates, indexes, etc.).  The arrays all
     * represent operations and/or Crop Intervals for the report.  Each index across the list represents
     * another index in a different list, thus a relationship is created.
     *
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param harvest_l - Crop Residue File Harvest Line (Text file line)
     * @param hydrobal_line_parts - Hydrobalance Line Information (Text file line), used in Crop Interval report
     * @param season_line_parts - Season Line Information (Text file line)
     * @param rot_nums - Rotation year store in xml
     */
    public void getCropIntervals(CropIntervalDataStruct ci, String harvest_l,
            String[] hydrobal_line_parts, String[] season_line_parts, int rot_nums) {
        //split on pipe for parsing harvest line

        String[] harvest_line_parts = harvest_l.split("\\|", -1);

        // Splitting with -1 keeps trailing empty parts, so indexes stay column positions.
        for (int i = 0; i < harvest_line_parts.length; i++) {
            if (isValidDate(harvest_line_parts[i])) {
                ci.addHarvestDate(harvest_line_parts[i].trim());
                ci.addHarvestDateInd(i);
            }
        }
        //split each hydrobalance part into words
        String[] first_delim = null;
        ArrayList<String[]> data = new ArrayList<String[]>();

        for (int i = 0; i < hydrobal_line_parts.length; i++) {
            // data keeps the same indexes as hydrobal_line_parts, so data.get(j + 1) is the word
            // list of the part after part j.
            first_delim = hydrobal_line_parts[i].split("\\W+", -1);
            data.add(first_delim);
        }

        // The order of these steps matters. Cover crop detection needs the harvest dates gathered
        // above. crop_interval_data sets check_first_season_date, which the cover crop link reads.
        // The post/pre link and the season line step work on the post lists built before them. The
        // multi-harvest step needs the post plant sets filled by season_line_data.
        cover_crop_line_data_check(ci, hydrobal_line_parts);
        crop_interval_data_check(ci, hydrobal_line_parts, season_line_parts, data, rot_nums);
        coverCrop_CropInterval_link_check(ci, season_line_parts, hydrobal_line_parts, rot_nums);
        link_post_pre_dates_check(ci);
        season_line_data_check(ci, hydrobal_line_parts);
        multiHarvestPlantOperationCheck(ci);
    }

    /***
     * Checks date string to see if it's a valid date by format
     *
     * @param inDate - Date string to check
     * @return Valid Date <tt>true</tt>, if is a valid date
     */
    public boolean isValidDate(String inDate) {
        // Non-lenient parsing rejects out-of-range fields such as month 13. parse reads only a
        // leading date, so text after it is accepted; a null input throws.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dateFormat.setLenient(false);

        try {
            dateFormat.parse(inDate.trim());
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    /***
     * Checks to see if first date is hydrobalance within rotation year and season year of rotation
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param season - Season Line Information (Text file line)
     * @param hydrobal_line_parts - Hydrobalance Line Information (Text file line)
     * @param rotation - Rotation year obtained from xml
     * @return Date Check <tt>true</tt>, if date is started from hydrobalance line, not season line
     */
    public boolean check_first_season_date(CropIntervalDataStruct ci, String season[], String hydrobal_line_parts[], int rotation) {
        boolean date_check = false;
        String dateX;
        String date[] = season[0].split("\\/", -1);
        int year_zero_check = Integer.parseInt(date[2].trim());

        if (year_zero_check <= 0) {
            Integer old_date = Integer.parseInt(date[2].trim());
            Integer new_date = old_date + rotation;
            date[2] = new_date.toString();

            String set_date = date[0].trim() + "/" + date[1].trim() + "/" + date[2].trim();

            for (int i = 0; i < hydrobal_line_parts.length; i++) {
                dateX = hydrobal_line_parts[i].trim();
                if (isValidDate(dateX)) {
                    String plant = dateX;
                    dateX = dateX.replace(" ", "");
                    // Only a rotated first season date that is not already a plant date counts.
                    // This keeps the extra plant operation from repeating an existing one.
                    if (set_date.equals(dateX) && !ci.plant_contains(plant)) {
                        date_check = true;
                    }
                }
            }
        }
        return date_check;
    }

    /***
     * Gets the available Pre-Plant and Post-Plant operations from the Hydrobalance, and season lines.
     * These dates are used to start and end Crop Intervals throughout the strip.
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param season - Season Line Information (Text file line)
     * @param hydrobal_line_parts - Hydrobalance Line Information (Text file line)
     * @param data - ArrayList of individual line information from crop field record file
     * @param plant_ops - ArrayList of Plant Operations [Planter, Drill]
     * @param rotation - Rotation year obtained from xml
     */
    public void getPlantOperations(CropIntervalDataStruct ci, String hydrobal_line_parts[], String season[], ArrayList<String[]> data, ArrayList<String> plant_ops, int rotation) {
        String dateX;
        ArrayList<String> season_plant_dates = new ArrayList<String>();
        ArrayList<Integer> season_plant_index = new ArrayList<Integer>();

        //Adding the date and index of initial plants from season line
        //a season line with two planting dates
        for (int i = 0; i < season.length; i++) {
            String plant_date = season[i].trim();
            if (isValidDate(plant_date)) {
                plant_date = plant_date.replace(" ", "");
                season_plant_dates.add(plant_date);
                season_plant_index.add(i);
                // Skips the part right after each plant date, so that part is never checked as a
                // date.
                i++;
            }
        }
        // A first season date with a year of zero or less is relative to the rotation. With a
        // single plant date, it is replaced by season[0] with rotation added to its year; year 0
        // with rotation 3 gives year 3. With more dates, that first one is dropped. Both branches
        // read season[0], which must have at least three slash-separated parts with a numeric
        // year.
        if (season_plant_dates.size() == 1) {
            String date[] = season[0].split("\\/", -1);
            int year_zero_check = Integer.parseInt(date[2].trim());
            if (year_zero_check <= 0) {
                Integer old_date = Integer.parseInt(date[2].trim());
                Integer new_date = old_date + rotation;
                date[2] = new_date.toString();
                String set_date = date[0].trim() + "/" + date[1].trim() + "/" + date[2].trim();
                season_plant_dates.set(0, set_date);
                season_plant_index.set(0, 0);

            }
        } else {

            String year[] = season[0].split("\\/", -1);
            int year_zero_check = Integer.parseInt(year[2].trim());
            if (year_zero_check <= 0) {

                season_plant_dates.remove(0);
                season_plant_index.remove(0);

            }

        }
        for (int i = 0; i < hydrobal_line_parts.length; i++) {
            dateX = hydrobal_line_parts[i].trim();
            if (isValidDate(dateX)) {
                dateX = dateX.replace(" ", "");
                if (season_plant_dates.contains(dateX)) {
                    ci.addPlantOpDates(hydrobal_line_parts[i].trim());
                    ci.addPlantIndex(i);


                }
            }
        }
        // Stored in the field so coverCrop_CropInterval_link, run later in the same
        // getCropIntervals call, picks its branch from it. When true, the hydrobalance date equal
        // to the rotated first season date is appended as one more plant operation, after those
        // found above.
        check_first_season_date = check_first_season_date(ci, season, hydrobal_line_parts, rotation);
        if (check_first_season_date) {
            String date[] = season[0].split("\\/", -1);
            int year_zero_check = Integer.parseInt(date[2].trim());
            Integer old_date = Integer.parseInt(date[2].trim());
            Integer new_date = old_date + rotation;
            date[2] = new_date.toString();

            String set_date = date[0].trim() + "/" + date[1].trim() + "/" + date[2].trim();
            for (int i = 0; i < hydrobal_line_parts.length; i++) {
                dateX = hydrobal_line_parts[i].trim();
                dateX = dateX.replace(" ", "");

                if (isValidDate(dateX)) {

                    if (set_date.equals(dateX)) {
                        ci.addPlantOpDates(hydrobal_line_parts[i].trim());
                        ci.addPlantIndex(i);
                    }
                }
            }
        }




    }

    /***
     * After obtaining the Pre-Plant and Post-Plant operations, checks to see if there is
     * any duplicate plant data based on identical Pre-Plant and Post-Plant dates
     * and initial and final soil water content
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param hydrobal_line_parts - Hydrobalance Line Information (Text file line)
     * @return Duplicate Plants <tt>true</tt>, if duplicate plant data is found
     */
    public boolean checkDuplicatePlantDates(CropIntervalDataStruct ci, String hydrobal_line_parts[]) {
        boolean contains_s = false;
        int x;
        int op_count = ci.operationCount();
        for (x = 0; x < op_count - 1; x++) {
            // Only neighbouring plant entries are compared, so duplicates must be adjacent. The
            // fields 4 and 8 parts after the later entry's date must match exactly. That entry is
            // then marked "S" with index -1, so interval building skips it and resetPlants drops
            // it.
            if (ci.getPlantOpDates(x).equals(ci.getPlantOpDates(x + 1))) {
                double initswc = Double.valueOf(hydrobal_line_parts[ci.getPlantIndex(x + 1) + 4]);
                double finalswc = Double.valueOf(hydrobal_line_parts[ci.getPlantIndex(x + 1) + 8]);
                if (initswc == finalswc) {
                    ci.setPlantOpDates(x + 1, "S");
                    ci.setPlantIndex(x + 1, -1);
                    contains_s = true;
                }
            }
        }
        return contains_s;
    }

    /**
     * Each check wrapper rethrows any failure with the step named in the message and the cause
     * attached.
     */
    public void crop_interval_data_check(CropIntervalDataStruct ci, String hydrobal_line_parts[], String season[], ArrayList<String[]> data, int rotation) {
        try {
            crop_interval_data(ci, hydrobal_line_parts, season, data, rotation);
        } catch (Exception e) {
            throw new RuntimeException("Error establihsing Crop Interval(s).", e);
        }

    }

    /***
     * After Plant Operations have been obtained, formats the rest of the Crop Intervals (Pre,Post, and harvests)
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param season - Season Line Information (Text file line)
     * @param hydrobal - Hydrobalance Line Information (Text file line)
     * @param data - ArrayList of individual line information from crop field record file
     * @param rotation - Rotation year obtained from xml
     */
    private void crop_interval_data(CropIntervalDataStruct ci, String hydrobal_line_parts[], String season[], ArrayList<String[]> data, int rotation) {
        // When the operation at the date before a plant is one of these, the plant date itself
        // becomes the pre-plant date.
        ArrayList<String> plant_ops = new ArrayList<String>();
        plant_ops.add("Planter");
        plant_ops.add("Drill");
        boolean contains_s;
        try {
            getPlantOperations(ci, hydrobal_line_parts, season, data, plant_ops, rotation);
            contains_s = false;
        } catch (Exception e) {
            throw new RuntimeException("Error establihsing plant operations.", e);
        }

        try {
            contains_s = checkDuplicatePlantDates(ci, hydrobal_line_parts);
        } catch (Exception e) {
            throw new RuntimeException("Error establihsing plant operations.", e);
        }

        int n;
        int op_count = ci.operationCount();
        for (n = 0; n < op_count; n++) {
            if (!ci.getPlantOpDates(n).equals("S")) {
                getPrePlants(ci, n, hydrobal_line_parts, plant_ops, data);
                getPostPlants(ci, n, hydrobal_line_parts, data);
            }
        }
        // Drops the "S" entries only after the loop above, which reads plant entries by position.
        resetPlants(ci, contains_s);
        if (ci.isPostEmpty()) {
            // With no post found, the first pre-plant date also serves as the post date; no
            // multi-harvest set is added for it here.
            ci.addPostOpDate(ci.getPreOpDates(0));
            ci.addPostPostIndex(ci.getPreIndex(0));
        }



        // When the last plant sits later in the line than the last post date, its interval runs
        // past the end of the line. It is closed at the first part (index 0) with a "NON" set. If
        // that last post is already "H", the first part is appended to its set below instead.
        if (ci.getPlantIndex(ci.operationCount() - 1) > ci.getPostIndex(ci.postOpSize() - 1) && !ci.getPostOpDate(ci.postOpSize() - 1).equals("H")) {
            ArrayList<String> non = new ArrayList<String>();
            ArrayList<Integer> non_index = new ArrayList<Integer>();
            non.add("NON");
            ci.addMultiHarvestDates(non);
            non_index.add(0);
            ci.add_multiHarvestDateInd(non_index);
            ci.addPostOpDate(hydrobal_line_parts[0].trim());
            ci.addPostPostIndex(0);

        }

        if (ci.getPlantIndex(ci.operationCount() - 1) > ci.getPostIndex(ci.postOpSize() - 1) && ci.getPostOpDate(ci.postOpSize() - 1).equals("H")) {
            // The last post is already "H", so the first part, index 0, closes its set.
            ci.getMultiHarvestDates().get(ci.multiHarvestDateCount() - 1).add(hydrobal_line_parts[0].trim());
            ci.getMultiHarvestDateInd().get(ci.multiHarvestDateCount() - 1).add(0);
        }

    }

    private void getPrePlants(CropIntervalDataStruct ci, int n, String hydrobal_line_parts[], ArrayList<String> plant_ops, ArrayList<String[]> data) {
        //get prePlants
        if (ci.getPlantIndex(n) == 0) {
            for (int j = hydrobal_line_parts.length - 1; j > 0; j--) {
                if (isValidDate(hydrobal_line_parts[j].trim())) {
                    if (plant_ops.contains(data.get(j + 1)[0])) {
                        ci.addPreOpDates(ci.getPlantOpDates(n));
                        ci.addPreIndex(ci.getPlantIndex(n));
                    } else {
                        ci.addPreOpDates(hydrobal_line_parts[j].trim());
                        ci.addPreIndex(j);
                    }
                    return;
                }
            }

        } else {
            // Takes the nearest earlier date. If none exists, no pre entry is added for this
            // plant.
            for (int i = ci.getPlantIndex(n) - 1; i >= 0; i--) {
                if (isValidDate(hydrobal_line_parts[i].trim())) {

                    if (plant_ops.contains(data.get(i + 1)[0])) {
                        ci.addPreOpDates(ci.getPlantOpDates(n));
                        ci.addPreIndex(ci.getPlantIndex(n));
                        break;
                    }

                    ci.addPreOpDates(hydrobal_line_parts[i].trim());
                    ci.addPreIndex(i);
                    break;
                }
            }
        }
    }

    private void getPostPlants(CropIntervalDataStruct ci, int n, String hydrobal_line_parts[], ArrayList<String[]> data) {
        for (int j = ci.getPlantIndex(n) + 1; j < hydrobal_line_parts.length; j++) {
            ArrayList<String> mul_har = new ArrayList<String>();
            ArrayList<Integer> mul_har_index = new ArrayList<Integer>();
            ArrayList<String> non = new ArrayList<String>();
            ArrayList<Integer> non_index = new ArrayList<Integer>();
            boolean harvest = true;

            String date = hydrobal_line_parts[j].trim();
            // A second row with the plant's own date is skipped when its fields at +4 and +8 are
            // equal. The marker string fails isValidDate, so the scan moves on.
            if (ci.getPlantOpDates(n).equals(date)) {
                double initswc = Double.valueOf(hydrobal_line_parts[j + 4]);
                double finalswc = Double.valueOf(hydrobal_line_parts[j + 8]);
                if (initswc == finalswc) {
                    date = "continue";
                }
            }
            if (!isValidDate(date)) {
                continue;
            }

            // The part after a date holds that row's operation, read as its first word. Only a run
            // of two or more harvests becomes an "H" entry: the second harvest found adds "H" with
            // index -1 and records both dates. Example: harvests at parts 10 and 30 give post "H"
            // and the set [date10, date30], indexes [10, 30], before the next date is appended
            // below.
            if (data.get(j + 1)[0].equals("Harvest")) {
                int index = j + 1;
                for (int m = index; m < hydrobal_line_parts.length; m++) {
                    if (isValidDate(hydrobal_line_parts[m].trim())) {
                        if (data.get(m + 1)[0].equals("Harvest")) {
                            if (harvest) {
                                ci.addPostOpDate("H");
                                ci.addPostPostIndex(-1);

                                mul_har.add(hydrobal_line_parts[j].trim());
                                mul_har_index.add(j);

                                harvest = false;
                            }
                            mul_har.add(hydrobal_line_parts[m].trim());
                            mul_har_index.add(m);


                        } else {
                            break;
                        }
                    }
                }
            }
            //incorporated to postindex array, postOpDate==hydrobal_line_parts[j].trim(), 
            //since it is directly under postDates array, check in link_post_pre might include stuff in H set.
            //if contains a single record for H, still greater than 1
            if (harvest == false) {
                int i = mul_har_index.get(mul_har_index.size() - 1) + 1;
                for (i = i; i < hydrobal_line_parts.length; i++) {
                    if (isValidDate(hydrobal_line_parts[i])) {
                        mul_har_index.add(i);
                        mul_har.add(hydrobal_line_parts[i].trim());
                        break;
                    }

                }

                //add additional harvest date after last

                ci.addMultiHarvestDates(mul_har);
                ci.add_multiHarvestDateInd(mul_har_index);
            }
            // A single harvest, or any other operation, gives a plain post date with a one-element
            // "NON" set. Every post entry added here comes with one set at the same position.
            if (harvest) {
                non.add("NON");
                ci.addMultiHarvestDates(non);

                non_index.add(j);
                ci.add_multiHarvestDateInd(non_index);

                ci.addPostOpDate(hydrobal_line_parts[j].trim());
                ci.addPostPostIndex(j);
            }
            // Only the first usable date after the plant is processed. If the plant is the last
            // date in the line, no post entry is added for it.
            break;
        }
    }

    private void resetPlants(CropIntervalDataStruct ci, boolean contains_s) {
        ArrayList<String> temp;
        ArrayList<Integer> temp_int;
        // Rebuilds both plant lists without the "S" entries, keeping their order and the
        // date/index pairing.
        if (contains_s) {
            temp = new ArrayList<>();
            temp_int = new ArrayList<>();
            int op_count = ci.operationCount();
            int t;

            for (t = 0; t < op_count; t++) {

                if (!ci.getPlantOpDates(t).equals("S")) {

                    String p_date = ci.getPlantOpDates(t);
                    int in = ci.getPlantIndex(t);
                    temp.add(p_date);
                    temp_int.add(in);
                }
            }
            ci.clearPlantIndex();
            ci.clearPlantOpDates();
            for (int p = 0; p < temp.size(); p++) {
                String t_date = temp.get(p);
                ci.addPlantOpDates(t_date);
                int nw = temp_int.get(p);
                ci.addPlantIndex(nw);

            }

        }
    }
    /////////////////////////////////////////////////////////////////////

    public void cover_crop_line_data_check(CropIntervalDataStruct ci, String hydrobal_line_parts[]) {
        try {

            cover_crop_line_data(ci, hydrobal_line_parts);
        } catch (Exception e) {
            throw new RuntimeException("Error establihsing Cover Crop(s) for Crop Interval(s) Report.", e);
        }

    }

    /***
     * Sets up initial information for Cover Crop operations
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param hydrobal_line_parts - Hydrobalance Line Information (Text file line)
     */
    private void cover_crop_line_data(CropIntervalDataStruct ci, String hydrobal_line_parts[]) {
        // Only a date that is not a harvest date, and whose part 15 places later is positive,
        // starts a cover crop. Harvest dates must already be in ci.
        for (int i = 0; i < hydrobal_line_parts.length; i++) {
            String dateX = hydrobal_line_parts[i].trim();

            if (isValidDate(dateX)) {

                if (!ci.harvest_contains(dateX)) {

                    double trans = Double.parseDouble(hydrobal_line_parts[i + 15].trim());
                    if (trans > 0) {
                        ci.addCoverCropStartDate(hydrobal_line_parts[i].trim());
                        ci.addCoverCropStartDateInd(i);

                    }
                }
            }

        }
        //stops at 0 index date

        int crop_date_size = ci.coverCropCount();
        for (int i = 0; i < crop_date_size; i++) {
            // when cover crop IS first date and beginning from top going down
            if (ci.getCoverCropStartDateInd(i) - 1 <= 0) {
                for (int k = hydrobal_line_parts.length - 1; k > 0; k--) {
                    if (isValidDate(hydrobal_line_parts[k].trim())) {
                        ci.addCropEndDate(hydrobal_line_parts[k].trim());
                        ci.addCropEndDateInd(k);

                        break;
                    }
                }
                //When Cover Crop start index is greater then 0, look at the previous row for the valid date
            } else {
                //get end dates
                for (int x = ci.getCoverCropStartDateInd(i) - 1; x >= 0; x--) {
                    if (isValidDate(hydrobal_line_parts[x].trim())) {
                        ci.addCropEndDate(hydrobal_line_parts[x].trim());
                        ci.addCropEndDateInd(x);

                        break;
                    }
                }
            }

        }
    }
    ////////////////////////////////////////////////////////////

    public void coverCrop_CropInterval_link_check(CropIntervalDataStruct ci, String[] season, String[] hydrobal_line_parts, int rotation) {
        try {
            coverCrop_CropInterval_link(ci, season, hydrobal_line_parts, rotation);
        } catch (Exception e) {
            throw new RuntimeException("Error determining Cover Crop(s) Data pertaining to Crop Interval(s).", e);

        }
    }

    /***
     * Relates cover crop information to crop intervals, obtained from strip line and plant operations
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param season - Season Line Information (Text file line)
     * @param hydrobal_line_parts - Hydrobalance Line Information (Text file line)
     * @param rotation - Rotation year obtained from xml
     */
    private void coverCrop_CropInterval_link(CropIntervalDataStruct ci, String[] season, String[] hydrobal_line_parts, int rotation) {
        int op_count = ci.operationCount();
        for (int i = 0; i < op_count - 1; i++) {
            // Cover crops are counted by their end dates, one added per start.
            int num_crop_start = ci.cropEndSize();
            for (int j = 0; j < num_crop_start; j++) {
                //for last plant date
                if (check_first_season_date) {
                    // Cover Crop end date matches post operation date
                    if (ci.getPostOpDate(ci.postOpSize() - 1).equals(ci.getCoverCropEndDate(j)) && ci.getPreOpDates(0).equals(ci.getCoverCropStartDate(j))) {
                        ArrayList<String> add_in_dates = new ArrayList<String>();
                        ArrayList<Integer> add_in_dates_ind = new ArrayList<Integer>();

                        ci.addPostOpDate(ci.getCoverCropStartDate(j));
                        ci.addPostPostIndex(ci.getCoverCropStartDateInd(j));

                        add_in_dates.add(ci.getCoverCropStartDate(j));
                        ci.addMultiHarvestDates(add_in_dates);

                        add_in_dates_ind.add(ci.getCoverCropStartDateInd(j));
                        ci.add_multiHarvestDateInd(add_in_dates_ind);
                        // Post Operation date matches a Cover Crop End date, check to see if a Crop start date
                        // to starts a new Crop Interval
                    } else if (ci.getPostOpDate(i).equals(ci.getCoverCropEndDate(j)) && ci.getCoverCropStartDate(j).equals(ci.getPreOpDates(i + 1))) {
                        ArrayList<String> add_in_dates = new ArrayList<String>();
                        add_in_dates.add(ci.getCoverCropStartDate(j));

                        ArrayList<Integer> add_in_dates_ind = new ArrayList<Integer>();
                        add_in_dates_ind.add(ci.getCoverCropStartDateInd(j));

                        ci.setPost(i, ci.getCoverCropStartDate(j));
                        ci.setPostInt(i, ci.getCoverCropStartDateInd(j));

                        ci.getMultiHarvestDates().set(i, add_in_dates);

                        ci.getMultiHarvestDateInd().set(i, add_in_dates_ind);


                    }
                    // normal operation, Cover Crop to Crop Intervals
                } else {
                    // Normal case: the bridging post becomes "H" with index -1, and its set holds
                    // the old post date then the cover crop start. An "H" post whose set already
                    // ends at the cover crop end just gets the start appended.
                    if (ci.getPostOpDate(ci.postOpSize() - 1).equals(ci.getCoverCropEndDate(j)) && ci.getPreOpDates(0).equals(ci.getCoverCropStartDate(j))) {
                        ArrayList<String> add_in_dates = new ArrayList<String>();
                        ArrayList<Integer> add_in_dates_ind = new ArrayList<Integer>();

                        add_in_dates.add(ci.getPostOpDate(ci.postOpSize() - 1));
                        add_in_dates.add(ci.getCoverCropStartDate(j));
                        add_in_dates_ind.add(ci.getPostIndex(ci.postOpSize() - 1));
                        add_in_dates_ind.add(ci.getCoverCropStartDateInd(j));

                        ci.getMultiHarvestDates().set(ci.postOpSize() - 1, add_in_dates);
                        ci.getMultiHarvestDateInd().set(ci.postOpSize() - 1, add_in_dates_ind);
                        ci.setPost(ci.postOpSize() - 1, "H");
                        ci.setPostInt(ci.postOpSize() - 1, -1);
                    } else if (ci.getPostOpDate(i).equals("H")) {
                        int current_index_size = ci.getMultiHarvestDates().get(i).size();
                        if (ci.getMultiHarvestDates().get(i).get(current_index_size - 1).equals(ci.getCoverCropEndDate(j))
                                && ci.getCoverCropStartDate(j).equals(ci.getPreOpDates(i + 1))) {
                            ci.getMultiHarvestDates().get(i).add(ci.getCoverCropStartDate(j));
                            ci.getMultiHarvestDateInd().get(i).add(ci.getCoverCropStartDateInd(j));
                        }
                    } else if (ci.getPostOpDate(i).equals(ci.getCoverCropEndDate(j))
                            && ci.getCoverCropStartDate(j).equals(ci.getPreOpDates(i + 1))) {
                        ArrayList<String> add_non = new ArrayList<String>();
                        add_non.add(ci.getPostOpDate(i));

                        add_non.add(ci.getCoverCropStartDate(j));

                        ci.getMultiHarvestDates().set(i, add_non);
                        ArrayList<Integer> add_one = new ArrayList<Integer>();
                        add_one.add(ci.getPostIndex(i));
                        add_one.add(ci.getCoverCropStartDateInd(j));

                        ci.getMultiHarvestDateInd().set(i, add_one);
                        ci.setPost(i, "H");
                        ci.setPostInt(i, -1);
                    }
                }
            }
        }

    }
    ////////////////////////////////////////////////////////////

    public void link_post_pre_dates_check(CropIntervalDataStruct ci) {
        try {
            link_post_pre_dates(ci);
        } catch (Exception e) {
            throw new RuntimeException("Error establihsing Cover Crops and Crop Interval(s).", e);
        }

    }

    /***
     * Relate Post Plant and Pre Plant operations
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     */
    public void link_post_pre_dates(CropIntervalDataStruct ci) {

        int lastPostDate = ci.postPlantSize() - 1;
        // The last post wraps to the first pre-plant date. If they differ and the post is not
        // already "H", it becomes "H" with the set [last post, first pre]. Each interval then ends
        // where the next begins.
        if (!ci.getPostOpDate(lastPostDate).equals("H") && !ci.getPostOpDate(lastPostDate).equals(ci.getPreOpDates(0))) {
            ArrayList<String> add_non = new ArrayList<String>();
            add_non.add(ci.getPostOpDate(lastPostDate));

            add_non.add(ci.getPreOpDates(0));

            ci.getMultiHarvestDates().set(lastPostDate, add_non);
            ArrayList<Integer> add_one = new ArrayList<Integer>();
            add_one.add(ci.getPostIndex(lastPostDate));
            add_one.add(ci.getPreIndex(0));

            ci.getMultiHarvestDateInd().set(lastPostDate, add_one);
            ci.setPost(lastPostDate, "H");
            ci.setPostInt(lastPostDate, -1);
        }
        int i;



        for (i = 0; i <= lastPostDate - 1; i++) {


            // Same rule for inner boundaries: a post that is not "H" and differs from the next
            // pre-plant date becomes "H" spanning both. Skipped when there is only one pre entry.
            if (!ci.getPostOpDate(i).equals("H") && ci.prePlantSize() > 1) {
                if (!ci.getPostOpDate(i).equals(ci.getPreOpDates(i + 1))) {
                    ArrayList<String> add_non = new ArrayList<String>();
                    add_non.add(ci.getPostOpDate(i));

                    add_non.add(ci.getPreOpDates(i + 1));

                    ci.getMultiHarvestDates().set(i, add_non);
                    ArrayList<Integer> add_one = new ArrayList<Integer>();
                    add_one.add(ci.getPostIndex(i));
                    add_one.add(ci.getPreIndex(i + 1));

                    ci.getMultiHarvestDateInd().set(i, add_one);
                    ci.setPost(i, "H");
                    ci.setPostInt(i, -1);
                }
            }

        }

    }

    ////////////////////////////////////////////////////////////
    public void season_line_data_check(CropIntervalDataStruct ci, String[] hydrobal_line_parts) {
        try {
            season_line_data(ci, hydrobal_line_parts);
        } catch (Exception e) {
            throw new RuntimeException("Error establihsing Multi-Harvest Crop Information for Crop Intervals.", e);
        }
    }

    /***
     * Stores all initial plant operation dates to be used for multi harvest crop list
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * @param hydrobal_line_parts - Hydrobalance Line Information (Text file line)
     */
    private void season_line_data(CropIntervalDataStruct ci, String hydrobal_line_parts[]) {
        ArrayList<String> date0 = null;

        int x;
        // One post plant set per post entry, holding the placeholder "un_init" until a date is
        // found for it.
        for (x = 0; x < ci.postOpSize(); x++) {
            date0 = new ArrayList<String>();
            date0.add("un_init");
            ci.addPostPlantSets(date0);
        }

        for (int i = 0; i < hydrobal_line_parts.length; i++) {
            String dateX = hydrobal_line_parts[i].trim();
            if (isValidDate(dateX)) {
                // A line date matching a post entry replaces its placeholder. The part index is
                // recorded in line order, not post order.
                if (ci.postContains(dateX)) {
                    date0 = new ArrayList<String>();
                    date0.add(dateX);
                    int ind = ci.indexof_post(dateX);
                    ci.getPostPlantSets().set(ind, date0);
                    ci.addDate_index(i);

                }
            }
        }

        int post_size = ci.postOpSize();

        for (int i = 0; i < post_size; i++) {
            date0 = new ArrayList<String>();


            // An "H" post takes its multi-harvest list itself, not a copy, so later changes to one
            // show in the other. Other posts keep what was set above.
            if (ci.getPostOpDate(i).equals("H")) {
                date0 = ci.getMultiHarvestDates().get(i);
            }

            if (!date0.isEmpty()) {
                ci.getPostPlantSets().set(i, date0);
            }
        }

        //postplantsets is set of all the plant crops planted in each section 
        //in strip, initially blank in arraylist not in mhtest


    }

   
    
    public void multiHarvestPlantOperationCheck(CropIntervalDataStruct ci) {
        try {
            multiHarvestPlantOperation(ci);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    /***
     * OLD COMMENT
     * 
     * A multiharvest will be produced when more then 1 valid date occurs
     * for a plant operation.  Cropdate==op, everything is candidate to be added into mhset,
     * 2.for last item in plantset, check all items to see the harvests are valid,
     * 3.from one index to the item before last index, loop covering items from single indexes, 
     * find the valid dates and add to crop Interval.
     *
     * @param ci - Crop Interval Data array list used in Crop Interval report
     * 
     * 
     * There are two cases to technically reset a crop interval end/start and get rid
     * of harvest user had data for
     * Case 1 = plant is at fist location within multi-harvest, removal of elements is
     *          required
     * Case 2 = the plant is located elsewhere, however, end and start dates need to 
     *          be recorded certainly
     */
    private void multiHarvestPlantOperation(CropIntervalDataStruct ci) {
        
        // Every "H" post but the last is checked against the next plant (p + 1 = h + 1). The last
        // is checked against the first plant (p = -1), since its interval wraps to the start of
        // the line.
        for (int h = 0; h < ci.postOpSize() - 1; h++) {
            //check if post-date has H present
            if (ci.getPostOpDate(h).equals("H")) {
                findPlantInCurrentMultiHarvest(ci, h, h);
                
            }
        }
        
        
        //do the last index in the post list. The last index provides the last 
        //wheat valid plant date within the progression 
        int lastSet = ci.postOpSize() - 1;
        if (ci.getPostOpDate(lastSet).equals("H")) {
            findPlantInCurrentMultiHarvest(ci, lastSet, -1);
        }

    }

    
    private void findPlantInCurrentMultiHarvest(CropIntervalDataStruct ci, int mh, int p) {
        String coverDate;
        int coverInd;
        
        //get the multi set
        for (int hx = 0; hx < ci.getPostPlantSets().get(mh).size(); hx++) {
            String plantCheck = ci.getPostPlantSets().get(mh).get(hx);
            if (ci.plant_contains(plantCheck) && ci.getPostPlantSets().get(mh).contains(plantCheck) && ci.getPlantOpDates(p + 1).equals(plantCheck)) {
                // The plant date lies inside the set, so the set is cut to the entries up to and
                // including it. The new list is shared by the post plant set and the multi-harvest
                // set. Example: [d1, plant, d3] becomes [d1, plant], and the post stays "H".
                if (hx >= 1) {
                    ArrayList<String> resetMultiHarvest = new ArrayList<String>();
                    ArrayList<Integer> resetMultiHarvestIndex = new ArrayList<Integer>();
                    
                    int i;
                    for (i = 0; ci.getPostPlantSets().get(mh).get(i) != plantCheck; i++) {
                        resetMultiHarvest.add(ci.getPostPlantSets().get(mh).get(i));
                        resetMultiHarvestIndex.add(ci.getMultiHarvestDateInd().get(mh).get(i));
                    }
                    
                    //get the index where the plant is found
                    coverDate = ci.getPostPlantSets().get(mh).get(i);
                    resetMultiHarvest.add(coverDate);
                    coverInd = ci.getMultiHarvestDateInd().get(mh).get(i);
                    resetMultiHarvestIndex.add(coverInd);
                    
                    ci.getPostPlantSets().set(mh, resetMultiHarvest);
                    ci.getMultiHarvestDates().set(mh, resetMultiHarvest);
                    ci.getMultiHarvestDateInd().set(mh, resetMultiHarvestIndex);
                } else {
                    //reset end and start dates to match plant date
                    ArrayList<String> resetMultiHarvest = new ArrayList<String>();
                    // The plant date is the first entry. The set shrinks to that date alone, and
                    // the post stops being "H", taking the plant's date and index.
                    resetMultiHarvest.add(plantCheck);
                    ArrayList<Integer> resetMultiHarvestIndex = new ArrayList<Integer>();
                    resetMultiHarvestIndex.add(ci.getPlantIndex(p + 1));
                    
                    ci.getPostPlantSets().set(mh, resetMultiHarvest);
                    ci.getMultiHarvestDates().set(mh, resetMultiHarvest);
                    ci.getMultiHarvestDateInd().set(mh, resetMultiHarvestIndex);
                    ci.setPost(mh, plantCheck);
                    ci.setPostInt(mh, ci.getPlantIndex(p + 1));
                }
            }
        }
    }
}
