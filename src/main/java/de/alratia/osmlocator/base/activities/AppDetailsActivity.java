/*
 * Shows a POI's details on a phone screen and offers its actions in the toolbar. onCreate lets the
 * parent class set up first, then installs the layout and a toolbar with a back icon, and calls
 * bindDetails only after both are in place. A menu choice either goes back, starts the wrong-place
 * report for the shown poi, or hands the poi to AppUtils for a web search, navigation or sharing.
 * A report that ends well comes back through onActivityResult and is confirmed with a snackbar.
 */
package de.alratia.osmlocator.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.snackbar.Snackbar;

import de.alratia.playgroundlocator.R;

import app.poi.ui.PoiDetailsActivity;
import app.util.AppUtils;

/**
 * Presents the details of a POI on a phone, with the actions of the list's context menu.
 */
public class AppDetailsActivity extends PoiDetailsActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_details_app);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        bindDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_details, menu);
        return true;
    }

    /**
     * The same four actions as the list's context menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back icon behaves like the system back button.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.reportErroneous) {
            Intent intent = new Intent(this, ReportErronousActivity.class);
            intent.putExtra("poi", poi);
            // The request code 7776 must match the one onActivityResult checks, and the report
            // screen reads the place from the "poi" extra.
            startActivityForResult(intent, 7776);
            return true;
        } else if (item.getItemId() == R.id.searchInWeb) {
            AppUtils.searchWeb(this, poi);
            return true;
        } else if (item.getItemId() == R.id.navigateTo) {
            AppUtils.startNavigation(this, poi);
            return true;
        } else if (item.getItemId() == R.id.sendAddress) {
            AppUtils.shareLocation(this, poi);
            return true;
        }

        // Items not handled here return false, so the framework can still pass them on.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a report that returned RESULT_OK is confirmed; a cancelled one shows nothing.
        if (requestCode == 7776 && resultCode == RESULT_OK) {
            Snackbar.make(findViewById(R.id.detailsRootLayout), R.string.report_successful, Snackbar.LENGTH_LONG).show();
        }
    }
}
