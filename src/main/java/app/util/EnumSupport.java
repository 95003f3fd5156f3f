package app.util;

/**
 * Helpers for the int-coded enums: each value n (1..count) has the ordinal n-1.
 */
public final class EnumSupport {

    public static int ordinal(int value) {
        return value - 1;
    }

    // PlaceSource.source: unknown, Overpass API, Places API, local database
    public static int[] sourceValues() {
        return values(4);
    }

    // KeyUpdate.updateType
    public static int[] updateTypeValues() {
        return values(4);
    }

    // Place.accessibility: unknown, yes, limited, no
    public static int[] wheelchairAccessibilityValues() {
        return values(4);
    }

    // DataModel.featureLevel: basic, pro
    public static int[] appFeatureLevelValues() {
        return values(2);
    }

    private static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++)
            values[i] = i + 1;
        return values;
    }
}
