/*
 * Holds location state and loads nearby places for two positions, the device's own fix and a
 * chosen search point, each kept in its own LocationState. setUserLocation and setSearchLocation
 * store a position, start reverse geocoding and call startLoading, which runs an AsyncTask that
 * either reuses cached places or queries a primary server and then a fallback server, optionally
 * merges a second places service, and then sorts, filters and caps the list. Results come back on
 * the main thread in publishResults, which sets the status and notifies DataListener objects.
 * selectionState decides which of the two states the getters and map updates refer to.
 * Accelerometer and magnetic readings are combined into a heading that goes to the same listeners.
 */
package app.model;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import app.util.EnumSupport;

import d.b.b.b.i.i.e_2;
import d.b.b.b.i.p;

import de.alratia.playgroundlocator.R;

import app.db.DBAdapter;
import app.geocode.ReverseGeocodeCallback;
import app.geocode.ReverseGeocodeTask;
import app.billing.LocationListener;
import app.location.model.Address2;
import app.location.model.IndexedSource;
import app.location.model.LocationSource;
import app.location.model.Place;
import app.location.model.PlaceLocation;
import app.location.model.PlaceSource;
import app.location.model.LocationState;
import app.location.model.ServiceState;
import app.location.model.UpdateType;
import app.logging.ErrorLogger;
import app.map.util.PrefsStore;
import app.poi.parser.GeocodeJsonParser;
import app.poi.parser.OsmParser;
import app.poi.parser.ParseListener;
import app.util.AppUtils;
import app.text.StringUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeSet;

/**
 * Each instance keeps two independent LocationState objects, and selectionState decides which one
 * getStatus, getCurrentLocation, getCurrentPois and the map callback use.
 */
public class DataModel implements SensorEventListener, ReverseGeocodeCallback, LocationListener, d.b.b.b.i.c_2 {
    /**
     * Shared instance read by getInstance and by LocationTask.onPreExecute; the constructor does
     * not assign it, so it has to be set after construction and before any load starts.
     */
    @SuppressLint("StaticFieldLeak")
    public static DataModel instance;
    public final ArrayList<DataListener> listeners;
    public final SensorManager sensorManager;
    public final Context context;
    public final LocationState userLocationState;
    public final LocationState searchLocationState;
    public final IndexedSource selectionState;
    public String query;
    public LocationTask userLocationTask;
    public LocationTask searchLocationTask;
    /**
     * Map listener handed over in activate and cleared in deactivate; while it is null,
     * pushLocationCallback does nothing.
     */
    public d.b.b.b.i.c_2.a_2 callback;
    public boolean started;
    /**
     * True only when both the magnetic sensor and the accelerometer were registered.
     */
    public boolean sensorsRegistered;
    /**
     * Latest copies of each sensor's readings; each stays null until its sensor has reported once,
     * and no heading is computed before both are set.
     */
    public float[] accelerometerValues;
    public float[] magneticValues;
    /**
     * Buffers reused on every sensor event: getRotationMatrix fills the two 3x3 matrices and
     * getOrientation fills azimuth, pitch and roll.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] inclinationMatrix = new float[9];
    public final float[] orientationValues = new float[3];
    /**
     * Stored feature level; getFeatureLevel overrides it with 2 on watches, and only level 2
     * enables the second places request in doInBackground.
     */
    public int featureLevel;

    public DataModel(Context context) {
        this.context = context;
        // Reads the stored level, defaulting to 1 when the pro flag is set and to 0 otherwise; for
        // example, no stored level and the pro flag true give i = 1.
        int i = PreferenceManager.getDefaultSharedPreferences(this.context).getInt(context.getResources().getString(R.string.app_feature_level_key), PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(context.getResources().getString(R.string.is_pro_version_key), false) ? 1 : 0);
        int[] values = EnumSupport.appFeatureLevelValues();
        // Stored values 0 and 1 are mapped through appFeatureLevelValues, and anything from 2
        // upward falls back to 1.
        this.featureLevel = i < 2 ? values[i] : 1;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.userLocationState = new LocationState(LocationSource.eUserLocation);
        this.searchLocationState =  new LocationState(LocationSource.eSearchLocation);
        this.sensorsRegistered = false;
        this.started = false;
        userLocationTask = null;
        searchLocationTask = null;
        this.listeners = new ArrayList<>();
        this.callback = null;
        this.selectionState = new IndexedSource();
        this.query = "";
    }

