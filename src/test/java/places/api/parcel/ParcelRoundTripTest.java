/*
 * Writes each parcel class of the places API to a Parcel and reads it back through its CREATOR,
 * checking field by field that the copy matches. roundTrip also checks that reading consumes
 * exactly the bytes that writing produced, and bytes gives a marshalled form for values compared
 * without equals. One full PlaceEntity and one with the optional fields left empty cover both the
 * present and the absent paths.
 */
package places.api.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Every safe-parcel class reads back what its writeToParcel wrote. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            // The flags argument is 0: no special write flags.
            value.writeToParcel(parcel, 0);
            // Rewinds to the start, since writing leaves the position at the end of the data.
            parcel.setDataPosition(0);
            T copy = creator.createFromParcel(parcel);
            // After reading, the position must equal the data size: a reader that stops early or
            // reads past what was written fails here.
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            return copy;
        } finally {
            // The parcel returns to the pool whether or not the read or the assertion throws.
            parcel.recycle();
        }
    }

    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // The raw bytes, so two values can be compared without relying on their equals.
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * DayTime is compared by start and end, in list order; lists of different sizes fail before
     * any element is read.
     */
    private static void assertPeriods(List<DayTime> expected, List<DayTime> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).start, actual.get(i).start);
            assertEquals(expected.get(i).end, actual.get(i).end);
        }
    }

    /**
     * Compares all six open and close fields and then the period list.
     */
    private static void assertHours(OpeningHours expected, OpeningHours actual) {
        assertEquals(expected.openDay, actual.openDay);
        assertEquals(expected.openHour, actual.openHour);
        assertEquals(expected.openMinute, actual.openMinute);
        assertEquals(expected.closeDay, actual.closeDay);
        assertEquals(expected.closeHour, actual.closeHour);
        assertEquals(expected.closeMinute, actual.closeMinute);
        assertPeriods(expected.periods, actual.periods);
    }

    @Test
    public void everyParcelClassRoundTrips() {
        // The numbers come back unchanged: 930 and 1800 are read back as 930 and 1800.
        DayTime dayTime = roundTrip(new DayTime(930, 1800), DayTime.CREATOR);
        assertEquals(930, dayTime.start);
        assertEquals(1800, dayTime.end);

        List<DayTime> periods = Arrays.asList(new DayTime(800, 1200), new DayTime(1300, 1900));
        OpeningHours hours = new OpeningHours(1, 8, 30, 5, 19, 45, periods);
        assertHours(hours, roundTrip(hours, OpeningHours.CREATOR));

        // PlaceGroups nests both DayTime and OpeningHours lists, so this checks nested parcelables
        // read back in order.
        PlaceGroups groups = roundTrip(new PlaceGroups(periods, Collections.singletonList(hours)), PlaceGroups.CREATOR);
        assertPeriods(periods, groups.periods);
        assertEquals(1, groups.specialDays.size());
        assertHours(hours, groups.specialDays.get(0));

        PlaceMetadata metadata = new PlaceMetadata(Arrays.asList(15, 69), "OpenStreetMap",
                Uri.parse("https://example.org/playground"), 4.5f, 2);
        PlaceMetadata metadataCopy = roundTrip(metadata, PlaceMetadata.CREATOR);
        assertEquals(metadata.placeTypes, metadataCopy.placeTypes);
        assertEquals(metadata.attribution, metadataCopy.attribution);
        assertEquals(metadata.website, metadataCopy.website);
        // Floats are compared with a delta of 0, so the rating must come back bit for bit as 4.5.
        assertEquals(metadata.rating, metadataCopy.rating, 0f);
        assertEquals(metadata.priceLevel, metadataCopy.priceLevel);

        PlaceEntity place = new PlaceEntity("p1", Arrays.asList(69, 1013), "030 123", "Spielplatz Mitte",
                "+49 30 123", Arrays.asList("OpenStreetMap", "ODbL"), new LatLng(52.52, 13.405), 4.0f,
                new LatLngBounds(new LatLng(52.5, 13.4), new LatLng(52.54, 13.41)), "Hauptstr. 1, Berlin",
                Uri.parse("https://example.org/p1"), true, 3.5f, 1, groups, metadata, "Europe/Berlin");
        PlaceEntity copy = roundTrip(place, PlaceEntity.CREATOR);
        assertEquals(place.getId(), copy.getId());
        assertEquals(place.getPlaceTypes(), copy.getPlaceTypes());
        assertEquals(place.phoneNumber, copy.phoneNumber);
        assertEquals(place.name, copy.name);
        assertEquals(place.internationalPhoneNumber, copy.internationalPhoneNumber);
        assertEquals(place.attributions, copy.attributions);
        assertEquals(place.getLatLng().latitude, copy.getLatLng().latitude, 0);
        assertEquals(place.getLatLng().longitude, copy.getLatLng().longitude, 0);
        assertEquals(place.getRating(), copy.getRating(), 0f);
        // The viewport is compared through its marshalled bytes rather than by equals.
        assertArrayEquals(bytes(place.getViewport()), bytes(copy.getViewport()));
        assertEquals(place.address, copy.address);
        assertEquals(place.getWebsiteUri(), copy.getWebsiteUri());
        assertEquals(place.isPermanentlyClosed, copy.isPermanentlyClosed);
        assertEquals(place.userRating, copy.userRating, 0f);
        assertEquals(place.getPriceLevel(), copy.getPriceLevel());
        // Of the nested groups and metadata only the periods and place types are compared here;
        // both were checked in full above.
        assertPeriods(groups.periods, copy.placeGroups.periods);
        assertEquals(metadata.placeTypes, copy.placeMetadata.placeTypes);
        assertEquals(place.timeZone, copy.timeZone);

        // absent fields are left out and read back as their defaults
        PlaceEntity bare = roundTrip(new PlaceEntity("p2", null, null, "Bolzplatz", null, null,
                new LatLng(1, 2), 0f, null, null, null, false, 0f, 0, null, null, null), PlaceEntity.CREATOR);
        // The name set in the constructor still comes back while the nullable fields are read back
        // as null.
        assertEquals("Bolzplatz", bare.getName());
        assertNull(bare.getPlaceTypes());
        assertNull(bare.getViewport());
        assertNull(bare.getWebsiteUri());
        assertNull(bare.placeGroups);
    }
}
