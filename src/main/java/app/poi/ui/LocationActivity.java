package app.poi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import d.b.b.b.d.m.e_2;
import d.b.b.b.d.m.j;
import d.b.b.b.d.m.k;
import d.b.b.b.d.m.m.g2;
import d.b.b.b.d.m.m.j0;
import d.b.b.b.g.e.h0;
import d.b.b.b.g.e.i0;
import d.b.b.b.g.e.l0;
import d.b.b.b.g.e.y;
import d.b.b.b.h.f_2;
import d.b.b.b.h.h;

import app.util.AppUtils;
import app.changelog.CancelDialogListener;
import app.changelog.ChangelogBuilder;
import app.db.UpdateTask;
import app.location.model.LocationSource;
import app.location.model.PlaceLocation;
import app.location.model.UpdateType;
import app.logging.ErrorLogger;
import app.map.util.PrefsStore;
import app.map.util.UiUtils;
import app.model.DataModel;

import de.alratia.playgroundlocator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class LocationActivity
    extends AppCompatActivity
    implements e_2.b_2,
               e_2.a_2,
               d.b.b.b.h.d_2
{
    // the main API client for dealing with common components
    public e_2 apiClient;

    public static final int PERMISSIONS_REQUEST_LOCATION_ID = 7775;
    private static final int REQUEST_RESOLVE_LOCATION_SETTINGS = 7774;
    private static final int REQUEST_RESOLVE_PLAY_SERVICES = 7773;

    @Override
    public void q0(d.b.b.b.d.b_2 connectionResult)
    {
        Toast.makeText(this, R.string.error_play_services_connect, Toast.LENGTH_LONG).show();
    }

    @Override
    public void Z(int i)
    {
        // this  should be done automatically in the background
    }

    /*
     * this method is invoked for every location update received after the
     * location updates have been requested
     */
    @Override
    public void c(Location loc)
    {
        PlaceLocation curLocation = new PlaceLocation(loc);
        DataModel.getInstance().updateUserLocation(curLocation);
    }

    public void requestLocationUpdates()
    {
        // reset the location access state
        DataModel model = DataModel.getInstance();
        boolean prevState = model.started;
        model.started = false;
        if (prevState)
        {
            // notify listeners to remove any location information, but only if the state was set before
            model.notifyListeners(UpdateType.eFullChange);
        }

        try
        {
            Location lastLocation = ((l0) d.b.b.b.h.e_2.b).a(apiClient);
            if (lastLocation != null)
            {
                // start with the last registered location
                DataModel.getInstance().updateUserLocation(new PlaceLocation(lastLocation));
            }

            LocationRequest request = new LocationRequest();
            // update every 5 seconds
            LocationRequest.b(5000L);
            request.c = 5000L;
            if (!request.e)
            {
                request.d_4 = (long) (5000L / 6.0);
            }
            // do not update faster than 2 seconds
            LocationRequest.b(2000L);
            request.e = true;
            request.d_4 = 2000L;
            request.a(100); // use GPS if possible
            ArrayList<LocationRequest> requests = new ArrayList<>();
            requests.add(request);

            f_2 locationSettingsRequest = new f_2(requests, false, false, null);

            // check if settings are all in place, also do some setup, though...
            apiClient.f(new y(apiClient, locationSettingsRequest)).g(new k()
            {

                @Override
                public void a(j result)
                {
                    d.b.b.b.h.g locationSettingsResult = (d.b.b.b.h.g) result;
                    try
                    {
                        final Status status = locationSettingsResult.b;
                        switch (status.g)
                        {
                            case 0:
                                // All location settings are satisfied. The client can
                                // initialize location requests here.
                                if (apiClient.k())
                                {
                                    d.b.b.b.c.a_2.m(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
                                    apiClient.g(new h0(apiClient, request, LocationActivity.this));
                                }
                                break;

                            case 6:
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                final h locSettingsState = locationSettingsResult.c;
                                if (!locSettingsState.c && !locSettingsState.b)
                                {
                                    try
                                    {
                                        // Show the dialog and check the result in onActivityResult().
                                        PendingIntent resolution = status.i;
                                        if (resolution != null)
                                        {
                                            Objects.requireNonNull(resolution, "null reference");
                                            LocationActivity.this.startIntentSenderForResult(resolution.getIntentSender(), LocationActivity.REQUEST_RESOLVE_LOCATION_SETTINGS, null, 0, 0, 0);
                                        }
                                    }
                                    catch (IntentSender.SendIntentException e)
                                    {
                                        ErrorLogger.getInstance().log(e);
                                    }
                                }
                                else if (apiClient.k())
                                {
                                    d.b.b.b.c.a_2.m(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
                                    apiClient.g(new h0(apiClient, request, LocationActivity.this));
                                }
                                break;

                            case 8502:
                                // Location settings are not satisfied. However, we have no way
                                // to fix the settings so we won't show the dialog anyway.
                                Toast.makeText(LocationActivity.this, R.string.error_obtaining_location, Toast.LENGTH_LONG).show();
                                break;

                        }
                    }
                    catch (SecurityException ex)
                    {
                        ErrorLogger.getInstance().log(ex);
                    }
                }

            });


        }
        catch (SecurityException ex)
        {
            // cannot do much here
            ErrorLogger.getInstance().log(ex);
        }
    }

    @Override
    public void E0(Bundle bundle)
    {
        // start updates having a successful connection to the api client
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);


        if (permission == PackageManager.PERMISSION_GRANTED)
        {
            // permission granted, allow making requests for updates
            requestLocationUpdates();
        }
        else if (DataModel.getInstance().selectionState.source == LocationSource.eUserLocation)
        {
            // only request permissions, if such were not already acquired and the user selected this as default location source
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_LOCATION_ID);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Check for the request code supplied when showing the location settings resolution.
        switch (requestCode)
        {
            case REQUEST_RESOLVE_LOCATION_SETTINGS:
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        // try to request again
                        requestLocationUpdates();
                        break;
                    default:
                        // inform the user about the problem
                        Toast.makeText(this, R.string.error_obtaining_location, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiUtils.initialize(this.getApplicationContext());

        // set up google api clients
        /*
         * create the API client instance which will be used to interact with
         * google play services. This instance conveniently bridges client and backend
         * 1. add call backs
         * 2. add the location services API
         * 3. build the API client instance
         */
        Set scopes = new HashSet<>();
        Set requiredScopes = new HashSet<>();
        androidx.collection.ArrayMap optionalApis = new androidx.collection.ArrayMap<>();
        Map apis = new androidx.collection.ArrayMap<>();
        d.b.b.b.d.e_2 availability = d.b.b.b.d.e_2.d_4;
        d.b.b.b.d.m.a_2.a_3<d.b.b.b.k.b.a_2, d.b.b.b.k.a_2> signInClientBuilder = d.b.b.b.k.d_2.c;
        ArrayList<e_2.a_2> connectionCallbacks = new ArrayList<>();
        ArrayList<e_2.b_2> connectionFailedListeners = new ArrayList<>();
        Looper mainLooper = getMainLooper();
        String packageName = getPackageName();
        String className = getClass().getName();
        d.b.b.b.c.a_2.m(this, "Listener must not be null");
        connectionCallbacks.add(this);
        d.b.b.b.c.a_2.m(this, "Listener must not be null");
        connectionFailedListeners.add(this);
        d.b.b.b.d.m.a_2 locationApi = d.b.b.b.h.e_2.a;
        d.b.b.b.c.a_2.m(locationApi, "Api must not be null");
        apis.put(locationApi, null);
        d.b.b.b.c.a_2.m(locationApi.a, "Base client builder must not be null");
        List scopeList = Collections.emptyList();
        requiredScopes.addAll(scopeList);
        scopes.addAll(scopeList);
        d.b.b.b.c.a_2.d(!apis.isEmpty(), "must call addApi() to add at least one API");
        d.b.b.b.k.a_2 defaultSignInOptions = d.b.b.b.k.a_2.b;
        d.b.b.b.d.m.a_2<d.b.b.b.k.a_2> signInApi = d.b.b.b.k.d_2.e;
        d.b.b.b.k.a_2 signInOptions = apis.containsKey(signInApi) ? (d.b.b.b.k.a_2) apis.get(signInApi) : defaultSignInOptions;
        d.b.b.b.d.o.d_2 clientSettings = new d.b.b.b.d.o.d_2(null, scopes, optionalApis, 0, null, packageName, className, signInOptions);
        Map optionalApiSettings = clientSettings.d_4;
        androidx.collection.ArrayMap apiRequirements = new androidx.collection.ArrayMap<>();
        androidx.collection.ArrayMap clients = new androidx.collection.ArrayMap<>();
        ArrayList<g2> clientCallbacks = new ArrayList<>();
        Iterator iterator = apis.keySet().iterator();
        d.b.b.b.d.m.a_2 signInModeApi = null;
        while (iterator.hasNext())
        {
            d.b.b.b.d.m.a_2 api = (d.b.b.b.d.m.a_2) iterator.next();
            Object apiOptions = apis.get(api);
            boolean required = optionalApiSettings.get(api) != null;
            apiRequirements.put(api, required);
            g2 callbacks = new g2(api, required);
            clientCallbacks.add(callbacks);
            d.b.b.b.d.m.a_2.a_3 clientBuilder = api.a;
            Objects.requireNonNull(clientBuilder, "null reference");
            d.b.b.b.d.m.a_2.f_2 client = clientBuilder.a(this, mainLooper, clientSettings, apiOptions, callbacks, callbacks);
            clients.put(api.b, client);
            if (client.e())
            {
                if (signInModeApi != null)
                {
                    String apiName = api.c;
                    String otherApiName = signInModeApi.c;
                    throw new IllegalStateException(apiName + " cannot be used with " + otherApiName);
                }
                signInModeApi = api;
            }
        }
        if (signInModeApi != null)
        {
            if (!scopes.equals(requiredScopes))
            {
                throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                        signInModeApi.c));
            }
        }
        int signInMode = j0.n(clients.values(), true);
        j0 newClient = new j0(this, new ReentrantLock(), mainLooper, clientSettings, availability, signInClientBuilder, apiRequirements, connectionCallbacks, connectionFailedListeners, clients, -1, signInMode, clientCallbacks);
        Set<e_2> allClients = e_2.a;
        synchronized (allClients)
        {
            allClients.add(newClient);
        }
        apiClient = newClient;

        // load the default preference values and remember that they have been set
        String name = this.getPackageName() + "_preferences";
        androidx.preference.PreferenceManager.setDefaultValues(this, name, Context.MODE_PRIVATE, R.xml.settings, true);

        // Save first Start date if not already set
        if (PreferenceManager.getDefaultSharedPreferences(this).getLong(getResources().getString(R.string.first_start_key), -1) == -1)
        {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edit.putLong(getResources().getString(R.string.first_start_key),
                    System.currentTimeMillis());
            edit.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        /*
         * start location tracking upon permissions acquisition
         */
        // check to which request this user responds
        if (requestCode == PERMISSIONS_REQUEST_LOCATION_ID)
        {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // if we are allowed access to the device location, we can start updating it
                requestLocationUpdates();
            }
            else
            {
                // no access to location is granted, notify the listeners
                boolean notifyListeners;
                DataModel model = DataModel.getInstance();
                notifyListeners = !model.started;
                model.started = true;
                if (notifyListeners)
                {
                    // notify all listeners about the changed state
                    model.notifyListeners(UpdateType.eFullChange);
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // check if Google Play Services is available
        d.b.b.b.d.e_2 availability = d.b.b.b.d.e_2.d_4;
        int result = availability.d(this,
                d.b.b.b.d.f_2.a);
        // 0 means the services are available
        if (result != 0)
        {
            if (availability.f(result))
            {
                // display the error dialog
                availability.e(this, result,
                        LocationActivity.REQUEST_RESOLVE_PLAY_SERVICES).show();
            }
        }
       if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH))
        {
            // not a watch device, check if the changelog should be displayed
            ChangelogBuilder changelogBuilder = new ChangelogBuilder(this);
            if (!changelogBuilder.currentVersion.equals(changelogBuilder.previousVersion)
                    && !changelogBuilder.currentVersion.isEmpty()
                    && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(R.string.show_changelog_key), true))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                    .setTitle(getResources().getString(R.string.changelog_title))
                    .setView(changelogBuilder.buildView())
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok),
                        new CancelDialogListener(changelogBuilder)
                    );
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        // check if a new database update is necessary
        if (AppUtils.isCashApp(this))
        {
            long lastUpdate = PrefsStore.getDbUpdateDate(this);
            long updateInterval = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.db_update_interval_key), getResources().getString(R.string.value_weekly)));
            if (updateInterval != -1 && System.currentTimeMillis() - lastUpdate > updateInterval)
            {
                // cancel a running update and start a new one
                AsyncTask runningTask = UpdateTask.instance;
                if (runningTask != null)
                {
                    runningTask.cancel(true);
                }
                (UpdateTask.instance = new UpdateTask(this, 1, null)).execute();
            }
        }
    }

    @Override
    public void onStart()
    {
        apiClient.d();
        super.onStart();
    }
    @Override
    public void onStop()
    {
        if (apiClient.k())
        {
            // remove location updates
            apiClient.g(new i0(apiClient, this));
        }

        /*
         * disconnect from the API client upon stopping
         */
        apiClient.e();
        super.onStop();
    }
}
