package app.poi.ui;

import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import de.alratia.playgroundlocator.R;

import app.location.listener.ReportListener;
import app.map.util.UiUtils;

/**
 * Base of the report screens: a form with an e-mail field and a comment field, sent with the
 * toolbar's send action. The subclass lays out the form and builds and sends the report.
 */
public abstract class ReportActivity extends AppCompatActivity implements ReportListener {

    /**
     * The e-mail is optional, as the report carries an answer link only when one was given, but
     * a given one must be an address. The comment is free text.
     */
    public boolean isReadyToReport() {
        CharSequence email = ((EditText) findViewById(R.id.emailTextField)).getText();
        return email.length() == 0 || Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public abstract void submitReport();

    /**
     * Called whenever a form check may have changed; the send action is re-enabled or disabled in
     * onPrepareOptionsMenu.
     */
    public void refreshReportState() {
        invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.initialize(this.getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_report, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The send action is enabled exactly while the report is ready.
        menu.findItem(R.id.sendReport).setEnabled(isReadyToReport());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back icon behaves like the system back button.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.sendReport) {
            submitReport();
            return true;
        }

        return false;
    }
}
