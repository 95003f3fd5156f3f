/*
 * Holds a place's integer type codes, an attribution string, a website Uri, a float rating and an
 * int price level, and writes them to a Parcel as ids 1 to 5, which PlaceMetadataCreator reads
 * back by the same ids.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.I1;
import static d.b.b.b.c.a_2.Y1;
import static d.b.b.b.c.a_2.i0;
import static d.b.b.b.c.a_2.j0;
import static d.b.b.b.c.a_2.k0;
import static d.b.b.b.c.a_2.v0;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class PlaceMetadata extends d.b.b.b.d.o.p.a_2 {
    public static final Parcelable.Creator<PlaceMetadata> CREATOR = new PlaceMetadataCreator();
    public final List<Integer> placeTypes;
    public final String attribution;
    public final Uri website;
    public final float rating;
    public final int priceLevel;

    public PlaceMetadata(List<Integer> placeTypes, String attribution, Uri website, float rating, int priceLevel) {
        // placeTypes must not be null, since Collections.unmodifiableList rejects null;
        // attribution and website are stored as given and may be null.
        this.placeTypes = Collections.unmodifiableList(placeTypes);
        this.attribution = attribution;
        this.website = website;
        this.rating = rating;
        this.priceLevel = priceLevel;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int objectStart = v0(dest, 20293);
        i0(dest, 1, placeTypes, false);
        k0(dest, 2, attribution, false);
        // Only this call receives the flags passed to writeToParcel, as the Uri is itself a
        // Parcelable written inside this object.
        j0(dest, 3, website, flags, false);
        I1(dest, 4, 4);
        dest.writeFloat(rating);
        I1(dest, 5, 4);
        dest.writeInt(priceLevel);
        Y1(dest, objectStart);
    }
}
