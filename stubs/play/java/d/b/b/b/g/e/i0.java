// Stand-in for Google Play services (not here): the removal of a listener's location updates.
package d.b.b.b.g.e;

import android.location.LocationListener;

import com.google.android.gms.common.api.Status;

import d.b.b.b.d.m.e_2;
import d.b.b.b.d.m.m.ApiCall;
import d.b.b.b.h.d_2;
import d.b.b.b.h.e_2.LocationClient;

public class i0 extends ApiCall<Status> {

    private final d_2 listener;

    public i0(e_2 client, d_2 listener) {
        super(client);
        this.listener = listener;
    }

    @Override
    protected Status run() {
        LocationClient location = LocationClient.of(client);
        // Only the map held by LocationClient is read; the real call goes through the Play
        // services process.
        LocationListener updates = location.listeners.remove(listener);
        if (updates != null) {
            location.manager.removeUpdates(updates);
        }
        return new Status(0, null);
    }
}