    public static DataModel getInstance() {
        if (instance != null) {
            return instance;
        }
        // No instance is created here, since construction needs a Context; callers get an
        // exception until instance is set.
        throw new IllegalArgumentException("DataModel.initInstance() must be called before DataModel.getInstance()");
    }

    /**
     * User loads are coalesced: while a user task runs, a new request is dropped, and
     * UserLocationTask.onPostExecute starts another if the stored position improved in the
     * meantime. Search loads always restart and cancel any running search task, so only the newest
     * search point is loaded.
     */
    public final void startLoading(LocationSource locationSource) {
        if (locationSource == LocationSource.eUserLocation) {
            if (userLocationTask == null) {
                userLocationTask = new UserLocationTask(this.context);
                userLocationTask.execute();
            }
        } else {
            if (searchLocationTask != null) {
                searchLocationTask.cancel(true);
            }
            searchLocationTask = new SearchLocationTask(this.context);
            searchLocationTask.execute();
        }
    }

    /**
     * Forwards a position to the map only when a map listener is attached, the position is
     * non-null and it belongs to the selected source, so the map never receives the unselected
     * position.
     */
    public final void pushLocationCallback(LocationSource locationSource, PlaceLocation placeLocation) {
        d.b.b.b.i.c_2.a_2 listener = this.callback;
        if (listener != null && this.selectionState.source == locationSource && placeLocation != null) {
            p mapController = (p) listener;
            Objects.requireNonNull(mapController);
            try {
                mapController.a.t6(placeLocation);
            } catch (RemoteException e) {
                // The checked RemoteException is rethrown wrapped in e_2, which has to be
                // unchecked because this method declares no exceptions.
                throw new e_2(e);
            }
        }
    }

    // LocationSource: the map hands over its listener while it shows my location, and takes it back.
    @Override
    public void activate(d.b.b.b.i.c_2.a_2 listener) {
        this.callback = listener;
        // Sends the current position right away, so the map has a fix without waiting for the next
        // update.
        pushLocationCallback(this.selectionState.source, getCurrentLocation());
    }

    @Override
    public void deactivate() {
        this.callback = null;
    }

