/*
 * Shows the settings layout with an up button and rebuilds itself when a dialog it listens to is
 * dismissed. Results for request code 7772 go to UiUtils.handlePurchaseResult, with this activity
 * passed as the dismiss listener.
 */
package de.alratia.osmlocator.base.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.alratia.playgroundlocator.R;

import app.map.util.UiUtils;

/**
 * Displays the settings to the user.
 */
public class SettingsActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised with the application context before the layout is inflated.
        UiUtils.initialize(this.getApplicationContext());

        setContentView(R.layout.layout_activity_settings);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back; other items are not handled here and return false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 7772) {
            UiUtils.handlePurchaseResult(this, resultCode, data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finishes and starts the same intent again with both transitions disabled, so the screen
        // reloads in place without animation.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }
}
