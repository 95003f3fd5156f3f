// Stand-in for Google Play services (not here): the camera update factory; each update comes back as a
// wrapped object that the map delegate applies.
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface a_2 extends IInterface {
    // look at the point, keep the zoom
    d.b.b.b.e.b_2 W3(LatLng target) throws RemoteException;

    d.b.b.b.e.b_2 newLatLngZoom(LatLng target, float zoom) throws RemoteException;

    // fit the bounds into the map's view, keeping padding pixels free at each edge
    d.b.b.b.e.b_2 newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;
}
