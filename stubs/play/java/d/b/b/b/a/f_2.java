// Stand-in for Google Mobile Ads (not here): AdSize in dp; g is the smart banner (full width, height
// by screen height), a(ctx) the height in pixels.
package d.b.b.b.a;

import android.content.Context;
import android.util.DisplayMetrics;

public final class f_2 {
    public static final f_2 g = new f_2(-1, -2);
    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heightDp = height;
        if (height == -2) {
            float screenDp = metrics.heightPixels / metrics.density;
            heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(heightDp * metrics.density);
    }
}
