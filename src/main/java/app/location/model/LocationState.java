/*
 * Holds mutable state for one source: a current location and place list beside loaded copies, plus
 * a status and the status before it, both starting at 1.
 */
package app.location.model;

import java.util.ArrayList;

public class LocationState {
    public final LocationSource source;
    public PlaceLocation location;
    public ArrayList<Place> places;
    public PlaceLocation loadedLocation;
    public ArrayList<Place> loadedPlaces;
    public int previousStatus;
    public int status;

    public LocationState(LocationSource source) {
        this.source = source;

        this.location = null;
        this.places = new ArrayList<>();

        this.loadedLocation = null;
        this.loadedPlaces = new ArrayList<>();

        previousStatus = 1;
        status = 1;
    }
}
