/*
 * Dialog button listener that only cancels its dialog; the task argument is not kept.
 */
package app.db;

import android.content.DialogInterface;

public class UpdateCancelListener implements DialogInterface.OnClickListener {

    public UpdateCancelListener(UpdateTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
