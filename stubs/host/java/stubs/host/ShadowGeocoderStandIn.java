// Stand-in: Android's Geocoder backend for the host run (Robolectric). A device asks a geocoding service; here
// the answers come from the place list stubs/data/geocoder-places.txt (made-up streets and towns near the
// stand-in playgrounds). Forward search: the entries whose words start with every word of the name, best
// match first. Reverse search: the entries nearest to the point, within 20 km.
// Use with @Config(shadows = ShadowGeocoderStandIn.class); the data directory is the system property
// stubs.data.dir, else stubs/data under the working directory.
package stubs.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoderStandIn {

    public static final String DATA_DIR_PROPERTY = "stubs.data.dir";
    /** Beyond this no entry counts as the address of a point. */
    public static final double REVERSE_REACH_METRES = 20000;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (latitude < -90 || latitude > 90) throw new IllegalArgumentException("latitude == " + latitude);
        if (longitude < -180 || longitude > 180) throw new IllegalArgumentException("longitude == " + longitude);
        List<String[]> near = new ArrayList<>();
        for (String[] e : entries()) {
            if (distance(latitude, longitude, lat(e), lon(e)) <= REVERSE_REACH_METRES) near.add(e);
        }
        near.sort(Comparator.comparingDouble(e -> distance(latitude, longitude, lat(e), lon(e))));
        return toAddresses(near, maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (locationName == null) throw new IllegalArgumentException("locationName == null");
        String query = locationName.trim().toLowerCase(Locale.ROOT);
        String[] tokens = words(query);
        List<String[]> found = new ArrayList<>();
        if (tokens.length == 0) return new ArrayList<>();
        for (String[] e : entries()) {
            String[] entryWords = words(String.join(" ", e[0], e[1], e[2], e[3], e[4], new Locale("", e[5]).getDisplayCountry(Locale.getDefault())).toLowerCase(Locale.ROOT));
            boolean all = true;
            for (String t : tokens) {
                boolean hit = false;
                for (String w : entryWords) {
                    if (w.startsWith(t)) {
                        hit = true;
                        break;
                    }
                }
                all &= hit;
            }
            if (all) found.add(e);
        }
        // exact name first, then names starting with the query, then the rest (file order within each)
        found.sort(Comparator.comparingInt(e -> e[0].equalsIgnoreCase(query) ? 0
                : e[0].toLowerCase(Locale.ROOT).startsWith(query) ? 1 : 2));
        return toAddresses(found, maxResults);
    }

    /** Entries: name;street;houseNumber;postalCode;city;countryCode;lat;lon */
    private static List<String[]> entries() throws IOException {
        File file = new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/data"), "geocoder-places.txt");
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] e = line.split(";", -1);
            if (e.length != 8) throw new IOException("bad place list line: " + line);
            out.add(e);
        }
        return out;
    }

    private static List<Address> toAddresses(List<String[]> entries, int maxResults) {
        List<Address> out = new ArrayList<>();
        Locale locale = Locale.getDefault();
        for (String[] e : entries) {
            if (out.size() >= maxResults) break;
            Address a = new Address(locale);
            a.setFeatureName(e[0]);
            if (!e[1].isEmpty()) a.setThoroughfare(e[1]);
            if (!e[2].isEmpty()) a.setSubThoroughfare(e[2]);
            if (!e[3].isEmpty()) a.setPostalCode(e[3]);
            if (!e[4].isEmpty()) a.setLocality(e[4]);
            a.setCountryCode(e[5]);
            String country = new Locale("", e[5]).getDisplayCountry(locale);
            a.setCountryName(country);
            String street = (e[1] + " " + e[2]).trim();
            String city = (e[3] + " " + e[4]).trim();
            a.setAddressLine(0, (street.isEmpty() ? "" : street + ", ") + city + ", " + country);
            a.setLatitude(lat(e));
            a.setLongitude(lon(e));
            out.add(a);
        }
        return out;
    }

    private static String[] words(String s) {
        String t = s.replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return t.isEmpty() ? new String[0] : t.split(" ");
    }

    private static double lat(String[] e) {
        return Double.parseDouble(e[6]);
    }

    private static double lon(String[] e) {
        return Double.parseDouble(e[7]);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
