package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.EnumSupport;

/**
 * Pairs an IndexedSource key with an int update type so the pair can cross a Parcel; the key is
 * fixed at construction while the type can change.
 */
public class KeyUpdate implements Parcelable {
    public final IndexedSource key;
    public int updateType;

    public KeyUpdate(IndexedSource key, int updateType) {
        this.key = key;
        this.updateType = updateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key is written first, and the parcel constructor reads it first with IndexedSource's
        // class loader; swapping the order would misread both values.
        dest.writeParcelable(key, flags);
        dest.writeInt(EnumSupport.ordinal(updateType));
    }

    public static final Creator<KeyUpdate> CREATOR = new Creator<KeyUpdate>() {

        @Override
        public KeyUpdate createFromParcel(Parcel parcel) {
            return new KeyUpdate(parcel);
        }

        @Override
        public KeyUpdate[] newArray(int size) {
            return new KeyUpdate[size];
        }
    };

    public KeyUpdate(Parcel parcel) {
        key = parcel.readParcelable(IndexedSource.class.getClassLoader());
        // The stored int indexes updateTypeValues(); a value outside that array throws
        // ArrayIndexOutOfBoundsException.
        updateType = EnumSupport.updateTypeValues()[parcel.readInt()];
    }
}
