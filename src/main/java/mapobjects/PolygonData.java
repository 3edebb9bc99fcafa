/*
 * Gathers the outline, holes, colors and flags of one polygon through chained setters that store
 * values unchecked and return the same object. The outline is a single list of coordinates and
 * each hole is its own list, so holes is a list of lists.
 */
package mapobjects;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Options of a polygon: an outline and the holes cut out of it. Each setter returns this.
 */
public class PolygonData {
    /**
     * Both coordinate lists start empty, not null; points(null) or holes(null) overwrites them
     * with null.
     */
    private List<MFLocationCoordinate> points = new ArrayList<>();
    private List<List<MFLocationCoordinate>> holes = new ArrayList<>();
    /**
     * Fill and stroke both default to Color.BLACK, so unless one of them is changed they have the
     * same color; the stroke width defaults to 1.
     */
    private int fillColor = Color.BLACK;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 1f;
    private boolean visible = true;
    private boolean touchable = true;
    /**
     * zIndex has no initializer, so it is 0 until set.
     */
    private float zIndex;
    private Object userData;

    public PolygonData points(List<MFLocationCoordinate> points) {
        // Keeps the caller's list rather than a copy, so later edits to that list show through
        // getPoints().
        this.points = points;
        return this;
    }

    public PolygonData holes(List<List<MFLocationCoordinate>> holes) {
        this.holes = holes;
        return this;
    }

    public PolygonData fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonData strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonData strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonData visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolygonData touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public PolygonData zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonData userData(Object userData) {
        this.userData = userData;
        return this;
    }

    public List<MFLocationCoordinate> getPoints() {
        return points;
    }

    public List<List<MFLocationCoordinate>> getHoles() {
        return holes;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getUserData() {
        return userData;
    }
}
