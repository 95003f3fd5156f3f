// Stand-in for Google Play services (not here): reads an object wrapper from a reply parcel and
// recycles the parcel.
package d.a.a.a;

import android.os.IBinder;
import android.os.Parcel;

public final class a_2 {
    private a_2() {
    }

    public static d.b.b.b.e.b_2 u(Parcel reply) {
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        return (d.b.b.b.e.b_2) binder.queryLocalInterface(d.b.b.b.e.d_2.DESCRIPTOR);
    }
}
