package app.geocode;

/**
 * Callback interface for reverse geocoding tasks.
 */
public interface ReverseGeocodeCallback {
}
