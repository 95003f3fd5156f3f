/*
 * Checks rules of the location model: Place and KeyUpdate keep each int-coded value 1 to 4 through
 * a Parcel, PlaceLocation.isBetterThan weighs a fix's age against its accuracy, Place sorts by
 * distance and then by name, and PatternStyle.create checks its seven string arguments and fills
 * in defaults. The helpers build locations at longitude 9.5 with one fixed address, so only the
 * values under test vary between cases.
 */
package app.location.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.error.AppException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The model's rules: the int-coded enums through parcels, location quality, place order, icon styles. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * Rewinding to position 0 lets the creator read from the start of what was just written;
     * without it createFromParcel would start reading past the written data. The parcel is
     * recycled only after the copy exists.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Latitude, time and accuracy vary; the longitude is always 9.5 and the address always the
     * same, so the address check in the parcel test has one expected text.
     */
    private static PlaceLocation at(double lat, long time, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(9.5);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return new PlaceLocation(location, new Address2("Lindenweg", "4", "34567", "Lindenau", "DE"));
    }

    /**
     * Every such place has the same position, time 0 and accuracy 5, so only name and distance can
     * decide the order.
     */
    private static Place place(String name, double distance) {
        return new Place(name, at(51.3, 0, 5), distance, 0, "", new PlaceSource(2, "1", "playground"));
    }

    @Test
    public void enumValuesSurviveParcels() {
        // The loop value is used as source, accessibility, key index and update type, so each code
        // from 1 to 4 has to be written and read back.
        for (int value = 1; value <= 4; value++) {
            Place place = new Place("Spielplatz", at(51.3, 1000, 5), 12.5, 90, "info", new PlaceSource(value, "id" + value, "playground"));
            place.accessibility = value;
            place.details = "24/7";
            Place copy = roundTrip(place, Place.CREATOR);
            assertEquals(value, copy.accessibility);
            assertEquals(value, copy.source.source);
            assertEquals("id" + value + "/playground", copy.source.name + "/" + copy.source.reference);
            // The doubles are joined into the string, so 12.5 must come back exactly.
            assertEquals("Spielplatz/info/24/7/12.5", copy.name + "/" + copy.description + "/" + copy.details + "/" + copy.distance);
            assertEquals(51.3, copy.location.getLatitude(), 0);
            assertEquals("Lindenweg 4\n34567 Lindenau", copy.location.address.toString());
            IndexedSource key = new IndexedSource();
            key.source = LocationSource.eSearchLocation;
            key.index = value;
            KeyUpdate update = roundTrip(new KeyUpdate(key, value), KeyUpdate.CREATOR);
            assertEquals(value, update.updateType);
            assertEquals(key, update.key);
        }
    }

    @Test
    public void isBetterThan() {
        long now = 1_000_000_000L;
        PlaceLocation old = at(51.3, now, 50);
        // Any fix is better than none.
        assertTrue(at(51.3, now, 50).isBetterThan(null));
        // More than five minutes newer (300001 ms) wins even at ten times worse accuracy, 500
        // against 50.
        assertTrue(at(51.3, now + 5 * 60 * 1000 + 1, 500).isBetterThan(old));
        // A fix a minute older still wins when it is more accurate, 30 against 50.
        assertTrue(at(51.3, now - 60 * 1000, 30).isBetterThan(old));
        // At equal accuracy 1001 ms newer wins and 1000 ms does not, so the step lies just past
        // one second.
        assertTrue(at(51.3, now + 1001, 50).isBetterThan(old));
        assertFalse(at(51.3, now + 1000, 50).isBetterThan(old));
        // A minute newer but less accurate, 80 against 50, loses.
        assertFalse(at(51.3, now + 60 * 1000, 80).isBetterThan(old));
        PlaceLocation accurate = at(51.3, now, 5);
        // Against a 5 m fix, a 15 m fix wins when 2000 ms newer but not when only 500 ms newer.
        assertTrue(at(51.3, now + 2000, 15).isBetterThan(accurate));
        assertFalse(at(51.3, now + 500, 15).isBetterThan(accurate));
    }

    @Test
    public void placesOrderByDistanceThenName() {
        // Two places tie at 300 and two differ by half a metre, so distance has to decide first
        // and exactly, with the name only breaking ties: D, B, then A before C.
        List<Place> places = new ArrayList<>(List.of(place("C", 300), place("B", 100.5), place("A", 300), place("D", 100)));
        Collections.sort(places);
        List<String> names = new ArrayList<>();
        for (Place place : places) {
            names.add(place.name);
        }
        assertEquals(List.of("D", "B", "A", "C"), names);
        // Equal name and distance compare as 0.
        assertEquals(0, place("A", 7).compareTo(place("A", 7)));
    }

    @Test
    public void patternStyleCreate() throws AppException {
        // The null checks name the field in their message: country, name and text.
        assertFails("country must not be null", null, "x", "S", null, "#EF6C00", null, null);
        assertFails("name must not be null", ".*", null, "S", null, "#EF6C00", null, null);
        assertFails("text must not be null", ".*", "x", null, null, "#EF6C00", null, null);
        // Colours must parse: a colour name like "orange", a missing main colour and "#zz" in the
        // fourth argument all fail, as do a factor outside 0 to 1 and one that is not a number.
        assertFails(null, ".*", "x", "S", null, "orange", null, null);
        assertFails(null, ".*", "x", "S", null, null, null, null);
        assertFails(null, ".*", "x", "S", "#zz", "#EF6C00", null, null);
        assertFails("colorSecondaryFactory must be >= 0.0 and <= 1.0", ".*", "x", "S", null, "#EF6C00", "#1B5E20", "1.5");
        assertFails(null, ".*", "x", "S", null, "#EF6C00", "#1B5E20", "half");
        // With only the main colour given, the text colour defaults to white, the secondary colour
        // to transparent and the factor to 0.5.
        PatternStyle plain = PatternStyle.create("de", "spiel", "S", null, "#EF6C00", null, null);
        assertEquals(Color.parseColor("#EF6C00"), plain.style.color);
        assertEquals(Color.WHITE, plain.style.textColor);
        assertEquals(Color.TRANSPARENT, plain.style.secondaryColor);
        assertEquals(0.5f, plain.style.secondaryFactor, 0);
        // The name pattern is found inside a longer name, and the country pattern matches the
        // upper-case "DE" although "de" was given.
        assertTrue(plain.patterns.namePattern.matcher("Waldspielplatz").find());
        assertTrue(plain.patterns.countryPattern.matcher("DE").find());
    }

    private static void assertFails(String message, String... args) {
        try {
            PatternStyle.create(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
            // Reached only if create did not throw; the failure text names the fifth and seventh
            // arguments of the case.
            fail(String.join(",", String.valueOf(args[4]), String.valueOf(args[6])));
        } catch (AppException e) {
            // A null message accepts any AppException, for cases whose wording the test does not
            // pin.
            if (message != null) {
                assertEquals(message, e.getMessage());
            }
        }
    }
}
