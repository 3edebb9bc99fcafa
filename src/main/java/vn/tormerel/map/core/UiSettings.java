/*
 * Stores the zoom, scroll, tilt and rotate gesture flags as plain fields, all true at start, and
 * returns them through getters. Compass and my-location button calls go straight to the location
 * layer instead of being stored.
 */
package vn.tormerel.map.core;

public final class UiSettings {

    private LocationLayerApi locationLayer;
    private boolean zoomEnabled = true;
    private boolean scrollEnabled = true;
    private boolean tiltEnabled = true;
    private boolean rotateEnabled = true;

    UiSettings(LocationLayerApi locationLayer) {
        this.locationLayer = locationLayer;
    }

    /**
     * Asked of the location layer on each call, so it also reflects
     * MapController.setCompassEnabled.
     */
    public boolean isCompassEnabled() {
        return locationLayer.isCompassEnabled();
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setCompassEnabled(boolean isEnabled) {
        locationLayer.setCompassEnabled(isEnabled);
    }

    /**
     * Has no matching getter; the state lives only in the location layer.
     */
    public void setMyLocationButtonEnabled(boolean isEnabled) {
        locationLayer.setMyLocationButtonEnabled(isEnabled);
    }

    public void setZoomEnabled(boolean isEnabled) {
        zoomEnabled = isEnabled;
    }

    public void setScrollEnabled(boolean isEnabled) {
        scrollEnabled = isEnabled;
    }

    public void setTiltEnabled(boolean isEnabled) {
        tiltEnabled = isEnabled;
    }

    public void setRotateEnabled(boolean isEnabled) {
        rotateEnabled = isEnabled;
    }
}
