// Stand-in for Google Play services (not here): LocationRequest as LocationActivity fills it in: the
// interval (c), the fastest interval (d_4; e when set) and the priority (a).
package com.google.android.gms.location;

public final class LocationRequest {

    public long c = 3600000L;
    public long d_4 = c / 6;
    public boolean e;
    public int priority = 102;

    // checks an interval
    public static void b(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }

    // sets the priority: 100 high accuracy, 102 balanced, 104 low power, 105 none of its own
    public void a(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("invalid priority: " + priority);
        }
        this.priority = priority;
    }
}
