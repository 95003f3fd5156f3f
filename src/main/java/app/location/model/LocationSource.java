/*
 * Two location origins; IndexedSource parcels them by ordinal, so their order matters.
 */
package app.location.model;

public enum LocationSource {
    eUserLocation,
    eSearchLocation,
}
