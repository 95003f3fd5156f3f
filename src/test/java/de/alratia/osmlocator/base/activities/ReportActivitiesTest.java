/*
 * Drives the two report screens under Robolectric. Each test opens a report from the main screen
 * and builds the report activity from the intent the main screen started. It checks when the
 * toolbar's Send item is enabled, sends through the server that Host.server() runs, and reads the
 * posted subject and body back from that server. returnResult hands the report's RESULT_OK to the
 * main screen and waits for its success snackbar. setUp makes a new device before every test.
 */
package de.alratia.osmlocator.base.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.alratia.playgroundlocator.R;

import app.location.model.Place;
import app.model.DataModel;
import app.ui.PoiListFragment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ReportActivitiesTest {
    Application app;
    /**
     * Built in setUp; reports are started from it, and returnResult delivers their results to it.
     */
    AppMainActivity main;

    @Before
    public void setUp() {
        app = Host.device(Host.LAT, Host.LON);
        main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Waits up to 30 s of wall-clock time until the model has a location and a status other
        // than 1; the boolean idleUntil returns is not checked, so a timeout only shows in later
        // assertions.
        Host.idleUntil(() -> DataModel.getInstance().hasLocation() && DataModel.getInstance().getStatus() != 1, 30000);
    }

    @After
    public void tearDown() {
        // Host.server() starts the server once per run, so without this a test failing after
        // making /report unavailable would leave it off for every later test.
        Host.server().setUnavailable("/report", false);
    }

    static Menu menu(Activity activity) {
        // Runs pending main-looper work first, so the menu reflects the latest form state before
        // an item is read or clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static boolean sendEnabled(Activity report) {
        return menu(report).findItem(R.id.sendReport).isEnabled();
    }

    static String snackbar(Activity activity) {
        // Searches the whole window for Material's snackbar text view; null means no snackbar is
        // showing.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sends the report and waits for the screen to close (taken) or for the failure snackbar. */
    static void send(Activity report, boolean taken) {
        menu(report).performIdentifierAction(R.id.sendReport, 0);
        // With taken the wait ends when the report screen finishes, otherwise when any snackbar
        // appears; either must happen within 10 s or the test fails here.
        assertTrue(Host.idleUntil(() -> taken ? report.isFinishing() : snackbar(report) != null, 10000));
    }

    static void drag(View map) {
        // All three events share down time t: press at (100,100), move to (160,180) at t+50,
        // release at t+90, a drag of 60 by 80 pixels on the map view.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 180, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 160, 180, 0));
    }

    /** The result reaches the main screen, which shows the success snackbar. */
    void returnResult(IntentForResult started, Activity report) {
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        // The report was built apart from main, so its result is passed on explicitly, together
        // with the started intent that identifies the request.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(report).getResultIntent());
        // a snackbar still showing gives way first: the clock moves on until the new one shows
        assertTrue(Host.idleUntil(() -> {
            // Each pass moves the main looper's clock on by 100 ms so timed snackbar changes can
            // happen, for at most 5 s of wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.getString(R.string.report_successful).equals(snackbar(main));
        }, 5000));
    }

    @Test
    public void reportMissingSendsOnlyAReadyForm() {
        menu(main).performIdentifierAction(R.id.reportMissing, 0);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7777, started.requestCode);
        ReportMissingActivity report = Robolectric.buildActivity(ReportMissingActivity.class, started.intent).setup().get();
        // Send starts disabled; dragging the map enables it, and an incomplete address such as
        // "someone@" disables it again.
        assertFalse(sendEnabled(report));
        drag(report.getSupportFragmentManager().findFragmentById(R.id.reportMissingMapFragment).getView());
        assertTrue(sendEnabled(report));
        type(report, R.id.emailTextField, "someone@");
        assertFalse(sendEnabled(report));
        int before = Host.server().reports().size();
        // A click while Send is disabled; the count taken just before lets the later check of
        // before + 1 show this click posted nothing.
        menu(report).performIdentifierAction(R.id.sendReport, 0);
        type(report, R.id.emailTextField, "someone@example.org");
        type(report, R.id.additionalInfoTextField, "behind the church");
        assertTrue(sendEnabled(report));
        // The failing send must show the failure snackbar and keep the screen open, so the same
        // form can be sent again once /report is back.
        Host.server().setUnavailable("/report", true);
        send(report, false);
        assertEquals(app.getString(R.string.report_failed), snackbar(report));
        assertFalse(report.isFinishing());
        Host.server().setUnavailable("/report", false);
        send(report, true);
        List<Map<String, String>> reports = Host.server().reports();
        assertEquals(before + 1, reports.size());
        assertEquals(app.getString(R.string.reason_id_missing), reports.get(before).get("subject"));
        String body = reports.get(before).get("body");
        assertTrue(body, body.contains("someone@example.org") && body.contains("behind the church")
                && body.contains("Answer Link:\nmailto:someone@example.org"));
        returnResult(started, report);
    }

    @Test
    public void reportWrongPlaceNamesThePlace() {
        ListView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PoiListFragment) list = ((PoiListFragment) f).getListView();
        }
        // Position 1 is the second row; getChildAt(1) is its view only while the list shows rows
        // from position 0.
        Place place = (Place) list.getItemAtPosition(1);
        list.showContextMenuForChild(list.getChildAt(1));
        // Item 3 of the row's context menu is the one that starts the wrong-place report built
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ReportErronousActivity report = Robolectric.buildActivity(ReportErronousActivity.class, started.intent).setup().get();
        assertEquals(place.toString(), ((TextView) report.findViewById(R.id.reportErronousPlaceTextView)).getText().toString());
        assertTrue(sendEnabled(report));
        type(report, R.id.additionalInfoTextField, "closed");
        send(report, true);
        List<Map<String, String>> reports = Host.server().reports();
        Map<String, String> sent = reports.get(reports.size() - 1);
        assertEquals(app.getString(R.string.reason_id_erronous), sent.get("subject"));
        String body = sent.get("body");
        assertTrue(body, body.contains(place.name) && body.contains(place.source.toString())
                && body.contains(place.formatLatLng("/")) && body.contains("closed"));
        returnResult(started, report);
    }
}
