/*
 * Holds the settings of one marker before it exists on the map; MFMarker's constructor copies
 * every value out of it and substitutes a default icon when the icon is null. Setters store
 * without checks and return the same object, and getters hand back what was set or the field
 * default.
 */
package mapobjects;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Options of a marker. Each setter returns this, so calls chain.
 */
public class MarkerData {
    /**
     * Defaults to the coordinate (0.0, 0.0) rather than null, so a marker built without
     * position(...) still has a location to copy.
     */
    private MFLocationCoordinate position = new MFLocationCoordinate(0.0, 0.0);
    private String title;
    private String snippet;
    /**
     * Left null when not set; MFMarker then falls back to
     * BitmapDescriptorFactory.getDefaultIcon().
     */
    private MFBitmapDescriptor icon;
    /**
     * The anchor defaults to (0.5, 1) and the info window anchor to (0.5, 0); MFMarker copies both
     * pairs unchanged.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0f;
    private double rotation;
    private double elevation;
    private float zIndex;
    private boolean visible = true;
    private boolean touchable = true;
    private boolean draggable;
    private float alpha = 1f;
    /**
     * Carried to MFMarker, which returns it from getUserData(); this class never reads it.
     */
    private Object userData;

    public MarkerData position(MFLocationCoordinate position) {
        this.position = position;
        return this;
    }

    public MarkerData title(String title) {
        this.title = title;
        return this;
    }

    public MarkerData snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerData icon(MFBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerData anchor(float u, float v) {
        // Sets both coordinates at once with no range check, so values outside 0 to 1 are stored
        // as given.
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerData infoWindowAnchor(float u, float v) {
        this.infoWindowAnchorU = u;
        this.infoWindowAnchorV = v;
        return this;
    }

    public MarkerData rotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerData elevation(double elevation) {
        this.elevation = elevation;
        return this;
    }

    public MarkerData zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerData visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerData touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public MarkerData draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Opacity from 0 to 1. The renderer draws markers opaque: the value is kept on the marker.
     */
    public MarkerData alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerData userData(Object userData) {
        this.userData = userData;
        return this;
    }

    public MFLocationCoordinate getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public double getRotation() {
        return rotation;
    }

    public double getElevation() {
        return elevation;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getAlpha() {
        return alpha;
    }

    public Object getUserData() {
        return userData;
    }
}
