/*
 * Defines paired conversions between each run file property value and a storage form T. Each
 * deserialize method builds the property's typed value from T, and its serialize partner turns the
 * value back into T. The pairs cover the site, elevation, Cligen and Windgen station settings,
 * latitude/longitude, notes, client details, run mode, rotation length, cycle count, simulation
 * dates and time steps. RunFileBeanStringPersistence supplies the form where T is String.
 */
package usda.weru.weps;

import java.util.Date;

import javax.measure.Quantity;
import javax.measure.quantity.Length;
import javax.measure.quantity.Time;

import javolution.text.Text;

import usda.weru.gis.latlong.LatLong;
import usda.weru.weps.location.ElevationMode;
import usda.weru.weps.location.Site;
import usda.weru.weps.location.Station;
import usda.weru.weps.location.StationMode;

public interface RunFileBeanPersistenceHandler<T> {

    Site<?> deserializeSite(T data);

    T serializeSite(Site<?> site);

    ElevationMode deserializeElevationMode(T data);

    T serializeElevationMode(ElevationMode elevationMode);

    Quantity<Length> deserializeElevation(T data);

    T serializeElevation(Quantity<Length> elevation);

    /**
     * Cligen and Windgen have separate pairs of the same types, so an implementation can store the
     * two station settings apart; the String implementation converts both the same way.
     */
    StationMode deserializeCligenStationMode(T data);

    T serializeCligenStationMode(StationMode cligenStationMode);

    Station deserializeCligenStation(T data);

    T serializeCligenStation(Station cligenStation);

    StationMode deserializeWindgenStationMode(T data);

    T serializeWindgenStationMode(StationMode windgenStationMode);

    Station deserializeWindgenStation(T data);

    T serializeWindgenStation(Station windgenStation);

    LatLong deserializeLatLong(T data);

    T serializeLatLong(LatLong latLong);

    Text deserializeNotes(T data);

    T serializeNotes(Text notes);

    String deserializeClientName(T data);

    T serializeClientName(String value);

    String deserializeClientFarm(T data);

    T serializeClientFarm(String value);

    String deserializeClientTract(T data);

    T serializeClientTract(String value);

    String deserializeClientField(T data);

    T serializeClientField(String value);

    RunMode deserializeRunMode(T data);

    T serializeRunMode(RunMode runMode);

    /**
     * Rotation length is a time quantity; the String implementation stores it as a whole number of
     * years.
     */
    Quantity<Time> deserializeRotationLength(T data);

    T serializeRotationLength(Quantity<Time> rotationLength);

    /**
     * The number of times the period will be repeated for multiyear CLIGEN
     * simulations as an {@link Integer}, or <code>null</code>.
     */
    Integer deserializeCycleCount(T data);

    T serializeCycleCount(Integer cycle);

    Date deserializeSimulationStartDate(T data);

    T serializeSimulationStartDate(Date simulationStartDate);
    
    Date deserializeSimulationEndDate(T data);

    T serializeSimulationEndDate(Date simulationEndDate);
    
    Integer deserializeTimeSteps(T data);

    T serializeTimeSteps(Integer numTimeSteps);
}
