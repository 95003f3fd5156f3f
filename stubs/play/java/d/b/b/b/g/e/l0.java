// Stand-in for Google Play services (not here): the fused location provider; its last location is the
// GPS provider's last known fix.
package d.b.b.b.g.e;

import android.location.Location;
import android.location.LocationManager;

import d.b.b.b.d.m.e_2;
import d.b.b.b.h.e_2.LocationClient;

public class l0 {

    public Location a(e_2 client) {
        return LocationClient.of(client).manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
