/*
 * Shows the details of a single place passed in through the launching intent, and keeps its
 * compass arrow pointing while the screen is visible. The activity registers with the shared
 * DataModel and starts its sensors in onResume, then undoes both in onPause, so heading callbacks
 * arrive only between those two calls. Of the listener callbacks, only the heading one does any
 * work. bindDetails fills the details layout and wires one button to a map view of the place and
 * one to navigation.
 */
package app.poi.ui;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.location.model.LocationSource;
import app.location.model.Place;
import app.location.model.UpdateType;
import app.map.util.UiUtils;
import app.util.AppUtils;
import app.model.DataListener;
import app.model.DataModel;

import de.alratia.osmlocator.base.views.CompassView;
import de.alratia.playgroundlocator.R;

public class PoiDetailsActivity
    extends AppCompatActivity
    implements DataListener
{

    /**
     * Read from the "poi" parcelable extra in onCreate; it is null if the intent carries no such
     * extra.
     */
    public Place poi;

    @Override
    public void onLoadingFinished(LocationSource type)
    {
        // nothing to do here
    }

    @Override
    public void onDataChanged(UpdateType updateType)
    {
        // nothing to do here
    }

    @Override
    public void onLoadingProgress()
    {
        // nothing to do here
    }

    @Override
    public void onHeadingChanged(float heading)
    {
        View listItem = this.findViewById(R.id.poiDetailsListItem);
        CompassView compassView = listItem.findViewById(R.id.listItemCompassView);
        // Redraws only when the heading moves more than 0.1, e.g. 45.0 to 45.05 is skipped, 45.0
        // to 45.2 redraws, so tiny sensor jitter does not invalidate the view.
        if (Math.abs(compassView.heading - heading) > 0.1f)
        {
            compassView.heading = heading;
            compassView.invalidate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiUtils.initialize(this.getApplicationContext());

        poi = getIntent().getParcelableExtra("poi");
    }

    /**
     * Shows the place in the details layout, with its show-on-map and directions buttons.
     */
    public void bindDetails()
    {
        // poi comes from the intent and is shown with the same list-item binding as elsewhere.
        UiUtils.bindListItem(this, findViewById(R.id.poiDetailsListItem), poi);

        findViewById(R.id.poiDetailsFABShowOnMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Location location = poi.location;
                // Builds a geo URI such as "geo:52.5,13.4" from the place coordinates for any app
                // that handles ACTION_VIEW.
                Uri uri = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude());
                AppUtils.startActivitySafely(PoiDetailsActivity.this, new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        findViewById(R.id.poiDetailsFABDirections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startNavigation(PoiDetailsActivity.this, poi);
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Mirrors onResume, so the activity stops getting callbacks once it leaves the foreground.
        DataModel.getInstance().listeners.remove(this);
        DataModel model = DataModel.getInstance();
        // The model itself is the registered sensor listener, so it is the one removed here.
        model.sensorManager.unregisterListener(model);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DataModel.getInstance().listeners.add(this);
        DataModel.getInstance().registerSensors();
    }
}
