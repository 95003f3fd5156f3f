package app.poi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.location.model.LocationSource;
import app.location.model.Place;
import app.location.model.UpdateType;
import app.map.util.UiUtils;
import app.model.DataListener;
import app.model.DataModel;

import de.alratia.osmlocator.base.views.CompassView;
import de.alratia.playgroundlocator.R;

public class PoiDetailsActivity
    extends AppCompatActivity
    implements DataListener
{

    public Place poi;

    @Override
    public void onLocationTypeChanged(LocationSource type)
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
    public void onHeadingChanged(float head)
    {
        View listItem = this.findViewById(R.id.poiDetailsListItem);
        CompassView compassView = (CompassView) listItem.findViewById(R.id.listItemCompassView);
        if (Math.abs(compassView.rotation - head) > 0.1f)
        {
            compassView.rotation = head;
            compassView.invalidate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiUtils.initialize(this.getApplicationContext());

        Intent intent = this.getIntent();
        poi = intent.getParcelableExtra("poi");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        DataModel.getInstance().listeners.remove(this);
        DataModel model = DataModel.getInstance();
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
