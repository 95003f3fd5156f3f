/*
 * Two update kinds: a full change or only a geocode change.
 */
package app.location.model;

public enum UpdateType {
    eFullChange,
    eGeoCodeChange,
}
