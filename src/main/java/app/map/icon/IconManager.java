/*
 * Picks marker icons for places. The constructor loads the icon configuration, from the local file
 * or the bundled asset, into pattern entries, then starts a background download; when the download
 * task finishes, the configuration is loaded again. getIcon either matches a place against those
 * entries, adding a new entry for each unmatched name, or uses per-source or default resources,
 * depending on a preference. getInstance only returns the public instance field, which the
 * constructor does not assign.
 */
package app.map.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Pair;

import de.alratia.playgroundlocator.R;

import app.location.model.LabelStyle;
import app.location.model.MarkerIcon;
import app.location.model.PatternPair;
import app.location.model.PatternStyle;
import app.location.model.Place;
import app.location.model.UpdateType;
import app.logging.ErrorLogger;
import app.map.util.ColorPalette;
import app.map.util.MapUtils;
import app.model.DataModel;
import app.poi.parser.IconConfigParser;
import app.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * This class provides access to icon descriptors for places.
 */
public class IconManager {

    /** singleton instance of this class */
    @SuppressLint("StaticFieldLeak")
    public static IconManager instance;

    /** application context */
    public final Context context;

    /** screen density */
    public final float density;

    /** supported iconEntries and their icon resources */
    public final ArrayList<Pair<PatternStyle, MarkerIcon>> iconEntries = new ArrayList<>();

    /** default marker icon */
    public final MarkerIcon defaultIcon;

    /**
     * Returns the singleton instance of this class.
     */
    public static IconManager getInstance() {
        // getInstance never creates the manager; the instance field must be assigned before the
        // first call.
        if (instance == null) {
            throw new IllegalArgumentException("IconManager.initInstance() must be called before IconManager.getInstance()");
        }
        return instance;
    }

    /**
     * Constructs an icon manager.
     */
    public IconManager(final Context context) {
        this.context = context;

        this.density = context.getResources().getDisplayMetrics().density;
        // Built once and returned whenever generic icons are off and no per-source icon is found.
        defaultIcon = new MarkerIcon(context.getResources().getDrawable(R.drawable.icon_marker_invalid, context.getTheme()),
                BitmapFactory.decodeResource(context.getResources(), (R.drawable.icon_pin_invalid)));

        // Entries come from the local file or the asset before the download starts. loadConfig
        // needs DataModel.getInstance(), and AsyncTask.execute must be called on the UI thread, so
        // the constructor must run there.
        loadConfig();

        // download icon configuration from remote host
        new ConfigDownloader().execute();
    }

