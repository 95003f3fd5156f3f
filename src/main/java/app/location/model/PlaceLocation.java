package app.location.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class PlaceLocation extends Location implements Parcelable {
    public Address2 address;

    public PlaceLocation(Location location) {
        super(location);
        address = new Address2();
    }

    public PlaceLocation(Location location, Address2 a) {
        super(location);
        address = a;
    }

    public PlaceLocation(Address2 a) {
        super(new Location(""));
        address = a;
    }

    public LatLng toLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public boolean isBetterThan(PlaceLocation oldLocation) {
        int criticalAccuracy = 20;
        int diffSignificantTime = 1000;
        int diffFiveMinutes = 1000 * 60 * 5;

        // A new location is always better than no location
        if (oldLocation == null)
            return true;

        // A location that is more than five minutes newer is always better
        if (getTime() > oldLocation.getTime() + diffFiveMinutes)
            return true;

        // A more accurate location is better
        if ((int) getAccuracy() < (int) oldLocation.getAccuracy())
            return true;

        // A location with the same or a critical accuracy is better, if it is newer
        if ((int) getAccuracy() == (int) oldLocation.getAccuracy() ||
                (hasAccuracy() && getAccuracy() < criticalAccuracy))
            return getTime() > oldLocation.getTime() + diffSignificantTime;

        // A new location with lower accuracy
        return false;
    }

    public boolean isRecent() {
        int diffFiveMinutes = 1000 * 60 * 5;
        long systemTime = System.currentTimeMillis();
        long locationTime = getTime();
        return systemTime <= locationTime + diffFiveMinutes;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(address, flags);
    }

    public static final Creator<PlaceLocation> CREATOR = new Creator<PlaceLocation>() {

        @Override
        public PlaceLocation createFromParcel(Parcel parcel) {
            return new PlaceLocation(Location.CREATOR.createFromParcel(parcel), parcel.readParcelable(Address2.class.getClassLoader()));
        }

        @Override
        public PlaceLocation[] newArray(int size) {
            return new PlaceLocation[size];
        }
    };
}
