package de.alratia.osmlocator.base.preferences;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.db.UpdateTask;
import app.map.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Preference für das manuelle Update der Datenbank
public class DBUpdatePreference extends Preference {


    public DBUpdatePreference(Context context, AttributeSet attSet) {
        super(context, attSet);
        updateSummary();
    }

    @Override
    protected void onClick() {
        // Laufendes Update abbrechen und ein neues starten
        AsyncTask runningTask = UpdateTask.instance;
        if (runningTask != null) {
            runningTask.cancel(true);
        }
        (UpdateTask.instance = new UpdateTask(getContext(), 2, this)).execute();
    }

    // Aktualisiert die Zusammenfassung mit neuem Datum
    public final void updateSummary() {

        // Datum des letzten Upates holen
        long lastUpdateMillis= PrefsStore.getDbUpdateDate(getContext());

        // Falls nie aktualisiert wurde, Text mit "Unbekannt" erzeugen
        String date="Unbekannt";

        // Ansonsten String mit dem Datum
        if (lastUpdateMillis!=-1) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
            date=sdf.format(new Date(lastUpdateMillis));
        }

        // Version der aktuelle installierten DB holen
        int dbVersion=PrefsStore.getDbVersion(getContext());

        setSummary("Letztes Update: "+date+" (Version "+dbVersion+")");
    }

}
