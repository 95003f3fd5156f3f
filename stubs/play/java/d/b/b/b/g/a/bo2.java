// Stand-in for Google Mobile Ads (not here): the SDK start-up state that AppMainActivity.onCreate
// inlines: c the lock, e starting, f started, d_4 the settings manager (made by b), a() the SDK
// version, i the status kept when start-up is unavailable.
package d.b.b.b.g.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class bo2 {
    private static bo2 instance;
    public final Object c = new Object();
    public boolean e;
    public boolean f;
    public SettingManager d_4;
    public co2 i;

    public static synchronized bo2 c() {
        if (instance == null) {
            instance = new bo2();
        }
        return instance;
    }

    public void b(Context context) {
        if (d_4 == null) {
            d_4 = new SettingManager();
        }
    }

    public String a() {
        return "stand-in-1.0";
    }

    public static final class SettingManager {
        public za adapterCreator;
        public boolean started;

        // sets the mediation adapter creator
        public void P2(za creator) throws RemoteException {
            adapterCreator = creator;
        }

        // starts the SDK
        public void G0() throws RemoteException {
            started = true;
        }

        // runs the wrapped start-up callback once the SDK has started for the app id
        public void q7(String appId, d.b.b.b.e.b_2 callback) throws RemoteException {
            d.b.b.b.c.a_2.p(started, "SDK not started");
            final Runnable done = (Runnable) d.b.b.b.e.d_2.A0(callback);
            new Handler(Looper.getMainLooper()).post(done);
        }
    }
}
