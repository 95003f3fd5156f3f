/*
 * Represents a found place with its location, distance, bearing and description. Places sort by
 * distance, then by name, and are formatted for display and passed through a Parcel. writeToParcel
 * and the private Parcel constructor must handle the fields in the same order.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.config.Config;
import app.util.EnumSupport;

public class Place implements Comparable, Parcelable {
    public String name;
    public PlaceLocation location;
    public double distance;
    public float bearing;
    public final String description;
    public String details;
    public int accessibility;
    public PlaceSource source;

    /**
     * New places start with empty details and accessibility 1; both fields are public and can be
     * set afterwards.
     */
    public Place(String name, PlaceLocation location, double distance, float bearing, String description, PlaceSource source) {
        this.name = name;
        this.location = location;
        this.distance = distance;
        this.bearing = bearing;
        this.description = description;
        this.details = "";
        this.accessibility = 1;
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(location, flags);
        dest.writeDouble(distance);
        dest.writeFloat(bearing);
        dest.writeString(description);
        dest.writeString(details);
        // Accessibility goes out through EnumSupport.ordinal and comes back by indexing
        // wheelchairAccessibilityValues(), so the two must line up.
        dest.writeInt(EnumSupport.ordinal(accessibility));
        dest.writeParcelable(source, flags);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {

        @Override
        public Place createFromParcel(Parcel parcel) {
            return new Place(parcel);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    private Place(Parcel parcel) {
        name = parcel.readString();
        location = parcel.readParcelable(PlaceLocation.class.getClassLoader());
        distance = parcel.readDouble();
        bearing = parcel.readFloat();
        description = parcel.readString();
        details = parcel.readString();
        accessibility = EnumSupport.wheelchairAccessibilityValues()[parcel.readInt()];
        source = parcel.readParcelable(PlaceSource.class.getClassLoader());
    }

    /**
     * The cast means a non-Place argument throws ClassCastException. Example: distances 100 and
     * 250 give -1, and two places at distance 100 compare by name, so "Bakery" sorts before
     * "Cafe".
     */
    @Override
    public int compareTo(Object place) {
        Place p = (Place) place;
        int cmp = distance < p.distance ? -1 : distance > p.distance ? 1 : 0;
        if (cmp == 0)
            cmp = name.compareTo(p.name);
        return cmp;
    }

    /**
     * Example: latitude 52.5, longitude 13.4 and sep "," give "52.5,13.4".
     */
    public String formatLatLng(String sep) {
        return location.getLatitude() + sep + location.getLongitude();
    }

    @Override
    public String toString() {
        String address = location.address.toString();
        // Example: name "Cafe", description "bar" and address "Main St 5\n10115 Berlin" give "Cafe
        // (bar)\nMain St 5\n10115 Berlin". Details follow on a new line only when the config shows
        // opening hours.
        return name + (description.length() > 0 ? (" (" + description + ")") : "") + (address.length() > 0 ? "\n" : "") + address + (Config.getInstance().showOpeningHours ? ((details.length() > 0 ? "\n" : "") + details) : "");
    }
}
