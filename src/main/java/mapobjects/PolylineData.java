/*
 * Gathers a polyline's points and styling through chained setters; each setter stores its argument
 * unchecked and returns the same object. A LineStyle and an MFPatternItem can both be set; they
 * are kept as separate fields, and nothing here links one to the other.
 */
package mapobjects;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.map.core.LineStyle;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Options of a polyline. Each setter returns this, so calls chain.
 */
public class PolylineData {
    /**
     * Starts as an empty list, not null; points(null) replaces it with null.
     */
    private List<MFLocationCoordinate> points = new ArrayList<>();
    /**
     * Defaults are Color.BLACK and a width of 1.
     */
    private int color = Color.BLACK;
    private float width = 1f;
    private boolean visible = true;
    private boolean touchable = true;
    /**
     * Style defaults to LineStyle.Solid while pattern stays null, so an untouched polyline carries
     * a style but no pattern item.
     */
    private LineStyle style = LineStyle.Solid;
    private MFPatternItem pattern;
    private float zIndex;
    private Object userData;

    public PolylineData points(List<MFLocationCoordinate> points) {
        // Keeps the caller's list rather than a copy, so later edits to that list show through
        // getPoints().
        this.points = points;
        return this;
    }

    public PolylineData color(int color) {
        this.color = color;
        return this;
    }

    public PolylineData width(float width) {
        this.width = width;
        return this;
    }

    public PolylineData visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineData touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public PolylineData style(LineStyle style) {
        this.style = style;
        return this;
    }

    public PolylineData pattern(MFPatternItem pattern) {
        this.pattern = pattern;
        return this;
    }

    public PolylineData zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineData userData(Object userData) {
        this.userData = userData;
        return this;
    }

    public List<MFLocationCoordinate> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public LineStyle getStyle() {
        return style;
    }

    public MFPatternItem getPattern() {
        return pattern;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getUserData() {
        return userData;
    }
}
