/*
 * Lets the user mark where a missing place is by panning a map, then sends a report. The report
 * body holds app details, the entered email and comment, and links to the map centre. onCreate
 * sets up the toolbar, map, touch overlay, layer button and form watcher. The map callback stores
 * the map in the map field, and submitReport later reads the camera target from it. The mapMoved
 * flag gates isReadyToReport and survives recreation through the saved instance state.
 */
package de.alratia.osmlocator.base.activities;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import d.b.b.b.i.i.e_2;
import d.b.b.b.i.q;

import de.alratia.playgroundlocator.R;

import app.util.AppUtils;
import app.poi.ui.ReportFormWatcher;
import app.poi.ui.ReportActivity;
import app.map.util.MapUtils;
import app.map.util.PrefsStore;
import app.model.DataModel;
import app.report.ReportTask;

import java.util.Locale;
import java.util.Objects;

/**
 * Enables the user to report a missing place by moving the map to its location.
 */
public class ReportMissingActivity extends ReportActivity {


    /**
     * Null until the map callback runs and stores the map; the layer button checks for null, and
     * submitReport fails through requireNonNull.
     */
    public d.b.b.b.i.b_2 map;
    /**
     * Must be true, on top of the parent's checks, before isReadyToReport allows a report;
     * restored in onCreate and written in onSaveInstanceState under the key "mapMoved".
     */
    public boolean mapMoved = false;

    @Override
    public boolean isReadyToReport() {
        return super.isReadyToReport() && mapMoved;
    }


    @Override
    public void submitReport() {
        TextInputEditText emailField = findViewById(R.id.emailTextField);
        TextInputEditText additionalInfoField = findViewById(R.id.additionalInfoTextField);

        d.b.b.b.i.b_2 googleMap = map;
        // Throws NullPointerException if a report is submitted before the map callback has stored
        // the map.
        Objects.requireNonNull(googleMap);
        CameraPosition cameraPosition;
        try {
            // The camera position's target is the map centre the user panned to; the checked
            // RemoteException is rethrown wrapped in e_2, which needs no throws clause here.
            cameraPosition = googleMap.a.r4();
        } catch (RemoteException e) {
            throw new e_2(e);
        }
        LatLng position = cameraPosition.target;

        // Labels are left-padded so the colons line up. Both links use the same centre at zoom 19:
        // for a centre of 52.5, 13.4 the maps link ends in @52.5,13.4,19z and the OSM link in
        // #map=19/52.5/13.4. The answer link is added only when the email field is not empty.
        String body = "      App: " + AppUtils.getPackageRegion(this) +
                "\n  Version: " + AppUtils.getVersionLabel(this) +
                "\n Language: " + Locale.getDefault().toString() +
                "\n\n    Email: " + emailField.getText() +
                "\n  Comment: " + additionalInfoField.getText() +
                "\n\nMaps Link: https://www.google.de/maps/@" + position.latitude + "," + position.longitude + ",19z" +
                "\n\n OSM Link: https://www.openstreetmap.org/edit#map=19/" + position.latitude + "/" + position.longitude +
                "\n\n\nAnswer Link:\n" + (emailField.getText().length() > 0 ? AppUtils.buildReportEmailUri(this, emailField.getText()) : "") +
                "\n";

        // The region string, the missing-place reason id and the finished body go to ReportTask,
        // which is started at once.
        new ReportTask(this, AppUtils.getPackageRegion(this), getString(R.string.reason_id_missing), body).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the flag before the layout and map are set up, so a recreated screen keeps its
        // ready state.
        if (savedInstanceState != null) {
            mapMoved = savedInstanceState.getBoolean("mapMoved");
        }

        setContentView(R.layout.layout_activity_report_missing);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.reportMissingMapFragment);
        // The map arrives asynchronously, and until this callback runs the map field stays null.
        mapFragment.i(new MapCallback(this) {
            @Override
            public void d(d.b.b.b.i.b_2 googleMap) {
                map = googleMap;
                MapUtils.applyMapStyle(map, ReportMissingActivity.this);
                // Key 3 selects the stored layer choice for this screen, the same key the layer
                // button reads and writes.
                MapUtils.updateMapType(map, 3, ReportMissingActivity.this);

                // The initial camera move is skipped on recreation so the restored view is not
                // reset. Otherwise the camera goes to the current location if one is known, or
                // else to lat/lng 0,0 with the value 2f.
                if (savedInstanceState == null) {
                    if (DataModel.getInstance().hasLocation()) {
                        MapUtils.moveCameraToLocation(1, map, DataModel.getInstance().getCurrentLocation());
                    } else {
                        MapUtils.moveCamera(1, map,
                                d.b.b.b.c.a_2.T(new LatLng(0, 0), 2f));
                    }
                }

                try {
                    // Registers the camera move listener, built with this callback as its parent;
                    // a RemoteException is wrapped as in submitReport.
                    googleMap.a.v3(new q(new CameraMoveListener(this)));
                } catch (RemoteException e) {
                    throw new e_2(e);
                }

            }
        });

        ScrollView scrollView = findViewById(R.id.reportMissingScrollView);
        // The transparent overlay above the map decides who gets a gesture. On down and move it
        // stops the ScrollView from intercepting and returns false, so the touch reaches the map
        // underneath. On up it lets the ScrollView intercept again and consumes the event. Any
        // other action is consumed without changing interception.
        findViewById(R.id.reportMissingMapFragmentTransparentOverlay).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return true;
            }
        });

        FloatingActionButton button = findViewById(R.id.fabChangeLayer);
        // The icon shows the layer the button switches to, not the current one. Key 3 matches the
        // one passed to updateMapType.
        button.setImageResource(PrefsStore.isSatellite(this, 3) ? R.drawable.ic_fab_map : R.drawable.ic_fab_satellite);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the map is ready. Each press flips between map type 1 and
                // type 4, shows the icon of the other layer and stores the new choice under key 3.
                if (map != null) {
                    if (PrefsStore.isSatellite(ReportMissingActivity.this, 3)) {
                        map.c(1);
                        button.setImageResource(R.drawable.ic_fab_satellite);
                        PrefsStore.setSatellite(ReportMissingActivity.this, 3, false);
                    } else {
                        map.c(4);
                        button.setImageResource(R.drawable.ic_fab_map);
                        PrefsStore.setSatellite(ReportMissingActivity.this, 3, true);
                    }
                }
            }
        });

        ((TextInputEditText) findViewById(R.id.emailTextField)).addTextChangedListener(new ReportFormWatcher(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same key as read in onCreate.
        outState.putBoolean("mapMoved", mapMoved);
    }

    /**
     * Map callback of the screen; its camera move listener (read by maps.internal.y) flags mapMoved.
     */
    public abstract static class MapCallback implements d.b.b.b.i.e_2 {
        public final ReportMissingActivity activity;

        public MapCallback(ReportMissingActivity activity) {
            this.activity = activity;
        }

        /**
         * Keeps its MapCallback in parent, which in turn holds the activity.
         */
        public static class CameraMoveListener implements d.b.b.b.i.b_2.b_3 {
            public final MapCallback parent;

            public CameraMoveListener(MapCallback parent) {
                this.parent = parent;
            }
        }
    }

}
