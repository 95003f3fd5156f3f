// Stand-in for Google Play services (not here): the GoogleApiClient implementation. It connects each API's
// client at once and posts the connection callbacks on its looper (the main looper here). Everything runs
// on that looper's thread, so the lock, the settings and the sign-in builder are not needed.
package d.b.b.b.d.m.m;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.b.b.b.d.m.e_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public class j0 extends e_2 {

    private final Context context;
    private final Handler handler;
    private final d.b.b.b.d.e_2 availability;
    private final List<e_2.a_2> callbacks;
    private final List<e_2.b_2> failedListeners;
    private final Map<Object, d.b.b.b.d.m.a_2.f_2> clients;
    private final int signInMode;
    private final List<ApiCall<?>> pending = new ArrayList<>();
    private boolean connected;
    private int connecting; // clients still connecting

    public j0(Context context, Lock lock, Looper looper, d.b.b.b.d.o.d_2 settings,
              d.b.b.b.d.e_2 availability, d.b.b.b.d.m.a_2.a_3<?, ?> signInClientBuilder,
              Map<d.b.b.b.d.m.a_2<?>, Boolean> apiRequirements, List<e_2.a_2> callbacks,
              List<e_2.b_2> failedListeners, Map<Object, d.b.b.b.d.m.a_2.f_2> clients, int clientId,
              int signInMode, ArrayList<g2> clientCallbacks) {
        this.context = context;
        this.handler = new Handler(looper);
        this.availability = availability;
        this.callbacks = callbacks;
        this.failedListeners = failedListeners;
        this.clients = clients;
        this.signInMode = signInMode;
        for (g2 clientCallback : clientCallbacks) {
            clientCallback.owner = this;
        }
    }

    // the sign-in mode for these clients: 1 when one needs a signed-in account (2 if sign-in is optional),
    // else 3 (no sign-in)
    public static int n(Collection<d.b.b.b.d.m.a_2.f_2> clients, boolean signInRequired) {
        for (d.b.b.b.d.m.a_2.f_2 client : clients) {
            if (client.e()) {
                return signInRequired ? 1 : 2;
            }
        }
        return 3;
    }

    @Override
    public void d() {
        if (connected || connecting > 0) {
            return;
        }
        int code = availability.d(context, d.b.b.b.d.f_2.a);
        if (code == 0 && signInMode == 1) {
            code = 4; // there is no account to sign in with here
        }
        if (code != 0) {
            connectionFailed(new d.b.b.b.d.b_2(code));
            return;
        }
        connecting = clients.size();
        for (d.b.b.b.d.m.a_2.f_2 client : new ArrayList<>(clients.values())) {
            client.connect();
        }
    }

    // g2: one API's client connected; when all have, the client is connected and the callbacks are posted
    void clientConnected() {
        if (connecting == 0 || --connecting > 0) {
            return;
        }
        connected = true;
        for (ApiCall<?> call : pending) {
            handler.post(() -> call.execute(handler));
        }
        pending.clear();
        handler.post(() -> {
            if (connected) {
                for (e_2.a_2 callback : callbacks) {
                    callback.E0(null);
                }
            }
        });
    }

    // g2: a client's connection was suspended
    void clientSuspended(int cause) {
        handler.post(() -> {
            for (e_2.a_2 callback : callbacks) {
                callback.Z(cause);
            }
        });
    }

    // g2 (or the availability check): the connection failed
    void connectionFailed(d.b.b.b.d.b_2 result) {
        e();
        handler.post(() -> {
            for (e_2.b_2 listener : failedListeners) {
                listener.q0(result);
            }
        });
    }

    @Override
    public void e() {
        if (connected || connecting > 0) {
            for (d.b.b.b.d.m.a_2.f_2 client : clients.values()) {
                client.disconnect();
            }
        }
        connected = false;
        connecting = 0;
        pending.clear();
    }

    @Override
    public boolean k() {
        return connected;
    }

    @Override
    public <T extends ApiCall<?>> T f(T call) {
        if (connected) {
            handler.post(() -> call.execute(handler));
        } else {
            pending.add(call);
        }
        return call;
    }

    @Override
    public <T extends ApiCall<?>> T g(T call) {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        call.execute(handler);
        return call;
    }

    @Override
    public d.b.b.b.d.m.a_2.f_2 getClient(Object key) {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return clients.get(key);
    }
}
