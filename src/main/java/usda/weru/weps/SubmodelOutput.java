/*
 * Keeps six submodel output levels that start from config defaults and are clamped between 0 and
 * each submodel's maximum. Ten output-file flags raise these levels to minimums of their own.
 * Levels are written to text fields registered by the caller. clearTextFields must be called, and
 * all six fields registered, before setChecked or refresh, because both write every field.
 * setOutput reads its submodel's field, so that field must be registered too.
 */
package usda.weru.weps;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JTextField;

import usda.weru.util.ConfigData;

public class SubmodelOutput {

    /**
     * setMap takes its arguments in this declaration order.
     */
    public enum submodel {Hydrology, Soil,  Management, Crop, Decomposition, Erosion}
    /**
     * Maximum levels in submodel order: Hydrology 7, Soil 1, Management 7, Crop 1, Decomposition
     * 3, Erosion 3.
     */
    private final Map<submodel, Integer> maxValues;      //maps items to their maximum values
    /**
     * Null until the first initDefaults call, which always replaces it because nothing equals
     * null.
     */
    private Map<submodel, Integer> defaults;         //current default values
    private Map<submodel, Integer> submodelOutput;   //current values(entered by the user)
    /**
     * Null until clearTextFields creates it.
     */
    private Map<submodel, JTextField> textFieldHandles;         //associate with jTextFields in RNC for automatically changing submodelOutput

    public enum outFile {crop, dabove, dbelow, decomp, hlayers, hydro, plot, season, shoot, soillay}
    //mapps checkbox to the values needed to enable outputFile
    private final Map<outFile, Map<submodel, Integer>> outFileMapping = new EnumMap<>(outFile.class);
    //maps checkboxes to their checked/unchecked state
    private final Map<outFile, Boolean> checked = new EnumMap<>(outFile.class);
    private final ConfigData cd;
    /**
     * cd must be assigned before initDefaults, because parseLevel reads from it.
     */
    public SubmodelOutput(ConfigData config) {
        maxValues = setMap(7, 1, 7, 1, 3, 3);
        initOutFileMapping();
        initChecked();
        cd = config;
        initDefaults();
        setSubmodelOutput(defaults);
    }
    /**
     * season and plot need no levels, and dbelow needs Decomposition at 2 where dabove needs only
     * 1.
     */
    private void initOutFileMapping() {
        //crop
        outFileMapping.put(outFile.crop, setMap(0, 0, 0, 1,0,0));

        //shoot
        outFileMapping.put(outFile.shoot, setMap(0, 0, 0, 1,0,0));

        //hydro
        outFileMapping.put(outFile.hydro, setMap(1, 0, 0, 0,0,0));

        //hlayers
        outFileMapping.put(outFile.hlayers, setMap(1, 0, 0, 0,0,0));

        //decomp
        outFileMapping.put(outFile.decomp, setMap(0, 0, 0, 0,1,0));

        //dabove
        outFileMapping.put(outFile.dabove, setMap(0, 0, 0, 0,1,0));

        //dbelow
        outFileMapping.put(outFile.dbelow, setMap(0, 0, 0, 0,2,0));

        //soillay
        outFileMapping.put(outFile.soillay, setMap(0, 1, 0, 0,0,0));
        //season
        outFileMapping.put(outFile.season, setMap(0, 0, 0, 0,0,0));
        //plot
        outFileMapping.put(outFile.plot, setMap(0, 0, 0, 0,0,0));
    }

    private void initChecked() {
        for (outFile f : outFile.values()) {
            checked.put(f, false);
        }
    }

    private Boolean initDefaults()
    {
        // Each config value is parsed, clamped, and reported on the console if it was out of
        // range, e.g. a hydro value of 9 becomes 7.
        Map<submodel,Integer> temp = setMap(parseLevel("CD-detailed hydro output"),
                parseLevel("CD-detailed soil output"),
                parseLevel("CD-detailed manage output"),
                parseLevel("CD-detailed crop output"),
                parseLevel("CD-detailed decomp output"),
                parseLevel("CD-detailed erosion output"));

        for (submodel s : temp.keySet()) {
            Integer newValue = cleanText(s, temp.get(s));
            if (!Objects.equals(newValue, temp.get(s))) {
                System.out.println("Config file contains invalid submodel output values. " + s.toString() + ": " + temp.get(s));
                temp.put(s, newValue);
            }
        }
        // Returns false when the clamped values equal the current defaults, which tells refresh
        // that nothing changed.
        if (temp.equals(defaults))
            return false;
        defaults = temp;
        return true;
    }

