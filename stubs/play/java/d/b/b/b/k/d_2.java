// Stand-in for Google Play services (not here): SignIn, the sign-in API (e) and its client builder (c).
// There is no Google account on this host, so the builder builds no client.
package d.b.b.b.k;

import android.content.Context;
import android.os.Looper;

public final class d_2 {

    public static final d.b.b.b.d.m.a_2.a_3<d.b.b.b.k.b.a_2, a_2> c =
            new d.b.b.b.d.m.a_2.a_3<d.b.b.b.k.b.a_2, a_2>() {
                @Override
                public d.b.b.b.k.b.a_2 a(Context context, Looper looper, d.b.b.b.d.o.d_2 settings, a_2 options,
                        d.b.b.b.d.m.e_2.a_2 callbacks, d.b.b.b.d.m.e_2.b_2 failedListener) {
                    throw new UnsupportedOperationException("Google sign-in is not available here");
                }
            };

    public static final d.b.b.b.d.m.a_2<a_2> e = new d.b.b.b.d.m.a_2<>("SignIn.API", c);

    private d_2() {
    }
}
