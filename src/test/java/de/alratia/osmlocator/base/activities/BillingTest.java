/*
 * Checks the purchase flow and the ad fallbacks. handlePurchaseResult and launchPurchaseIntent are
 * called directly against a bare BillingActivity, and AppMainActivity is built to check the ad
 * text fallback, the restored store price and the pro offer screen. Results are read from the
 * shared DataModel's feature level and query, and from dialogs through assertAlert.
 */
package de.alratia.osmlocator.base.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import de.alratia.playgroundlocator.R;

import app.map.util.UiUtils;
import app.model.DataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    Application app;

    @Before
    public void setUp() {
        app = Host.device(Host.LAT, Host.LON);
    }

    /**
     * Requires a showing dialog with the given message and then dismisses it, so the next check
     * sees a fresh dialog.
     */
    void assertAlert(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    @Test
    public void purchaseResultBranches() {
        Activity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // A cancelled result shows no dialog at all.
        UiUtils.handlePurchaseResult(activity, Activity.RESULT_CANCELED, null, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // RESPONSE_CODE 6 shows the error and leaves the level at 1; RESPONSE_CODE 0 below thanks
        // the user and raises the level to 2.
        UiUtils.handlePurchaseResult(activity, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6), null);
        assertAlert(R.string.error_purchasing_pro);
        assertEquals(1, DataModel.getInstance().getFeatureLevel());
        UiUtils.handlePurchaseResult(activity, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0), null);
        assertAlert(R.string.thank_you_for_purchasing_pro);
        assertEquals(2, DataModel.getInstance().getFeatureLevel());
        // A null PendingIntent can't be launched and ends in the error dialog; a real one is
        // started as an intent sender with request code 7772.
        UiUtils.launchPurchaseIntent(activity, null);
        assertAlert(R.string.error_purchasing_pro);
        UiUtils.launchPurchaseIntent(activity, PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
        assertEquals(7772, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void failedAdsFallBackToTheStoreLink() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        View header = ((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0);
        // The main screen's ad text and the drawer header's ad text are checked the same way: each
        // must become visible with the store summary and open the store link when tapped.
        for (TextView text : new TextView[]{main.findViewById(R.id.mainActivityAdTextView), header.findViewById(R.id.drawerAdTextView)}) {
            assertTrue(Host.idleUntil(() -> text.getVisibility() == View.VISIBLE, 5000));
            assertEquals("\u2B50 " + app.getString(R.string.more_from_posinf_google_play_summary) + " \u2B50", text.getText().toString());
            text.performClick();
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(app.getString(R.string.link_to_google_play), store.getDataString());
        }
        // The ad view itself stays invisible, not gone, while the fallback text shows.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mainActivityAdView).getVisibility());
    }

    @Test
    public void restoreKeepsTheLevel() {
        Robolectric.buildActivity(AppMainActivity.class).setup();
        // query is filled asynchronously; the test waits for it, then expects the formatted price
        // and an unchanged level of 1.
        assertTrue(Host.idleUntil(() -> !DataModel.getInstance().query.isEmpty(), 5000));
        assertEquals("2,99 €", DataModel.getInstance().query);
        assertEquals(1, DataModel.getInstance().getFeatureLevel());
    }

    @Test
    public void buyFromTheProOfferEndsUnpaid() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        Host.idleUntil(() -> !DataModel.getInstance().query.isEmpty(), 5000);
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.menu_drawer_pro_info, 0);
        // The offer screen is built from the intent the drawer item started, as the system would
        // build it.
        BillingActivity offer = Robolectric.buildActivity(BillingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String features = ((TextView) offer.findViewById(R.id.billingFeaturesTextView)).getText().toString();
        for (int feature : new int[]{R.string.pro_info_6, R.string.pro_info_2, R.string.pro_info_3, R.string.pro_info_5}) {
            assertTrue(features.contains(app.getString(feature)));
        }
        TextView price = offer.findViewById(R.id.billingPriceTextView);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals(app.getString(R.string.billing_price, "2,99 €"), price.getText().toString());
        offer.findViewById(R.id.billingBuyButton).performClick();
        // The buy button starts the purchase asynchronously, so the test polls for the intent
        // sender request.
        assertTrue(Host.idleUntil(() -> shadowOf(offer).getLastIntentSenderRequest() != null, 5000));
        assertEquals(7772, shadowOf(offer).getLastIntentSenderRequest().requestCode);
        // the store's purchase screen is left without paying
        shadowOf(offer).callOnActivityResult(7772, Activity.RESULT_CANCELED, null);
        assertEquals(1, DataModel.getInstance().getFeatureLevel());
    }
}
