/*
 * Main screen of the locator app. It shows points of interest on a list page and a map page, and
 * offers a search box with place autocomplete and voice input, a navigation drawer, and banner and
 * interstitial ads. It listens to the shared DataModel singleton: it registers in onResume and
 * unregisters in onPause, and each data change refreshes the action bar title, the drawer, the
 * search item and the ad bar. A search, whether typed, spoken or picked from the suggestions, goes
 * through search(), which may show the interstitial, starts a ForwardGeocodeTask with this
 * activity as callback, and collapses the search box. Feature level 2 hides the ads and the pro
 * entry and enables search here, while level 1 loads and shows ads. A geocoding request still
 * running is saved in onSaveInstanceState and restarted in onCreate, so it survives recreation.
 */
package de.alratia.osmlocator.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Places;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import d.b.b.b.a.e_2;
import d.b.b.b.a.f_2;
import d.b.b.b.a.k;
import d.b.b.b.a.l;
import d.b.b.b.g.a.ao2;
import d.b.b.b.g.a.bo2;
import d.b.b.b.g.a.co2;
import d.b.b.b.g.a.em2;
import d.b.b.b.g.a.l0;
import d.b.b.b.g.a.ml2;
import d.b.b.b.g.a.ta;
import d.b.b.b.g.a.yn2;
import d.b.b.b.g.a.za;
import d.b.b.b.l.j;

import app.util.AppUtils;
import app.billing.BillingConnector;
import app.billing.LocationListener;
import app.ads.AdLoadFailureHandler;
import app.geocode.ForwardGeocodeCallback;
import app.geocode.ForwardGeocodeTask;
import app.location.model.LocationSource;
import app.location.model.PlaceLocation;
import app.location.model.UpdateType;
import app.logging.ErrorLogger;
import app.map.util.PrefsStore;
import app.map.util.UiUtils;
import app.model.DataListener;
import app.model.DataModel;
import app.poi.ui.LocationActivity;
import app.ui.PoiListFragment;
import app.ui.PoiMapFragment;

