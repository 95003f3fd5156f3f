// Stand-in for the device (host run): gives the app under Robolectric what a phone would give it: the
// location permission, an enabled GPS provider with a fix, the Play Store's billing service bound to the
// billing intent, the stand-in server for the web services, and the device's log: Robolectric writes the
// log lines to target/logcat.txt, which stubs/host/bin/logcat (the logcat program's stand-in) reads and
// clears. The Geocoder's backend is ShadowGeocoderStandIn (registered in robolectric.properties).
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.vending.billing.StandInStoreService;

import de.alratia.playgroundlocator.R;

import app.config.Config;
import app.db.DBAdapter;
import app.db.UpdateTask;
import app.logging.ErrorLogger;
import app.map.icon.IconManager;
import app.model.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StandInServer;

public final class Host {
    /** Near the playgrounds of the stand-in data (Lindenau). */
    public static final double LAT = 51.3000, LON = 9.5000;

    /** The device's log, as stubs/host/bin/logcat reads it. */
    public static final File LOG = new File("target/logcat.txt");

    private static StandInServer server;
    private static PrintStream log;

    private Host() {
    }

    /** The stand-in server on the port that the string resources name, started once per run. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.osm_ql_base_url)).getPort();
                server = StandInServer.start(port, new File("stubs/data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A new app process on a device: permission, GPS with a fix at lat/lon, the billing service, the server. */
    public static Application device(double lat, double lon) {
        server();
        if (log == null) {
            try {
                log = new PrintStream(new FileOutputStream(LOG, true), true, "UTF-8"); // appends, so logcat -c may empty it
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ShadowLog.stream = log;
        // a new process starts without the app's singletons
        DataModel.instance = null;
        ErrorLogger.instance = null;
        DBAdapter.instance = null;
        IconManager.instance = null;
        Config.instance = null;
        UpdateTask.instance = null;
        // nor the libraries' (AppCompat's live screens and night mode, Material's snackbar queue)
        try {
            ((Collection<?>) staticField(AppCompatDelegate.class, "sActivityDelegates").get(null)).clear();
            staticField(AppCompatDelegate.class, "sDefaultNightMode").setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            staticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix(lat, lon));
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", StandInStoreService.class.getName()),
                new StandInStoreService(app, app.getString(R.string.iab_sku), "2,99 €"));
        return app;
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Runs the main looper (and so the AsyncTasks' results) until the condition holds or time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
