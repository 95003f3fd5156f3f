/*
 * Opens place details from the list on a portrait 400x720 dp screen, both as a phone and as a
 * watch, and checks what each details screen shows and starts. clickFirst taps the list's first
 * place and checks the started intent. checkPlaceShown and click then read the details screen and
 * collect the intents its buttons start. The list and action checks shared with
 * PoiListFragmentTest come from that class.
 */
package de.alratia.osmlocator.base.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.alratia.playgroundlocator.R;

import app.location.model.Place;
import app.poi.ui.PoiDetailsActivity;
import app.ui.PoiListFragment;
import app.ui.PoiListFragmentTest;
import app.ui.PoiMapFragment;
import d.b.b.b.i.i.c_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-port")
public class DetailsActivityTest {

    @Before
    public void device() {
        Host.device(Host.LAT, Host.LON);
    }

    /** Clicks the list's first place; gives the started details intent. */
    static Intent clickFirst(Class<?> details) {
        PoiListFragment list = PoiListFragmentTest.openList();
        ListView listView = list.getListView();
        // Header views count as list positions, so the first place sits right after them.
        int row = listView.getHeaderViewsCount();
        assertTrue(listView.performItemClick(listView.getChildAt(row), row, row));
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(details.getName(), intent.getComponent().getClassName());
        // The intent must carry the tapped place under "poi"; the two are compared through
        // toString.
        assertEquals(listView.getItemAtPosition(row).toString(), intent.<Place>getParcelableExtra("poi").toString());
        return intent;
    }

    static Intent click(PoiDetailsActivity details, int id) {
        details.findViewById(id).performClick();
        // Returns the intent the click started, or null if none was started.
        return shadowOf(details).getNextStartedActivity();
    }

    static void checkPlaceShown(PoiDetailsActivity details) {
        TextView name = details.findViewById(R.id.poiDetailsListItem).findViewById(R.id.listItemTextView);
        assertEquals(details.poi.toString(), name.getText().toString());
        Intent map = click(details, R.id.poiDetailsFABShowOnMap);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Show on map starts a geo: view of the place's coordinates, and directions starts a
        // google.navigation query for the same point.
        assertEquals("geo:" + details.poi.location.getLatitude() + "," + details.poi.location.getLongitude(), map.getDataString());
        Intent directions = click(details, R.id.poiDetailsFABDirections);
        assertEquals("google.navigation:q=" + details.poi.location.getLatitude() + "," + details.poi.location.getLongitude(), directions.getDataString());
    }

    @Test
    public void phoneDetails() {
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, clickFirst(AppDetailsActivity.class)).setup().get();
        checkPlaceShown(details);
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        // The menu has four items; checkActions calls the lambda by index, and the lambda performs
        // ids[i] and returns the intent it started.
        assertEquals(4, menu.size());
        int[] ids = {R.id.navigateTo, R.id.sendAddress, R.id.searchInWeb, R.id.reportErroneous};
        Intent report = PoiListFragmentTest.checkActions(details.poi, i -> {
            assertTrue(menu.performIdentifierAction(ids[i], 0));
            return shadowOf(details).getNextStartedActivity();
        });
        PoiListFragmentTest.checkReportSnackbar(details, report);
        // Tapping the toolbar's image buttons finishes the details screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(details.isFinishing());
    }

    @Test
    public void watchDetails() {
        // With the watch feature set, the list opens WearDetailsActivity instead, which shows its
        // own header title.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true);
        WearDetailsActivity details = Robolectric.buildActivity(WearDetailsActivity.class, clickFirst(WearDetailsActivity.class)).setup().get();
        assertEquals(details.getString(R.string.detail_activity_title), ((TextView) details.findViewById(R.id.poiDetailsHeader)).getText().toString());
        checkPlaceShown(details);
    }

    @Test
    public void watchMarkerTapOpensDetails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true);
        PoiListFragment list = PoiListFragmentTest.openList();
        // The map fragment is a sibling of the list in the same fragment manager.
        PoiMapFragment map = (PoiMapFragment) list.getParentFragmentManager().getFragments().stream().filter(f -> f instanceof PoiMapFragment).findFirst().get();
        c_2 marker = map.markers.get(1);
        map.googleMap.a.s4(d.b.b.b.c.a_2.o2().W3(marker.a.getPosition()));
        View surface = map.mapView.getChildAt(0);
        // A down and an up at the centre of the map view's first child make one tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, surface.getWidth() / 2f, surface.getHeight() / 2f, 0));
        }
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(WearDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The started details show the tapped marker's place, matched by its title.
        assertEquals(marker.a.getTitle(), intent.<Place>getParcelableExtra("poi").name);
    }
}
