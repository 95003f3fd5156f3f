// Stand-in for Google Play services (not here): Freezable, an entry of a data buffer that can be
// copied out of it. Written from its users (places.api.Place, d.b.b.b.c.a_2.J).
package d.b.b.b.d.n;

public interface b_2<T> {

    // a copy that stays valid once the buffer is gone
    T freeze();
}
