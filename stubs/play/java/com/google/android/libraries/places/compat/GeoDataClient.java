// Stand-in for the Places SDK compat library (not here): GeoDataClient. Autocomplete predictions are
// Android's Geocoder results for the typed text (up to five, the filter's country applied), each
// prediction's full text the result's first address line. The lookup runs off the calling thread.
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLngBounds;

import d.b.b.b.l.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeoDataClient {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GeoDataClient");
        thread.setDaemon(true);
        return thread;
    });
    private final Context context;

    GeoDataClient(Context context) {
        this.context = context;
    }

    // bounds would bias the results; Geocoder's name lookup takes no bias, so they are not used
    public k<AutocompletePredictionBufferResponse> getAutocompletePredictions(final String query,
            LatLngBounds bounds, final AutocompleteFilter filter) {
        final k<AutocompletePredictionBufferResponse> task = new k<>();
        EXECUTOR.execute(() -> {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocationName(query, 5);
                List<AutocompletePrediction> predictions = new ArrayList<>();
                if (addresses != null) {
                    for (Address address : addresses) {
                        if (filter != null && filter.country != null
                                && !filter.country.equalsIgnoreCase(address.getCountryCode())) {
                            continue;
                        }
                        if (address.getMaxAddressLineIndex() >= 0) {
                            predictions.add(new AutocompletePrediction(address.getAddressLine(0)));
                        }
                    }
                }
                task.setResult(new AutocompletePredictionBufferResponse(predictions));
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
