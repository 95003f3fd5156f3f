// Stand-in for Google Play services (not here): Api, one API a GoogleApiClient can add: its client
// builder (a), the key its built client is found by (b) and its name (c).
package d.b.b.b.d.m;

import android.content.Context;
import android.os.Looper;

public final class a_2<O> {

    public final a_3<?, O> a;
    public final Object b = new Object();
    public final String c;

    public a_2(String name, a_3<?, O> builder) {
        c = name;
        a = builder;
    }

    // Api.Client: one API's connection; it reports through the callbacks its builder was given
    public interface f_2 {
        // whether it needs a signed-in account
        boolean e();

        void connect();

        void disconnect();
    }

    // builds the API's client
    public abstract static class a_3<C extends f_2, O> {
        public abstract C a(Context context, Looper looper, d.b.b.b.d.o.d_2 settings, O options,
                e_2.a_2 callbacks, e_2.b_2 failedListener);
    }
}
