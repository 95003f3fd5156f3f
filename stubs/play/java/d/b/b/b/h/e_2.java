// Stand-in for Google Play services (not here): LocationServices, the location API (a) and its fused
// provider (b). The API's client (LocationClient) hands the location work to Android's LocationManager.
package d.b.b.b.h;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import d.b.b.b.g.e.l0;

import java.util.HashMap;
import java.util.Map;

public final class e_2 {

    public static final d.b.b.b.d.m.a_2<Object> a = new d.b.b.b.d.m.a_2<>("LocationServices.API",
            new d.b.b.b.d.m.a_2.a_3<LocationClient, Object>() {
                @Override
                public LocationClient a(Context context, Looper looper, d.b.b.b.d.o.d_2 settings, Object options,
                        d.b.b.b.d.m.e_2.a_2 callbacks, d.b.b.b.d.m.e_2.b_2 failedListener) {
                    // The looper, client settings and options are ignored here.
                    return new LocationClient(context, callbacks, failedListener);
                }
            });

    public static final l0 b = new l0();

    private e_2() {
    }

    // the location API's connection: the LocationManager and the updates requested through it
    public static final class LocationClient implements d.b.b.b.d.m.a_2.f_2 {

        public final Context context;
        public LocationManager manager;
        public final Map<d_2, LocationListener> listeners = new HashMap<>();
        private final d.b.b.b.d.m.e_2.a_2 callbacks;
        private final d.b.b.b.d.m.e_2.b_2 failedListener;

        LocationClient(Context context, d.b.b.b.d.m.e_2.a_2 callbacks, d.b.b.b.d.m.e_2.b_2 failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        // the location API's client of a connected GoogleApiClient
        public static LocationClient of(d.b.b.b.d.m.e_2 apiClient) {
            return (LocationClient) apiClient.getClient(a.b);
        }

        @Override
        public boolean e() {
            return false;
        }

        @Override
        public void connect() {
            // Connecting only fetches Android's LocationManager, without binding to Play services;
            // a missing manager is reported to the failed listener as result 1.
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                failedListener.q0(new d.b.b.b.d.b_2(1));
            } else {
                callbacks.E0(null);
            }
        }

        @Override
        public void disconnect() {
            if (manager != null) {
                for (LocationListener listener : listeners.values()) {
                    manager.removeUpdates(listener);
                }
            }
            listeners.clear();
            manager = null;
        }
    }
}
