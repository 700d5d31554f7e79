/*
 * Converts run file properties to and from plain strings for the case where T is String. Most
 * pairs hand off to a parser or formatter in the location, GIS or unit code. Elevation, rotation
 * length and cycle count are converted here, with fixed units and trimming. The client name, farm,
 * tract and field pass through unchanged, and notes, cycle count and rotation length map null to
 * null. Elevation is the one conversion here that catches a parse failure: it logs the failure and
 * yields null.
 */
package usda.weru.weps;

import java.util.Date;

import javax.measure.Quantity;
import javax.measure.quantity.Length;
import javax.measure.quantity.Time;

import javolution.text.Text;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import si.uom.SI;

import tec.uom.se.quantity.Quantities;

import usda.weru.gis.GISUtil;
import usda.weru.gis.latlong.LatLong;
import usda.weru.weps.location.ElevationMode;
import usda.weru.weps.location.Site;
import usda.weru.weps.location.Station;
import usda.weru.weps.location.StationMode;
import usda.weru.weps.location.StationUtil;

public class RunFileBeanStringPersistence implements RunFileBeanPersistenceHandler<String> {

    private static final Logger LOGGER = LogManager.getLogger(RunFileBeanStringPersistence.class);

    @Override
    public String serializeElevationMode(ElevationMode elevationMode) {
        // Modes are stored by name, and deserializeElevationMode reads them back with
        // ElevationMode.parse.
        return elevationMode.getName();
    }

    @Override
    public ElevationMode deserializeElevationMode(String data) {
        return ElevationMode.parse(data);
    }

    @Override
    public Quantity<Length> deserializeElevation(String data) {
        try {
            // The text is taken as metres, so "12.5" becomes 12.5 m; text that is not a number is
            // logged and null is returned.
            double value = Double.valueOf(data);
            return Quantities.getQuantity(value, SI.METRE);
        }
        catch (NumberFormatException nfe) {
            LOGGER.error("Error parsing elevation value: " + data, nfe);
        }
        return null;
    }

    @Override
    public String serializeElevation(Quantity<Length> elevation) {
        // Converting to metres first keeps the stored number in the unit deserializeElevation
        // assumes; 1.5 km is written as "1500.0".
        return String.valueOf(elevation.to(SI.METRE).getValue().doubleValue());
    }

    @Override
    public StationMode deserializeCligenStationMode(String data) {
        // Cligen and Windgen station modes use the same parse and getName pairing.
        return StationMode.parse(data);
    }

    @Override
    public String serializeCligenStationMode(StationMode cligenStationMode) {
        return cligenStationMode.getName();
    }

    @Override
    public Station deserializeCligenStation(String data) {
        // Station text is handled entirely by StationUtil, which both station kinds share.
        return StationUtil.deserializeStation(data);
    }

    @Override
    public String serializeCligenStation(Station cligenStation) {
        return StationUtil.serializeStation(cligenStation);
    }

    @Override
    public StationMode deserializeWindgenStationMode(String data) {
        return StationMode.parse(data);
    }

    @Override
    public String serializeWindgenStationMode(StationMode windgenStationMode) {
        return windgenStationMode.getName();
    }

    @Override
    public Station deserializeWindgenStation(String data) {
        return StationUtil.deserializeStation(data);
    }

    @Override
    public String serializeWindgenStation(Station windgenStation) {
        return StationUtil.serializeStation(windgenStation);
    }

    @Override
    public LatLong deserializeLatLong(String data) {
        return GISUtil.parse(data);
    }

    @Override
    public String serializeLatLong(LatLong latLong) {
        return GISUtil.format(latLong);
    }

    @Override
    public Text deserializeNotes(String value) {
        // Null passes through in both directions, so a missing notes value stays missing.
        return value != null ? Text.valueOf(value) : null;
    }

    @Override
    public String serializeNotes(Text value) {
        return value != null ? value.toString() : null;
    }

    @Override
    public Site<?> deserializeSite(String value) {
        // Site round-trips through its own toString and valueOf.
        return Site.valueOf(value);
    }

    @Override
    public String serializeSite(Site<?> site) {
        return site.toString();
    }
    
    @Override
    public String serializeCycleCount(Integer value) {
        return value != null ? String.valueOf(value) : null;
    }

    @Override
    public Integer deserializeCycleCount(String value) {
        if (value == null) {
            return null;
        }
        // Surrounding spaces are dropped, so " 3 " gives 3; blank or non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        value = value.trim();
        return Integer.valueOf(value);
    }

    /**
     * Client fields need no conversion, so the stored string is the value itself.
     */
    @Override
    public String deserializeClientName(String value) {
        return value;
    }

    @Override
    public String serializeClientName(String value) {
        return value;
    }

    @Override
    public String deserializeClientFarm(String value) {
        return value;
     }
    
    @Override
    public String serializeClientFarm(String value) {
        return value;
    }
    
    @Override
    public String deserializeClientTract(String value) {
        return value;
    }
    
    @Override
    public String serializeClientTract(String value) {
        return value;
    }
    
    @Override
    public String deserializeClientField(String value) {
        return value;
    }
    
    @Override
    public String serializeClientField(String value) {
        return value;
    }

    @Override
    public RunMode deserializeRunMode(String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String serializeRunMode(RunMode value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Quantity<Time> deserializeRotationLength(String value) {
        // Null or blank text means no rotation length. Otherwise the text must be a whole number
        // of years, so "4" gives 4 years, and anything else makes Long.valueOf throw
        // NumberFormatException.
        value = value != null ? value.trim() : null;
        if (value == null || value.length() == 0) {
            return null;
        }
        
        long len = Long.valueOf(value);
        return Quantities.getQuantity(len, SI.YEAR);
    }

    @Override
    public String serializeRotationLength(Quantity<Time> value) {
        // longValue drops any fraction after conversion to years, so 2.7 years is written as "2".
        return value != null ? String.valueOf(value.to(SI.YEAR).getValue().longValue()) : null;
    }

    @Override
    public Date deserializeSimulationStartDate(String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String serializeSimulationStartDate(Date value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Date deserializeSimulationEndDate(String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String serializeSimulationEndDate(Date value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Integer deserializeTimeSteps(String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String serializeTimeSteps(Integer value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
