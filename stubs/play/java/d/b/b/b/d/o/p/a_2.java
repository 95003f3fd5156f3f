// Stand-in for Google Play services (not here): AbstractSafeParcelable, the base of the safe-parcel
// classes in places.api.parcel. They write themselves with the helpers in d.b.b.b.c.a_2.
package d.b.b.b.d.o.p;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
