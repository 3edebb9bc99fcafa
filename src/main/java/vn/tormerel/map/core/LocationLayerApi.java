/*
 * Setter and getter pairs for the button and compass flags, with a setter alone for location, so
 * callers cannot read back whether location is on.
 */
package vn.tormerel.map.core;

/**
 * The my-location layer as the controllers see it: location, its button, and the compass that
 * turns the location marker.
 */
interface LocationLayerApi {
    void setMyLocationEnabled(boolean enabled);

    void setMyLocationButtonEnabled(boolean enabled);

    boolean isMyLocationButtonEnabled();

    void setCompassEnabled(boolean enabled);

    boolean isCompassEnabled();
}
