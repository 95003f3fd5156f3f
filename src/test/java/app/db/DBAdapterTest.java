/*
 * Tests DBAdapter against a device context that reports the package name
 * de.alratia.cashgrouplocator: the POI table built when UiUtils.initialize runs, the nearest
 * places listed through DataModel, update records of the form version;sign;fields, and UpdateTask
 * applying served records and then reloading. setUp must run before each test, since it
 * initializes the app and requires DBAdapter.instance to exist afterwards. The helpers count rows
 * of the pois table and set the max count preference before loading places at one fixed position.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import app.map.util.PrefsStore;
import app.map.util.UiUtils;
import app.model.DataModel;
import app.location.model.Place;
import app.location.model.PlaceLocation;

import de.alratia.playgroundlocator.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** The database builds: the POI table from assets/pois.txt, the places near a location, the update records. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    /**
     * The device and every fix sit at these coordinates, so the expected place order follows from
     * distances measured here.
     */
    private static final double LAT = 51.302, LON = 9.5;
    private Context cash;

    @Before
    public void setUp() {
        // Only the package name is overridden; everything else comes from the Host device, and
        // code that asks for the package name sees this one.
        cash = new ContextWrapper(Host.device(LAT, LON)) {
            @Override
            public String getPackageName() {
                return "de.alratia.cashgrouplocator";
            }
        };
        UiUtils.initialize(cash);
        assertNotNull(DBAdapter.instance);
    }

    /**
     * A null where counts every row of the pois table.
     */
    private static long count(String where) {
        return DatabaseUtils.queryNumEntries(DBAdapter.getInstance().database, "pois", where);
    }

    private List<String> nearest(int max) {
        // The max count is stored as a string; commit writes it synchronously, so the load below
        // already reads the new value.
        PreferenceManager.getDefaultSharedPreferences(cash).edit().putString(cash.getString(R.string.max_count_key), "" + max).commit();
        DataModel model = DataModel.getInstance();
        model.updateUserLocation(new PlaceLocation(Host.fix(LAT, LON)));
        // The load runs as userLocationTask, and the list is read only after that field has gone
        // back to null within the 20000 limit.
        assertTrue(Host.idleUntil(() -> model.userLocationTask == null, 20000));
        List<String> names = new ArrayList<>();
        for (Place place : model.getCurrentPois()) {
            names.add(place.name);
        }
        return names;
    }

    @Test
    public void createsTheTableAndListsTheNearestPlaces() {
        // Seven rows and version 1717 are what initialization leaves; the counts in the other
        // tests start from these.
        assertEquals(7, count(null));
        assertEquals(1717, PrefsStore.getDbVersion(cash));
        assertEquals(List.of("Spielplatz Parkallee", "Spielplatz am Mühlbach", "Spielplatz Schulstraße"), nearest(3));
        assertEquals(2, DataModel.getInstance().getStatus());
        Place first = DataModel.getInstance().getCurrentPois().get(0);
        assertEquals("Parkallee 3\n34567 Lindenau", first.location.address.toString());
        assertEquals("Mo-Su 09:00-19:00", first.description);
    }

    @Test
    public void applyUpdateRecordBranches() {
        DBAdapter db = DBAdapter.getInstance();
        // The fields of one place, reused below with different versions and signs.
        String place = ";Spielplatz Neu;Neuweg 1;Lindenau;34567;24/7;51.31;9.51";
        assertTrue(db.applyUpdateRecord("1718;+" + place));
        assertEquals(1, count("name='Spielplatz Neu'"));
        assertEquals(1718, PrefsStore.getDbVersion(cash));
        // With 1718 stored, a record carrying 1718 is refused whatever its sign, and so is 1700,
        // both returning false and leaving the row; only a higher version such as 1719 applies and
        // raises the stored version.
        assertFalse(db.applyUpdateRecord("1718;-" + place));
        assertFalse(db.applyUpdateRecord("1700;+" + place));
        assertEquals(1, count("name='Spielplatz Neu'"));
        assertTrue(db.applyUpdateRecord("1719;-" + place));
        assertEquals(0, count("name='Spielplatz Neu'"));
        assertEquals(1719, PrefsStore.getDbVersion(cash));
        // Malformed records throw rather than return false: removing a row that is already gone, a
        // sign other than + or -, too few fields. None of them moves the version past 1719 or
        // changes the seven rows.
        assertRefused(db, "1720;-" + place, "Could not delete record");
        assertRefused(db, "1720;*" + place, "only insert (+) and remove (-)");
        assertRefused(db, "1720;+;too;few", "invalid number of values");
        assertEquals(1719, PrefsStore.getDbVersion(cash));
        assertEquals(7, count(null));
    }

    /**
     * Passes only if the record throws IllegalArgumentException with a message naming both the
     * reason and the record itself.
     */
    private static void assertRefused(DBAdapter db, String record, String message) {
        try {
            db.applyUpdateRecord(record);
            fail(record);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message) && e.getMessage().contains(record));
        }
    }

    @Test
    public void updateTaskAppliesTheServedRecordsAndReloads() {
        // Sets max count 3 and loads a list before the update, so the reload after it has a
        // location and count to work with.
        nearest(3);
        UpdateTask task = new UpdateTask(cash, 1, null);
        task.execute();
        assertTrue(Host.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED, 20000));
        // From the initial 7 rows and version 1717, the served records leave 9 rows and version
        // 1721, with one named place present, another absent and an update date stored.
        assertEquals(1721, PrefsStore.getDbVersion(cash));
        assertEquals(9, count(null));
        assertEquals(1, count("name='Spielplatz Marktplatz'"));
        assertEquals(0, count("name='Spielplatz Alte Gärtnerei'"));
        assertTrue(PrefsStore.getDbUpdateDate(cash) > 0);
        // the reload after the update lists the added place
        assertTrue(Host.idleUntil(() -> DataModel.getInstance().userLocationTask == null, 20000));
        assertEquals("Spielplatz Lindenweg", DataModel.getInstance().getCurrentPois().get(1).name);
    }
}