    public final void notifyListeners(UpdateType updateType) {
        // Listeners must not add or remove themselves inside onDataChanged, because the ArrayList
        // iterator would then throw ConcurrentModificationException.
        Iterator<DataListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onDataChanged(updateType);
        }
    }

    /**
     * Reloads only sources that already have a position; when neither has one, nothing runs.
     */
    public void reloadLocations() {
        if (userLocationState.location != null) {
            startLoading(LocationSource.eUserLocation);
        }
        if (searchLocationState.location != null) {
            startLoading(LocationSource.eSearchLocation);
        }
    }

    public int getFeatureLevel() {
        // Watches always report level 2, whatever level is stored.
        return this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH) ? 2 : featureLevel;
    }

    public int getStatus() {
        return getCurrentState().status;
    }

    public PlaceLocation getCurrentLocation() {
        return getCurrentState().location;
    }

    public final LocationState getCurrentState() {
        // Any source other than eUserLocation, including null, selects the search state.
        return this.selectionState.source == LocationSource.eUserLocation ? userLocationState : searchLocationState;
    }

    public ArrayList<Place> getCurrentPois() {
        return getCurrentState().places;
    }

    public boolean hasLocation() {
        return getCurrentLocation() != null;
    }

    public boolean hasPois() {
        // The position is checked first, so a state that still holds places but has no position
        // reports no places.
        return getCurrentLocation() != null && !getCurrentPois().isEmpty();
    }

    /**
     * Order matters here: the position is stored before startLoading because
     * LocationTask.onPreExecute copies it from the state, and old places are cleared so no list
     * from the previous point shows while loading. Status and previousStatus both become 1 until
     * publishResults sets 2, 3 or 4.
     */
    public final void setSearchLocation(PlaceLocation placeLocation, boolean geocode) {
        if (geocode) {
            new ReverseGeocodeTask(this.context, placeLocation, this).execute();
        }
        this.searchLocationState.location = placeLocation;
        this.searchLocationState.places.clear();
        LocationSource locationSource = LocationSource.eSearchLocation;
        this.searchLocationState.status = this.searchLocationState.previousStatus = 1;
        // Selecting the search source notifies listeners of a full change and moves the map before
        // the load starts.
        setSelectedType(locationSource);
        startLoading(locationSource);
    }

    public void updateUserLocation(PlaceLocation placeLocation) {
        // Fixes that isBetterThan does not rank above the stored one are ignored; placeLocation
        // must not be null.
        if (placeLocation.isBetterThan(userLocationState.location)) {
            // Within 100 m, the old address is copied and marked valid so the new fix shows it at
            // once; a fix 40 m away keeps the address, while one 150 m away starts without it.
            // setUserLocation still geocodes the new fix either way.
            if (userLocationState.location != null && placeLocation.distanceTo(userLocationState.location) < 100.0f) {
                placeLocation.address = new Address2(userLocationState.location.address);
                placeLocation.address.valid = true;
            }
            setUserLocation(placeLocation);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are copied, so the stored values stay fixed after the event is handled and
            // can be paired with the other sensor's latest reading.
            this.accelerometerValues = sensorEvent.values.clone();
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            this.magneticValues = sensorEvent.values.clone();
        }
        // getRotationMatrix returns false when it cannot compute a matrix, for example in free
        // fall, and then no heading is sent.
        if (this.accelerometerValues != null && this.magneticValues != null && SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.accelerometerValues, this.magneticValues)) {
            SensorManager.getOrientation(this.rotationMatrix, this.orientationValues);
            // Azimuth in radians, from -π to π; listeners receive it unconverted.
            float heading = this.orientationValues[0];
            Iterator<DataListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onHeadingChanged(heading);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void setUserLocation(PlaceLocation placeLocation) {
        // Captured before the assignment: only the very first fix triggers a full change here, and
        // later fixes reach listeners through the load that follows.
        boolean firstLocation = userLocationState.location == null;
        userLocationState.location = placeLocation;
        new ReverseGeocodeTask(this.context, placeLocation, this).execute();
        if (firstLocation) {
            notifyListeners(UpdateType.eFullChange);
        }
        LocationSource locationSource = LocationSource.eUserLocation;
        pushLocationCallback(locationSource, placeLocation);
        // Skipped when a user task is already running; that task restarts the load when it
        // finishes if this position is better than the one it used.
        startLoading(locationSource);
    }

    @Override
    public void onBuyIntent(PendingIntent pendingIntent) {
    }

    public void setFeatureLevel(int feature) {
        this.featureLevel = feature;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        // Stores the ordinal form, which the constructor reads back through appFeatureLevelValues;
        // apply writes asynchronously.
        editor.putInt(this.context.getResources().getString(R.string.app_feature_level_key), EnumSupport.ordinal(feature));
        editor.apply();
    }

    public void setSelectedType(LocationSource locationSource) {
        this.selectionState.source = locationSource;
        // The index grows on every call, even when the source is unchanged.
        this.selectionState.index++;
        pushLocationCallback(locationSource, getCurrentLocation());
        notifyListeners(UpdateType.eFullChange);
    }

    public void registerSensors() {
        boolean registered = false;
        // Watches get no sensors. The accelerometer is registered only after the magnetic sensor
        // succeeds, and the flag is true only when both succeed; updates use SENSOR_DELAY_UI.
        if (!AppUtils.isWatch(this.context) && sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI) && sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)) {
            registered = true;
        }
        sensorsRegistered = registered;
    }

    @SuppressLint("StaticFieldLeak")
    public class SearchLocationTask extends LocationTask {
        public SearchLocationTask(Context context) {
            super(context);
        }

        @Override
        public LocationState getLocationState() {
            return searchLocationState;
        }

        @Override
        public void onPostExecute(Object obj) {
            // The result is null when every fetch failed, and publishResults turns that into
            // status 4.
            ArrayList<Place> poiList = (ArrayList<Place>) obj;
            super.publishResults(poiList);
            // Cleared after publishing, so the next search load creates a fresh task; a cancelled
            // task never reaches onPostExecute.
            DataModel.this.searchLocationTask = null;
            // Listeners get the full change only while the search point is selected;
            // publishResults has already sent onLoadingFinished if that was decided when the task
            // started.
            if (DataModel.this.selectionState.source == LocationSource.eSearchLocation) {
                DataModel.this.notifyListeners(UpdateType.eFullChange);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UserLocationTask extends LocationTask {

        public UserLocationTask(Context context) {
            super(context);
        }

        @Override
        public LocationState getLocationState() {
            return userLocationState;
        }

        @Override
        public void onProgressUpdate(ServiceState... states) {
            super.onProgressUpdate(states);
            // eStarted is published just before a network fetch. If this task's position lies
            // farther from the cached load point than the search radius R, the cached places no
            // longer apply and are cleared; a move of 1.2 R clears them, while 0.5 R keeps them.
            if (states[0] == ServiceState.eStarted) {
                PlaceLocation loadedLocation = userLocationState.loadedLocation;
                if (loadedLocation != null && this.location.distanceTo(loadedLocation) > Integer.parseInt(context.getResources().getString(R.string.osm_max_search_radius))) {
                    userLocationState.places.clear();
                    notifyListeners(UpdateType.eFullChange);
                }
            }
        }

        @Override
        public void onPostExecute(Object obj) {
            ArrayList<Place> poiList = (ArrayList<Place>) obj;
            LocationSource locationSource = LocationSource.eUserLocation;
            super.publishResults(poiList);
            // Cleared before the restart check, because startLoading skips the user source while
            // this field is set.
            DataModel.this.userLocationTask = null;
            if (poiList != null && selectionState.source == locationSource) {
                PlaceLocation placeLocation = userLocationState.location;
                // Reloads when the stored position was replaced during the fetch by one better
                // than the position this task used; the same object or a worse fix does not
                // reload. This only happens when a list came back and the user source is selected.
                if (!(placeLocation == null || this.location == placeLocation || !placeLocation.isBetterThan(this.location))) {
                    startLoading(locationSource);
                }
            }
            if (selectionState.source == locationSource) {
                notifyListeners(UpdateType.eFullChange);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public abstract class LocationTask extends AsyncTask implements ParseListener {
        /**
         * Snapshot of the state's position taken in onPreExecute; later position changes do not
         * affect a running task.
         */
        public PlaceLocation location;
        public final Context context;
        /**
         * Decided once in onPreExecute from the selected source; progress and finish callbacks
         * follow that decision even if the selection changes during the load.
         */
        public boolean notifyEnabled;

        public LocationTask(Context context) {
            this.context = context;
        }

        /**
         * Fills the osm_ql_query format with a single argument, such as around:R,52.52,13.4, built
         * from the radius resource and the task position. The query is URI-encoded and appended to
         * a base URL: server 1 uses the main base URL, and any other value uses the alternative.
         */
        public final String buildOverpassUrl(int server) {
            String format = String.format(this.context.getResources().getString(R.string.osm_ql_query), StringUtils.newBuilder("around:").append(this.context.getResources().getString(R.string.osm_max_search_radius)).append(",").append(this.location.getLatitude()).append(",").append(this.location.getLongitude()).toString());

            return StringUtils.newBuilder((server == 1 ? this.context.getString(R.string.osm_ql_base_url) : this.context.getString(R.string.osm_ql_base_url_alternative))).append(Uri.encode(format)).toString();
        }

        /**
         * Parameters are joined without encoding; the keyword resource is inserted verbatim
         * between the key and the language parameter, and the language comes from the default
         * Locale, for example en.
         */
        public final String buildPlacesUrl() {
            return this.context.getString(R.string.places_api_base_url) +
                    "/nearbysearch/json?sensor=true&rankby=distance&key=" + this.context.getString(R.string.places_api_key) +
                    this.context.getString(R.string.places_keyword_types_default) +
                    "&language=" + Locale.getDefault().getLanguage() +
                    "&location=" + this.location.getLatitude() + "," + this.location.getLongitude();
        }

        /**
         * Returns the parsed list, or null after an IOException, which logs the exception and any
         * error stream; doInBackground treats null as a failed server and tries the other one. Any
         * other throwable is rethrown after disconnecting.
         */
        public final ArrayList fetchFromServer(int server) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(this.buildOverpassUrl(server));
                connection = (HttpURLConnection) url.openConnection();
                ArrayList parse = new OsmParser(this.context, this.location, this).parse(new BufferedInputStream(connection.getInputStream()));
                connection.disconnect();
                return parse;
            } catch (IOException e) {
                ErrorLogger.getInstance().logException(e);
                if (connection != null) {
                    ErrorLogger.getInstance().logStream(connection.getErrorStream());
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return null;
            } catch (Throwable th) {
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            ArrayList poiList = null;
            // In this app variant, places come only from the local pois table: there is no cache
            // check and no network request, and the state's loaded cache is not touched.
            if (AppUtils.isCashApp(this.context)) {
                DBAdapter dbAdapter = DBAdapter.getInstance();
                Location location = this.location;
                Objects.requireNonNull(dbAdapter);
                // Bounding box of about 50 km around the location
                double latColRange = 50.0d / (111.0d * Math.cos(Math.toRadians(location.getLatitude())));
                // Distinct rows inside the box, with the bounds passed as string arguments.
                Cursor query = dbAdapter.database.query(true, "pois", new String[]{"name", "street", "city", "postalCode", "info", "lat", "lon"}, "lat > ? AND lat < ? AND lon > ? AND lon < ?", new String[]{"" + (location.getLatitude() - 0.45045045045045046d), "" + (location.getLatitude() + 0.45045045045045046d), "" + (location.getLongitude() - latColRange), "" + (location.getLongitude() + latColRange)}, null, null, null, null);
                // The TreeSet orders places by Place's natural ordering and keeps only one of any
                // places that compare equal.
                TreeSet treeSet = new TreeSet();
                if (query != null) {
                    query.moveToFirst();
                    while (!query.isAfterLast()) {
                        String name = query.getString(0);
                        String street = query.getString(1);
                        String city = query.getString(2);
                        String postalCode = query.getString(3);
                        String info = query.getString(4);
                        double lat = query.getDouble(5);
                        double lon = query.getDouble(6);
                        Location placeFix = new Location("db");
                        placeFix.setLatitude(lat);
                        placeFix.setLongitude(lon);
                        PlaceLocation placeLocation = new PlaceLocation(placeFix, new Address2(street, "", postalCode, city, "de"));
                        // Distance and bearing are measured from the task position.
                        treeSet.add(new Place(name, placeLocation, location.distanceTo(placeLocation), location.bearingTo(placeLocation), info, new PlaceSource(4, "", "default")));
                        query.moveToNext();
                    }
                    query.close();
                }
                int i = 0;
                Iterator it = treeSet.iterator();
                while (it.hasNext()) {
                    Place place = (Place) it.next();
                    // Stops at the first place past the limit and returns everything before it;
                    // with max count 20, 25 places return the first 20, and with 12 places the
                    // loop finishes and all 12 are returned.
                    if (i >= PrefsStore.getMaxCount(dbAdapter.context)) {
                        return new ArrayList(treeSet.headSet(place));
                    }
                    i++;
                }
                return new ArrayList(treeSet);
            }
            // Cached places are re-measured from the new position first, so sorting and the range
            // check below use current distances.
            for (Place place : getLocationState().loadedPlaces) {
                place.distance = this.location.distanceTo(place.location);
                place.bearing = this.location.bearingTo(place.location);
            }
            ArrayList<Place> filteredPois = getFilteredPois();
            // The cache is reused when the move is at most 5000 m, or when the move plus the last
            // filtered place's distance stays within the radius R; a 6000 m move with a last place
            // at 1500 m is reused only if R ≥ 7500. With no earlier load, everything is fetched.
            PlaceLocation loadedLocation = getLocationState().loadedLocation;
            // Reuse the cached results while the location stays close enough to the last search
            if (loadedLocation != null && (!(loadedLocation.distanceTo(this.location) > 5000.0f) || !filteredPois.isEmpty()
                    && !(loadedLocation.distanceTo(this.location) + filteredPois.get(filteredPois.size() - 1).distance > Integer.parseInt(this.context.getResources().getString(R.string.osm_max_search_radius))))) {
                return filteredPois;
            }
            // Published before the fetch so UserLocationTask can drop out-of-range places and
            // listeners see progress; cache hits return without publishing it.
            publishProgress(new ServiceState[]{ServiceState.eStarted});
            ArrayList olist = this.fetchFromServer(1);
            if (olist == null) {
                // The second server is tried only when the first returned null.
                olist = this.fetchFromServer(2);
            }
            ArrayList alist = null;
            // The second source is queried only at feature level 2 and with a non-empty keyword
            // resource; on an IOException alist stays null and the first list is used alone.
            if (getFeatureLevel() == 2 && !this.context.getString(R.string.places_keyword_types_default).isEmpty()) {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(buildPlacesUrl());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    alist = new GeocodeJsonParser(this.context, this.location, this).parse(new BufferedInputStream(urlConnection.getInputStream()));
                    urlConnection.disconnect();
                } catch (IOException e) {
                    ErrorLogger.getInstance().logException(e);
                    if (urlConnection != null) {
                        ErrorLogger.getInstance().logStream(urlConnection.getErrorStream());
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Throwable th) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    throw th;
                }
            }
            // Drops each second-source place that lies within 50 m of any place in the first list,
            // then appends the rest; a place 30 m from an entry is dropped, while one 60 m from
            // all entries is kept.
            if (olist != null && alist != null) {

                Iterator<Place> iterator = alist.iterator();
                while (iterator.hasNext()) {
                    Place gmItem = iterator.next();
                    Iterator<Place> iterator2 = olist.iterator();
                    while (true) {
                        if (iterator2.hasNext()) {
                            if (gmItem.location.distanceTo(iterator2.next().location) < 50.0f) {
                                iterator.remove();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                olist.addAll(alist);
            } else if ((olist == null || alist != null) && olist == null && alist != null) {
                olist = alist;
            }

            // The cache and load point change only when some list came back, so a failed fetch
            // keeps the previous cache for the next run.
            if (olist != null) {
                getLocationState().loadedLocation = this.location;
                getLocationState().loadedPlaces = olist;
                poiList = getFilteredPois();
            }
            return poiList;
        }

        /**
         * Sorts loadedPlaces in place, so the cached list stays sorted, and then returns a capped
         * copy that does not follow later changes to the cache.
         */
        public final ArrayList<Place> getFilteredPois() {
            ArrayList<Place> poiList = getLocationState().loadedPlaces;
            Collections.sort(poiList);

            // In this app variant, a place passes only if the filter flag for its category
            // reference is set. Flags are matched by position 0 to 14, and references outside
            // these fifteen are always dropped.
            if (AppUtils.isAroundMeApp(this.context)) {
                boolean[] filter = PrefsStore.getFilters(this.context);
                ArrayList filteredList = new ArrayList();
                for (Place place : poiList) {
                    switch (place.source.reference) {
                        case "atm":
                            if (filter[0]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "attraction":
                            if (filter[1]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "bakery":
                            if (filter[2]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "camping":
                            if (filter[3]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "church":
                            if (filter[4]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "ff":
                            if (filter[5]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "fuel":
                            if (filter[6]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "history":
                            if (filter[7]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "hotel":
                            if (filter[8]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "parking":
                            if (filter[9]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "pharmacy":
                            if (filter[10]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "playground":
                            if (filter[11]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "restaurant":
                            if (filter[12]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "shop":
                            if (filter[13]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                        case "toilet":
                            if (filter[14]) {
                                filteredList.add(place);
                                break;
                            }
                            break;
                    }
                }
                // Copies the capped sublist; with max count 10 and 4 matching places, 4 are
                // returned, and empty input gives an empty list.
                return new ArrayList(filteredList.subList(0, Math.min(filteredList.size(), PrefsStore.getMaxCount(this.context))));
            }
            return new ArrayList(poiList.subList(0, Math.min(poiList.size(), PrefsStore.getMaxCount(this.context))));
        }

        /**
         * Reports eRunning through the same progress path, so listeners get onLoadingProgress when
         * notifyEnabled is set.
         */
        public void showRunning() {
            publishProgress(new ServiceState[]{ServiceState.eRunning});
        }

        /**
         * Called from the subclasses' onPostExecute on the main thread. previousStatus keeps the
         * value from before this result. A list replaces places and sets status 2 when non-empty
         * or 3 when empty, while null keeps the old places and sets status 4.
         */
        public void publishResults(ArrayList<Place> poiList) {
            super.onPostExecute(poiList);

            getLocationState().previousStatus = getLocationState().status;
            if (poiList != null) {
                getLocationState().places = poiList;
                if (!poiList.isEmpty()) {
                    for (Place place : poiList) {
                        PlaceLocation placeLocation = place.location;
                        // An incomplete address is filled from the PrefsStore cache keyed by
                        // coordinates when present; otherwise a reverse geocode task is started
                        // for that place.
                        if (!placeLocation.address.isComplete()) {
                            if (PrefsStore.hasAddress(context, placeLocation.getLatitude(), placeLocation.getLongitude())) {
                                placeLocation.address = PrefsStore.loadAddress(context, placeLocation.getLatitude(), placeLocation.getLongitude());
                            } else {
                                ReverseGeocodeTask geocodeTask = new ReverseGeocodeTask(this.context, place.location, DataModel.this);
                                geocodeTask.execute();
                            }
                        }
                    }
                    getLocationState().status = 2;
                } else {
                    getLocationState().status = 3;
                }
            } else {
                getLocationState().status = 4;
            }
            // The finish callback goes out only if the source was selected when the task started.
            if (notifyEnabled) {
                LocationSource locationType = getLocationState().source;
                for (DataListener listener : DataModel.this.listeners) {
                    listener.onLoadingFinished(locationType);
                }
            }
        }

        /**
         * Overload that takes ServiceState values; the raw Object[] override below forwards to it.
         */
        public void onProgressUpdate(ServiceState... states) {
            super.onProgressUpdate(states);
            if (notifyEnabled) {
                Iterator<DataListener> it = DataModel.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onLoadingProgress();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Taken on the main thread before the worker starts, so doInBackground uses this
            // position rather than the state's field.
            this.location = getLocationState().location;
            // Uses the shared instance, so DataModel.instance must be set before any load starts.
            this.notifyEnabled = getLocationState().source == DataModel.getInstance().selectionState.source;
        }

        /**
         * AsyncTask is used raw, so the framework calls this Object[] version; the cast holds
         * because publishProgress is only ever given ServiceState arrays here.
         */
        @Override
        public void onProgressUpdate(Object[] objArr) {
            onProgressUpdate((ServiceState[]) objArr);
        }

        /**
         * Tells the shared logic which of the two states to read and write.
         */
        public abstract LocationState getLocationState();
    }
}
