/*
 * Dialog button listener that only cancels the dialog it belongs to; the builder argument is
 * ignored.
 */
package app.changelog;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(ChangelogBuilder builder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
