// Stand-in for Google Play services (not here): the map's my-location listener that a location source
// feeds (through d.b.b.b.i.p).
package maps.internal;

import android.location.Location;
import android.os.RemoteException;

public interface IOnLocationChangeListener {
    void t6(Location location) throws RemoteException;
}
