package app.map.core.view.util;

import android.content.Context;

/**
 * Google map setup
 */
public class GoogleMapSetup {

    /**
     * info window adapter of the place markers; maps.internal.u builds the window contents (title
     * above snippet) with its context
     */
    public static class InfoWindowAdapterImpl implements d.b.b.b.i.b_2.a_2 {

        /** context of the views of the info window */
        public final Context context;

        public InfoWindowAdapterImpl(Context context) {
            this.context = context;
        }
    }
}
