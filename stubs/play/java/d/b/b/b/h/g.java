// Stand-in for Google Play services (not here): LocationSettingsResult, the settings check's status (b)
// and the location states found (c).
package d.b.b.b.h;

import com.google.android.gms.common.api.Status;

import d.b.b.b.d.m.j;

public final class g implements j {

    public final Status b;
    public final h c;

    public g(Status status, h states) {
        b = status;
        c = states;
    }
}
