// Stand-in for Google Mobile Ads (not here): AdView, a banner. It takes its size and ad unit id from
// the setters or from the layout attributes adSize (BANNER, SMART_BANNER or WxH) and adUnitId. Its ad
// manager never serves an ad, so the view stays empty and the listener hears of the failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.b.b.b.a.c_2;
import d.b.b.b.a.e_2;
import d.b.b.b.a.f_2;
import d.b.b.b.g.a.yn2;

public class AdView extends FrameLayout {
    private final yn2 manager = new yn2();
    private f_2 adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String size = attribute(attrs, "adSize");
        if ("BANNER".equals(size)) {
            adSize = new f_2(320, 50);
        } else if ("SMART_BANNER".equals(size)) {
            adSize = f_2.g;
        } else if (size != null && size.matches("\\d+x\\d+")) {
            String[] wh = size.split("x");
            adSize = new f_2(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        }
        manager.adUnitId = attribute(attrs, "adUnitId");
    }

    // the layout attribute of that name, a string resource resolved
    private String attribute(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                return resId != 0 ? getContext().getString(resId) : attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        manager.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 listener) {
        manager.listener = listener;
    }

    // requests an ad; without a size it is an invalid request
    public void a(e_2 request) {
        if (adSize == null) {
            manager.fail(1);
        } else {
            manager.loadAd(request);
        }
    }
}
