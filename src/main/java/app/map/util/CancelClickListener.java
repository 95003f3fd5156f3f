/*
 * Dialog button listener that cancels the dialog its button belongs to.
 */
package app.map.util;

import android.content.DialogInterface;

/**
 * Cancel Button - action
 *
 */
public class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
