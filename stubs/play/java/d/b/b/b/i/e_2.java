// Stand-in for Google Play services (not here): OnMapReadyCallback.
package d.b.b.b.i;

public interface e_2 {
    void d(b_2 map);
}
