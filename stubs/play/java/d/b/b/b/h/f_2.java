// Stand-in for Google Play services (not here): LocationSettingsRequest, the location requests whose
// settings are to be checked.
package d.b.b.b.h;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class f_2 {

    public final List<LocationRequest> requests;

    public f_2(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {
        this.requests = requests;
    }
}
