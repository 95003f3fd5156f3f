// Stand-in for Google Play services (not here): the on-map-ready callback that a map view or fragment
// delegate calls (transaction 1, the map delegate's binder) once its map exists.
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface i extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.internal.IOnMapReadyCallback";

    void a(IGoogleMapDelegate map) throws RemoteException;
}
