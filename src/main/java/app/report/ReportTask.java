/*
 * Sends a report on a background thread through ReportSender and handles the outcome on the main
 * thread. On success it closes the report screen with RESULT_OK; on failure it shows a long
 * snackbar.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.material.snackbar.Snackbar;

import de.alratia.playgroundlocator.R;

import app.poi.ui.ReportActivity;
import app.location.listener.ReportListener;

public class ReportTask extends AsyncTask<Void, Void, Boolean> {
    public final ReportListener activity;
    public final String address, subject, body;
    public ReportTask(ReportListener activity, String address, String subject, String body) {
        this.activity = activity;
        this.address = address;
        this.subject = subject;
        this.body = body;
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Any exception is treated as a failed send, so onPostExecute only ever sees true or
            // false.
            return new ReportSender().send(address, subject, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener passed to the constructor must be a ReportActivity, or this cast throws
        // ClassCastException.
        ReportActivity reportActivity = (ReportActivity) activity;
        if (result) {
            // Report sent: close the screen
            reportActivity.setResult(Activity.RESULT_OK, new Intent());
            reportActivity.finish();
        } else {
            Snackbar.make(reportActivity.findViewById(R.id.reportRootLayout), R.string.report_failed, Snackbar.LENGTH_LONG).show();
        }
    }
}
