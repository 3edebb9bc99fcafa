/*
 * Mirrors one building on the map as plain Java fields: the constructor fills them once from
 * OverlayOptions, the getters read them, and every setter writes its field first and then sends
 * the same value, with this object's id, to MapObjectController. Every forwarded call depends on
 * the id given by setId; before that, getId() is -1. The getters carry @Keep so that code
 * shrinking neither removes nor renames them.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import java.util.List;

import mapobjects.MapObjectController;
import mapobjects.OverlayOptions;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * 3D building annotation: a model (a model string, or the footprint coordinates) placed at a
 * location. From OverlayOptions it takes the title as name, the position as location, the points
 * as footprint, the snippet as model string, the icon name as texture, and the scale. Setters
 * store locally and forward to the controller only when one is attached.
 */
public final class MFBuilding extends Annotation {

    private String                      name;
    private MFLocationCoordinate        location;
    private List<MFLocationCoordinate>  coordinates;
    private String                      model;
    private String                      texture;
    private double                      scale;
    /**
     * bearing, height, elevation and selected are not taken from OverlayOptions, so a new building
     * starts with 0, 0, 0 and false.
     */
    private double                      bearing;
    private double                      height;
    private float                       elevation;
    private boolean                     selected;
    /**
     * touchable starts true and is not read from the options; visible has no initializer, but the
     * constructor always overwrites it with options.isVisible().
     */
    private boolean                     touchable = true;
    private boolean                     visible;

    public MFBuilding(OverlayOptions options, MapObjectController controller) {
        // A building always starts at z-index 0 whatever the options hold; setZIndex can change it
        // later.
        super(controller, 0f);
        this.name = options.getTitle();
        this.location = options.getPosition();
        this.coordinates = options.getPoints();
        this.model = options.getSnippet();
        this.texture = options.getIconName();
        this.scale = options.getScale();
        this.visible = options.isVisible();
        // The options' tag becomes the userData that getUserData() returns.
        this.userData = options.getTag();
    }

    @Keep
    public String getName() {
        return name;
    }

    @Keep
    public MFLocationCoordinate getLocation() {
        return location;
    }

    @Keep
    public List<MFLocationCoordinate> getCoordinates() {
        return coordinates;
    }

    @Keep
    public String getModel() {
        return model;
    }

    @Keep
    public String getTexture() {
        return texture;
    }

    @Keep
    public double getScale() {
        return scale;
    }

    @Keep
    public double getBearing() {
        return bearing;
    }

    @Keep
    public double getHeight() {
        return height;
    }

    @Keep
    public float getElevation() {
        return elevation;
    }

    @Keep
    public boolean isSelected() {
        return selected;
    }

    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    public void setName(String name) {
        // The setters for name, location, coordinates, model and texture have no equality check,
        // so setting the same value again still calls the controller each time.
        this.name = name;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingName(getId(), name);
    }

    public void setLocation(MFLocationCoordinate location) {
        this.location = location;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingLocation(getId(), location);
    }

    public void setCoordinates(List<MFLocationCoordinate> coordinates) {
        // Keeps the caller's list, not a copy.
        this.coordinates = coordinates;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingModelCoordinates(getId(), coordinates);
    }

    public void setModel(String model) {
        this.model = model;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingModelString(getId(), model);
    }

    public void setTexture(String texture) {
        this.texture = texture;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingTexture(getId(), texture);
    }

    public void setScale(double scale) {
        // double == makes a repeated value return early, but NaN never equals itself, so
        // setScale(Double.NaN) is forwarded on every call.
        if (this.scale == scale) return;
        this.scale = scale;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingScale(getId(), scale);
    }

    public void setBearing(double bearing) {
        // Same early return as setScale, with no normalisation, so 370 and 10 count as different
        // bearings and both are forwarded.
        if (this.bearing == bearing) return;
        this.bearing = bearing;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingBearing(getId(), bearing);
    }

    public void setHeight(double height) {
        // No sign check: a negative height is stored and forwarded like any other value.
        if (this.height == height) return;
        this.height = height;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingHeight(getId(), height);
    }

    public void setElevation(float elevation) {
        // Uses Float.compare, unlike the double fields: going from 0f to -0f counts as a change
        // and is forwarded, while NaN after NaN returns early.
        if (Float.compare(this.elevation, elevation) == 0) return;
        this.elevation = elevation;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingElevation(getId(), elevation);
    }

    public void setSelected(boolean selected) {
        // From here on the boolean setters send a controller call only on an actual flip; for
        // example, setSelected(true) twice sends one call.
        if (this.selected == selected) return;
        this.selected = selected;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingSelected(getId(), selected);
    }

    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) return;
        this.touchable = touchable;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingTouchable(getId(), touchable);
    }

    public void setVisible(boolean visible) {
        // visible came from the options, so calling setVisible with that same value sends nothing.
        if (this.visible == visible) return;
        this.visible = visible;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setBuildingVisible(getId(), visible);
    }
}
