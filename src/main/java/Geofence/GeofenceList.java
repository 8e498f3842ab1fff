/*
 * Serializable geofence record. Coordinates, radius and status are kept as strings, so any numeric
 * use needs parsing.
 */
package Geofence;

import java.io.Serializable;

public class GeofenceList implements Serializable {

    public String Lattitude;
    public String Longitude;
    public String RequestID;
    public String LocationName;
    public String Radius;
    public String Status;
    public String CheckinType;
}
