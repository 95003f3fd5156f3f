// Stand-in for Google Mobile Ads (not here): the start-up callback; it marks the SDK started.
package d.b.b.b.g.a;

import android.content.Context;

public final class ao2 implements Runnable {
    private final bo2 manager;

    public ao2(bo2 manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.c) {
            manager.e = false;
            manager.f = true;
        }
    }
}
