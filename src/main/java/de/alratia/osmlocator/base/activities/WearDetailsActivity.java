package de.alratia.osmlocator.base.activities;

import android.os.Bundle;
import android.widget.TextView;

import de.alratia.playgroundlocator.R;

import app.poi.ui.PoiDetailsActivity;

/**
 * Presents brief information about the details of a POI on a watch.
 */
public class WearDetailsActivity extends PoiDetailsActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_details_wear);

        ((TextView) findViewById(R.id.poiDetailsHeader)).setText(R.string.detail_activity_title);
        bindDetails();
    }
}
