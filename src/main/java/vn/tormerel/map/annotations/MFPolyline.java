/*
 * Holds a polyline's points, colour, width, visibility, touchability, style and pattern, and
 * passes each change to a MapObjectController when getController() returns one. The constructor
 * takes the pattern from the data object or, if there is none, derives it from the line style.
 * setStyle rebuilds the pattern, but setWidth leaves an existing dash pattern sized to the old
 * width. alpha starts at 1 and nothing in this class changes it.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import mapobjects.MapObjectController;
import mapobjects.PolylineData;
import mapobjects.SolidPattern;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.core.LineStyle;
import vn.tormerel.types.MFLocationCoordinate;

public final class MFPolyline extends Annotation {

    private List<MFLocationCoordinate>  points;
    private int                         color;
    private float                       width;
    private boolean                     visible;
    private boolean                     touchable;
    private LineStyle                   style;
    private MFPatternItem               pattern;
    private float                       alpha = 1f;

    public void setColor(int color) {
        if (this.color == color) return;
        this.color = color;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolylineColor(getId(), this.color);
    }

    /**
     * Like the polygon's setPoints, this stores the caller's list by reference and forwards it on
     * every call, even when the points are unchanged.
     */
    public void setPoints(List<MFLocationCoordinate> points) {
        this.points = points;
        MapObjectController controller = getController();
        if(controller != null){
            controller.setPolylinePoints(getId(), this.points);
        }
    }

    @Keep
    public float getAlpha() {
        return alpha;
    }

    @Keep
    public int getColor() {
        return color;
    }

    @Keep
    public MFPatternItem getPattern() {
        return pattern;
    }

    @Keep
    public List<MFLocationCoordinate> getPoints() {
        return new ArrayList<>(points);
    }

    @Keep
    public float getWidth() {
        return width;
    }

    @Deprecated
    public void setStyle(LineStyle style) {
        if (style == this.style) return;

        this.style = style;
        // Dotted maps to a dash pattern whose two arguments are both the width cut to an int; a
        // width of 3.7, for example, gives MFDashPattern(3, 3). Every other style, including null,
        // gives a SolidPattern.
        this.pattern = this.style == LineStyle.Dotted ? new MFDashPattern((int)this.width, (int) this.width) : new SolidPattern();
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolylinePattern(getId(), this.pattern);
    }

    public void setTouchable(boolean touchable) {
        if (touchable == this.touchable) return;
        this.touchable = touchable;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolylineTouchable(getId(), this.touchable);
    }

    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (visible == this.visible) return;
        this.visible = visible;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolylineVisible(getId(), this.visible);
    }

    /**
     * Rejects zero and negative widths but has no equality check, so an unchanged width is
     * forwarded again. The pattern is not rebuilt here.
     */
    public void setWidth(float width) {
        if(width <= 0){
            throw new IllegalArgumentException("Width must be greater than 0");
        }
        this.width = width;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolylineWidth(getId(), width);
    }

    public MFPolyline(PolylineData polylineData, MapObjectController controller) {
        super(controller, polylineData.getZIndex());
        this.points = polylineData.getPoints();
        this.color = polylineData.getColor();
        this.width = polylineData.getWidth();
        this.visible = polylineData.isVisible();
        this.touchable = polylineData.isTouchable();
        this.style = polylineData.getStyle();

        // Without an explicit pattern, derive one from the line style
        this.pattern = polylineData.getPattern();
        if (this.pattern == null) {
            // A width below 1, such as 0.5, is cut to 0 here and gives MFDashPattern(0, 0).
            this.pattern = this.style == LineStyle.Dotted ? new MFDashPattern((int)this.width, (int) this.width) : new SolidPattern();
        }

        this.userData = polylineData.getUserData();
    }
}
