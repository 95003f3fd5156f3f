/*
 * Tests the map page of AppMainActivity and the map in ReportMissingActivity: one marker per
 * place, the camera fit around the user and nearest places, the layer switch and map style, marker
 * taps on phone and watch, the fit waiting for layout, the my-location point and the report
 * screen's send state. start opens the main screen, waits for places, turns the pager to page 1
 * and sets fragment once its map exists; most helpers read that fragment. screen projects a LatLng
 * to view pixels with Web Mercator from the current camera, so tap can hit a marker and the fit
 * check can measure distances. tearDown destroys the activity and resets night mode so neither
 * leaks into the next test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.alratia.osmlocator.base.activities.AppMainActivity;
import de.alratia.osmlocator.base.activities.ReportMissingActivity;
import de.alratia.osmlocator.base.activities.WearDetailsActivity;
import de.alratia.playgroundlocator.R;

import app.location.model.Address2;
import app.location.model.Place;
import app.location.model.UpdateType;
import app.map.util.MapUtils;
import app.map.util.PrefsStore;
import app.model.DataModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Host;

/** The map page (PoiMapFragment, MapUtils, BoundsFitListener) and the report-missing map, on the plain map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapFragmentTest {
    final Context app = RuntimeEnvironment.getApplication();
    ActivityController<AppMainActivity> controller;
    PoiMapFragment fragment;

    @Before
    public void setUp() {
        // Each test starts from the device at Host's position.
        Host.device(Host.LAT, Host.LON);
    }

    @After
    public void tearDown() {
        // Only an activity that a test built and left alive is destroyed; the my-location test
        // destroys its own.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // setDefaultNightMode is process-wide, so the watch test's MODE_NIGHT_YES would otherwise
        // carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The main screen with places loaded, on its map page. */
    void start() {
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        // Waits up to 30000 ms for places and a status other than 1; the pager is then turned to
        // page 1 without animation.
        assertTrue(Host.idleUntil(() -> DataModel.getInstance().hasPois() && DataModel.getInstance().getStatus() != 1, 30000));
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fragment = (PoiMapFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PoiMapFragment).findFirst().get();
        // The map arrives asynchronously, so the fragment field is polled up to 5000 ms.
        assertTrue(Host.idleUntil(() -> fragment.googleMap != null, 5000));
    }

    CameraPosition camera() throws Exception {
        return fragment.googleMap.a.r4();
    }

    View surface() {
        // The first child of mapView is the view that is measured and touched.
        return fragment.mapView.getChildAt(0);
    }

    /** Where a point shows on the map view (Web Mercator, pixels). */
    float[] screen(LatLng p) throws Exception {
        CameraPosition c = camera();
        // World width in pixels: a 256 dp tile scaled by density and 2^zoom, e.g. density 1 at
        // zoom 14 gives 256 × 16384 = 4194304.
        double world = 256 * app.getResources().getDisplayMetrics().density * Math.pow(2, c.zoom);
        // x moves right by the longitude difference as a share of 360°; y uses target minus point
        // because screen y grows downward while latitude grows upward.
        return new float[]{(float) (surface().getWidth() / 2.0 + (p.longitude - c.target.longitude) / 360 * world),
                (float) (surface().getHeight() / 2.0 + (mercator(c.target) - mercator(p)) * world)};
    }

    static double mercator(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        // ln((1+sin φ)/(1−sin φ))/(4π) equals ln tan(π/4+φ/2)/(2π), the Mercator y as a fraction
        // of the world width; latitude 0 gives 0.
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an AssertionError, so it shows as a test failure.
            throw new AssertionError(e);
        }
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same and meta state is 0; recycle returns the event to
        // the pool and the idle runs what the touch posted.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(Place place) throws Exception {
        float[] at = screen(place.location.toLatLng());
        touch(surface(), MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Down and up at the same point make a tap, not a drag.
        touch(surface(), MotionEvent.ACTION_UP, at[0], at[1]);
    }

    static void drag(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // Two moves of 40 px right and 10 px down, ending 80 px right and 20 px down, far enough
        // to read as a drag.
        touch(v, MotionEvent.ACTION_MOVE, x + 40, y + 10);
        touch(v, MotionEvent.ACTION_MOVE, x + 80, y + 20);
        touch(v, MotionEvent.ACTION_UP, x + 80, y + 20);
    }

    static String texts(View v) {
        // Depth-first: each TextView's text followed by "|", then the texts of a group's children
        // in order.
        String t = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            t += texts(((ViewGroup) v).getChildAt(i));
        }
        return t;
    }

    /** Each marker as "title|snippet". */
    List<String> markers() {
        // Sorted so that comparing with places() ignores marker order; checked exceptions are
        // rethrown as AssertionError because a map lambda cannot throw them.
        return fragment.markers.stream().map(m -> {
            try {
                return m.a.getTitle() + "|" + m.a.q6();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).sorted().collect(Collectors.toList());
    }

    List<String> places() {
        // Name and address, sorted like markers(), so both lists match when each marker carries
        // its place's name and address.
        return DataModel.getInstance().getCurrentPois().stream().map(p -> p.name + "|" + p.location.address).sorted().collect(Collectors.toList());
    }

    /** The camera looks at the user and the fifth nearest place sits at the fitted edge (view less padding). */
    void assertFitsNearestFive() throws Exception {
        LatLng here = DataModel.getInstance().getCurrentLocation().toLatLng();
        assertEquals(here.latitude, camera().target.latitude, 1e-4);
        assertEquals(here.longitude, camera().target.longitude, 1e-4);
        int w = surface().getWidth(), h = surface().getHeight();
        float[] at = screen(DataModel.getInstance().getCurrentPois().get(4).location.toLatLng());
        // Fitted edge: half the shorter side less padding of min(shorter/3, 25 dp); e.g. 400 by
        // 600 px at density 1 gives 200 − min(133, 25) = 175 px, checked to within 3 % (5.25 px).
        float edge = Math.min(w, h) / 2f - Math.min(Math.min(w, h) / 3, 25 * app.getResources().getDisplayMetrics().density);
        assertEquals(edge, Math.hypot(at[0] - w / 2f, at[1] - h / 2f), edge * 0.03);
    }

    @Test
    public void markersOnePerPlaceFitTheNearestFiveAndResetRefits() throws Exception {
        start();
        assertEquals(10, DataModel.getInstance().getCurrentPois().size());
        assertEquals(places(), markers());
        assertFitsNearestFive();
        drag(surface(), 100, 100);
        // The drag must move the camera target more than 1e-3° of longitude off the user.
        assertTrue(Math.abs(camera().target.longitude - Host.LON) > 1e-3);
        fragment.getView().findViewById(R.id.fabResetMap).performClick();
        // The reset button fits the camera again, just as after loading.
        assertFitsNearestFive();
    }

    @Test
    public void markersStayInStepWithTheList() throws Exception {
        start();
        List<Place> pois = DataModel.getInstance().getCurrentPois();
        // The map's own marker list, read by the field name "markers" through reflection.
        List<?> onMap = (List<?>) field(fragment.googleMap.a, "markers");
        // Copy of the fragment's markers before the change, to see whether they are reused.
        List<d.b.b.b.i.i.c_2> kept = new ArrayList<>(fragment.markers);
        Place gone = pois.remove(2);
        pois.get(0).location.address = new Address2("Neue Straße", "1", "34567", "Lindenau", "DE");
        // The third place is removed and the first gets a new address before the full-change
        // notice.
        DataModel.getInstance().notifyListeners(UpdateType.eFullChange);
        assertEquals(places(), markers());
        assertEquals(9, onMap.size());
        // All markers after the update come from the earlier set, so existing markers are updated,
        // not replaced.
        assertTrue(kept.containsAll(fragment.markers));
        pois.add(gone);
        DataModel.getInstance().notifyListeners(UpdateType.eFullChange);
        assertEquals(places(), markers());
        assertEquals(10, onMap.size());
    }

    @Test
    public void layerSwitchIsRememberedPerScreenAndStyleFollowsTheSetting() throws Exception {
        // The satellite setting for screen 1 is stored before the map opens.
        PrefsStore.setSatellite(app, 1, true);
        start();
        assertEquals(4, fragment.googleMap.a.Q1());
        assertEquals(R.raw.maps_style_light, (int) MapUtils.mapStyleCache.get(fragment.googleMap));
        View button = fragment.getView().findViewById(R.id.fabChangeLayer);
        button.performClick();
        // Each click flips the layer value between 4 and 1 and stores the new choice for screen 1.
        assertEquals(1, fragment.googleMap.a.Q1());
        assertFalse(PrefsStore.isSatellite(app, 1));
        button.performClick();
        assertEquals(4, fragment.googleMap.a.Q1());
        assertTrue(PrefsStore.isSatellite(app, 1));
        controller.pause();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.map_style_key), app.getString(R.string.value_map_style_retro)).commit();
        // The style preference changes while the screen is paused; resume must apply the retro
        // style.
        controller.resume();
        assertEquals(R.raw.maps_style_retro, (int) MapUtils.mapStyleCache.get(fragment.googleMap));
        ReportMissingActivity report = Robolectric.buildActivity(ReportMissingActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> report.map != null, 5000));
        // The report map starts at 1 although screen 1 stays set to satellite, because it keys its
        // setting as screen 3.
        assertEquals(1, report.map.a.Q1());
        report.findViewById(R.id.fabChangeLayer).performClick();
        assertEquals(4, report.map.a.Q1());
        assertTrue(PrefsStore.isSatellite(app, 3));
    }

    @Test
    public void markerTapShowsTheInfoWindow() throws Exception {
        start();
        Place p = DataModel.getInstance().getCurrentPois().get(0);
        tap(p);
        // The message is the full text, so a failure shows what the info window held.
        assertTrue(texts(surface()), texts(surface()).contains(p.name + "|" + p.location.address + "|"));
    }

    @Test
    public void watchMarkerTapOpensDetailsWithThatPlace() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true);
        // as in a warm process: the watch's night mode is set already, so setup does not recreate the screen
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        start();
        // Night mode on the watch selects the dark map style.
        assertEquals(R.raw.maps_style_dark, (int) MapUtils.mapStyleCache.get(fragment.googleMap));
        Place p = DataModel.getInstance().getCurrentPois().get(1);
        tap(p);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WearDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(p.name, ((Place) intent.getParcelableExtra("poi")).name);
        // On a watch the tap opens details with that place and no info window text appears on the
        // map.
        assertEquals("", texts(surface()));
    }

    @Test
    public void boundsFitWaitsForTheLayout() throws Exception {
        start();
        View v = surface();
        int w = v.getWidth(), h = v.getHeight();
        // The camera is put at 0,0 so that a fit shows as a changed target.
        MapUtils.moveCamera(2, fragment.googleMap, d.b.b.b.c.a_2.T(new LatLng(0, 0), 5f));
        // At size 0 by 0 the fit must wait; the call below uses the five nearest places and
        // padding 25.
        v.layout(0, 0, 0, 0);
        MapUtils.animateCameraToBounds(2, fragment.googleMap, v, DataModel.getInstance().getCurrentLocation(),
                DataModel.getInstance().getCurrentPois().subList(0, 5), 25);
        v.layout(0, 0, w, 0);
        // With height still 0 the camera stays at latitude 0.
        assertEquals(0, camera().target.latitude, 1e-9);
        v.layout(0, 0, w, h);
        // Once both sides are non-zero the waiting fit runs.
        assertFitsNearestFive();
        MapUtils.moveCamera(2, fragment.googleMap, d.b.b.b.c.a_2.T(new LatLng(0, 0), 5f));
        v.layout(0, 0, w, h + 1);
        // A later layout change does not fit again, so the wait fires only once.
        assertEquals(0, camera().target.latitude, 1e-9);
    }

    @Test
    public void myLocationFollowsTheDataModelUntilTheMapIsDestroyed() {
        start();
        // DataModel's callback is set while the map is alive.
        assertNotNull(DataModel.getInstance().callback);
        Location fix = Host.fix(51.3021, 9.5012);
        fix.setAccuracy(5); // better than the first fix, whatever the time between them
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Polls up to 5000 ms until the map's myLocation field equals the new fix.
        assertTrue(Host.idleUntil(() -> new LatLng(51.3021, 9.5012).equals(field(fragment.googleMap.a, "myLocation")), 5000));
        controller.pause().stop().destroy();
        // Destroying the screen clears the callback.
        assertNull(DataModel.getInstance().callback);
    }

    static boolean sendEnabled(ReportMissingActivity report) {
        // Idles first so the menu state reflects the latest change.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) report.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sendReport).isEnabled();
    }

    @Test
    public void reportMissingDragSetsMapMovedAndTheSendState() throws Exception {
        ReportMissingActivity report = Robolectric.buildActivity(ReportMissingActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> report.map != null, 5000));
        // Send stays disabled until the map has been moved.
        assertFalse(sendEnabled(report));
        View overlay = report.findViewById(R.id.reportMissingMapFragmentTransparentOverlay);
        int[] at = new int[2];
        overlay.getLocationInWindow(at);
        LatLng before = report.map.a.r4().target;
        // The drag starts a third of the way into the overlay and goes through the window's decor
        // view, as a real touch would.
        drag(report.getWindow().getDecorView(), at[0] + overlay.getWidth() / 3f, at[1] + overlay.getHeight() / 3f);
        assertTrue(report.mapMoved);
        assertFalse(before.equals(report.map.a.r4().target));
        // Moving the map alone enables send.
        assertTrue(sendEnabled(report));
        ((EditText) report.findViewById(R.id.emailTextField)).setText("no address");
        // An email field holding something that is not an address disables send again.
        assertFalse(sendEnabled(report));
    }
}
