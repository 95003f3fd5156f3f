// Stand-in for Google Play services (not here): Marker, the app's handle on a marker delegate (a).
package d.b.b.b.i.i;

public final class c_2 {
    public final d.b.b.b.g.f.g a;

    public c_2(d.b.b.b.g.f.g a) {
        this.a = a;
    }
}
