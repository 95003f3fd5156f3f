// Stand-in for the Places SDK compat library (not here): AutocompletePrediction, one suggestion for
// the typed text; its full text is a Geocoder address line (see GeoDataClient).
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

import d.b.b.b.d.n.b_2;

public final class AutocompletePrediction implements b_2<AutocompletePrediction> {
    private final String fullText;

    AutocompletePrediction(String fullText) {
        this.fullText = fullText;
    }

    // the style would mark the matched part; the stand-in marks nothing
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText;
    }

    @Override
    public AutocompletePrediction freeze() {
        return this;
    }
}
