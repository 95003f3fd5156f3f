// Stand-in for Google Play services (not here): GoogleApiAvailability. Play services count as present, at
// the version f_2.a.
package d.b.b.b.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class e_2 {

    public static final Object c = new Object();
    public static final e_2 d_4 = new e_2();

    // 0 when the services present serve the version asked for, else 2 (out of date)
    public int d(Context context, int version) {
        return version <= f_2.a ? 0 : 2;
    }

    // whether the user can mend the error: services missing (1), out of date (2) or disabled (3)
    public boolean f(int code) {
        return code == 1 || code == 2 || code == 3;
    }

    // a dialog telling of the error; its button opens the services' settings page for the request code
    public Dialog e(final Activity activity, int code, final int request) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + code + ").")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:com.google.android.gms")), request))
                .create();
    }
}
