/*
 * Keeps a circle's center, radius, colors, stroke width and flags in Java fields, seeded once from
 * CircleOptions, and mirrors each setter's change to MapObjectController using this circle's id.
 * The z-index from the options goes to the Annotation base, and the options' clickable flag
 * becomes touchable. Radius and stroke width reject negative values before anything is stored.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import mapobjects.CircleOptions;
import mapobjects.MapObjectController;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Circle annotation: a center and a radius in meters. Setters store locally and forward to the
 * controller only when one is attached. Unchanged scalar values return early.
 */
public final class MFCircle extends Annotation {

    private MFLocationCoordinate    center;
    private double                  radius;
    private int                     fillColor;
    private int                     strokeColor;
    private float                   strokeWidth;
    private boolean                 visible;
    private boolean                 touchable;

    public MFCircle(CircleOptions options, MapObjectController controller) {
        super(controller, options.getZIndex());
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.visible = options.isVisible();
        // The options call this flag clickable; here it is stored as touchable and sent through
        // setCircleTouchable.
        this.touchable = options.isClickable();
        this.userData = options.getTag();
    }

    @Keep
    public MFLocationCoordinate getCenter() {
        return center;
    }

    @Keep
    public double getRadius() {
        return radius;
    }

    @Keep
    public int getFillColor() {
        return fillColor;
    }

    @Keep
    public int getStrokeColor() {
        return strokeColor;
    }

    @Keep
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    public void setCenter(MFLocationCoordinate center) {
        // equals is called on the argument, so center must not be null; an equal coordinate
        // returns without a controller call.
        if (center.equals(this.center)) return;
        this.center = center;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setCircleCenter(getId(), center);
    }

    public void setRadius(double radius) {
        // Validation runs before the unchanged-value check, so setRadius(-1) throws even when
        // nothing would be stored; 0 is allowed.
        if (radius < 0) {
            throw new IllegalArgumentException("The radius must be zero or greater.");
        }
        // Example: with a radius of 100, setRadius(100) returns here, while setRadius(150) stores
        // 150 and forwards it.
        if (this.radius == radius) return;
        this.radius = radius;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setCircleRadius(getId(), radius);
    }

    public void setFillColor(int fillColor) {
        // Colors compare as whole ints, so a change to only the alpha byte still counts as a
        // change and is forwarded.
        if (this.fillColor == fillColor) return;
        this.fillColor = fillColor;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setCircleFillColor(getId(), fillColor);
    }

    public void setStrokeColor(int strokeColor) {
        if (this.strokeColor == strokeColor) return;
        this.strokeColor = strokeColor;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setCircleStrokeColor(getId(), strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        // Same order as setRadius: a negative width throws before the early return, and 0 is
        // accepted.
        if (strokeWidth < 0) {
            throw new IllegalArgumentException("The stroke width must be zero or greater.");
        }
        // Float.compare treats 0f and -0f as different, and -0f passes the negative check, so a
        // switch between them is forwarded.
        if (Float.compare(this.strokeWidth, strokeWidth) == 0) return;
        this.strokeWidth = strokeWidth;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setCircleStrokeWidth(getId(), strokeWidth);
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setCircleVisible(getId(), visible);
    }

    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) return;
        this.touchable = touchable;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setCircleTouchable(getId(), touchable);
    }
}
