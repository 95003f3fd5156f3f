// Stand-in for Google Play services (not here): a latitude/longitude box from its south-west to its
// north-east corner, with the builder (a_2) that grows a box around the points it is given.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngBounds implements Parcelable {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    // Builder: a south, b north, c west, d east (c is NaN until a point was included).
    public static final class a_2 {
        public double a = Double.POSITIVE_INFINITY;
        public double b = Double.NEGATIVE_INFINITY;
        public double c = Double.NaN;
        public double d = Double.NaN;

        public a_2 a(LatLng point) {
            a = Math.min(a, point.latitude);
            b = Math.max(b, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(c)) {
                c = lng;
                d = lng;
            } else if (!(c <= d ? c <= lng && lng <= d : c <= lng || lng <= d)) {
                // grow the box towards the nearer side (longitudes wrap at 180)
                if (((c - lng) + 360.0) % 360.0 < ((lng - d) + 360.0) % 360.0) {
                    c = lng;
                } else {
                    d = lng;
                }
            }
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        southwest.writeToParcel(dest, flags);
        northeast.writeToParcel(dest, flags);
    }

    public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            return new LatLngBounds(LatLng.CREATOR.createFromParcel(in), LatLng.CREATOR.createFromParcel(in));
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };
}
