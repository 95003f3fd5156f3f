/*
 * A DialogPreference subclass that adds no behaviour; its constructor passes context and XML
 * attributes straight to the base class.
 */
package de.alratia.osmlocator.base.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

// Preference für den Änderungslog
public class ChangeLogPreference extends DialogPreference {
    public ChangeLogPreference(Context context, AttributeSet attSet) {
        super(context, attSet);
    }
}
