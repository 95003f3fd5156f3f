// Stand-in for the Places SDK compat library (not here): AutocompletePredictionBufferResponse, the
// predictions of one request, read out with d.b.b.b.c.a_2.J.
package com.google.android.libraries.places.compat;

import java.util.Iterator;
import java.util.List;

public final class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }
}
