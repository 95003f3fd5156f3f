// Stand-in for the maps utility library (not here): spherical geometry on a sphere of the earth's
// mean radius.
package d.b.b.c;

import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    private static final double EARTH_RADIUS = 6371009.0;

    private a_2() {
    }

    // The point at the given distance (metres) and heading (degrees clockwise from north) from start.
    public static LatLng b(LatLng start, double distance, double heading) {
        double angle = distance / EARTH_RADIUS;
        double bearing = Math.toRadians(heading);
        double lat = Math.toRadians(start.latitude);
        double lng = Math.toRadians(start.longitude);
        double sinLat = Math.cos(angle) * Math.sin(lat) + Math.sin(angle) * Math.cos(lat) * Math.cos(bearing);
        double dLng = Math.atan2(Math.sin(angle) * Math.cos(lat) * Math.sin(bearing),
                Math.cos(angle) - Math.sin(lat) * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(lng + dLng));
    }
}
