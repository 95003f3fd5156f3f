// Stand-in for Google Play services (not here): LocationListener, told each location update.
package d.b.b.b.h;

import android.location.Location;

public interface d_2 {
    void c(Location location);
}
