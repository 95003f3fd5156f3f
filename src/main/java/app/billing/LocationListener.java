/*
 * Callback that receives the purchase PendingIntent, or null when unavailable.
 */
package app.billing;

import android.app.PendingIntent;

public interface LocationListener {
    void onBuyIntent(PendingIntent buyIntent);
}
