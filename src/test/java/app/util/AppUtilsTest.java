/*
 * Checks distance and accuracy formatting under different locales and length-unit preferences, the
 * region taken from a context's package name, and the per-coordinate address cache that a
 * reverse-geocoding task fills. setUp builds the application through Host, initialises UiUtils
 * with it and keeps its default shared preferences, which the formatting test writes to before
 * each group of assertions.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.geocode.ReverseGeocodeTask;
import app.location.model.PlaceLocation;
import app.map.util.PrefsStore;
import app.map.util.UiUtils;
import app.model.DataModel;

import de.alratia.playgroundlocator.R;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** AppUtils' formatting and package region; PrefsStore's address cache (its filters: DataModelTest). */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Host.device(Host.LAT, Host.LON);
        UiUtils.initialize(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Wraps a context so that only getPackageName is replaced and every other call goes to base,
     * which lets getPackageRegion see a chosen name.
     */
    private static Context named(Context base, String packageName) {
        return new ContextWrapper(base) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void formatting() {
        // The default locale is saved here and restored in finally, so later tests don't inherit
        // US or GERMANY.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            // 1609 m is just under one mile (1609.344 m), so it rounds to "1.0 mi"; 3.048 m is
            // exactly 10 ft.
            assertEquals("1.0 mi", AppUtils.formatDistance(app, 1609));
            assertEquals("10ft", AppUtils.formatAccuracy(app, 3.048));
            // commit writes synchronously, so the next format call already reads the kilometre
            // setting.
            prefs.edit().putString(app.getString(R.string.unit_of_length_key), app.getString(R.string.value_kilometers)).commit();
            assertEquals("1.6 km", AppUtils.formatDistance(app, 1609));
            // 12.4 m rounds to whole metres, with no space before the unit.
            assertEquals("12m", AppUtils.formatAccuracy(app, 12.4));
            Locale.setDefault(Locale.GERMANY);
            prefs.edit().putString(app.getString(R.string.unit_of_length_key), app.getString(R.string.value_default)).commit();
            // With the default unit under GERMANY, 2460 m is 2.46 km, rounded to one decimal and
            // written with a comma.
            assertEquals("2,5 km", AppUtils.formatDistance(app, 2460));
            prefs.edit().putString(app.getString(R.string.unit_of_length_key), app.getString(R.string.value_miles)).commit();
            // 2460 / 1609.344 ≈ 1.53, so the miles setting gives "1,5 mi".
            assertEquals("1,5 mi", AppUtils.formatDistance(app, 2460));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void packageRegion() {
        assertEquals("ia", AppUtils.getPackageRegion(app));
        // Both wrapped names expect their third dot-separated segment.
        assertEquals("at", AppUtils.getPackageRegion(named(app, "com.abc.at.playgroundlocator")));
        assertEquals("ch", AppUtils.getPackageRegion(named(app, "com.abc.ch")));
    }

    @Test
    public void addressCache() {
        assertFalse(PrefsStore.hasAddress(app, 51.2962, 9.5048));
        // Runs the task for the coordinate the cache was just shown to lack; idleUntil then polls
        // for up to 10000 until the address is stored.
        new ReverseGeocodeTask(app, new PlaceLocation(Host.fix(51.2962, 9.5048)), DataModel.getInstance()).execute();
        assertTrue(Host.idleUntil(() -> PrefsStore.hasAddress(app, 51.2962, 9.5048), 10000));
        assertEquals("Bahnhofstraße 15\n34567 Lindenau", PrefsStore.loadAddress(app, 51.2962, 9.5048).toString());
        assertTrue(PrefsStore.loadAddress(app, 51.2962, 9.5048).isComplete());
        // A longitude only 0.0001 away is still a miss, so the cache tells coordinates apart at
        // that step.
        assertFalse(PrefsStore.hasAddress(app, 51.2962, 9.5049));
    }
}