    /** A config value that is blank, missing or not a whole number counts as 0, as in setOutput. */
    private int parseLevel(String key) {
        try {
            return Integer.parseInt(cd.getData(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setSubmodelOutput(Map<submodel, Integer> m)
    {
        // A copy, so later changes to the current levels never alter defaults.
        submodelOutput = new EnumMap<>(m);
    }

    private EnumMap<submodel, Integer> setMap(int ... array) {
        EnumMap<submodel, Integer> m = new EnumMap<>(submodel.class);
        // The arguments are read by position and at least six are required.
        m.put(submodel.Hydrology, array[0]);
        m.put(submodel.Soil, array[1]);
        m.put(submodel.Management, array[2]);
        m.put(submodel.Crop, array[3]);
        m.put(submodel.Decomposition, array[4]);
        m.put(submodel.Erosion, array[5]);
        return m;
    }

    public String getAllSubmodelOutput() {
        // Gives the six levels in enum order, separated by spaces, e.g. "0 0 0 1 0 0".
        String returnValue = "";
        returnValue += submodelOutput.get(submodel.Hydrology) + " ";
        returnValue += submodelOutput.get(submodel.Soil) + " ";
        returnValue += submodelOutput.get(submodel.Management) + " ";
        returnValue += submodelOutput.get(submodel.Crop) + " ";
        returnValue += submodelOutput.get(submodel.Decomposition) + " ";
        returnValue += submodelOutput.get(submodel.Erosion);
        return returnValue;
    }

    public String getSubmodelOutput(submodel s) {
        return submodelOutput.get(s).toString();
    }

    public void setOutput(submodel s) {
        int parsed;
        try {
            // Text that is not a whole number counts as 0, and the result is clamped, e.g. "12"
            // for Soil becomes 1.
            parsed = Integer.parseInt(textFieldHandles.get(s).getText());
        } catch (NumberFormatException e) {
            parsed = 0;
        }
        Integer newValue = cleanText(s, parsed);
        submodelOutput.put(s,newValue);
    }

    public void clearTextFields(){
        if (textFieldHandles == null) textFieldHandles = new EnumMap<>(submodel.class);
        textFieldHandles.clear();
    }
    public void setTextField(submodel s, JTextField jtf){textFieldHandles.put(s,jtf);}

    public void setChecked(outFile f, Boolean b) {
        checked.put(f,b);
        // Levels are rebuilt from the defaults on every change, so unchecking a box lowers levels
        // again and values typed earlier are dropped.
        setSubmodelOutput(defaults);
        for (outFile out : outFile.values())
            if (checked.get(out)) enableOutputFile(out);
        // With both dabove and dbelow checked, Decomposition becomes max(1, 2) = 2 and is then
        // raised to 3.
        if (checked.get(outFile.dabove) && checked.get(outFile.dbelow)) {
            if (submodelOutput.get(submodel.Decomposition) < 3)
                submodelOutput.put(submodel.Decomposition, 3);
        }
        updateText();
    }

    public Boolean isChecked(outFile f) {return checked.get(f);}

    private void enableOutputFile(outFile f){
        for (submodel s : outFileMapping.get(f).keySet()){
            // Only raises levels and never lowers them, so each submodel ends at the highest
            // minimum among the checked files.
            if (outFileMapping.get(f).get(s) > submodelOutput.get(s)){
                submodelOutput.put(s, outFileMapping.get(f).get(s));
            }
        }
    }

    private Integer cleanText(submodel s, Integer i) {
        try {
            // Clamps to the range 0 to the submodel's maximum, e.g. -3 becomes 0 and 5 for Crop
            // becomes 1.
            if (i < 0) return 0;
            if (i <= maxValues.get(s)) return i;
            return maxValues.get(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateText() {
        for (submodel s : submodel.values()) {
            textFieldHandles.get(s).setText(submodelOutput.get(s).toString());
        }
    }

    public Boolean refresh() {
        Boolean returnValue = false;
        //Update if defaults are different
        if (initDefaults()) {
            setSubmodelOutput(defaults);
            initChecked();
            returnValue = true;
        }
        updateText();
        return returnValue;
    }

    public outFile getType(String name) {
        Map<String, outFile> map = new HashMap<>();
        map.put("crop", outFile.crop);
        map.put("dabove", outFile.dabove);
        map.put("dbelow", outFile.dbelow);
        map.put("decomp", outFile.decomp);
        map.put("hlayers", outFile.hlayers);
        map.put("hydro", outFile.hydro);
        map.put("plot", outFile.plot);
        map.put("season", outFile.season);
        map.put("shoot", outFile.shoot);
        map.put("soillay", outFile.soillay);

        // An unknown name returns null.
        return map.get(name);
    }
}
