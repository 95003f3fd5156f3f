// Stand-in for Google Play services (not here): the marker delegate's binder stub. A marker crosses a
// parcel as its binder; q0 turns the binder back into the marker (the maps host is in this process).
package d.b.b.b.g.f;

import android.os.IBinder;

public abstract class h extends b_2 implements g {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    public h() {
        super(DESCRIPTOR);
    }

    public static g q0(IBinder binder) {
        if (binder == null) {
            return null;
        }
        g marker = (g) binder.queryLocalInterface(DESCRIPTOR);
        if (marker == null) {
            throw new IllegalStateException("marker delegate of another process");
        }
        return marker;
    }
}
