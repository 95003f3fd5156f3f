// Stand-in for Google Play services (not here): GoogleApiClient, the client that LocationActivity builds
// by hand; m.j0 is its one implementation.
package d.b.b.b.d.m;

import android.os.Bundle;

import d.b.b.b.d.m.m.ApiCall;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class e_2 {

    // every client built (weakly held)
    public static final Set<e_2> a = Collections.newSetFromMap(new WeakHashMap<>());

    // connect
    public abstract void d();

    // disconnect
    public abstract void e();

    // whether connected
    public abstract boolean k();

    // enqueue: the call runs on the client's looper once connected
    public abstract <T extends ApiCall<?>> T f(T call);

    // execute: the call runs now on a connected client
    public abstract <T extends ApiCall<?>> T g(T call);

    // the client of the API with this key (d.b.b.b.d.m.a_2.b), once connected
    public abstract d.b.b.b.d.m.a_2.f_2 getClient(Object key);

    // ConnectionCallbacks
    public interface a_2 {
        void E0(Bundle bundle);

        void Z(int cause);
    }

    // OnConnectionFailedListener
    public interface b_2 {
        void q0(d.b.b.b.d.b_2 result);
    }
}
