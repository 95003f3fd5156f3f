/*
 * Drives DataModel's location loading end to end against Host's local server. A first fix near the
 * data lists ten places with one Overpass request, and a close second fix reuses that result cut
 * to a smaller max count. A fix far away gives an empty list, and failing endpoints give an empty
 * list after each one was tried once. The pro feature level merges results of a nearbysearch
 * request, and the filter dialog of an aroundme build narrows the list. Each load waits until
 * userLocationTask is null before status and places are read.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.Toolbar;

import app.geocode.ReverseGeocodeTask;
import app.location.model.Place;
import app.location.model.PlaceLocation;
import app.map.util.UiUtils;

import de.alratia.osmlocator.base.activities.AppMainActivity;
import de.alratia.playgroundlocator.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;

/** DataModel's loading through its own LocationTask against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataModelTest {
    private Application app;

    @Before
    public void setUp() {
        // Every test starts from a device at Host's own coordinates, which the loads and the
        // expected place order refer to.
        app = Host.device(Host.LAT, Host.LON);
        UiUtils.initialize(app);
    }

    /**
     * Taking the fix time as a parameter lets a later call place its fix a known number of
     * milliseconds after an earlier one.
     */
    static DataModel load(double lat, double lon, long time) {
        DataModel model = DataModel.getInstance();
        Location fix = Host.fix(lat, lon);
        fix.setTime(time);
        model.updateUserLocation(new PlaceLocation(fix));
        assertTrue(Host.idleUntil(() -> model.userLocationTask == null, 20000));
        return model;
    }

    static List<String> names(List<Place> places) {
        return places.stream().map(p -> p.name).collect(Collectors.toList());
    }

    /**
     * Keeps the logged requests that contain interpreter and cuts each at its query string,
     * leaving method and path such as GET /api/interpreter. Counts taken before a load make the
     * checks independent of requests made earlier.
     */
    private static List<String> overpassRequests() {
        return Host.server().requests().stream().filter(r -> r.contains("interpreter"))
                .map(r -> r.substring(0, r.indexOf('?'))).collect(Collectors.toList());
    }

    @Test
    public void nearTheDataTheNearestPlaygroundsThenTheCache() {
        long time = System.currentTimeMillis();
        int before = overpassRequests().size();
        DataModel model = load(Host.LAT, Host.LON, time);
        assertEquals(2, model.getStatus());
        List<Place> pois = model.getCurrentPois();
        assertEquals(List.of("Spielplatz Lindenweg", "Spielplatz am Mühlbach", "Playground", "Spielplatz Schulstraße",
                "Waldspielplatz Eichenhain", "Spielplatz Am Sportplatz", "Spielplatz Hohe Warte", "Abenteuerspielplatz Birkenallee",
                "Spielplatz Kirchgasse", "Spielplatz Marktplatz"), names(pois));
        assertEquals("Lindenweg 4\n34567 Lindenau", pois.get(0).location.address.toString());
        assertEquals("Mo-Su 08:00-20:00", pois.get(0).details);
        // The first load makes exactly one Overpass request.
        assertEquals(before + 1, overpassRequests().size());

        // close by with a smaller max count: the cached list, cut to the count, without a new request
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.max_count_key), "5").commit();
        // 0.0005 degrees of latitude is about 55 m north, and the fix is 2000 ms later; the list
        // becomes the first five of the earlier ten, and the request count stays the same.
        load(Host.LAT + 0.0005, Host.LON, time + 2000);
        assertEquals(List.of("Spielplatz Lindenweg", "Spielplatz am Mühlbach", "Playground", "Spielplatz Schulstraße",
                "Waldspielplatz Eichenhain"), names(model.getCurrentPois()));
        assertEquals(before + 1, overpassRequests().size());

        // back at the first fix: its stored address is loaded, and the change is reported to the listeners
        PlaceLocation back = new PlaceLocation(Host.fix(Host.LAT, Host.LON));
        // doInBackground runs directly on the test thread and must report success, and the address
        // it fills in has Lindenau as its city.
        assertTrue(new ReverseGeocodeTask(app, back, model).doInBackground());
        assertEquals("Lindenau", back.address.city);
    }

    @Test
    public void farFromTheDataTheEmptyList() {
        // 0.2 degrees of latitude puts the fix about 22 km north of the data; status 3 comes with
        // no places.
        DataModel model = load(Host.LAT + 0.2, Host.LON, System.currentTimeMillis());
        assertEquals(3, model.getStatus());
        assertTrue(model.getCurrentPois().isEmpty());
    }

    @Test
    public void failingServerGivesTheFetchErrorAfterTheAlternative() {
        int before = overpassRequests().size();
        // Both endpoints are switched off and turned back on in finally, so later tests see a
        // working server even if an assertion here fails.
        Host.server().setUnavailable("/api/", true);
        Host.server().setUnavailable("/api2/", true);
        try {
            DataModel model = load(Host.LAT, Host.LON, System.currentTimeMillis());
            assertEquals(4, model.getStatus());
            assertTrue(model.getCurrentPois().isEmpty());
        } finally {
            Host.server().setUnavailable("/api/", false);
            Host.server().setUnavailable("/api2/", false);
        }
        List<String> requests = overpassRequests();
        // The first endpoint is tried, then the second, each once and in that order.
        assertEquals(List.of("GET /api/interpreter", "GET /api2/interpreter"), requests.subList(before, requests.size()));
    }

    @Test
    public void proLevelMergesPlacesResults() {
        // Feature level 2 is set before the load, so the load already includes the nearbysearch
        // request the last assertion looks for.
        DataModel.getInstance().setFeatureLevel(2);
        DataModel model = load(Host.LAT, Host.LON, System.currentTimeMillis());
        List<String> names = names(model.getCurrentPois());
        assertEquals(10, names.size());
        // The merged list still holds ten places, one of them with source 3, while another named
        // place does not appear in it.
        Place swing = model.getCurrentPois().get(names.indexOf("Schaukel im Stadtpark"));
        assertEquals(3, swing.source.source);
        assertFalse(names.contains("Rutsche am Mühlbach"));
        assertTrue(Host.server().requests().stream().anyMatch(r -> r.contains("/nearbysearch/json")));
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp") // all 15 choices laid out
    public void filterDialogFiltersTheListInAroundMeBuilds() {
        // Besides the package name, every named preference file is routed to the app's default
        // preferences, so settings written through app reach this context.
        Context aroundMe = new ContextWrapper(app) { // an aroundme build with the app's preferences
            @Override
            public String getPackageName() {
                return "de.alratia.aroundme";
            }

            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return PreferenceManager.getDefaultSharedPreferences(app);
            }
        };
        // The fresh DataModel on that context replaces the singleton before the activity is built,
        // so the activity and the test both use it.
        DataModel.instance = new DataModel(aroundMe);
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        DataModel model = DataModel.getInstance();
        // The list is read only once a location is known and the status has left 1.
        assertTrue(Host.idleUntil(() -> model.hasLocation() && model.getStatus() != 1, 20000));
        assertEquals(10, model.getCurrentPois().size());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.filter)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog finish its layout before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog laid out, its choices checked
        shadowOf(dialog).clickOnItem(11); // "Playground" off
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts a reload, and the list is read only after it has finished with status
        // 3, by which point it is empty.
        assertTrue(Host.idleUntil(() -> model.userLocationTask == null && model.getStatus() == 3, 20000));
        assertTrue(model.getCurrentPois().isEmpty());
    }
}
