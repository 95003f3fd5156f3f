/*
 * Drives LocationActivity under Robolectric with a shadow LocationManager and checks how it
 * requests location updates and passes them into DataModel's userLocationState. One test shows
 * updates flowing while the activity runs and stopping after pause and stop. The other switches
 * both providers off and follows the settings resolution: a cancel shows an error toast, and an OK
 * after GPS is back on starts updates.
 */
package app.poi.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import de.alratia.playgroundlocator.R;

import app.model.DataModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * DataModel is a singleton, so this reads the user location the activity last stored there.
     */
    double userLatitude() {
        return DataModel.getInstance().userLocationState.location.getLatitude();
    }

    /**
     * Idles 6 simulated seconds, then sends a fix at lat whose time is shifted "later" seconds
     * forward, e.g. later 10 adds 10000 ms.
     */
    void fix(ShadowLocationManager gps, double lat, int later) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location location = Host.fix(lat, Host.LON);
        location.setTime(location.getTime() + later * 1000L);
        gps.simulateLocation(location);
        // Runs the callbacks that the fix posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsMetRequestsUpdatesUntilStop() {
        Application app = Host.device(Host.LAT, Host.LON);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Host.LAT, userLatitude(), 1e-9);
        // Exactly one listener is registered once setup has run.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        fix(gps, 51.31, 10);
        assertEquals(51.31, userLatitude(), 1e-9);

        controller.pause().stop();
        // pause and stop remove the listener, so the fix at 51.32 reaches nobody and the latitude
        // stays 51.31.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        fix(gps, 51.32, 20);
        assertEquals(51.31, userLatitude(), 1e-9);
    }

    @Test
    public void gpsOffStartsTheLocationSettingsResolution() throws Exception {
        Application app = Host.device(Host.LAT, Host.LON);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With both providers off no listener is registered; the activity asks for a settings
        // resolution instead, under request code 7774.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(7774, resolution.requestCode);
        // Sending the resolution opens the system location settings screen.
        resolution.send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // A cancelled result shows the error_obtaining_location toast and still registers nothing.
        activity.onActivityResult(7774, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.error_obtaining_location), ShadowToast.getTextOfLatestToast());
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS enabled again, an OK result leads to one registered listener once the looper
        // has run.
        activity.onActivityResult(7774, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gps.getLocationUpdateListeners().size());
    }
}
