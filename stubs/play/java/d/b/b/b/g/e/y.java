// Stand-in for Google Play services (not here): the location settings check. The settings are met while
// the provider the requests need is enabled (GPS for high accuracy, priority 100; else GPS or network),
// else the status is 6 with a resolution that opens the location settings.
package d.b.b.b.g.e;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import d.b.b.b.d.m.e_2;
import d.b.b.b.d.m.m.ApiCall;
import d.b.b.b.h.e_2.LocationClient;
import d.b.b.b.h.f_2;
import d.b.b.b.h.g;
import d.b.b.b.h.h;

public class y extends ApiCall<g> {

    private final f_2 request;

    public y(e_2 client, f_2 request) {
        super(client);
        this.request = request;
    }

    @Override
    protected g run() {
        LocationClient location = LocationClient.of(client);
        boolean gps = location.manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = location.manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean met = gps || network;
        for (LocationRequest locationRequest : request.requests) {
            met &= gps || locationRequest.priority != 100;
        }
        Status status = met ? new Status(0, null) : new Status(6, PendingIntent.getActivity(location.context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        return new g(status, new h(gps, network));
    }
}
