// Stand-in for the Places SDK compat library (not here): Places, the entry point that hands out the
// GeoDataClient for AppMainActivity's address field.
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context.getApplicationContext());
    }
}