    /**
     * Returns the icon for a given place.
     */
    public MarkerIcon getIcon(final Place place) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The preference is read on every call.
        if (prefs.getBoolean(context.getResources().getString(R.string.use_generic_icons_key),
                context.getResources().getBoolean(R.bool.use_generic_icons_default_val))) {

            // check, if the place matches any of the configured patterns
            for (final Pair<PatternStyle, MarkerIcon> pair : iconEntries) {
                // find() matches anywhere in the text unless a pattern is anchored. The place's
                // name and address countryCode must be non-null, and the first matching entry
                // wins.
                if (pair.first.patterns.countryPattern.matcher(place.location.address.countryCode).find() &&
                        pair.first.patterns.namePattern.matcher(place.name).find()) {
                    // Config entries start with an empty MarkerIcon from loadConfig and are
                    // rendered on their first match. The result is stored in the shared
                    // MarkerIcon, so every later place matching that entry gets the same objects.
                    if (pair.second.drawable == null || pair.second.bitmap == null) {
                        pair.second.drawable = new CircleMarkerDrawable(context, pair.first.style);
                        pair.second.bitmap = MapUtils.renderDrawableToBitmap(context, pair.first.style);
                    }
                    return pair.second;
                }
            }

            // if the place does not match any of the supported patterns, a specific marker must be created
            final PatternStyle patternStyle = new PatternStyle(new PatternPair(".*", "^" + Pattern.quote(place.name) + "$"),
                    new LabelStyle(place.name.isEmpty() ? "" : place.name.substring(0, 1).toUpperCase(),
                            ColorPalette.palette[Math.abs(place.name.hashCode()) % ColorPalette.palette.length]));

            // The fallback entry matches any country and exactly this name. Its label is the
            // uppercased first letter, and its colour is the palette index abs(hashCode) modulo
            // the palette size: a hash of 13 with 5 colours picks index 3, so the same name always
            // gets the same colour.
            final MarkerIcon icon = new MarkerIcon(new CircleMarkerDrawable(context, patternStyle.style),
                    MapUtils.renderDrawableToBitmap(context, patternStyle.style));
            // Appended after the config entries, so those still match first, and the next place
            // with this name reuses the icon. Added entries remain until loadConfig clears the
            // list.
            iconEntries.add(new Pair<>(patternStyle, icon));
            return icon;
        } else {
            if(AppUtils.isAroundMeApp(context)) {
                try {
                    // getIdentifier returns 0 for a missing resource, and getDrawable(0) then
                    // throws NotFoundException, which is logged before falling back to
                    // defaultIcon.
                    int listId = context.getResources().getIdentifier("icon_list_" + place.source.reference, "drawable", context.getPackageName());
                    int pinId = context.getResources().getIdentifier("icon_pin_" + place.source.reference, "drawable", context.getPackageName());
                    return new MarkerIcon(context.getResources().getDrawable(listId, context.getTheme()),
                            BitmapFactory.decodeResource(context.getResources(), pinId));
                } catch (Resources.NotFoundException e) {
                    ErrorLogger.getInstance().log(e);
                }
            }
            return defaultIcon;
        }
    }

    /**
     * This method reads the iconEntries from the iconconfig.xml config file.
     */
    public final void loadConfig() {
        // A downloaded local file takes precedence over the bundled asset; if neither exists, the
        // pattern list is empty and all entries are dropped.
        try {
            ArrayList<PatternStyle> patterns = new ArrayList<>();

            // read data from local file, otherwise from the bundled asset
            File configFile = new File(context.getFilesDir() + File.separator + "iconconfig.xml");
            if(configFile.exists()) {
                patterns = new IconConfigParser().parse(new FileInputStream(configFile));
            } else if (Arrays.asList(context.getAssets().list("")).contains("iconconfig.xml")) {
                patterns = new IconConfigParser().parse(context.getAssets().open("iconconfig.xml"));
            }

            // The list is cleared only after parsing succeeds, so an IOException leaves the old
            // entries in place. Clearing also drops the fallback entries and every rendered icon.
            iconEntries.clear();
            for (final PatternStyle pattern : patterns) {
                iconEntries.add(new Pair<>(pattern, new MarkerIcon(null, null)));
            }
            final DataModel dm = DataModel.getInstance();
            // A full change is announced only when neither location task is set.
            if (dm.userLocationTask == null && dm.searchLocationTask == null) {
                dm.notifyListeners(UpdateType.eFullChange);
            }

        } catch (final IOException e) {
            ErrorLogger.getInstance().log(e);
        }
    }

    /**
     * This class downloads the iconconfig.xml file from the remote config repository.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConfigDownloader extends AsyncTask<Void, String, Void> {

        /**
         * Downloads iconconfig file.
         */
        @Override
        public Void doInBackground(final Void... args) {
            // Failing to connect ends the task silently; every later failure is logged. Either way
            // onPostExecute still runs.
            InputStream in = null;
            HttpURLConnection urlConnection = null;
            OutputStream out = null;
            try {
                try {
                    final URL url = new URL(context.getString(R.string.icon_config_base_url)
                            + AppUtils.getPackageRegion(context) + "-iconconfig.xml");
                    // An HTTP error status makes getInputStream throw an IOException, so it ends
                    // the task like an unreachable host.
                    urlConnection = (HttpURLConnection) url.openConnection();
                    in = new BufferedInputStream(urlConnection.getInputStream());
                } catch (final IOException e) {
                    // the remote host cannot be reached; this is not reported
                    return null;
                }

                // the download goes to a part file that replaces the config only once it is complete
                final File part = new File(context.getFilesDir() + File.separator + "iconconfig.xml.part");
                out = new FileOutputStream(part);
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Copies in chunks of up to 1024 bytes until read returns -1.
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
                out.close();
                // The rename happens only after the stream is flushed and closed, so loadConfig
                // reads the new file only once it is fully written.
                part.renameTo(new File(context.getFilesDir() + File.separator + "iconconfig.xml"));
            } catch (final Exception e) {
                ErrorLogger.getInstance().log(e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if ( out != null) {
                        out.close();
                    }
                } catch (final IOException e) {
                    ErrorLogger.getInstance().log(e);
                }
            }
            return null;
        }

        /**
         * Reloads the icon configuration.
         */
        @Override
        public void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after every download attempt, successful or not, and loads the
            // file or asset again, notifying listeners again under the same condition.
            loadConfig();
        }
    }
}
