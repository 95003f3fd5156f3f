// Stand-in for Google Play services (not here): LocationSettingsStates, whether GPS (b) and network
// location (c) are usable.
package d.b.b.b.h;

public final class h {

    public final boolean b;
    public final boolean c;

    public h(boolean gpsUsable, boolean networkUsable) {
        b = gpsUsable;
        c = networkUsable;
    }
}
