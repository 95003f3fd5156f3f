// Stand-in for Google Play services (not here): ObjectWrapper, a binder that carries one object across
// a binder call within this process; A0 unwraps it.
package d.b.b.b.e;

public final class d_2<T> extends d.b.b.b.g.f.b_2 implements b_2 {
    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    private final T value;

    public d_2(T value) {
        super(DESCRIPTOR);
        this.value = value;
    }

    public static Object A0(b_2 wrapper) {
        if (wrapper instanceof d_2) {
            return ((d_2<?>) wrapper).value;
        }
        throw new IllegalArgumentException("not an object wrapper of this process: " + wrapper);
    }
}