import de.alratia.playgroundlocator.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AppMainActivity extends LocationActivity implements LocationListener, ForwardGeocodeCallback, DataListener {
    public static final int INITIAL_PAGE = 0;
    /**
     * Share provider taken from the options menu; it stays null until onCreateOptionsMenu has run.
     */
    public ShareActionProvider shareActionProvider;
    public DrawerLayout drawerLayout;
    /**
     * The search and progress items exist only after onCreateOptionsMenu, which is why
     * setProgressVisible and updateSearchItemVisibility check them for null: data callbacks can
     * arrive before the menu is built.
     */
    public MenuItem searchMenuItem;
    public MenuItem progressMenuItem;
    /**
     * Dialog shown while a geocoding request runs; onDestroy dismisses it.
     */
    public Dialog progressDialog;
    /**
     * Most recently started geocoding task. cancelGeocoding clears it, and onSaveInstanceState
     * reads its address to restart the request after recreation.
     */
    public ForwardGeocodeTask geocodingTask;
    /**
     * Interstitial ad. It is created at every level, but onCreate loads it only at feature level
     * 1, and search only tries to show it at that level.
     */
    public k interstitialAd;

    /**
     * Common search entry point for the keyboard search action, the go button and the suggestion
     * rows. At feature level 1 it first shows the interstitial if it reports a loaded ad. A
     * RemoteException while checking is logged and counted as not loaded, so the search still
     * runs.
     */
    public static void search(AppMainActivity appMainActivity, String query) {
        if (DataModel.getInstance().getFeatureLevel() == 1) {
            // show the interstitial ad if one has been loaded
            yn2 adManager = appMainActivity.interstitialAd.a;
            boolean adLoaded = false;
            try {
                em2 adService = adManager.e;
                if (adService != null) {
                    adLoaded = adService.n0();
                }
            } catch (RemoteException e) {
                d.b.b.b.c.a_2.A2("#007 Could not call remote method.", e);
            }
            if (adLoaded) {
                appMainActivity.interstitialAd.e();
            }
        }
        // Geocoding starts whether or not an ad was shown, so the ad does not hold back the
        // request.
        appMainActivity.geocodeAddress(query);
        // Collapsing the search item fires the collapse listener from onCreateOptionsMenu, which
        // clears the text field and hides the keyboard.
        appMainActivity.searchMenuItem.collapseActionView();
    }

    @Override
    public void onLoadingFinished(LocationSource locationSource) {
        // The spinner is hidden for any finished load, even one that belongs to a source that is
        // no longer selected.
        setProgressVisible(false);
        // Hints and alerts appear only when the finished load belongs to the currently selected
        // source, so a late result for the other source stays silent.
        if (DataModel.getInstance().selectionState.source == locationSource) {
            // show the initial hint only once
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(R.string.show_initial_hint_key), true)) {
                Snackbar.make(findViewById(R.id.mainCoordLayout), R.string.initial_hint, Snackbar.LENGTH_LONG).show();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putBoolean(getResources().getString(R.string.show_initial_hint_key), false);
                editor.apply();
                // else show the pro version hint once, at least 24h after the first start
            } else if (DataModel.getInstance().getFeatureLevel() == 1) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(R.string.show_pro_version_key), true)) {
                    // If the first-start time was never stored, the default of -1 makes the
                    // difference equal to the current time plus one millisecond, which passes the
                    // one-day check.
                    final long timeSinceFirstStart = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this).getLong(getResources().getString(R.string.first_start_key), -1);
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day; the test is strictly greater,
                    // so at exactly one day the hint still waits.
                    if (timeSinceFirstStart > 24 * 60 * 60 * 1000) {
                        Snackbar.make(findViewById(R.id.mainCoordLayout), R.string.purchase_pro_version_hint, 5000).setAction(R.string.unlock_pro, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The connector gets this activity as its listener, so a purchase
                                // intent comes back through onBuyIntent.
                                new BillingConnector(AppMainActivity.this, AppMainActivity.this, 2).bind();
                            }
                        }).show();
                        // The flag is cleared only when the hint was actually shown, so before the
                        // day has passed the check repeats on every finished load.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        editor.putBoolean(getResources().getString(R.string.show_pro_version_key), false);
                        editor.apply();
                    }
                }
            }
            // An alert appears only when the status differs from the previous one.
            // Status 3 shows the empty-list info and 4 the fetch error; any other value shows
            // nothing.
            if (DataModel.getInstance().getStatus() != DataModel.getInstance().getCurrentState().previousStatus) {
                if (DataModel.getInstance().getStatus() == 3) {
                    AppUtils.showAlert(this, R.string.info, R.string.empty_poi_list, null);
                } else if (DataModel.getInstance().getStatus() == 4) {
                    AppUtils.showAlert(this, R.string.error, R.string.fetch_error, null);
                }
            }
        }
    }

    @Override
    public void onHeadingChanged(float heading) {
    }

    @Override
    public void onLoadingProgress() {
        // Any progress report shows the toolbar spinner; onLoadingFinished or onPause hides it
        // again.
        setProgressVisible(true);
    }

    @Override
    public void onDataChanged(UpdateType updateType) {
        // The updateType is not inspected; every model update refreshes all the views that depend
        // on source, location or feature level.
        updateActionBarTitle();
        NavigationView navigationView = findViewById(R.id.navView);
        // The drawer check mark follows the model, so a source switch made elsewhere shows up here
        // as well.
        navigationView.setCheckedItem(DataModel.getInstance().selectionState.source == LocationSource.eUserLocation ?
                R.id.menu_drawer_search_near_location : R.id.menu_drawer_search_at_address);
        updateSearchItemVisibility();
        updateNavigationDrawer();
        updateAdVisibility();
    }

    @Override
    public void onBuyIntent(PendingIntent pendingIntent) {
        // The pending purchase intent from the billing connector is handed to UiUtils to launch
        // the purchase flow.
        UiUtils.launchPurchaseIntent(this, pendingIntent);
    }

    public void cancelGeocoding() {
        // Only a task in RUNNING state is cancelled and dropped from the field; a PENDING or
        // FINISHED task is left as it is. cancel(true) also allows the worker thread to be
        // interrupted.
        if (geocodingTask != null && geocodingTask.getStatus() == AsyncTask.Status.RUNNING) {
            geocodingTask.cancel(true);
            geocodingTask = null;
        }
    }

    public final void updateNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.navView);
        View navHeader = navigationView.getHeaderView(0);
        View drawerAdViewContainer = navHeader.findViewById(R.id.drawerAdViewContainer);
        // At feature level 2 the drawer header hides its ad container; any other level shows it.
        drawerAdViewContainer.setVisibility(DataModel.getInstance().getFeatureLevel() == 2 ? View.GONE : View.VISIBLE);
        Menu navigationViewMenu = navigationView.getMenu();
        // The address entry's title is reset from its string resource each time the drawer is
        // refreshed.
        navigationViewMenu.findItem(R.id.menu_drawer_search_at_address).setTitle(getString(R.string.at_address));
        MenuItem proInfoMenuItem = navigationViewMenu.findItem(R.id.menu_drawer_pro_info);
        // The pro info entry is offered at every level except 2.
        proInfoMenuItem.setVisible(DataModel.getInstance().getFeatureLevel() != 2);
        ((TextView) navHeader.findViewById(R.id.drawerHeaderSubTitleTextView)).setText("v"
                + UiUtils.getAppVersionLabel(this));
    }

    public void geocodeAddress(String query) {
        // The task receives this activity both as context and as the ForwardGeocodeCallback that
        // gets the result.
        geocodingTask = (ForwardGeocodeTask) new ForwardGeocodeTask(this, query, this).execute();
        // The dialog is indeterminate and cancelable, and the query is formatted into the
        // searching message; a cancel by back key or outside touch runs cancelGeocoding through
        // the listener below.
        progressDialog = ProgressDialog.show(this, "", String.format(getString(R.string.searching_at_address), query), true, true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelGeocoding();
            }
        });
    }

    public final void setProgressVisible(boolean visible) {
        // The menu may not exist yet when loading callbacks arrive, so the null check avoids
        // touching a missing item.
        if (progressMenuItem != null) {
            progressMenuItem.setVisible(visible);
        }
    }

    public final void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        // The base title depends only on the selected source: the nearby string for the user
        // location, the at-address string otherwise.
        String title = DataModel.getInstance().selectionState.source == LocationSource.eUserLocation ?
                this.getString(R.string.nearby) : getString(R.string.at_address);
        if (DataModel.getInstance().selectionState.source == LocationSource.eUserLocation) {
            // Accuracy is appended only for the user-location source, only when the preference
            // (default off) is set, and only with a present, recent fix, giving a title of the
            // form base title followed by the accuracy in parentheses.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(R.string.show_accuracy_key), false)) {
                if (DataModel.getInstance().hasLocation() && DataModel.getInstance().getCurrentLocation().isRecent()) {
                    title = title + " (" + AppUtils.formatAccuracy(this, DataModel.getInstance().getCurrentLocation().getAccuracy()) + ")";
                }
            }
        }
        actionBar.setTitle(title);
        // For the user location the subtitle needs a recent fix; for a searched location the
        // stored address is shown however old it is; without any location the subtitle is cleared.
        if (DataModel.getInstance().hasLocation() && (DataModel.getInstance().getCurrentLocation().isRecent() || DataModel.getInstance().selectionState.source == LocationSource.eSearchLocation)) {
            String address = DataModel.getInstance().getCurrentLocation().address.formatShort();
            // An empty short address clears the subtitle instead of leaving a blank second line.
            actionBar.setSubtitle(address.equals("") ? null : address);
        } else {
            actionBar.setSubtitle(null);
        }
    }

    public final void updateSearchItemVisibility() {
        // The search box is offered only while the search-location source is selected.
        if (searchMenuItem != null)
            searchMenuItem.setVisible(DataModel.getInstance().selectionState.source == LocationSource.eSearchLocation);
    }

    public final void updateAdVisibility() {
        // This only hides the bottom ad bar; nothing here makes it visible again.
        if (DataModel.getInstance().getFeatureLevel() == 2) {
            LinearLayout mainActivityAdViewLinearLayout = findViewById(R.id.mainActivityAdViewLinearLayout);
            mainActivityAdViewLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7771 is the request code used when the voice button starts speech recognition in
        // onCreateOptionsMenu.
        if (requestCode == 7771) {
            if (resultCode == RESULT_OK) {
                // The recognizer returns its candidates ordered by confidence, so only the first
                // is used.
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (!results.isEmpty()) {
                    final AutoCompleteTextView searchTextView = searchMenuItem.getActionView().findViewById(R.id.searchTextView);
                    // append adds to the existing text; voice input is started only when the field
                    // is empty, so the field ends up holding just the spoken query.
                    searchTextView.append(results.get(0));
                    // Focus and keyboard are requested in a posted Runnable, so they run after the
                    // current result handling; the field does not gain focus on its own.
                    searchTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchTextView.requestFocus();
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchTextView, 0);
                        }
                    });
                }
            }
        } else if (requestCode == 7772) {
            // 7772 is a purchase result; the drawer and ad bar are refreshed afterwards so a
            // changed feature level takes effect at once.
            UiUtils.handlePurchaseResult(this, resultCode, data, null);
            updateNavigationDrawer();
            updateAdVisibility();
        } else if (requestCode == 7777) {
            // 7777 is the request code of the report-missing screen started from the options menu;
            // only a successful report shows the confirmation snackbar.
            if (resultCode == RESULT_OK) {
                Snackbar.make(findViewById(R.id.mainCoordLayout), R.string.report_successful, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The app id string is passed into the ads initialization below.
        String adUnitId = getString(R.string.admob_app_id);
        // initialize the mobile ads SDK once
        bo2 instance = bo2.c();
        // The shared singleton is locked and the block is skipped when one of the two checked
        // fields is already set; this run sets the first one, so a later onCreate, such as after
        // rotation, does not repeat the setup.
        synchronized (instance.c) {
            if (!instance.e && !instance.f) {
                instance.e = true;
                try {
                    if (ta.a == null) {
                        ta.a = new ta();
                    }
                    ta.a.a(this, adUnitId);
                    instance.b(this);
                    instance.d_4.P2(new za());
                    instance.d_4.G0();
                    instance.d_4.q7(adUnitId, new d.b.b.b.e.d_2<>(new ao2(instance, this)));
                    l0.a(this);
                    if (!ml2.a.g.a(l0.a3).booleanValue() && !instance.a().endsWith("0")) {
                        d.b.b.b.c.a_2.F2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        instance.i = new co2(instance);
                    }
                } catch (RemoteException e) {
                    // A remote failure during setup is only logged, and the activity continues
                    // building its views.
                    d.b.b.b.c.a_2.v2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        interstitialAd = new k(this);
        interstitialAd.c(getString(R.string.admob_ad_unit_id_interstitial_ad));
        ViewPager viewPager = findViewById(R.id.viewPager);
        // Pages come from SectionsPagerAdapter: the list at index 0, the map at index 1.
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are hidden in landscape, because getPageWidth then shows both pages side by side.
        tabLayout.setVisibility(AppUtils.isLandscape(this) ? View.GONE : View.VISIBLE);

        drawerLayout = findViewById(R.id.drawerLayout);
        final NavigationView navigationView = findViewById(R.id.navView);
        // The initial check mark mirrors the source currently selected in the model.
        navigationView.setCheckedItem(DataModel.getInstance().selectionState.source == LocationSource.eUserLocation ?
                R.id.menu_drawer_search_near_location : R.id.menu_drawer_search_at_address);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_drawer_search_near_location:
                        DataModel.getInstance().setSelectedType(LocationSource.eUserLocation);
                        break;
                    case R.id.menu_drawer_search_at_address:
                        // Picking address search while it is already active only closes the
                        // drawer, so the loaded search location is kept.
                        if (DataModel.getInstance().selectionState.source == LocationSource.eSearchLocation) {
                            drawerLayout.closeDrawers();
                            return true;
                        }
                        DataModel.getInstance().setSelectedType(LocationSource.eSearchLocation);
                        // On switching to address search, the search state starts from the current
                        // location as its loaded location.
                        DataModel.getInstance().searchLocationState.loadedLocation = DataModel.getInstance().getCurrentLocation();
                        break;
                    case R.id.menu_drawer_pro_info:
                        startActivity(new Intent(AppMainActivity.this, BillingActivity.class));
                        break;
                    case R.id.menu_drawer_settings:
                        startActivity(new Intent(AppMainActivity.this, SettingsActivity.class));
                        break;
                    default:
                        // Only the four drawer items are expected here; any other id is reported
                        // as an illegal state.
                        throw new IllegalStateException("Invalid navigation drawer selection");
                }
                drawerLayout.closeDrawers();
                return true;
            }
        });
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.drawerHeaderSubTitleTextView)).setText("v"
                + UiUtils.getAppVersionLabel(this));
        AdView drawerAdView = new AdView(this);
        // The drawer banner is built in code at a fixed 280 by 50 size and placed into the header
        // container.
        drawerAdView.setAdSize(new f_2(280, 50));
        drawerAdView.setAdUnitId(getString(R.string.admob_ad_unit_id_drawer));
        FrameLayout drawerAdViewContainer = header.findViewById(R.id.drawerAdViewContainer);
        drawerAdViewContainer.addView(drawerAdView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // At level 1 the drawer banner and the interstitial get listeners and ad requests. At
        // other levels the drawer view is added but never loaded, and at level 2
        // updateNavigationDrawer hides its container.
        if (DataModel.getInstance().getFeatureLevel() == 1) {
            drawerAdView.setAdListener(new AdLoadFailureHandler(this, (TextView) drawerAdViewContainer.findViewById(R.id.drawerAdTextView), drawerAdView));
            drawerAdView.a(new e_2(new e_2.a_2()));
            interstitialAd.a(new e_2(new e_2.a_2()));
            interstitialAd.b(new d.b.b.b.a.c_2() {
                @Override
                public void f() {
                    // load the next interstitial ad after the current one was closed
                    interstitialAd.a(new e_2(new e_2.a_2()));
                }

                @Override
                public void u(l error) {
                    // A failed interstitial load is only logged and not retried here, so search
                    // finds no loaded ad and goes straight to geocoding.
                    ErrorLogger.getInstance().log("Failed to load interstitial ad (error code: " + error.b + ")");
                }
            });
        }
        FrameLayout mainActivityAdViewContainer = findViewById(R.id.mainActivityAdViewContainer);
        mainActivityAdViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, f_2.g.a(this)));
        // Same rule as updateAdVisibility, applied at creation; every level other than 2 loads the
        // bottom banner.
        if (DataModel.getInstance().getFeatureLevel() == 2) {
            LinearLayout mainActivityAdViewLinearLayout = findViewById(R.id.mainActivityAdViewLinearLayout);
            mainActivityAdViewLinearLayout.setVisibility(View.GONE);
        } else {
            AdView mainActivityAdView = mainActivityAdViewContainer.findViewById(R.id.mainActivityAdView);
            mainActivityAdView.setAdListener(new AdLoadFailureHandler(this, (TextView) findViewById(R.id.mainActivityAdTextView), mainActivityAdView));
            mainActivityAdView.a(new e_2(new e_2.a_2()));
        }
        if (savedInstanceState != null) {
            // The keys match those written in onSaveInstanceState; a saved, unfinished geocoding
            // request is restarted with its address, which also shows the progress dialog again.
            if (savedInstanceState.getBoolean("geoCodingActive", false)) {
                geocodeAddress(savedInstanceState.getString("geoCodingAddress"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main_app, menu);
        MenuItem shareActionProviderMenuItem = menu.findItem(R.id.shareActionProvider);
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareActionProviderMenuItem);
        // The share intent is set here and rebuilt whenever the share item is selected.
        shareActionProvider.setShareIntent(AppUtils.createShareIntent(this));
        searchMenuItem = menu.findItem(R.id.searchActionProvider);
        // The custom action view supplies the autocomplete text field and the combined voice/go
        // button.
        searchMenuItem.setActionView(R.layout.layout_search_action_view);
        updateSearchItemVisibility();
        progressMenuItem = menu.findItem(R.id.indeterminateProgressBar);
        progressMenuItem.setActionView(R.layout.layout_indeterminate_progress_bar);
        // The spinner starts hidden; onLoadingProgress shows it.
        setProgressVisible(false);
        // Voice input is offered only if some installed activity handles the speech action;
        // without one, the button only ever acts as go.
        final boolean hasVoiceRecognizer = !getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
        final View searchActionView = searchMenuItem.getActionView();
        final AutoCompleteTextView searchTextView = searchActionView.findViewById(R.id.searchTextView);
        final ImageView voiceButton = searchActionView.findViewById(R.id.goVoiceCombinedButton);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single button has two roles: with text it runs the search, with an empty
                // field it starts voice recognition, whose result arrives in onActivityResult
                // under 7771.
                String query = searchTextView.getText().toString();
                if (!query.isEmpty()) {
                    search(AppMainActivity.this, query);
                } else {
                    if (hasVoiceRecognizer) {
                        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, AppMainActivity.this.getClass().getPackage().getName());
                        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.talk_now));
                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                        // Up to 5 candidates are requested, but onActivityResult uses only the
                        // first.
                        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                        startActivityForResult(speechIntent, 7771);
                    }
                }
            }
        });
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search IME action is handled; it is consumed even for an empty query,
                // which then does nothing, and all other actions fall back to default handling by
                // returning false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = textView.getText().toString();
                    if (!query.isEmpty()) {
                        search(AppMainActivity.this, query);
                    }
                    return true;
                }
                return false;
            }
        });
        // The adapter is built with the action bar's themed context, so its inflated rows follow
        // the toolbar theme.
        searchTextView.setAdapter(new PlacesAutocompleteAdapter(getSupportActionBar().getThemedContext()));
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The icon shows voice only when the field is empty and a recognizer exists;
                // otherwise it shows go, matching the button's click behaviour.
                voiceButton.setImageResource(searchTextView.getText().length() == 0 && hasVoiceRecognizer ? R.drawable.ic_menu_voice_search : R.drawable.ic_menu_go);
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // The field was cleared on the last collapse, so the icon is recomputed on each
                // expand.
                voiceButton.setImageResource(searchTextView.getText().length() == 0 && hasVoiceRecognizer ? R.drawable.ic_menu_voice_search : R.drawable.ic_menu_go);
                //INFO: AutoCompleteTextView erhaelt nicht automatisch den Fokus und das 'Software-Keyboard' wird auch nicht geoeffnet
                searchTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        searchTextView.requestFocus();
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchTextView, 0);
                    }
                });
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Clearing the text on collapse means the next expand starts with an empty field.
                searchTextView.setText("");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                return true;
            }
        });
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running geocoding task is stopped and the progress dialog dismissed, so neither
        // outlives the destroyed activity's window.
        cancelGeocoding();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // The toolbar's home button opens the navigation drawer from the start edge.
        if (menu.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        if (menu.getItemId() == R.id.shareActionProvider) {
            // Selecting share rebuilds the intent and then falls through to return false.
            shareActionProvider.setShareIntent(AppUtils.createShareIntent(this));
        }
        else if (menu.getItemId() == R.id.reportMissing) {
            Intent reportIntent = new Intent(AppMainActivity.this, ReportMissingActivity.class);
            startActivityForResult(reportIntent, 7777);
            return true;
        }
        else if (menu.getItemId() == R.id.filter) {
            // The dialog toggles entries of this same array in place, so the OK handler reads the
            // current choices from it.
            final boolean[] filters = PrefsStore.getFilters(this);
            // The 15 category labels are listed in a fixed order; each flag's index in the stored
            // preferences refers to this order.
            new AlertDialog.Builder(this)
                    .setMultiChoiceItems(new CharSequence[]{
                            UiUtils.getStringByName(this, "poi_name_atm"),
                            UiUtils.getStringByName(this, "poi_name_attraction"),
                            UiUtils.getStringByName(this, "poi_name_bakery"),
                            UiUtils.getStringByName(this, "poi_name_camping"),
                            UiUtils.getStringByName(this, "poi_name_church"),
                            UiUtils.getStringByName(this, "poi_name_ff"),
                            UiUtils.getStringByName(this, "poi_name_fuel"),
                            UiUtils.getStringByName(this, "poi_name_history"),
                            UiUtils.getStringByName(this, "poi_name_hotel"),
                            UiUtils.getStringByName(this, "poi_name_parking"),
                            UiUtils.getStringByName(this, "poi_name_pharmacy"),
                            UiUtils.getStringByName(this, "poi_name_playground"),
                            UiUtils.getStringByName(this, "poi_name_restaurant"),
                            UiUtils.getStringByName(this, "poi_name_shop"),
                            UiUtils.getStringByName(this, "poi_name_toilet")
                    }, filters, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        }
                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // store the selected categories and reload the locations
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppMainActivity.this).edit();
                    // With 15 flags this writes the filter key plus "_size" as 15, and the filter
                    // key plus "_0" through "_14" as booleans.
                    editor.putInt(getResources().getString(R.string.filter_key) + "_size", filters.length);
                    for (int i = 0; i < filters.length; i++) {
                        editor.putBoolean(getResources().getString(R.string.filter_key) + "_" + i, filters[i]);
                    }
                    editor.apply();
                    // After the new filters are stored, the model reloads its locations so the
                    // list and map reflect the chosen categories.
                    DataModel.getInstance().reloadLocations();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setTitle(R.string.select_categories).show();
            return true;
        }
        else if (menu.getItemId() == R.id.searchHere) {
            // search at the current map center
            for(Fragment f:getSupportFragmentManager().getFragments()) {
                if (f instanceof PoiMapFragment) {
                    ((PoiMapFragment) f).mapView.a(new d.b.b.b.i.e_2() {
                        @Override
                        public void d(d.b.b.b.i.b_2 map) {
                            CameraPosition position;
                            try {
                                // The camera target is the map's current center point.
                                position = map.a.r4();
                            } catch (RemoteException e) {
                                // A remote failure while reading the camera is rethrown as an
                                // unchecked exception from the callback.
                                throw new d.b.b.b.i.i.e_2(e);
                            }
                            LatLng center = position.target;
                            // The center is wrapped in a Location with provider name "map" and
                            // then in a PlaceLocation.
                            Location location = new Location("map");
                            location.setLatitude(center.latitude);
                            location.setLongitude(center.longitude);
                            DataModel.getInstance().setSearchLocation(new PlaceLocation(location), true);
                        }
                    });
                }
            }
        }
        // Share and search here both reach this return false; the other handled items return true
        // earlier.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the activity gets no model callbacks; onResume registers it again and
        // refreshes the views.
        DataModel.getInstance().listeners.remove(this);
        // The spinner is hidden because a load that finishes while the activity is paused no
        // longer reaches onLoadingFinished here.
        setProgressVisible(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchHereMenuItem = menu.findItem(R.id.searchHere);
        searchHereMenuItem.setTitle(getString(R.string.search_here)
                + (DataModel.getInstance().getFeatureLevel() == 2 ? "" : " (" + getString(R.string.pro_only) + ")"));
        searchHereMenuItem.setEnabled(DataModel.getInstance().getFeatureLevel() == 2);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // Search here is visible only on the map page (index 1) or in landscape, where both pages
        // are on screen.
        searchHereMenuItem.setVisible(viewPager.getCurrentItem() == 1 || AppUtils.isLandscape(this));
        MenuItem filterMenuItem = menu.findItem(R.id.filter);
        // The category filter appears only when the package name contains "aroundme".
        filterMenuItem.setVisible(getPackageName().contains("aroundme"));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates that happened while paused were missed, so every derived view is refreshed after
        // the activity registers again.
        DataModel.getInstance().listeners.add(this);
        updateActionBarTitle();
        updateNavigationDrawer();
        updateSearchItemVisibility();
        updateAdVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any task not yet FINISHED, pending or running, is recorded with its address; onCreate
        // reads both keys to restart it.
        if (geocodingTask != null && geocodingTask.getStatus() != AsyncTask.Status.FINISHED) {
            outState.putBoolean("geoCodingActive", true);
            outState.putString("geoCodingAddress", geocodingTask.address);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the list and any other position the map; FragmentPagerAdapter calls
            // getItem only when no fragment exists yet for that position.
            return position == 0 ? new PoiListFragment() : new PoiMapFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public float getPageWidth(int position) {
            if (AppUtils.isLandscape(AppMainActivity.this)) {
                //INFO: we have only 2 fragments an always take the weight from the first fragment
                float weight = Math.min(getResources().getDimension(R.dimen.list_fragment_width)
                        / getResources().getDisplayMetrics().widthPixels, 0.5f);
                return position == 0 ? weight : 1 - weight;
            }
            // In portrait each page fills the full width, and the tabs switch between them.
            return 1.0f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.main_activity_list) : getString(R.string.main_activity_map);
        }
    }

    /**
     * Suggestion adapter for the search field. Its items live in predictions rather than in the
     * ArrayAdapter's own list, so count, item and view all read from that field.
     */
    public class PlacesAutocompleteAdapter extends ArrayAdapter {
        public final Context context;
        public final GeoDataClient geoDataClient;
        public final AutocompleteFilter autocompleteFilter;
        public ArrayList<AutocompletePrediction> predictions;

        public PlacesAutocompleteAdapter(Context context) {
            super(context, R.layout.layout_list_item_autocomplete);
            this.context = context;
            geoDataClient = Places.getGeoDataClient(AppMainActivity.this);
            // Predictions are limited to geocoding results, and to Germany when the package name
            // contains one of the two given substrings.
            AutocompleteFilter.Builder builder = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE);
            if (context.getPackageName().contains("cashgrouplocator") || context.getPackageName().contains("cashpoollocator"))
                builder.setCountry("de");
            autocompleteFilter = builder.build();
        }

        @Override
        public int getCount() {
            // The count is read straight from the latest prediction list held in predictions.
            return predictions.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence inputStr) {
                    FilterResults filterResults = new FilterResults();
                    ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
                    if (inputStr != null) {
                        d.b.b.b.l.k<AutocompletePredictionBufferResponse> autocompleteFilterResult =
                                geoDataClient.getAutocompletePredictions(inputStr.toString(), null, autocompleteFilter);
                        predictions = null;
                        try {
                            // The wait is bounded at 5 seconds; a timeout, interruption or task
                            // failure leaves predictions null, which gives a count of 0.
                            d.b.b.b.c.a_2.a(autocompleteFilterResult, 5, TimeUnit.SECONDS);
                            predictions = d.b.b.b.c.a_2.J(autocompleteFilterResult.i());
                        } catch (ExecutionException | InterruptedException | TimeoutException | j ignored) {
                        }
                    }
                    filterResults.values = predictions;
                    filterResults.count = predictions != null ? predictions.size() : 0;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence inputStr, FilterResults filterResults) {
                    // Only a non-empty result replaces the shown list. An empty or failed lookup
                    // invalidates the dropdown and keeps the previous predictions in the field.
                    if (filterResults != null && filterResults.count > 0) {
                        predictions = (ArrayList<AutocompletePrediction>) filterResults.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        @Override
        public Object getItem(int position) {
            // The item is the full prediction text as a string, which the text field takes when a
            // suggestion is chosen.
            return predictions.get(position).getFullText(null).toString();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // getFullText is given a null style, so the text carries no match highlighting.
            String text = predictions.get(position).getFullText(null).toString();
            // A recycled row view is reused; a new one is inflated only when none is passed in.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_list_item_autocomplete, parent, false);
            }
            LinearLayout textViewlinearLayout = convertView.findViewById(R.id.autoCompleteTextViewLinearLayout);
            TextView textView = convertView.findViewById(R.id.autoCompleteTextView);
            ImageView iconView = convertView.findViewById(R.id.autoCompleteImageView);
            textView.setText(text);
            // clicking on the text line launches the search at that prediction
            textViewlinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(AppMainActivity.this, text);
                }
            });
            // The search field is found through searchMenuItem's action view, so the icon's click
            // handler can write into it.
            final AutoCompleteTextView searchTextView =
                    AppMainActivity.this.searchMenuItem.getActionView().findViewById(R.id.searchTextView);
            // clicking on the icon puts the prediction into the text field so it can be edited before searching
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // replace the current text, leaving the cursor at its end
                    searchTextView.setText("");
                    searchTextView.append(text);
                    // The dropdown is closed so the user can edit the placed text before
                    // searching.
                    searchTextView.dismissDropDown();
                }
            });
            return convertView;
        }
    }
}
