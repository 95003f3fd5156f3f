// Stand-in for Google Play services (not here): a call that a GoogleApiClient runs (e_2.f enqueue, e_2.g
// execute) and the pending result it answers through (g sets the callback). The app names only its
// subclasses (d.b.b.b.g.e.y, h0, i0).
package d.b.b.b.d.m.m;

import android.os.Handler;

import d.b.b.b.d.m.e_2;
import d.b.b.b.d.m.j;
import d.b.b.b.d.m.k;

public abstract class ApiCall<R extends j> {

    protected final e_2 client;
    private Handler handler;
    private R result;
    private k callback;

    protected ApiCall(e_2 client) {
        this.client = client;
    }

    // the call's work on the connected client
    protected abstract R run();

    // runs the call on the client's looper thread and answers a callback already set
    void execute(Handler handler) {
        this.handler = handler;
        result = run();
        if (callback != null) {
            callback.a(result);
        }
    }

    // sets the result callback; a result already there is answered on the client's looper
    public final void g(final k callback) {
        this.callback = callback;
        final R done = result;
        if (done != null) {
            handler.post(() -> callback.a(done));
        }
    }
}
