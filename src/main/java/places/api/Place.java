/*
 * Read-only view of one place: an id, a name, integer type codes, a LatLng position, a rating and
 * a price level, with attributions, phone number, address, website and viewport each allowed to be
 * null.
 */
package places.api;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import d.b.b.b.d.n.b_2;

import java.util.List;

import javax.annotation.Nullable;

public interface Place extends b_2<Place> {
    String getId();

    @Nullable
    CharSequence getAttributions();

    @Nullable
    CharSequence getPhoneNumber();

    CharSequence getName();

    List<Integer> getPlaceTypes();

    @Nullable
    CharSequence getAddress();

    @Nullable
    Uri getWebsiteUri();

    LatLng getLatLng();

    @Nullable
    LatLngBounds getViewport();

    float getRating();

    int getPriceLevel();
}
