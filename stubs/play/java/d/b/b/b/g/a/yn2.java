// Stand-in for Google Mobile Ads (not here): the ad manager behind InterstitialAd (d.b.b.b.a.k) and
// AdView. Nothing is ever served: a request without an ad unit id fails with code 1 (invalid request),
// any other with code 3 (no fill), through the listener on the main looper.
package d.b.b.b.g.a;

import android.os.Handler;
import android.os.Looper;

import d.b.b.b.a.c_2;
import d.b.b.b.a.e_2;
import d.b.b.b.a.l;

public final class yn2 {
    // the ad service, there from the first request on
    public em2 e;
    public String adUnitId;
    public c_2 listener;

    public void loadAd(e_2 request) {
        if (e == null) {
            // it never holds an ad
            e = () -> false;
        }
        fail(adUnitId == null || adUnitId.isEmpty() ? 1 : 3);
    }

    public void fail(final int code) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.q(code);
                listener.u(new l(code));
            }
        });
    }
}
