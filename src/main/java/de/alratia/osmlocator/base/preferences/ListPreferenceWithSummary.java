package de.alratia.osmlocator.base.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

// Preference mit Listenauswahl, bei der die Zusammenfassung automatisch aktualisiert wird
public class ListPreferenceWithSummary extends ListPreference {

    public ListPreferenceWithSummary(Context context) {
        super(context);
    }

    public ListPreferenceWithSummary(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    @Override
    public void N(CharSequence summary) {
        super.N(T());
    }

    @Override
    public void U(String defaultValue) {
        super.U(defaultValue);
        super.N(T());
    }
}
