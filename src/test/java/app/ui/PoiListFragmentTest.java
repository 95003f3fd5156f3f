/*
 * Opens AppMainActivity with shadow accelerometer and magnetometer sensors and tests its place
 * list page: context-menu actions, pull-to-refresh, the compass heading in each row and, in
 * landscape, centring the map on a clicked place. openList, loaded, checkActions and
 * checkReportSnackbar are public static so other tests can reuse them, and open runs before each
 * test and keeps the activity and list that openList finds. The class qualifiers give a 400 by 720
 * dp portrait screen; the map test overrides them to landscape.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.alratia.osmlocator.base.activities.AppMainActivity;
import de.alratia.osmlocator.base.activities.ReportErronousActivity;
import de.alratia.osmlocator.base.views.CompassView;
import de.alratia.playgroundlocator.R;

import app.location.model.Place;
import app.model.DataModel;

import java.time.Duration;
import java.util.function.IntFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-port")
public class PoiListFragmentTest {
    AppMainActivity activity;
    PoiListFragment list;
    /**
     * Kept so the heading test can send sensor events through the same manager.
     */
    SensorManager sensors;

    @Before
    public void open() {
        Host.device(Host.LAT, Host.LON);
        sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Both sensors are added before the activity is built; the heading test feeds events to
        // them later.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        list = openList();
        activity = (AppMainActivity) list.getActivity();
    }

    /** AppMainActivity set up and loaded, as Start does; its list page. */
    public static PoiListFragment openList() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Waits for location and places before the fragments are searched.
        loaded();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PoiListFragment) return (PoiListFragment) f;
        }
        // null when no PoiListFragment is among the activity's fragments.
        return null;
    }

    static void loaded() {
        // Polls for up to 30000 ms until DataModel has a location and its status is not 1, then
        // runs one more simulated second so posted UI updates reach the views.
        Host.idleUntil(() -> DataModel.getInstance().hasLocation() && DataModel.getInstance().getStatus() != 1, 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The four place actions in menu_activity_details's order, each started by action(index); gives the report intent. */
    public static Intent checkActions(Place place, IntFunction<Intent> action) {
        // action runs the menu item at the given index and returns the Intent it started; the four
        // checks follow the menu order 0 to 3.
        Intent navigate = action.apply(0);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // Built from the place's coordinates as Java prints them, e.g. 51.3 and 9.5 give
        // "google.navigation:q=51.3,9.5".
        assertEquals("google.navigation:q=" + place.location.getLatitude() + "," + place.location.getLongitude(), navigate.getDataString());
        Intent send = action.apply(1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(place.location.address.toString(), send.getStringExtra(Intent.EXTRA_TEXT));
        Intent web = action.apply(2);
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals(place.name + ", " + place.location.address.formatShort(), web.getStringExtra(SearchManager.QUERY));
        Intent report = action.apply(3);
        assertEquals(ReportErronousActivity.class.getName(), report.getComponent().getClassName());
        // Compared by toString, since the parceled Place is a separate object.
        assertEquals(place.toString(), report.<Place>getParcelableExtra("poi").toString());
        return report;
    }

    public static void checkReportSnackbar(Activity activity, Intent report) {
        // Feeds RESULT_OK for the report intent back to the activity, as a finished report would.
        shadowOf(activity).receiveResult(report, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.report_successful), snackbar.getText().toString());
    }

    @Test
    public void contextMenuActions() {
        ListView listView = list.getListView();
        // The context menu is opened afresh on the first row for each index, and that item is
        // clicked in the latest dialog.
        Intent report = checkActions((Place) listView.getItemAtPosition(0), i -> {
            assertTrue(listView.showContextMenuForChild(listView.getChildAt(0)));
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
            return shadowOf(activity).getNextStartedActivity();
        });
        checkReportSnackbar(activity, report);
    }

    @Test
    public void pullToRefreshReloads() {
        // Counts the requests so far, so only those made after the refresh are searched.
        int requests = Host.server().requests().size();
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipeContainer);
        // The listener sits in SwipeRefreshLayout's private mListener field; calling it directly
        // starts a refresh as a swipe would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        // Waits up to 20000 ms for a new request containing "interpreter?data=".
        assertTrue(Host.idleUntil(() -> Host.server().requests().stream().skip(requests).anyMatch(r -> r.contains("interpreter?data=")), 20000));
        loaded();
        assertEquals(10, list.getListAdapter().getCount());
        // The refresh indicator is off again after loading.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void headingTurnsListCompasses() {
        // Gravity along z and a magnetic field of (20, 0, -40) let DataModel compute a heading in
        // orientationValues[0].
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[]{20, 0, -40}).build());
        float heading = DataModel.getInstance().orientationValues[0];
        // The heading must be clearly away from 0, so an unchanged zero value would not pass.
        assertTrue(Math.abs(heading) > 1);
        ListView listView = list.getListView();
        assertTrue(listView.getChildCount() > 0);
        // Every visible row shows its compass, set to that same heading within 0.001.
        for (int i = 0; i < listView.getChildCount(); i++) {
            CompassView compass = listView.getChildAt(i).findViewById(R.id.listItemCompassView);
            assertEquals(View.VISIBLE, compass.getVisibility());
            assertEquals(heading, compass.heading, 0.001f);
        }
    }

    @Test
    @Config(qualifiers = "w720dp-h400dp-land")
    public void landscapeClickCentresMap() throws Exception {
        ListView listView = list.getListView();
        Place place = (Place) listView.getItemAtPosition(2);
        // In landscape the click starts no activity; the map page on the same screen moves its
        // camera to the clicked place instead.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        PoiMapFragment map = (PoiMapFragment) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PoiMapFragment).findFirst().get();
        assertEquals(place.location.toLatLng().toString(), map.googleMap.a.r4().target.toString());
    }
}
