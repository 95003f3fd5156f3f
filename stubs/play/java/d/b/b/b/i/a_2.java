// Stand-in for Google Play services (not here): CameraUpdate, a wrapped camera move for the map delegate.
package d.b.b.b.i;

public final class a_2 {
    public final d.b.b.b.e.b_2 a;

    public a_2(d.b.b.b.e.b_2 a) {
        this.a = a;
    }
}
