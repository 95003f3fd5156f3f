// Stand-in for Google Play services (not here): the request for location updates. It asks the GPS provider
// for updates at the request's interval, delivered on the calling thread's looper; a listener asked again
// replaces its former request.
package d.b.b.b.g.e;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import d.b.b.b.d.m.e_2;
import d.b.b.b.d.m.m.ApiCall;
import d.b.b.b.h.d_2;
import d.b.b.b.h.e_2.LocationClient;

public class h0 extends ApiCall<Status> {

    private final LocationRequest request;
    private final d_2 listener;
    private final Looper looper = Looper.myLooper();

    public h0(e_2 client, LocationRequest request, d_2 listener) {
        super(client);
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected Status run() {
        LocationClient location = LocationClient.of(client);
        LocationListener updates = listener::c;
        location.manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.c, 0f, updates, looper);
        LocationListener former = location.listeners.put(listener, updates);
        if (former != null) {
            location.manager.removeUpdates(former);
        }
        return new Status(0, null);
    }
}
