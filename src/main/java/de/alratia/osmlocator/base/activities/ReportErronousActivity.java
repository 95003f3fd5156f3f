/*
 * Lets the user report a wrong or closed place. onCreate reads the place from the "poi" extra,
 * shows it in a header and watches only the e-mail field, since only that field decides
 * isReadyToReport and so whether the inherited send action is enabled. When send is chosen,
 * submitReport builds a plain-text body from app region, version, locale, both form fields and the
 * place's name, source and position, then hands it with the wrong-place reason id to a ReportTask.
 */
package de.alratia.osmlocator.base.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.textfield.TextInputEditText;

import de.alratia.playgroundlocator.R;

import app.location.model.Place;
import app.poi.ui.ReportFormWatcher;
import app.poi.ui.ReportActivity;
import app.report.ReportTask;
import app.util.AppUtils;

import java.util.Locale;

/**
 * Enables the user to report a wrong or closed place from the list.
 */
public class ReportErronousActivity extends ReportActivity {

    /**
     * Set in onCreate from the intent and needed both for the header text and for every report
     * body, so the starting intent must carry the "poi" extra.
     */
    public Place poi;

    @Override
    public void submitReport() {
        // Both fields are read when send fires rather than cached, so the body holds exactly what
        // was typed at that moment, and the answer link is added only when the e-mail field is not
        // empty.
        TextInputEditText emailField = findViewById(R.id.emailTextField);
        TextInputEditText additionalInfoField = findViewById(R.id.additionalInfoTextField);

        // The same plain-text layout as the missing-place report, with the place's name, source
        // and position instead of the map's.
        String body = "      App: " + AppUtils.getPackageRegion(this) +
                "\n  Version: " + AppUtils.getVersionLabel(this) +
                "\n Language: " + Locale.getDefault().toString() +
                "\n\n    Email: " + emailField.getText() +
                "\n  Comment: " + additionalInfoField.getText() +
                "\n\n    Place: " + poi.name +
                "\n   Source: " + poi.source +
                "\n\nMaps Link: https://www.google.de/maps/@" + poi.formatLatLng(",") + ",19z" +
                "\n\n OSM Link: https://www.openstreetmap.org/edit#map=19/" + poi.formatLatLng("/") +
                "\n\n\nAnswer Link:\n" + (emailField.getText().length() > 0 ? AppUtils.buildReportEmailUri(this, emailField.getText()) : "") +
                "\n";

        // The reason id marks this report as a wrong-place report.
        new ReportTask(this, AppUtils.getPackageRegion(this), getString(R.string.reason_id_erronous), body).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the header text is set, because that text comes from poi.toString().
        poi = getIntent().getParcelableExtra("poi");

        // The layout must be in place before the toolbar, header and e-mail field are looked up
        // below.
        setContentView(R.layout.layout_activity_report_erronous);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_back);
        // The back icon only shows here; ReportActivity turns a tap on it into onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.reportErronousPlaceTextView)).setText(poi.toString());

        ((TextInputEditText) findViewById(R.id.emailTextField)).addTextChangedListener(new ReportFormWatcher(this));
    }
}
