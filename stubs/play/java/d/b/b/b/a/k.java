// Stand-in for Google Mobile Ads (not here): InterstitialAd. Requests go through its ad manager (a),
// which never serves an ad: an interstitial is never loaded.
package d.b.b.b.a;

import android.content.Context;
import android.util.Log;

import d.b.b.b.g.a.yn2;

public final class k {
    public final yn2 a;

    public k(Context context) {
        a = new yn2();
    }

    // sets the ad unit id
    public void c(String adUnitId) {
        a.adUnitId = adUnitId;
    }

    // sets the listener
    public void b(c_2 listener) {
        a.listener = listener;
    }

    // requests an ad
    public void a(e_2 request) {
        a.loadAd(request);
    }

    // shows the loaded ad
    public void e() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
