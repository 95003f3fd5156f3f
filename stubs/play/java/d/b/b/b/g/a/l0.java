// Stand-in for Google Mobile Ads (not here): the SDK flags. a(ctx) loads them; a3 tells whether the
// start-up status is available. ml2.a.g reads them.
package d.b.b.b.g.a;

import android.content.Context;

public final class l0 {
    public static final Flag<Boolean> a3 = new Flag<>(true);
    static boolean loaded;

    public static void a(Context context) {
        loaded = true;
    }

    public static final class Flag<T> {
        public final T value;

        public Flag(T value) {
            this.value = value;
        }
    }
}
