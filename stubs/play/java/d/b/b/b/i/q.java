// Stand-in for Google Play services (not here): the binder that carries a camera move listener (b) to
// the map; maps.internal.y answers the map's calls.
package d.b.b.b.i;

public final class q extends maps.internal.y {
    public final b_2.b_3 b;

    public q(b_2.b_3 b) {
        this.b = b;
    }
}
