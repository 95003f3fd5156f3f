/*
 * Checks settings from the preferences screen through to their effects on the main screen, the
 * model, formatting helpers and outgoing intents. Every test gets a new device from Host.device,
 * and those that need the main screen build it with main(), which waits for a location. settings()
 * opens the screen from the drawer or from an intent and keeps the activity in the settings field,
 * so a test can look its fragment up again later. pref finds a preference by its string-resource
 * key, and choose acts like a pick in a list preference's dialog.
 */
package de.alratia.osmlocator.base.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.material.navigation.NavigationView;

import de.alratia.osmlocator.base.fragments.SettingsFragment;
import de.alratia.playgroundlocator.R;

import app.model.DataModel;
import app.ui.PoiListFragment;
import app.ui.ChangelogDialogFragment;
import app.util.AppUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    Application app;
    /**
     * The latest settings activity that settings(Intent) built; tests read its fragment manager
     * and find the changelog dialog through it.
     */
    SettingsActivity settings;

    @Before
    public void setUp() {
        app = Host.device(Host.LAT, Host.LON);
    }

    static ActivityController<AppMainActivity> main() {
        ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class).setup();
        // Same wait as in the report tests: a location and a model status other than 1, within 30
        // s, with the result unchecked.
        Host.idleUntil(() -> DataModel.getInstance().hasLocation() && DataModel.getInstance().getStatus() != 1, 30000);
        return main;
    }

    /** Opens the settings from the main screen's drawer. */
    SettingsFragment settings(AppMainActivity main) {
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.menu_drawer_settings, 0);
        // The drawer click only records the intent it starts; the settings activity is built from
        // that recorded intent.
        return settings(shadowOf(main).getNextStartedActivity());
    }

    SettingsFragment settings(Intent intent) {
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsFragment);
    }

    Preference pref(SettingsFragment fragment, int key) {
        // Keys are string resources, so the resource id is turned into the key string first.
        return fragment.findPreference(app.getString(key));
    }

    /** A pick in a list preference's dialog: the change listener, then the value is stored. */
    static void choose(Preference preference, String value) {
        // If the change listener returns false the stored value stays as it was; the cast requires
        // preference to be a ListPreference.
        if (preference.callChangeListener(value)) {
            ((ListPreference) preference).setValue(value);
        }
    }

    @Test
    public void maxCountReloadsTheList() {
        AppMainActivity main = main().get();
        ListView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PoiListFragment) list = ((PoiListFragment) f).getListView();
        }
        // The list starts with 10 rows before the maximum count is lowered.
        assertEquals(10, list.getAdapter().getCount());
        // Level 2 is the level at which proOnlyItemsFollowTheFeatureLevel finds the pro-only
        // preferences enabled, so the max-count pick is allowed.
        DataModel.getInstance().setFeatureLevel(2);
        choose(pref(settings(main), R.string.max_count_key), "5");
        ListView rows = list;
        // The list is reloaded asynchronously, so the test waits up to 10 s for the adapter to
        // show 5 rows; the model must then hold 5 places too.
        assertTrue(Host.idleUntil(() -> rows.getAdapter().getCount() == 5, 10000));
        assertEquals(5, DataModel.getInstance().getCurrentPois().size());
    }

    @Test
    public void themeAndUnitsFollowTheirPreferences() {
        SettingsFragment fragment = settings(new Intent(app, SettingsActivity.class));
        choose(pref(fragment, R.string.theme_key), app.getString(R.string.value_theme_dark));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // AppCompat recreates running activities when the default night mode changes, so the
        // fragment is looked up again instead of reusing the old reference.
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsFragment);
        choose(pref(fragment, R.string.theme_key), app.getString(R.string.value_theme_light));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsFragment);
        choose(pref(fragment, R.string.unit_of_length_key), app.getString(R.string.value_miles));
        // 1609 metres is about one mile, giving "1.0 mi"; in kilometres 1.609 shown with one
        // decimal is "1.6 km".
        assertEquals("1.0 mi", AppUtils.formatDistance(app, 1609));
        choose(pref(fragment, R.string.unit_of_length_key), app.getString(R.string.value_kilometers));
        assertEquals("1.6 km", AppUtils.formatDistance(app, 1609));
    }

    @Test
    public void showAccuracyPutsItIntoTheMainTitle() {
        ActivityController<AppMainActivity> main = main();
        String nearby = app.getString(R.string.nearby);
        assertEquals(nearby, main.get().getSupportActionBar().getTitle());
        DataModel.getInstance().setFeatureLevel(2);
        // A click toggles this preference; level 2 is set first so the item is enabled.
        pref(settings(main.get()), R.string.show_accuracy_key).performClick();
        // The title is only expected to carry the accuracy after the main screen goes through
        // pause and resume.
        main.pause().resume();
        String accuracy = AppUtils.formatAccuracy(app, DataModel.getInstance().getCurrentLocation().getAccuracy());
        assertEquals(nearby + " (" + accuracy + ")", main.get().getSupportActionBar().getTitle());
    }

    @Test
    public void proOnlyItemsFollowTheFeatureLevel() {
        SettingsFragment basic = settings(new Intent(app, SettingsActivity.class));
        String general = app.getString(R.string.pref_cat_general);
        // At the default level the General category's title gets the pro-only suffix, the three
        // items in the loop below are disabled and the unlock item is present.
        assertEquals(general + " (" + app.getString(R.string.pro_only) + ")", pref(basic, R.string.cat_general_key).getTitle().toString());
        for (int key : new int[]{R.string.max_count_key, R.string.show_accuracy_key, R.string.unit_of_length_key}) {
            assertFalse(pref(basic, key).isEnabled());
        }
        assertNotNull(pref(basic, R.string.unlock_pro_features_key));
        DataModel.getInstance().setFeatureLevel(2);
        // A new settings screen is built after the level change; at level 2 the suffix and the
        // unlock item are gone and max count is enabled.
        SettingsFragment pro = settings(new Intent(app, SettingsActivity.class));
        assertEquals(general, pref(pro, R.string.cat_general_key).getTitle().toString());
        assertTrue(pref(pro, R.string.max_count_key).isEnabled());
        assertNull(pref(pro, R.string.unlock_pro_features_key));
    }

    static String log() {
        try {
            // The IOException is wrapped as unchecked so log() can be called inside the
            // BooleanSupplier lambdas given to idleUntil.
            return Files.readString(Host.LOG.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void sendLogAndChangelogItems() {
        Log.i("SettingsActivityTest", "before the start");
        AppMainActivity main = main().get();
        assertTrue(Host.idleUntil(() -> !log().contains("before the start"), 10000)); // the start cleared the log
        // A line under another tag; the mail text checked below must not contain it.
        Log.w("OtherTag", "not the app's line");
        Host.server().setUnavailable("/api", true); // a fetch fails, and the app logs it
        // The finally block makes /api available again even when the wait below fails, since the
        // server is shared by later tests.
        try {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PoiListFragment) PoiListFragment.onRefreshClick((PoiListFragment) f);
            }
            // Waits up to 20 s for the model status to become 4 after the refresh whose fetch
            // fails.
            assertTrue(Host.idleUntil(() -> DataModel.getInstance().getStatus() == 4, 20000));
        } finally {
            Host.server().setUnavailable("/api", false);
        }
        SettingsFragment fragment = settings(main);
        pref(fragment, R.string.send_log_key).performClick();
        // The mail intent is recorded on the application's shadow.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.contact_email_mailto), mail.getDataString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The log text must hold an error line tagged with the package name and the failed
        // response code.
        assertTrue(text, text.contains("E/" + app.getPackageName() + ": ") && text.contains("response code: 503"));
        assertFalse(text, text.contains("OtherTag"));
        pref(fragment, R.string.changelog_key).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The changelog preference opens its dialog as a fragment under this tag in the settings
        // activity.
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        assertTrue(dialog instanceof ChangelogDialogFragment);
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());
    }

    @Test
    public void changelogShowsOnANewVersionOnly() {
        // A stored version of "0.1" that differs from the app's makes the next start show the
        // changelog dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.version_key), "0.1").commit();
        Robolectric.buildActivity(AppMainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.changelog_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Robolectric.buildActivity(AppMainActivity.class).setup();
        // The latest dialog is still the same object, so the second start created no new one after
        // the positive button was clicked.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
