/*
 * Keeps a marker's state in Java fields, copied once from MarkerData, and mirrors changes to
 * MapObjectController by this marker's id. Position, icon, anchors, rotation, elevation,
 * visibility and touchability are forwarded; draggable and alpha are only stored; title and
 * snippet are stored and then trigger refreshInfoWindow. The info window methods send only the id,
 * and whether a window is open is asked of the controller rather than tracked here.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import mapobjects.MapObjectController;
import mapobjects.MarkerData;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Marker annotation. Setters store locally and forward to the controller only when one is
 * attached. Unchanged scalar values return early.
 */
public final class MFMarker extends Annotation {

    private MFLocationCoordinate    position;
    private String                  title;
    private String                  snippet;
    private MFBitmapDescriptor      icon;
    private float                   anchorU;
    private float                   anchorV;
    private float                   infoWindowAnchorU;
    private float                   infoWindowAnchorV;
    private double                  rotation;
    private double                  elevation;
    private boolean                 visible;
    private boolean                 touchable;
    private boolean                 draggable;
    private float                   alpha;

    public MFMarker(MarkerData markerData, MapObjectController controller) {
        // The zIndex from the data goes to the Annotation base; the remaining values are copied
        // field by field below.
        super(controller, markerData.getZIndex());
        this.position = markerData.getPosition();
        this.title = markerData.getTitle();
        this.snippet = markerData.getSnippet();
        // A null icon in the data is replaced by the factory default, so getIcon() starts as that
        // default rather than null when no icon was given.
        this.icon = markerData.getIcon() != null ? markerData.getIcon() : BitmapDescriptorFactory.getDefaultIcon();
        this.anchorU = markerData.getAnchorU();
        this.anchorV = markerData.getAnchorV();
        this.infoWindowAnchorU = markerData.getInfoWindowAnchorU();
        this.infoWindowAnchorV = markerData.getInfoWindowAnchorV();
        this.rotation = markerData.getRotation();
        this.elevation = markerData.getElevation();
        this.visible = markerData.isVisible();
        this.touchable = markerData.isTouchable();
        this.draggable = markerData.isDraggable();
        this.alpha = markerData.getAlpha();
        this.userData = markerData.getUserData();
    }

    @Keep
    public MFLocationCoordinate getPosition() {
        return position;
    }

    @Keep
    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    @Keep
    public float getAnchorU() {
        return anchorU;
    }

    @Keep
    public float getAnchorV() {
        return anchorV;
    }

    @Keep
    public float getInfoWindowAnchorX() {
        // Returns infoWindowAnchorU; getInfoWindowAnchorY below returns infoWindowAnchorV.
        return infoWindowAnchorU;
    }

    @Keep
    public float getInfoWindowAnchorY() {
        return infoWindowAnchorV;
    }

    @Keep
    public double getRotation() {
        return rotation;
    }

    @Keep
    public double getElevation() {
        return elevation;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setPosition(MFLocationCoordinate position) {
        // position must be non-null because equals is called on it; an equal coordinate sends
        // nothing.
        if (position.equals(this.position)) return;
        this.position = position;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerPosition(getId(), position);
    }

    public void setIcon(MFBitmapDescriptor icon) {
        // No unchanged check: passing the same descriptor again still calls setMarkerIcon.
        this.icon = icon;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerIcon(getId(), icon);
    }

    public void setAnchor(float u, float v) {
        // The early return needs both U and V unchanged; changing only V, for example from (0.5,
        // 1) to (0.5, 0.8), sends both values.
        if (this.anchorU == u && this.anchorV == v) return;
        this.anchorU = u;
        this.anchorV = v;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerAnchor(getId(), u, v);
    }

    public void setInfoWindowAnchor(float u, float v) {
        // Same rule as setAnchor, but forwarded through setMarkerWindowAnchor.
        if (this.infoWindowAnchorU == u && this.infoWindowAnchorV == v) return;
        this.infoWindowAnchorU = u;
        this.infoWindowAnchorV = v;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerWindowAnchor(getId(), u, v);
    }

    public void setRotation(double rotation) {
        // double == makes a repeated rotation return early; NaN never equals itself and so is
        // always forwarded.
        if (this.rotation == rotation) return;
        this.rotation = rotation;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerRotation(getId(), rotation);
    }

    public void setElevation(double elevation) {
        // Same early return as setRotation, applied to elevation.
        if (this.elevation == elevation) return;
        this.elevation = elevation;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerElevation(getId(), elevation);
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerVisible(getId(), visible);
    }

    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) return;
        this.touchable = touchable;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setMarkerTouchable(getId(), touchable);
    }

    public void setDraggable(boolean draggable) {
        // Only the field changes; no controller method is called here.
        this.draggable = draggable;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * The renderer draws markers opaque and has no alpha of its own: the value is only kept here.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Title and snippet are shown by the default info window; an open one is redrawn.
     */
    public void setTitle(String title) {
        // The title is stored even without a controller; in that case refreshInfoWindow does
        // nothing.
        this.title = title;
        refreshInfoWindow();
    }

    public void setSnippet(String snippet) {
        // Stored before the refresh call, so a refresh that reads getSnippet() sees the new value.
        this.snippet = snippet;
        refreshInfoWindow();
    }

    /**
     * Opens this marker's info window and closes any other one.
     */
    public void openInfoWindow() {
        MapObjectController controller = getController();
        // Without a controller nothing is opened and no error is raised.
        if (controller != null)
            controller.showInfoWindow(getId());
    }

    /**
     * Redraws the open info window from its view; does nothing when it is closed.
     */
    public void refreshInfoWindow() {
        MapObjectController controller = getController();
        if (controller != null)
            controller.showViewInfoWindow(getId());
    }

    public void closeInfoWindow() {
        MapObjectController controller = getController();
        if (controller != null)
            controller.hideMarkerInfoWindow(getId());
    }

    public boolean isInfoWindowOpen() {
        MapObjectController controller = getController();
        // Reports the controller's pinned state for this id; with no controller it returns false
        // without asking anything.
        return controller != null && controller.isAnnotationPinned(getId());
    }
}
