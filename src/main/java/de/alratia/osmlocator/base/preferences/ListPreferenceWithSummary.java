/*
 * Keeps a list preference's summary equal to the label of its selected entry, whether the summary
 * is set directly or the value changes.
 */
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

    /**
     * The passed summary is ignored and the current entry label is shown instead, which is null
     * when no value matches an entry.
     */
    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(getEntry());
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Runs after storing the value, so getEntry already reflects the new selection.
        super.setSummary(getEntry());
    }
}
