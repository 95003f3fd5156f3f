package app.map.util;

import android.content.Context;
import android.content.DialogInterface;

import app.location.LocationListener;
import app.location.LocationTask;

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
		final LocationTask locationTask = new LocationTask(context, callback, 2);
		locationTask.run();
	}
}
