// Stand-in for Google Play services (not here): GoogleMap, the app's handle on a map delegate (a).
package d.b.b.b.i;

import android.os.RemoteException;

import maps.internal.IGoogleMapDelegate;

public final class b_2 {
    // InfoWindowAdapter: registered through d.b.b.b.i.n; maps.internal.u builds the window from it.
    public interface a_2 {
    }

    // OnCameraMoveListener: registered through d.b.b.b.i.q; maps.internal.y answers the moves.
    public interface b_3 {
    }

    // OnMarkerClickListener: true when the click was handled (no info window then).
    public interface c_2 {
        boolean a(d.b.b.b.i.i.c_2 marker);
    }

    public final IGoogleMapDelegate a;

    public b_2(IGoogleMapDelegate a) {
        this.a = a;
    }

    // UiSettings
    public final g a() {
        return new g(a);
    }

    // location source of the my-location layer
    public final void b(d.b.b.b.i.c_2 source) {
        try {
            a.setLocationSource(source);
        } catch (RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }

    // map type
    public final void c(int type) {
        try {
            a.setMapType(type);
        } catch (RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }

    // marker click listener
    public final void d(c_2 listener) {
        try {
            a.setOnMarkerClickListener(listener);
        } catch (RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }
}
