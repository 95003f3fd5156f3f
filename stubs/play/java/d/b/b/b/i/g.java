// Stand-in for Google Play services (not here): UiSettings of a map (a: the map delegate).
package d.b.b.b.i;

import maps.internal.IGoogleMapDelegate;

public final class g {
    public final IGoogleMapDelegate a;

    public g(IGoogleMapDelegate a) {
        this.a = a;
    }
}
