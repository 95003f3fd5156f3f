// Stand-in for Google Play services (not here): MapStyleOptions, a map style as JSON text.
package d.b.b.b.i.i;

import android.os.Parcel;
import android.os.Parcelable;

public final class b_2 implements Parcelable {
    public final String json;

    public b_2(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bare string, not the safe-parcel field layout the real class writes.
        dest.writeString(json);
    }

    public static final Creator<b_2> CREATOR = new Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel in) {
            return new b_2(in.readString());
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };
}
