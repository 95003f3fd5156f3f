// Stand-in for Google Play services (not here): the listener a map hands its location source; a
// location given to a.t6 moves the map's my-location.
package d.b.b.b.i;

import maps.internal.IOnLocationChangeListener;

public final class p implements c_2.a_2 {
    public final IOnLocationChangeListener a;

    public p(IOnLocationChangeListener a) {
        this.a = a;
    }
}
