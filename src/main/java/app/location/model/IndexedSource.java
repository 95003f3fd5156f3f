/*
 * Identifies an entry by a location source plus an index within it, compares by value, and passes
 * through a Parcel as two ints.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexedSource implements Parcelable {
    public int index;
    public LocationSource source;

    public IndexedSource(IndexedSource ref) {
        this.index = ref.index;
        this.source = ref.source;
    }

    /**
     * Defaults to index 0 of the user location source.
     */
    public IndexedSource() {
        this.index = 0;
        this.source = LocationSource.eUserLocation;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IndexedSource))
            return false;

        IndexedSource p = (IndexedSource) obj;
        // Equal only when both source and index match; a null or non-IndexedSource argument fails
        // the instanceof check and returns false.
        return (source == p.source && index == p.index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // The enum is stored by ordinal, so eSearchLocation writes 1. Reading maps it back through
        // values(), so the enum order must be the same on both ends.
        dest.writeInt(source.ordinal());
    }

    public static final Creator<IndexedSource> CREATOR = new Creator<IndexedSource>() {

        @Override
        public IndexedSource createFromParcel(Parcel parcel) {
            return new IndexedSource(parcel);
        }

        @Override
        public IndexedSource[] newArray(int size) {
            return new IndexedSource[size];
        }
    };

    public IndexedSource(Parcel parcel) {
        index = parcel.readInt();
        source = LocationSource.values()[parcel.readInt()];
    }

}
