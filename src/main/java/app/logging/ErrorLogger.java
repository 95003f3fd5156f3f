/*
 * Writes error messages to logcat through a shared instance, masking configured API keys and
 * endpoint strings before output. Every path ends in log(String): exceptions are reduced to their
 * toString text, and streams are read line by line with each line logged on its own. log(String)
 * reads the masking strings from the context's resources on each call and prefixes each entry with
 * the current time. getInstance only returns the static instance and throws when it has not been
 * assigned.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import de.alratia.playgroundlocator.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class contains the function definitions for error logging.
 * Messages are written to logcat with API keys and base urls removed.
 */
public class ErrorLogger {

    // Singleton
    @SuppressLint("StaticFieldLeak")
    public static ErrorLogger instance;
    public static ErrorLogger getInstance() {
        if (instance == null)
            throw new IllegalArgumentException("Logger.initInstance() must be called before Logger.getInstance()");
        return instance;
    }

    // Members
    public final Context context;

    // Constructor
    public ErrorLogger(Context context) {
        this.context = context;
    }

    /**
     * Logs only the exception's toString text (class name and message), so no stack trace reaches
     * logcat.
     */
    public void logException(Exception  e) {
        log(e.toString());
    }

    public void log(Exception e) {
        logException(e);
    }

    /**
     * A null stream is ignored; otherwise the lines are logged one per entry between begin and end
     * markers, and a read failure is logged rather than thrown.
     */
    public void logStream(InputStream errorStream) {
        if (errorStream != null) {
            try {
                log("- begin of stream -\n");
                BufferedReader stream = new BufferedReader(new InputStreamReader(errorStream));
                String message;
                while ((message = stream.readLine()) != null)
                    log(message);
                stream.close();
                log("- end of stream -\n");
            } catch (IOException  err) {
                logException(err);
            }
        }
    }

    /**
     * Log an error. Make sure all API keys are removed entirely.
     * @param message to log.
     */
    public void log(String message) {
        // replace all keys and base urls by <key> and <base_url>
        final String places_api_key = context.getString(R.string.places_api_key);
        // The isEmpty guards matter because replacing an empty string would insert the marker
        // between every character of the message; the key is masked before the base URLs.
        if (!places_api_key.isEmpty()) message = message.replace(places_api_key, "<key>");
        final String places_api_base_url = context.getString(R.string.places_api_base_url);
        if (!places_api_base_url.isEmpty()) message = message.replace(places_api_base_url, "<base_url>");
        final String osm_ql_base_url = context.getString(R.string.osm_ql_base_url);
        if (!osm_ql_base_url.isEmpty()) message = message.replace(osm_ql_base_url, "<base_url>");
        final String osm_ql_base_url_alternative = context.getString(R.string.osm_ql_base_url_alternative);
        if (!osm_ql_base_url_alternative.isEmpty()) message = message.replace(osm_ql_base_url_alternative, "<base_url>");
        final String keyword_types_default = context.getString(R.string.places_keyword_types_default);
        if (!keyword_types_default.isEmpty()) message = message.replace(keyword_types_default, "<keyword_types_default>");
        // write the message to logcat
        Log.e(context.getPackageName(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date()) + ": " + message);
    }
}
