package de.alratia.osmlocator.base.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.alratia.playgroundlocator.R;

import app.util.AppUtils;
import app.poi.ui.PoiDetailsActivity;
import app.map.util.UiUtils;

/**
 * Presents brief information about the details of a POI on a watch.
 */
public class WearDetailsActivity extends PoiDetailsActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_details_wear);

        ((TextView) findViewById(R.id.poiDetailsHeader)).setText(R.string.detail_activity_title);
        // poi is provided by PoiDetailsActivity and is shown with the same list-item binding as
        // elsewhere.
        UiUtils.bindListItem(this, findViewById(R.id.poiDetailsListItem), poi);

        findViewById(R.id.poiDetailsFABShowOnMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Location location = poi.location;
                // A geo: URI in latitude,longitude order lets any installed map app show the
                // place. startActivitySafely is used in case no app handles it.
                Uri uri = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude());
                AppUtils.startActivitySafely(WearDetailsActivity.this, new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        findViewById(R.id.poiDetailsFABDirections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is left to AppUtils for the same poi.
                AppUtils.startNavigation(WearDetailsActivity.this, poi);
            }
        });
    }
}
