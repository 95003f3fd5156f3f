/*
 * When clicked, this preference dumps the app's log lines through logcat and hands them to an
 * email app as the mail's subject and body. The output of the logcat process is read line by line;
 * on an IOException the error is logged and the mail still goes out with whatever text was read,
 * possibly none. The recipient comes from a string resource parsed as the intent's data URI, so it
 * has to be a mailto: URI for ACTION_SENDTO to reach an email app.
 */
package de.alratia.osmlocator.base.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.util.AppUtils;
import app.logging.ErrorLogger;

import de.alratia.playgroundlocator.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// Preference für das Senden des Logs
public class SendLogPreference extends Preference {
    public SendLogPreference(final Context context, AttributeSet attSet) {
        super(context, attSet);

        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Email Adresse
                String emailAddress= context.getString(R.string.contact_email_mailto);

                // Subject
                String emailSubject= context.getString(R.string.app_name) +
                        ": " + context.getString(R.string.app_log);

                // Log Inhalt über logcat auslesen
                ErrorLogger logger = ErrorLogger.getInstance();
                StringBuilder logBuilder = new StringBuilder();
                try {
                    // -d dumps the current buffer and exits, so the read loop ends. The filter
                    // shows Info and higher for the tag equal to the logger context's package name
                    // and silences every other tag with *:S.
                    Process process = Runtime.getRuntime().exec("logcat -d " + logger.context.getPackageName() + ":I *:S");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        logBuilder.append(line);
                        // %n adds the platform line separator after each line.
                        logBuilder.append(String.format("%n"));
                    }
                    reader.close();
                    process.destroy();
                } catch (IOException exc) {
                    ErrorLogger.getInstance().log(exc);
                }
                String logText=logBuilder.toString();

                // Intent
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse(emailAddress)); // only email apps handle this
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, logText);
                // If no email app is installed, startActivitySafely shows a toast instead of
                // letting the exception escape.
                AppUtils.startActivitySafely(context,emailIntent);

                // Returning true marks the click as handled.
                return true;
            }
        });
    }
}
