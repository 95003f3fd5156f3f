package app.location.model;

import java.util.ArrayList;

public class LocationState {
    public final LocationSource source;
    public PlaceLocation startLocation;
    public ArrayList<Place> startPlaces;
    public PlaceLocation endLocation;
    public ArrayList<Place> endPlaces;
    public int startLimit;
    public int endLimit;

    public LocationState(LocationSource source) {
        this.source = source;

        this.startLocation = null;
        this.startPlaces = new ArrayList<>();

        this.endLocation = null;
        this.endPlaces = new ArrayList<>();

        startLimit = 1;
        endLimit = 1;
    }
}
