// Stand-in for Google Play services (not here): PlaceEntity, the place that places.api.parcel's
// PlaceCreator builds. It writes the fields that PlaceCreator reads, with the d.b.b.b.c.a_2 helpers.
package com.google.android.gms.location.places.internal;

import static d.b.b.b.c.a_2.I1;
import static d.b.b.b.c.a_2.Y1;
import static d.b.b.b.c.a_2.i0;
import static d.b.b.b.c.a_2.j0;
import static d.b.b.b.c.a_2.k0;
import static d.b.b.b.c.a_2.v0;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import places.api.Place;
import places.api.parcel.PlaceCreator;
import places.api.parcel.PlaceGroups;
import places.api.parcel.PlaceMetadata;

import java.util.List;

public final class PlaceEntity extends d.b.b.b.d.o.p.a_2 implements Place {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<PlaceEntity> CREATOR = new PlaceCreator();
    public final String id;
    public final List<Integer> placeTypes;
    public final String phoneNumber;
    public final String name;
    public final String internationalPhoneNumber;
    public final List<String> attributions;
    public final LatLng latLng;
    public final float rating;
    public final LatLngBounds viewport;
    public final String address;
    public final Uri websiteUri;
    public final boolean isPermanentlyClosed;
    public final float userRating;
    public final int priceLevel;
    public final PlaceGroups placeGroups;
    public final PlaceMetadata placeMetadata;
    public final String timeZone;

    public PlaceEntity(String id, List<Integer> placeTypes, String phoneNumber, String name,
                       String internationalPhoneNumber, List<String> attributions, LatLng latLng, float rating,
                       LatLngBounds viewport, String address, Uri websiteUri, boolean isPermanentlyClosed,
                       float userRating, int priceLevel, PlaceGroups placeGroups, PlaceMetadata placeMetadata,
                       String timeZone) {
        this.id = id;
        this.placeTypes = placeTypes;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.internationalPhoneNumber = internationalPhoneNumber;
        this.attributions = attributions;
        this.latLng = latLng;
        this.rating = rating;
        this.viewport = viewport;
        this.address = address;
        this.websiteUri = websiteUri;
        this.isPermanentlyClosed = isPermanentlyClosed;
        this.userRating = userRating;
        this.priceLevel = priceLevel;
        this.placeGroups = placeGroups;
        this.placeMetadata = placeMetadata;
        this.timeZone = timeZone;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int object = v0(parcel, 20293);
        k0(parcel, 1, id, false);
        j0(parcel, 4, latLng, flags, false);
        I1(parcel, 5, 4);
        parcel.writeFloat(rating);
        j0(parcel, 6, viewport, flags, false);
        k0(parcel, 7, address, false);
        j0(parcel, 8, websiteUri, flags, false);
        I1(parcel, 9, 4);
        parcel.writeInt(isPermanentlyClosed ? 1 : 0);
        I1(parcel, 10, 4);
        parcel.writeFloat(userRating);
        I1(parcel, 11, 4);
        parcel.writeInt(priceLevel);
        k0(parcel, 14, name, false);
        k0(parcel, 15, internationalPhoneNumber, false);
        if (attributions != null) {
            int field = v0(parcel, 17);
            parcel.writeStringList(attributions);
            Y1(parcel, field);
        }
        k0(parcel, 19, phoneNumber, false);
        i0(parcel, 20, placeTypes, false);
        j0(parcel, 21, placeGroups, flags, false);
        j0(parcel, 22, placeMetadata, flags, false);
        k0(parcel, 23, timeZone, false);
        Y1(parcel, object);
    }

    @Override
    public Place freeze() {
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public CharSequence getAttributions() {
        return attributions == null ? null : TextUtils.join(", ", attributions);
    }

    @Override
    public CharSequence getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }

    @Override
    public CharSequence getAddress() {
        return address;
    }

    @Override
    public Uri getWebsiteUri() {
        return websiteUri;
    }

    @Override
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public LatLngBounds getViewport() {
        return viewport;
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public int getPriceLevel() {
        return priceLevel;
    }
}
