// Stand-in for Google Play services (not here): MarkerOptions: b position, c title, d_4 snippet,
// e icon, f and g the icon's anchor (fractions of its width and height).
package d.b.b.b.i.i;

import com.google.android.gms.maps.model.LatLng;

public final class d_2 {
    public LatLng b;
    public String c;
    public String d_4;
    public a_2 e;
    public float f;
    public float g;
}
