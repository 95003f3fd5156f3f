/*
 * Empty interface; ForwardGeocodeTask casts whatever it receives as this callback to
 * AppMainActivity.
 */
package app.geocode;

public interface ForwardGeocodeCallback {
}
