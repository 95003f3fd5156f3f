/*
 * Shows the pro version's features and price and starts its purchase. onCreate sets up the screen
 * and makes the buy button bind a new BillingConnector; the connector's pending intent arrives in
 * onBuyIntent and is launched through UiUtils, and the purchase result comes back to
 * onActivityResult. onResume reads the price again each time the screen returns, so a price stored
 * while the screen was hidden shows then.
 */
package de.alratia.osmlocator.base.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.alratia.playgroundlocator.R;

import app.billing.BillingConnector;
import app.billing.LocationListener;
import app.map.util.UiUtils;
import app.model.DataModel;

/**
 * Offers the pro version: its features, the price when known and the purchase.
 */
public class BillingActivity extends AppCompatActivity implements LocationListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialized before getProFeatures below relies on UiUtils.
        UiUtils.initialize(this.getApplicationContext());

        setContentView(R.layout.layout_activity_billing);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // The action bar is the toolbar set just above; its up button arrives in
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The features of the settings' unlock entry, one per line.
        ((TextView) findViewById(R.id.billingFeaturesTextView)).setText("•\u00A0" + UiUtils.getProFeatures(this, "\n•\u00A0"));

        findViewById(R.id.billingBuyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buy intent comes back through onBuyIntent.
                new BillingConnector(BillingActivity.this, BillingActivity.this, 2).bind();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The price is known once a billing connection has stored it in DataModel.query.
        String price = DataModel.getInstance().query;
        TextView priceTextView = findViewById(R.id.billingPriceTextView);
        priceTextView.setText(getString(R.string.billing_price, price));
        // An empty price hides the line, so no price shows until a billing connection has stored
        // one.
        priceTextView.setVisibility(price.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBuyIntent(PendingIntent pendingIntent) {
        UiUtils.launchPurchaseIntent(this, pendingIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Other menu items are left unhandled.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results under request code 7772 go to the purchase handling.
        if (requestCode == 7772) {
            UiUtils.handlePurchaseResult(this, resultCode, data, null);
        }
    }
}
