// Stand-in for Google Mobile Ads (not here): holds the app id the SDK starts with.
package d.b.b.b.g.a;

import android.content.Context;

public final class ta {
    public static ta a;
    public String appId;

    public void a(Context context, String appId) {
        this.appId = d.b.b.b.c.a_2.m(appId, "app id");
    }
}
