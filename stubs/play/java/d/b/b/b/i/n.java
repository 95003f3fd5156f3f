// Stand-in for Google Play services (not here): the binder that carries an info window adapter (b) to
// the map; maps.internal.u answers the map's calls.
package d.b.b.b.i;

public final class n extends maps.internal.u {
    public final b_2.a_2 b;

    public n(b_2.a_2 b) {
        this.b = b;
    }
}
