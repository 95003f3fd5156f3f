/*
 * Shows the places held by the DataModel singleton as a swipe-to-refresh list, with an empty-state
 * view whose text depends on the location source, the model's start flag and its loading status.
 * While resumed, the fragment is a DataModel listener. Data changes rebuild the list through
 * updateList, loading callbacks toggle the refresh spinner, and heading changes redraw each
 * visible row's compass. A KeyUpdate records the selection state and display state (2 no location,
 * 3 location only, 4 places) last shown, survives recreation through the saved bundle, and decides
 * when a fresh adapter is needed. In landscape off a watch, a tap centres any sibling map fragment
 * on the place.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import de.alratia.osmlocator.base.activities.AppDetailsActivity;
import de.alratia.osmlocator.base.activities.ReportErronousActivity;
import de.alratia.osmlocator.base.activities.WearDetailsActivity;
import de.alratia.osmlocator.base.views.CompassView;
import de.alratia.playgroundlocator.R;

import app.location.model.IndexedSource;
import app.location.model.KeyUpdate;
import app.location.model.LocationSource;
import app.location.model.Place;
import app.location.model.LocationState;
import app.location.model.UpdateType;
import app.map.icon.IconManager;
import app.map.util.UiUtils;
import app.model.DataListener;
import app.model.DataModel;
import app.poi.ui.LocationActivity;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class PoiListFragment extends ListFragment implements DataListener {

    /**
     * The next three views are looked up in onCreateView and stay null until it has run.
     */
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public TextView emptyTextView;
    /**
     * A null key with updateType 1 means the first updateList call always builds a new key and
     * installs a new adapter, because 1 matches none of the states 2, 3 or 4.
     */
    public KeyUpdate locationStatus = new KeyUpdate(null, 1);

    /**
     * Kept in a field because the map callback registered in onListItemClick reads it later, after
     * that method has returned.
     */
    public Place clickedPoi;
    /**
     * Set when the context menu opens and read when one of its items is picked.
     */
    public Place contextMenuPoi;

    /**
     * Static with an explicit fragment argument, so the empty-view button and the swipe gesture
     * share one refresh path.
     */
    public static void onRefreshClick(PoiListFragment instance) {
        // A ConfigDownloader is started on every refresh, whether or not a location is known.
        IconManager.getInstance().new ConfigDownloader().execute();

        // Picks the state object that belongs to the current source: the user's own location or a
        // searched location.
        LocationState activeSearch = DataModel.getInstance().selectionState.source == LocationSource.eUserLocation
                ? DataModel.getInstance().userLocationState
                : DataModel.getInstance().searchLocationState;

        // Both status fields are reset to 1 before the method decides whether a load can start.
        activeSearch.status = 1;
        activeSearch.previousStatus = 1;

        // With a location, the active state loses its loaded location and places, so startLoading
        // refills it from empty.
        if (DataModel.getInstance().hasLocation()) {
            DataModel model = DataModel.getInstance();

            // drop the previous results before loading again
            LocationState staleSearch = model.selectionState.source == LocationSource.eUserLocation
                    ? model.userLocationState
                    : model.searchLocationState;
            staleSearch.loadedLocation = null;
            staleSearch.loadedPlaces.clear();

            model.startLoading(model.selectionState.source);
        } else {
            // No load is started on this branch, so the spinner from the swipe gesture is stopped
            // here.
            instance.refreshLayout.setRefreshing(false);

            // Permission is requested only when fine location is missing and the source is the
            // user's location. A searched location never triggers the request.
            if (ContextCompat.checkSelfPermission(instance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && DataModel.getInstance().selectionState.source == LocationSource.eUserLocation) {
                final String[] permReq = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(instance.getActivity(), permReq, LocationActivity.PERMISSIONS_REQUEST_LOCATION_ID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment returns the view
        // itself.
        View view = inflater.inflate(R.layout.layout_fragment_poi_list, container, false);

        refreshLayout = view.findViewById(R.id.swipeContainer);
        emptyView = view.findViewById(R.id.emptyView);
        emptyTextView = view.findViewById(R.id.emptyTextView);
        // The button inside the empty view runs the same refresh as a swipe.
        final FloatingActionButton emptyFAB = view.findViewById(R.id.emptyFAB);
        emptyFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick(PoiListFragment.this);
            }
        });

        // On a watch, a "nearby" header is added. ListView.getItemAtPosition counts that header,
        // and returns null for it, which is why the click handler looks items up through the
        // ListView and checks for null.
        if (AppUtils.isWatch(getContext())) {
            ListView poiList = view.findViewById(android.R.id.list);
            TextView header = (TextView) getLayoutInflater().inflate(R.layout.layout_wear_header, null);
            header.setText(R.string.nearby);
            poiList.addHeaderView(header);

            // Round screens get 50dp of bottom padding, and clipToPadding is off so the last rows
            // can scroll above the curved edge.
            if (getContext().getResources().getConfiguration().isScreenRound()) {
                poiList.setPadding(0, 0, 0, (int) AppUtils.dpToPx(getContext(), 50));
                poiList.setClipToPadding(false);
            }

            View contentView = view.findViewById(R.id.emptyViewContent);
            // Only the bottom padding of the empty content changes. The other three sides keep
            // their layout values.
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), (int) AppUtils.dpToPx(getContext(), 40));

            emptyView.setPadding(0, (int) AppUtils.dpToPx(getContext(), 58), 0, 0);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Installs an empty adapter so the list has one before the first updateList call.
        setListAdapter(new PoiAdapter(getContext()));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshClick(PoiListFragment.this);
            }
        });

        // tint the refresh indicator with the theme's primary color
        TypedArray attributes = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        // Falls back to opaque black if the theme lacks colorPrimary. The colour is read before
        // recycle, which releases the array.
        int primaryColor = attributes.getColor(0, 0xFF000000);
        attributes.recycle();
        refreshLayout.setColorSchemeColors(primaryColor);

        // Context menus are registered only off a watch, so the menu handlers below never see the
        // watch header.
        if (!AppUtils.isWatch(getContext())) {
            registerForContextMenu(getListView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering as a listener and then calling updateList(1) picks up any model changes made
        // while the fragment was paused.
        DataModel.getInstance().listeners.add(this);
        DataModel.getInstance().registerSensors();

        updateList(1);
    }

    @Override
    public void onPause() {
        super.onPause();

        DataModel model = DataModel.getInstance();
        // The model itself is the sensor listener, so it is unregistered here. Removing the
        // fragment from the listeners mirrors onResume.
        model.sensorManager.unregisterListener(model);
        DataModel.getInstance().listeners.remove(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the KeyUpdate stored under the same "locationUpdateStatus" key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            locationStatus = savedInstanceState.getParcelable("locationUpdateStatus");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // For list context menus the menu info is the adapter form, which carries the pressed row
        // position.
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

        ListView poiList = getView().findViewById(android.R.id.list);
        contextMenuPoi = (Place) poiList.getItemAtPosition(adapterMenuInfo.position);

        final MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_activity_details, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // With no place captured, every item falls through to false, leaving the selection for
        // other handlers.
        if (contextMenuPoi != null) {
            if (item.getItemId() == R.id.reportErroneous) {
                Intent intent = new Intent(getContext(), ReportErronousActivity.class);
                intent.putExtra("poi", contextMenuPoi);
                // Request code 7776 must match the check in onActivityResult, or the success
                // snackbar never appears.
                startActivityForResult(intent, 7776);

                return true;
            } else if (item.getItemId() == R.id.searchInWeb) {
                AppUtils.searchWeb(getActivity(), contextMenuPoi);

                return true;
            } else if (item.getItemId() == R.id.navigateTo) {
                AppUtils.startNavigation(getActivity(), contextMenuPoi);

                return true;
            } else if (item.getItemId() == R.id.sendAddress) {
                AppUtils.shareLocation(getActivity(), contextMenuPoi);

                return true;
            }
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("locationUpdateStatus", locationStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a report that finished with RESULT_OK shows the snackbar. Cancelled reports are
        // silent.
        if (requestCode == 7776 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(getActivity().findViewById(R.id.mainCoordLayout), R.string.report_successful, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * refreshMode 1 reloads the items from the model. Any other value, such as 2 from a geocode
     * change, only calls notifyDataSetChanged so rows rebind their existing places. For example, a
     * geocode change while places are shown keeps the key, sees updateType already 4, keeps the
     * adapter, skips the reload and redraws.
     */
    public final void updateList(int refreshMode) {
        // A changed selection state resets the key and sets updateType to 1, which forces a fresh
        // adapter in whichever branch follows.
        if (locationStatus.key == null || !locationStatus.key.equals(DataModel.getInstance().selectionState)) {
            locationStatus = new KeyUpdate(new IndexedSource(DataModel.getInstance().selectionState), 1);
        }

        if (DataModel.getInstance().hasPois()) {
            // A new adapter is installed only when entering the places state, so repeated updates
            // in that state keep the current adapter.
            if (locationStatus.updateType != 4) {
                setListAdapter(new PoiAdapter(getContext()));
            }

            PoiAdapter dataAdapter = (PoiAdapter) getListAdapter();
            ArrayList<Place> nearbyPlaces = DataModel.getInstance().getCurrentPois();

            if (refreshMode == 1) {
                // Notifications are switched off so that clearing and adding each place do not
                // each refresh the list. The single notifyDataSetChanged below does that once.
                dataAdapter.setNotifyOnChange(false);
                dataAdapter.clear();

                for (Place place : nearbyPlaces) {
                    dataAdapter.add(place);
                }
            }

            dataAdapter.notifyDataSetChanged();

            locationStatus.updateType = 4;
        } else if (DataModel.getInstance().hasLocation()) {
            // Entering the location-only or no-location state installs an empty adapter, which
            // drops rows from the previous state.
            if (locationStatus.updateType != 3) {
                setListAdapter(new PoiAdapter(getContext()));
            }

            locationStatus.updateType = 3;
        } else {
            if (locationStatus.updateType != 2) {
                setListAdapter(new PoiAdapter(getContext()));
            }

            locationStatus.updateType = 2;
        }

        // When the list is empty, the first matching case sets the text. A user-location source
        // with the model started shows the permission text. Otherwise status 4 shows the fetch
        // error and status 3 shows the empty-list text. Any other status hides the empty view.
        if (getListAdapter().isEmpty()) {
            if (DataModel.getInstance().selectionState.source == LocationSource.eUserLocation
                    && DataModel.getInstance().started) {
                emptyTextView.setText(R.string.location_permission_denied_empty_text);
                emptyView.setVisibility(View.VISIBLE);
            } else if (DataModel.getInstance().getStatus() == 4) {
                emptyTextView.setText(R.string.fetch_error);
                emptyView.setVisibility(View.VISIBLE);
            } else if (DataModel.getInstance().getStatus() == 3) {
                emptyTextView.setText(R.string.empty_poi_list);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataChanged(UpdateType updateType) {
        // Geocode changes map to mode 2, which rebinds rows without reloading them. Every other
        // update type reloads.
        updateList(updateType == UpdateType.eGeoCodeChange ? 2 : 1);
    }

    @Override
    public void onLoadingFinished(LocationSource locationSource) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadingProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onHeadingChanged(float newOrientation) {
        // Only the currently attached child rows are visited. The watch header has no compass,
        // hence the null check.
        ListView poiList = getListView();

        for (int i = 0; i < poiList.getChildCount(); i++) {
            CompassView compassView = poiList.getChildAt(i).findViewById(R.id.listItemCompassView);

            // Changes of 0.1 or less are skipped to avoid needless redraws. A heading of 45.0
            // against a new value of 45.05 gives 0.05, so that row is not redrawn.
            if (compassView != null && Math.abs(compassView.heading - newOrientation) > 0.1f) {
                compassView.heading = newOrientation;
                compassView.invalidate();
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ListView poiList = getView().findViewById(android.R.id.list);
        // The watch header, or any position without a place, yields null and the tap is ignored.
        clickedPoi = (Place) poiList.getItemAtPosition(position);

        if (clickedPoi != null) {
            // Portrait, or any watch, opens a details screen, choosing the wear variant on a
            // watch. Landscape off a watch updates the map instead.
            if (!AppUtils.isLandscape(getContext()) || AppUtils.isWatch(getContext())) {
                Intent intent = new Intent(getActivity(), AppUtils.isWatch(getContext()) ? WearDetailsActivity.class : AppDetailsActivity.class);
                intent.putExtra("poi", clickedPoi);
                startActivity(intent);
            } else {
                // Every PoiMapFragment in the activity's fragment manager gets the callback.
                for (Fragment innerFragment : getActivity().getSupportFragmentManager().getFragments()) {
                    if (innerFragment instanceof PoiMapFragment) {
                        ((PoiMapFragment) innerFragment).mapView.a(new d.b.b.b.i.e_2() {
                            @Override
                            public void d(d.b.b.b.i.b_2 googleMap) {
                                // clickedPoi is read when the callback runs, not when it was
                                // registered. A newer tap made in between would win.
                                LatLng position = PoiListFragment.this.clickedPoi.location.toLatLng();
                                d.b.b.b.e.b_2 cameraUpdate;
                                try {
                                    cameraUpdate = d.b.b.b.c.a_2.o2().W3(position);
                                    // A RemoteException from either call is rethrown wrapped in
                                    // d.b.b.b.i.i.e_2, so failures propagate rather than being
                                    // swallowed.
                                    Objects.requireNonNull(cameraUpdate, "null reference");
                                } catch (RemoteException e) {
                                    throw new d.b.b.b.i.i.e_2(e);
                                }
                                try {
                                    googleMap.a.s4(cameraUpdate);
                                } catch (RemoteException e) {
                                    throw new d.b.b.b.i.i.e_2(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Inner class so getView can reach the fragment's activity for its layout inflater.
     */
    public class PoiAdapter extends ArrayAdapter<Place> {


        public PoiAdapter(Context context) {
            super(context, R.layout.layout_list_item_poi);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Place poi = getItem(position);

            // Inflates a row only when no recycled view is offered. Recycled rows are rebound in
            // place.
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_item_poi, parent, false);
            }

            // Binding goes through UiUtils for both fresh and recycled rows, so every row shows
            // its current place.
            UiUtils.bindListItem(getContext(), convertView, poi);

            return convertView;
        }
    }

}
