// Stand-in for Google Play services (not here): LocationSource, what feeds the map's my-location layer.
// The map activates it with its listener while the layer is on and deactivates it when it stops using it.
package d.b.b.b.i;

public interface c_2 {
    // OnLocationChangedListener (the map's is a d.b.b.b.i.p)
    interface a_2 {
    }

    void activate(a_2 listener);

    void deactivate();
}
