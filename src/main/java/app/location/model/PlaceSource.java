/*
 * Records where a place came from as an int source kind plus a name and a reference, prints them
 * as a slash-separated line, and passes them through a Parcel.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.EnumSupport;

public class PlaceSource implements Parcelable {
    public int source;
    public String name;
    public String reference;

    public PlaceSource(int source, String name, String reference) {
        this.source = source;
        this.name = name;
        this.reference = reference;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Only ordinals 0 to 3 get a label; any other value leaves the prefix empty, so the result
        // starts with " / ".
        switch (EnumSupport.ordinal(source)) {
            case 0:
                buf.append("Unknown");
                break;
            case 1:
                buf.append("OverpassAPI");
                break;
            case 2:
                buf.append("PlacesAPI");
                break;
            case 3:
                buf.append("LocalDB");
                break;
        }
        // An empty name or reference prints as "-": ordinal 1, name "" and reference "node/7" give
        // "OverpassAPI / - / node/7". A null one throws NullPointerException.
        buf.append(" / ").append(name.isEmpty() ? "-" : name).append(" / ").append(reference.isEmpty() ? "-" : reference);
        return buf.toString();
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(EnumSupport.ordinal(source));
        dest.writeString(name);
        dest.writeString(reference);
    }

    public static final Creator<PlaceSource> CREATOR = new Creator<PlaceSource>() {
        @Override
        public PlaceSource createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, so the reads follow the write order of source
            // ordinal, name, then reference. An unknown ordinal throws
            // ArrayIndexOutOfBoundsException.
            return new PlaceSource(EnumSupport.sourceValues()[parcel.readInt()], parcel.readString(), parcel.readString());
        }

        @Override
        public PlaceSource[] newArray(int size) {
            return new PlaceSource[size];
        }
    };
}
