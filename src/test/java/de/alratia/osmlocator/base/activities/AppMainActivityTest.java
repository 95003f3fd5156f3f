/*
 * Drives the main activity end to end on a 400x720 dp screen against Host's device and server.
 * start places the device and launch builds the activity, after which waitForLoading blocks until
 * the shared DataModel has a location and its status has left 1. Small helpers read back what a
 * user would see: the toolbar title, list rows, the latest dialog, the empty-list text and the
 * snackbar. Other helpers drive the drawer, the search field and the toolbar menu. Each test
 * asserts on those readings after location changes, searches, permission refusal, server failure,
 * pro-level changes and repeated starts.
 */
package de.alratia.osmlocator.base.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;

import de.alratia.playgroundlocator.R;

import app.location.model.LocationSource;
import app.location.model.Place;
import app.model.DataModel;
import app.ui.PoiListFragment;
import app.ui.PoiMapFragment;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class AppMainActivityTest {
    /**
     * Set by launch and by the permission test; every helper reads the most recent activity.
     */
    AppMainActivity activity;

    AppMainActivity start(double lat, double lon) {
        Host.device(lat, lon);
        return launch();
    }

    AppMainActivity launch() {
        // setup takes the activity through create, start and resume before the model is polled.
        activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        waitForLoading();
        return activity;
    }

    void waitForLoading() {
        // Polls for up to 30000; the extra second of main-looper time lets posted UI updates run
        // after the model is ready.
        Host.idleUntil(() -> DataModel.getInstance().hasLocation() && DataModel.getInstance().getStatus() != 1, 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of the requested type; when there is none, the AssertionError
        // carrying the type fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    String row(int i) {
        PoiListFragment list = fragment(PoiListFragment.class);
        // Builds row i afresh with no recycled view, so the text reflects the adapter's current
        // item; name and distance are joined with " | ".
        View v = list.getListAdapter().getView(i, null, list.getListView());
        return ((TextView) v.findViewById(R.id.listItemTextView)).getText() + " | " + ((TextView) v.findViewById(R.id.listItemDistanceView)).getText();
    }

    String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has appeared or the latest one has been closed, so tests can compare
        // against a message directly.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    String emptyText() {
        PoiListFragment list = fragment(PoiListFragment.class);
        // Null unless the list's empty view is visible.
        return list.emptyView.getVisibility() == View.VISIBLE ? list.emptyTextView.getText().toString() : null;
    }

    void drawer(int id) {
        NavigationView nav = activity.findViewById(R.id.navView);
        // Performs the drawer item's action as a tap would.
        nav.getMenu().performIdentifierAction(id, 0);
    }

    AutoCompleteTextView searchField() {
        activity.searchMenuItem.expandActionView();
        // Idling after expanding lets the action view settle before the text field is looked up
        // inside it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.searchMenuItem.getActionView().findViewById(R.id.searchTextView);
    }

    void searchFor(String address) {
        AutoCompleteTextView field = searchField();
        field.setText(address);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the geocoding task to clear, then for the model to settle at the new place.
        Host.idleUntil(() -> activity.geocodingTask == null, 20000);
        waitForLoading();
    }

    @Test
    public void nearbyListHoldsNearestPlacesWithAddressAndDistance() {
        start(Host.LAT, Host.LON);
        assertEquals("Nearby", title());
        assertEquals("Lindenau", activity.getSupportActionBar().getSubtitle());
        ListAdapter rows = fragment(PoiListFragment.class).getListAdapter();
        // The list is expected to hold ten places, and the loop below checks that each
        // neighbouring pair is in ascending distance.
        assertEquals(10, rows.getCount());
        assertEquals("Spielplatz Lindenweg Lindenweg 4 34567 Lindenau Mo-Su 08:00-20:00 | 0.1 mi", row(0).replace('\n', ' '));
        assertTrue(row(5).startsWith("Spielplatz Am Sportplatz"));
        for (int i = 1; i < rows.getCount(); i++) {
            assertTrue(((Place) rows.getItem(i - 1)).distance <= ((Place) rows.getItem(i)).distance);
        }
        // the device moves 3.3 km: the list is sorted anew around the new fix
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location moved = Host.fix(51.3295, 9.5052);
        // The moved fix is stamped 10000 later than Host.fix gives, so it is newer than the first
        // fix.
        moved.setTime(moved.getTime() + 10000);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(moved);
        // Polls until the first row becomes the place nearest the new position.
        assertTrue(Host.idleUntil(() -> row(0).startsWith("Spielplatz Hohe Warte"), 20000));
    }

    @Test
    public void emptyListAndFetchErrorShowTheirMessages() {
        start(48.0, 11.0);
        String empty = activity.getString(R.string.empty_poi_list);
        // At 48.0, 11.0 the model ends with status 3, and the same empty-list message appears both
        // in the list and in a dialog.
        assertEquals(3, DataModel.getInstance().getStatus());
        assertEquals(empty, emptyText());
        assertEquals(empty, alert());

        Host.device(Host.LAT, Host.LON);
        // With the server stopped, the relaunch ends with status 4 and the fetch error; finally
        // restarts the server so later tests can fetch.
        Host.stopServer();
        try {
            launch();
            String error = activity.getString(R.string.fetch_error);
            assertEquals(4, DataModel.getInstance().getStatus());
            assertEquals(error, emptyText());
            assertEquals(error, alert());
        } finally {
            Host.server();
        }
    }

    @Test
    public void permissionRefusedLeavesModelStartedWithoutLocation() {
        shadowOf(Host.device(Host.LAT, Host.LON)).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Idling lets the activity request the refused permission; the result below is fed back
        // with the same request code, 7775.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7775, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(7775, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Even without permission the model is started and holds no location, and the list
        // explains why in its empty text.
        assertTrue(DataModel.getInstance().started);
        assertFalse(DataModel.getInstance().hasLocation());
        assertEquals(activity.getString(R.string.location_permission_denied_empty_text), emptyText());
    }

    @Test
    public void searchAtAddressListsThatPlaceAndUnknownAddressAlerts() {
        start(Host.LAT, Host.LON);
        drawer(R.id.menu_drawer_search_at_address);
        searchFor("Birkhausen");
        assertEquals("At address", title());
        assertEquals(LocationSource.eSearchLocation, DataModel.getInstance().selectionState.source);
        // Each of the first three rows should lie in the searched place.
        for (int i = 0; i < 3; i++) {
            assertTrue(row(i).contains("Birkhausen"));
        }
        searchFor("Hohe Warte"); // 4.7 km away
        assertTrue(Host.idleUntil(() -> row(0).startsWith("Spielplatz Hohe Warte"), 20000));

        searchFor("Nirgendwo 99");
        // An address the geocoder can't resolve ends in the decoding-error dialog rather than a
        // new list.
        assertEquals(activity.getString(R.string.error_decoding_address), alert());
    }

    @Test
    public void autocompleteListsGeocoderPredictionsAndTheirRowsAct() {
        start(Host.LAT, Host.LON);
        drawer(R.id.menu_drawer_search_at_address);
        AutoCompleteTextView field = searchField();
        field.setText("Kirch");
        // The adapter is taken before idling; the predictions only arrive once the main looper has
        // run.
        ListAdapter predictions = field.getAdapter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, predictions.getCount());
        assertEquals("Kirchgasse 5, 34589 Birkhausen, Germany", predictions.getItem(0));
        View row = predictions.getView(0, null, new FrameLayout(activity));
        // Tapping the row's image copies the prediction into the field without searching.
        row.findViewById(R.id.autoCompleteImageView).performClick();
        assertEquals("Kirchgasse 5, 34589 Birkhausen, Germany", field.getText().toString());

        // Tapping the row's text geocodes the prediction, so the model's current address moves to
        // Kirchgasse.
        row.findViewById(R.id.autoCompleteTextViewLinearLayout).performClick();
        Host.idleUntil(() -> activity.geocodingTask == null, 20000);
        waitForLoading();
        assertEquals("Kirchgasse", DataModel.getInstance().getCurrentLocation().address.street);
        assertTrue(row(0).contains("Birkhausen"));
    }

    Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    MenuItem searchHere() {
        // Invalidating and idling rebuilds the options menu, so the item's visibility, title and
        // enabled state reflect the current page and feature level.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return menu().findItem(R.id.searchHere);
    }

    @Test
    public void searchHereIsProOnlyAndSearchesAtTheMapCentre() throws Exception {
        start(Host.LAT, Host.LON);
        // On the first page the item is hidden; on page 1 it shows with the pro-only title but
        // disabled.
        assertFalse(searchHere().isVisible());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertEquals("Search here (pro only)", searchHere().getTitle().toString());
        assertTrue(searchHere().isVisible() && !searchHere().isEnabled());
        menu().performIdentifierAction(R.id.searchHere, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // While the item is disabled, performing its action leaves the selection on the user's
        // location.
        assertEquals(LocationSource.eUserLocation, DataModel.getInstance().selectionState.source);

        DataModel.getInstance().setFeatureLevel(2);
        assertTrue(searchHere().isEnabled());
        fragment(PoiMapFragment.class).googleMap.a.s4(d.b.b.b.c.a_2.o2().W3(new LatLng(51.34, 9.57)));
        // The assertions below expect the search location to equal the LatLng handed to the map
        // just above, 51.34, 9.57.
        menu().performIdentifierAction(R.id.searchHere, 0);
        waitForLoading();
        assertEquals(LocationSource.eSearchLocation, DataModel.getInstance().selectionState.source);
        assertEquals(51.34, DataModel.getInstance().getCurrentLocation().getLatitude(), 1e-6);
        assertEquals(9.57, DataModel.getInstance().getCurrentLocation().getLongitude(), 1e-6);
        assertTrue(row(0).contains("Birkhausen"));
    }

    @Test
    public void shareIntentNamesThePlaces() throws Exception {
        start(Host.LAT, Host.LON);
        drawer(R.id.menu_drawer_search_at_address);
        searchFor("Birkhausen");
        activity.onOptionsItemSelected(menu().findItem(R.id.shareActionProvider));
        // the provider keeps its intent in the (package-private) ActivityChooserModel of its history file
        Class<?> model = Class.forName("androidx.appcompat.widget.ActivityChooserModel");
        // Both methods are looked up by name and made accessible because the class is
        // package-private.
        Method get = model.getMethod("get", Context.class, String.class), getIntent = model.getMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message, so a mismatch shows the whole shared text.
        assertTrue(text, text.startsWith("Searched address:") && text.contains("Spielplatz Marktplatz")
                && text.contains("Spielplatz Kirchgasse") && text.contains("Abenteuerspielplatz Birkenallee"));
    }

    String snackbar() {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is on screen.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void firstStartHintThenProHintAfterADay() {
        start(Host.LAT, Host.LON);
        assertEquals(activity.getString(R.string.initial_hint), snackbar());

        start(Host.LAT, Host.LON);
        // A second start shows no hint.
        assertNull(snackbar());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(activity.getString(R.string.first_start_key), System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        start(Host.LAT, Host.LON);
        assertEquals(activity.getString(R.string.purchase_pro_version_hint), snackbar());
        TextView action = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Unlock pro", action.getText().toString());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar action starts a purchase through an intent sender with request code 7772,
        // the same code BillingTest expects.
        assertEquals(7772, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void adsFallBackToPlayStoreLinkAtBasicAndAreGoneAtPro() {
        start(Host.LAT, Host.LON);
        TextView main = activity.findViewById(R.id.mainActivityAdTextView);
        NavigationView nav = activity.findViewById(R.id.navView);
        TextView drawerText = nav.getHeaderView(0).findViewById(R.id.drawerAdTextView);
        // The fallback text is framed by the same character on both sides and appears identically
        // in the drawer header.
        assertEquals("\u2B50 More apps on Google Play \u2B50", main.getText().toString());
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(main.getText(), drawerText.getText());
        main.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.link_to_google_play), store.getDataString());

        Host.device(Host.LAT, Host.LON);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt(activity.getString(R.string.app_feature_level_key), 1).commit();
        launch();
        nav = activity.findViewById(R.id.navView);
        assertEquals(View.GONE, activity.findViewById(R.id.mainActivityAdViewLinearLayout).getVisibility());
        assertEquals(View.GONE, nav.getHeaderView(0).findViewById(R.id.drawerAdViewContainer).getVisibility());
        assertNull(activity.interstitialAd.a.e);
        assertEquals(View.GONE, activity.findViewById(R.id.mainActivityAdTextView).getVisibility());
    }

    @Test
    public void drawerSwitchesBetweenNearbyAndAtAddress() {
        start(Host.LAT, Host.LON);
        drawer(R.id.menu_drawer_search_at_address);
        assertEquals("At address", title());
        assertTrue(activity.searchMenuItem.isVisible());
        // Switching back to nearby hides the search item and restores the ten-row list.
        drawer(R.id.menu_drawer_search_near_location);
        assertEquals("Nearby", title());
        assertFalse(activity.searchMenuItem.isVisible());
        assertEquals(10, fragment(PoiListFragment.class).getListAdapter().getCount());
    }
}
