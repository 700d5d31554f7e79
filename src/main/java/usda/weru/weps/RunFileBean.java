package usda.weru.weps;

import java.beans.PropertyVetoException;

import usda.weru.util.ExceptionEventQueue;
import usda.weru.util.PropertyStackContext;
import usda.weru.weps.location.ElevationMode;
import usda.weru.weps.location.LatLongSiteController;
import usda.weru.weps.location.StationMode;
import usda.weru.weps.location.StationModeSelectionController;

/**
 * Run file properties bean. It attaches the lat/long site and station mode selection controllers,
 * and wires the elevation and station modes to this bean as they change.
 */
public class RunFileBean extends RunFileBean_PropertyBoilerPlate {

    /**
     * Tells a StationMode which station slot, Cligen or Windgen, it is being installed into or
     * removed from.
     */
    public enum StationType {
        Cligen("Cligen"),
        Windgen("Windgen"),
        ;

        private final String c_displayName;

        StationType(String displayName) {
            this.c_displayName = displayName;
        }

        public String getDisplayName() {
            return this.c_displayName;
        }
    }

    /*== Begin properties definition ===========================================*/
    public static final String PROP_SITE = "site";
    public static final String PROP_ELEVATION_MODE = "elevationMode";
    public static final String PROP_ELEVATION = "elevation";
    public static final String PROP_CLIGEN_STATION_MODE = "cligenStationMode";
    public static final String PROP_CLIGEN_STATION = "cligenStation";
    public static final String PROP_WINDGEN_STATION_MODE = "windgenStationMode";
    public static final String PROP_WINDGEN_STATION = "windgenStation";
    public static final String PROP_LATLONG = "latLong";
    
    public static final String PROP_NOTES = "notes";
    
    public static final String PROP_CLIENT_NAME = "clientName";
    public static final String PROP_CLIENT_FARM = "clientFarm";
    public static final String PROP_CLIENT_TRACT = "clientTract";
    public static final String PROP_CLIENT_FIELD = "clientField";

    public static final String PROP_RUN_MODE = "runMode";
    public static final String PROP_ROTATION_LENGTH = "rotationLength";
    public static final String PROP_CYCLE_COUNT = "cycleCount";
    public static final String PROP_SIMULATION_START_DATE = "simulationStartDate";
    public static final String PROP_SIMULATION_END_DATE = "simulationEndDate";
    public static final String PROP_TIME_STEPS = "timeSteps";

    /*== Begin business methods ================================================*/
    /*--  Begin constructor ------------------------------------------------*/
    public RunFileBean() {
        super();
        
        // The controllers are attached after the base constructor has run, so they see a fully
        // built base bean.
        LatLongSiteController.install(this);
        StationModeSelectionController.install(this);
    }

    /**
     * On change in elevation mode, when we have supporting data, lets wire up
     * to that supporting model.
     */
    @Override
    protected void hookElevationMode(ElevationMode oldValue, ElevationMode newValue) {
        // The old mode is removed before the new one is installed, so at most one elevation mode
        // is wired to this bean. Null on either side is skipped, as on the first assignment.
        if (oldValue != null) {
            oldValue.uninstallModel(this);
        }
        if (newValue != null) {
            newValue.installModel(this);
        }
    }

    /**
     * On change in cligen station mode, when we have supporting data, lets wire up
     * to that supporting model.
     */
    @Override
    protected void hookCligenStationMode(StationMode oldValue, StationMode newValue) {
        // Same order as the elevation hook, keyed to the Cligen slot so the Windgen mode is left
        // alone.
        if (oldValue != null) {
            oldValue.uninstallModel(this, StationType.Cligen);
        }
        if (newValue != null) {
            newValue.installModel(this, StationType.Cligen);
        }
    }
    
    /**
     * On change in windgen station mode, when we have supporting data, lets wire up
     * to that supporting model.
     */
    @Override
    protected void hookWindgenStationMode(StationMode oldValue, StationMode newValue) {
        // Same order, keyed to the Windgen slot.
        if (oldValue != null) {
            oldValue.uninstallModel(this, StationType.Windgen);
        }
        if (newValue != null) {
            newValue.installModel(this, StationType.Windgen);
        }
    }

    @Override
    protected void enterSetter(String propertyName) {
        // Setter entry and exit go to PropertyStackContext with this bean and the property name.
        // exitSetter mirrors this call with the same arguments.
        PropertyStackContext.enter(this, propertyName);
    }
    
    @Override
    protected void exitSetter(String propertyName) {
        PropertyStackContext.exit(this, propertyName);
    }
    
    /**
     * Any vetoed property events that implement Runnable are ran on 
     * the swing event dispatch thread.
     * 
     * @param pve 
     */
    protected void handlePropertyVeto(PropertyVetoException pve) {
        // Vetoes that are not Runnable are ignored here. Runnable ones are queued for later rather
        // than run in the caller's thread.
        if (pve instanceof Runnable) {
            Runnable task = (Runnable)pve;
            ExceptionEventQueue.invokeLater(task);
        }
    }
    
    public void clear() {
        // Shorthand for clear(false).
        clear(false);
    }
    
    /**
     * Initialize default values. Currently does nothing.
     */
    public void initilizeDefaultValues() {
    }
}
