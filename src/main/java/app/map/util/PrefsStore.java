/*
 * Reads and writes app settings in the default shared preferences, with each method fetching the
 * preferences from the given context and building its keys from string resources. Address fields
 * for a place are stored under a resource key followed by latitude and longitude joined as text,
 * while satellite flags and filters add a suffix to a base key. Reads fall back to defaults when a
 * key is absent: -1 for database version and update date, empty strings for address parts, true
 * for each filter. Writers call apply, so changes are saved asynchronously.
 */
package app.map.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import de.alratia.playgroundlocator.R;

import app.location.model.Address2;
import app.util.EnumSupport;

import java.util.Locale;

/**
 * Helper class providing easy access to relevant shared preferences.
 */
public class PrefsStore {

    /**
     * Loads the street address stored in preferences.
     */
    public static Address2 loadAddress(final Context context, final double latitude, final double longitude) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Latitude 52.5 and longitude 13.4 give the suffix "52.513.4", which is appended to each
        // field's resource key, so a lookup must pass the same double values that were used when
        // storing.
        final String key = latitude + "" + longitude;
        // A missing field reads as an empty string, so an unknown place loads as an Address2 of
        // empty parts rather than null; hasAddress is the way to tell the two apart.
        final String street = prefs.getString(context.getResources().getString(R.string.street_key) + key, "");
        final String houseNumber = prefs.getString(context.getResources().getString(R.string.houseNumber_key) + key, "");
        final String postalCode = prefs.getString(context.getResources().getString(R.string.postalCode_key) + key, "");
        final String city = prefs.getString(context.getResources().getString(R.string.city_key) + key, "");
        final String countryCode = prefs.getString(context.getResources().getString(R.string.countryCode_key) + key, "");
        return new Address2(street, houseNumber, postalCode, city, countryCode);
    }

    /**
     * Returns true if preferences contain an address for the given place.
     */
    public static boolean hasAddress(final Context context, final double latitude, final double longitude) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = latitude + "" + longitude;
         // Only the street entry is checked, so a place counts as having an address whenever its
         // street key exists, whatever the other fields hold.
         return prefs.contains(context.getResources().getString(R.string.street_key) + key);
    }

    /**
     * Returns the timestamp of the last PoI database update.
     */
    public static long getDbUpdateDate(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means that no update date has been recorded.
        return prefs.getLong(context.getResources().getString(R.string.db_update_date), -1);
    }

    /**
     * Maps a stored theme value to an AppCompatDelegate night mode, matching the light and dark
     * values by resource string; themeMode must not be null because equals is called on it.
     */
    public static int getThemeMode(Context context, String themeMode) {
        if(themeMode.equals(context.getString(R.string.value_theme_light))) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        }
        if(themeMode.equals(context.getString(R.string.value_theme_dark))) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        }
        // Any other value falls back to following the system setting on Android 10 (API Q) and
        // later, and to battery-saver based switching on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
    }

    /**
     * Returns the version of the installed PoI database.
     */
    public static int getDbVersion(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is returned when no version is stored, which is the same state that updateDbVersion
        // produces when it removes the entry.
        return prefs.getInt(context.getResources().getString(R.string.db_version), -1);
    }

    /**
     * Returns true if metric units should be displayed
     */
    public static boolean isMetricUnits(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String unitOfLength = prefs.getString(context.getResources().getString(R.string.unit_of_length_key),
                context.getResources().getString(R.string.value_default));

        // True when kilometers are chosen explicitly, or when the setting is still the default and
        // the locale is not US; with the default setting, en_US gives false and de_DE gives true.
        return unitOfLength.equals(context.getResources().getString(R.string.value_kilometers))
                || (unitOfLength.equals(context.getResources().getString(R.string.value_default))
                && !Locale.getDefault().equals(Locale.US));
    }

    /**
     * Returns true if satellite mode is enabled
     */
    public static boolean isSatellite(final Context context, int index) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each index has its own flag, keyed by the base key, an underscore and
        // EnumSupport.ordinal(index); a flag that was never set reads as false.
        return prefs.getBoolean(context.getResources().getString(R.string.is_satellite_key)
                + "_" + EnumSupport.ordinal(index), false);
    }

    /**
     * Returns the maximum number of places which should be loaded.
     */
    public static int getMaxCount(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String maxCount = prefs.getString(context.getResources().getString(R.string.max_count_key),
                context.getResources().getString(R.string.value_10));
        // The count is stored as a string and parsed here; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(maxCount);
    }

    /**
     * Returns the filter settings stored in preferences.
     */
    public static boolean[] getFilters(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The array length comes from the stored size entry, or 15 when none exists; each missing
        // filter entry defaults to true, so with nothing stored all 15 are enabled.
        final int size = prefs.getInt(context.getResources().getString(R.string.filter_key) + "_size", 15);
        boolean[] ret = new boolean[size];
        for(int i = 0; i < size; i++) {
            ret[i] = prefs.getBoolean(context.getResources().getString(R.string.filter_key) + "_" + i, true);
        }
        return ret;
    }

    /**
     * Updates the version of the installed PoI database.
     */
    public static void updateDbVersion(final Context context, final int dbVersion) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        // Passing -1 removes the entry instead of storing it, so getDbVersion returns its -1
        // default again; setDbVersion always writes the given value.
        if (dbVersion != -1) {
            editor.putInt(context.getResources().getString(R.string.db_version), dbVersion);
        } else {
            editor.remove(context.getResources().getString(R.string.db_version));
        }
        editor.apply();
    }

    /**
     * Changes the version of the installed PoI database.
     */
    public static void setDbVersion(final Context context, final int dbVersion) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(context.getResources().getString(R.string.db_version), dbVersion);
        editor.apply();
    }

    /**
     * Changes the satellite mode preferences.
     */
    public static void setSatellite(final Context context, int index, boolean value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        // Uses the same key scheme as isSatellite, so the value written here is read back for the
        // same index.
        editor.putBoolean(context.getResources().getString(R.string.is_satellite_key) + "_" + EnumSupport.ordinal(index), value);
        editor.apply();
    }
}
