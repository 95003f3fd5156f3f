/*
 * Shows the current location and the places from the DataModel singleton on a MapView, keeping one
 * marker per place in step as data changes. The fragment passes its lifecycle events to the helper
 * object held by the map view and passes itself to the view. Its d callback stores the handle it
 * is given in googleMap, and updateMap does nothing until that field is set. As in the list
 * fragment, a parcelable KeyUpdate records the selection state and display state (2 nothing, 3
 * location only, 4 places) last drawn. The camera therefore moves only when that state changes,
 * and markers are matched against places instead of rebuilt. Buttons reset the view and switch the
 * stored map layer.
 */
package app.ui;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import d.b.b.b.e.h;
import d.b.b.b.e.m;

import de.alratia.playgroundlocator.R;

import app.location.model.IndexedSource;
import app.location.model.KeyUpdate;
import app.location.model.LocationSource;
import app.location.model.Place;
import app.location.model.UpdateType;
import app.map.icon.IconManager;
import app.map.util.MapUtils;
import app.map.util.PrefsStore;
import app.model.DataListener;
import app.model.DataModel;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PoiMapFragment extends Fragment implements DataListener, d.b.b.b.i.e_2 {

    /**
     * Parallels the markers on the map. updateMap adds, removes and clears entries at the same
     * moments it changes the map.
     */
    public final ArrayList<d.b.b.b.i.i.c_2> markers = new ArrayList<>();
    public KeyUpdate locationStatus = new KeyUpdate(null, 1);
    /**
     * Assigned in onCreateView. The lifecycle methods below dereference it directly, so they rely
     * on onCreateView having run first.
     */
    public MapView mapView = null;
    /**
     * Null until d runs. Every drawing path checks it first.
     */
    public d.b.b.b.i.b_2 googleMap = null;

    @Override
    public void d(d.b.b.b.i.b_2 googleMap) {
        // Stored first so the null check in updateMap passes.
        this.googleMap = googleMap;
        MapUtils.setMarkerClickHandler(googleMap, getContext());
        this.googleMap.b(DataModel.getInstance());
        d.b.b.b.i.g uiSettings = this.googleMap.a();
        try {
            uiSettings.a.b2(false);
        } catch (RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }

        // Draws at once, because data changes that arrived before the handle was stored made
        // updateMap return without drawing.
        updateMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_poi_map, container, false);

        mapView = view.findViewById(R.id.mapView);

        // forward onCreate to the map view while disk access is permitted
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        // The relaxed policy is a copy of the current one with everything permitted.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try {
            d.b.b.b.e.a_2 lifecycleHelper = mapView.b;
            lifecycleHelper.d(savedInstanceState, new h(lifecycleHelper, savedInstanceState));
            if (mapView.b.a == null) {
                d.b.b.b.e.a_2.b(mapView);
            }
        } finally {
            // Restored in finally, so the stricter policy returns even if the map view throws.
            StrictMode.setThreadPolicy(threadPolicy);
        }

        mapView.a(this);

        final ImageButton fabResetMap = view.findViewById(R.id.fabResetMap);
        fabResetMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting updateType to 1 makes the next updateMap differ from every display
                // state, so the camera move for the current state runs again. For example, while
                // places are shown (4), a tap re-fits the camera, diffs the markers and sets the
                // state back to 4.
                locationStatus.updateType = 1;
                updateMap();
            }
        });

        final FloatingActionButton changeLayerButton = view.findViewById(R.id.fabChangeLayer);
        // The icon shows the layer a tap switches to. With satellite stored as true, the map icon
        // is shown.
        changeLayerButton.setImageResource(PrefsStore.isSatellite(getContext(), 1) ? R.drawable.ic_fab_map : R.drawable.ic_fab_satellite);
        changeLayerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps before the map handle exists do nothing, and the preference is left
                // unchanged.
                if (googleMap != null) {
                    if (PrefsStore.isSatellite(getContext(), 1)) {
                        // normal map type
                        googleMap.c(1);
                        changeLayerButton.setImageResource(R.drawable.ic_fab_satellite);

                        // The preference is written under index 1, which updateMap reads back
                        // through updateMapType.
                        PrefsStore.setSatellite(getContext(), 1, false);
                    } else {
                        // hybrid map type
                        googleMap.c(4);
                        changeLayerButton.setImageResource(R.drawable.ic_fab_map);

                        PrefsStore.setSatellite(getContext(), 1, true);
                    }
                }
            }
        });

        // On a watch, the reset button is centred at the bottom with an 8dp margin, and the layer
        // switch is hidden.
        if (AppUtils.isWatch(getContext())) {
            CoordinatorLayout.LayoutParams imageButtonParams = (CoordinatorLayout.LayoutParams) fabResetMap.getLayoutParams();
            imageButtonParams.setMarginStart(0);
            imageButtonParams.setMarginEnd(0);
            imageButtonParams.setMargins(0, 0, 0, (int) AppUtils.dpToPx(getContext(), 8));
            imageButtonParams.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            changeLayerButton.setVisibility(View.GONE);
        }

        MapUtils.adjustLayoutMargins(mapView);

        return view;
    }

    /**
     * Loading progress and heading changes leave the map as it is. Only data changes redraw it.
     */
    @Override
    public void onLoadingFinished(LocationSource locationSource) {

    }

    @Override
    public void onDataChanged(UpdateType updateType) {
        updateMap();
    }

    @Override
    public void onLoadingProgress() {

    }

    @Override
    public void onHeadingChanged(float newOrientation) {

    }

    public final void updateMap() {
        if (googleMap != null) {
            // The handle is null before d has run, so this call and everything after it are
            // skipped until then.
            MapUtils.enableMyLocation(googleMap);

            ImageButton fabResetMap = getView().findViewById(R.id.fabResetMap);
            // The reset icon differs for the user-location and searched-location sources.
            fabResetMap.setImageResource(DataModel.getInstance().selectionState.source == LocationSource.eUserLocation
                    ? R.drawable.ic_fab_reset_map_ul : R.drawable.ic_fab_reset_map_sl);
            // Reapplies the stored layer and style on every redraw, so a preference change reaches
            // the map at the next update.
            MapUtils.updateMapType(googleMap, 1, getContext());
            MapUtils.applyMapStyle(googleMap, getContext());

            // A changed selection state resets the key and sets updateType to 1, so the camera
            // step of the matching branch runs.
            if (locationStatus.key == null || !locationStatus.key.equals(DataModel.getInstance().selectionState)) {
                locationStatus = new KeyUpdate(new IndexedSource(DataModel.getInstance().selectionState), 1);
            }

            if (DataModel.getInstance().hasPois()) {
                if (locationStatus.updateType != 4) {
                    // Runs only when entering the places state. It fits the current location and
                    // at most the first five places, with 25dp of padding. With 12 places
                    // subList(0, 5) takes five, and with 3 places it takes all three.
                    MapUtils.animateCameraToBounds(2, googleMap, getView(), DataModel.getInstance().getCurrentLocation(), DataModel.getInstance().getCurrentPois().subList(0, Math.min(DataModel.getInstance().getCurrentPois().size(), 5)), (int) AppUtils.dpToPx(getContext(), 25));
                }

                // Holds the places not yet matched to a marker. Whatever remains after the loop
                // gets a new marker.
                final HashSet<Place> poiDifference = new HashSet<>(DataModel.getInstance().getCurrentPois());

                // update markers that still match a poi, remove the others
                Iterator<d.b.b.b.i.i.c_2> markerIterator = markers.iterator();

                // A marker matches a place when both position and title are equal. The match gets
                // a fresh icon and snippet and leaves the set, so no second marker can claim it.
                // Markers with no match are removed. For example, markers A and B against places B
                // and C: A is removed, B is updated, and C is added afterwards.
                while (markerIterator.hasNext()) {
                    d.b.b.b.i.i.c_2 marker = markerIterator.next();

                    boolean found = false;

                    Iterator<Place> poiIterator = poiDifference.iterator();
                    while (poiIterator.hasNext()) {
                        Place place = poiIterator.next();

                        LatLng markerPosition;
                        try {
                            markerPosition = marker.a.getPosition();
                        } catch (RemoteException e) {
                            throw new d.b.b.b.i.i.e_2(e);
                        }
                        // The marker position is read again for each candidate place inside this
                        // loop.
                        if (!markerPosition.equals(place.location.toLatLng())) {
                            continue;
                        }

                        String markerTitle;
                        try {
                            markerTitle = marker.a.getTitle();
                        } catch (RemoteException e) {
                            throw new d.b.b.b.i.i.e_2(e);
                        }
                        if (!markerTitle.equals(place.name)) {
                            continue;
                        }

                        d.b.b.b.i.i.a_2 bm = IconManager.getInstance().getIcon(place).getDescriptor();
                        try {
                            // A place whose icon has no descriptor passes null to the marker.
                            if (bm == null) {
                                marker.a.y6(null);
                            } else {
                                marker.a.y6(bm.a);
                            }
                        } catch (RemoteException e) {
                            throw new d.b.b.b.i.i.e_2(e);
                        }

                        String snippet = place.location.address.toString();
                        try {
                            marker.a.H3(snippet);
                        } catch (RemoteException e) {
                            throw new d.b.b.b.i.i.e_2(e);
                        }

                        poiDifference.remove(place);
                        found = true;
                        break;
                    }

                    if (!found) {
                        try {
                            marker.a.remove();
                        } catch (RemoteException e) {
                            throw new d.b.b.b.i.i.e_2(e);
                        }

                        // Removing through the iterator keeps the list in step with the map
                        // without breaking the loop.
                        markerIterator.remove();
                    }
                }

                for (Place place : poiDifference) {
                    markers.add(MapUtils.addMarker(googleMap, place));
                }


                locationStatus.updateType = 4;
            } else if (DataModel.getInstance().hasLocation()) {
                // On first entering the location-only state, the camera moves to the current
                // location. The map and the marker list are cleared together so they stay in step.
                if (locationStatus.updateType != 3) {
                    MapUtils.moveCameraToLocation(2, googleMap, DataModel.getInstance().getCurrentLocation());
                    try {
                        googleMap.a.clear();
                    } catch (RemoteException e) {
                        throw new d.b.b.b.i.i.e_2(e);
                    }
                    markers.clear();
                }

                locationStatus.updateType = 3;
            } else {
                if (locationStatus.updateType != 2) {
                    // On first entering the no-location state, the camera moves using a value
                    // built from LatLng(0, 0) and 2.0f. Markers are then cleared the same way.
                    MapUtils.moveCamera(2, googleMap, d.b.b.b.c.a_2.T(new LatLng(0.0, 0.0), 2.0f));
                    try {
                        googleMap.a.clear();
                    } catch (RemoteException e) {
                        throw new d.b.b.b.i.i.e_2(e);
                    }
                    markers.clear();
                }

                locationStatus.updateType = 2;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the KeyUpdate under the same key that onSaveInstanceState writes.
            locationStatus = savedInstanceState.getParcelable("locationUpdateStatus");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        d.b.b.b.e.a_2 lifecycleHelper = mapView.b;
        d.b.b.b.e.c_2 delegate = lifecycleHelper.a;
        // When the helper holds a delegate, the delegate writes its state into outState. Otherwise
        // any bundle kept in the helper's b field is copied in.
        if (delegate != null) {
            delegate.s(outState);
        } else {
            Bundle pendingState = lifecycleHelper.b;
            if (pendingState != null) {
                outState.putAll(pendingState);
            }
        }
        outState.putParcelable("locationUpdateStatus", locationStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        d.b.b.b.e.a_2 lifecycleHelper = mapView.b;
        lifecycleHelper.d(null, new d.b.b.b.e.l(lifecycleHelper));
        // Registering and then calling updateMap catches up on changes made while paused.
        DataModel.getInstance().listeners.add(this);

        // Set here as well because updateMap changes the icon only once the map handle exists.
        final ImageButton fabResetMap = getView().findViewById(R.id.fabResetMap);
        fabResetMap.setImageResource(DataModel.getInstance().selectionState.source == LocationSource.eUserLocation
                ? R.drawable.ic_fab_reset_map_ul
                : R.drawable.ic_fab_reset_map_sl);

        updateMap();
    }

    @Override
    public void onPause() {
        d.b.b.b.e.a_2 lifecycleHelper = mapView.b;
        d.b.b.b.e.c_2 delegate = lifecycleHelper.a;
        // The delegate's onPause is used when present, otherwise the helper's c. The listener is
        // removed afterwards, so no updates arrive while paused.
        if (delegate != null) {
            delegate.onPause();
        } else {
            lifecycleHelper.c(5);
        }
        super.onPause();
        DataModel.getInstance().listeners.remove(this);
    }

    @Override
    public void onDestroy() {
        d.b.b.b.e.a_2 lifecycleHelper = mapView.b;
        d.b.b.b.e.c_2 delegate = lifecycleHelper.a;
        // Mirrors onPause: the delegate's onDestroy when present, otherwise the helper's c with 1.
        if (delegate != null) {
            delegate.onDestroy();
        } else {
            lifecycleHelper.c(1);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Checks mapView for null because this callback may come before onCreateView. It only
        // passes the call on when a delegate exists.
        if (mapView != null) {
            d.b.b.b.e.c_2 delegate = mapView.b.a;
            if (delegate != null) {
                delegate.onLowMemory();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        d.b.b.b.e.a_2 lifecycleHelper = mapView.b;
        lifecycleHelper.d(null, new m(lifecycleHelper));
    }

    @Override
    public void onStop() {
        super.onStop();
        d.b.b.b.e.a_2 lifecycleHelper = mapView.b;
        d.b.b.b.e.c_2 delegate = lifecycleHelper.a;
        // The delegate's k when present, otherwise the helper's c with 4, after the fragment's own
        // onStop.
        if (delegate != null) {
            delegate.k();
        } else {
            lifecycleHelper.c(4);
        }
    }

}
