// Stand-in for Google Play services (not here): Status, a call's outcome: its code (g; 0 success, 6 needs
// the user's resolution) and the resolution that mends it (i).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

import d.b.b.b.d.m.j;

public final class Status implements j {

    public final int g;
    public final PendingIntent i;

    public Status(int code, PendingIntent resolution) {
        g = code;
        i = resolution;
    }
}
