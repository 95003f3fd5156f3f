/*
 * Dialog button listener that retries by creating a new BillingConnector with the stored context,
 * the LocationListener and the value 2, then binding it. The dialog and the pressed button are
 * ignored.
 */
package app.map.util;

import android.content.Context;
import android.content.DialogInterface;

import app.billing.BillingConnector;
import app.billing.LocationListener;

/**
 * Retry Click Listener
 *
 */
public class RetryClickListener implements android.content.DialogInterface.OnClickListener {

	public final LocationListener callback;

	public final Context context;

	public RetryClickListener(final Context context, final LocationListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Retry.
		final BillingConnector locationTask = new BillingConnector(context, callback, 2);
		locationTask.bind();
	}
}
