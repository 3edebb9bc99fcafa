/*
 * Holds a polygon's outline, holes, colours, stroke width, visibility and touchability, and passes
 * each change to a MapObjectController when getController() returns one. The constructor copies
 * all state from PolygonData; after that, the setters keep the local copy and the controller in
 * step, keyed by getId(). The getters for the point and hole lists return new outer lists, so
 * callers cannot resize the stored lists, while the stored lists themselves are the ones taken
 * from the data object or from the caller.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import mapobjects.MapObjectController;
import mapobjects.PolygonData;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

public class MFPolygon extends Annotation {

    private List<MFLocationCoordinate>              points;
    private List<List<MFLocationCoordinate>>         holes;
    private int                                     strokeColor;
    private int                                     fillColor;
    private float                                   strokeWidth;
    private boolean                                 visible;
    private boolean                                 touchable;

    public void setFillColor(int fillColor) {
        if (this.fillColor == fillColor) return;
        this.fillColor = fillColor;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolygonFillColor(getId(), this.fillColor);
    }

    /**
     * Stores the caller's list as given and always forwards it without an equality check, so
     * passing the same list twice sends it twice.
     */
    public void setHoles(List<List<MFLocationCoordinate>> holes) {
        this.holes = holes;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolygonHoles(getId(), this.holes);
    }

    @Keep
    public int getFillColor() {
        return fillColor;
    }

    @Keep
    public List<List<MFLocationCoordinate>> getHoles() {
        // A shallow copy. The outer list is new, but the inner hole lists are shared with this
        // polygon.
        return new ArrayList<>(holes);
    }

    @Keep
    public List<MFLocationCoordinate> getPoints() {
        // Returns a new list holding the same coordinate objects; adding or removing entries in it
        // leaves the polygon unchanged.
        return new ArrayList<>(points);
    }

    @Keep
    public int getStrokeColor() {
        return strokeColor;
    }

    @Keep
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Keeps a reference to the caller's list. Editing that list afterwards changes the stored
     * points without notifying the controller, so setPoints must be called again to send the
     * update.
     */
    public void setPoints(List<MFLocationCoordinate> points) {
        this.points = points;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolygonPoints(getId(), this.points);
    }

    public void setStrokeColor(int strokeColor) {
        if (this.strokeColor == strokeColor) return;
        this.strokeColor = strokeColor;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolygonStrokeColor(getId(), this.strokeColor);
    }

    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    /**
     * Zero is allowed here, unlike in the polyline's setWidth. Float.compare treats -0.0f and 0.0f
     * as different values, and -0.0f passes the negative check, so switching between the two still
     * stores and forwards the new value.
     */
    public void setStrokeWidth(float strokeWidth) {
        if(strokeWidth < 0){
            throw new IllegalArgumentException("Width must be greater than or equal to 0");
        }
        if(Float.compare(strokeWidth, this.strokeWidth) == 0) return;
        this.strokeWidth = strokeWidth;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolygonStrokeWidth(getId(), this.strokeWidth);
    }

    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) return;
        this.touchable = touchable;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolygonTouchable(getId(), this.touchable);
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        MapObjectController controller = getController();
        if(controller != null)
            controller.setPolygonVisible(getId(), this.visible);
    }

    /**
     * The controller and z-index go to the Annotation base through super first; userData, assigned
     * last, is a field of that base.
     */
    public MFPolygon(PolygonData polygonData, MapObjectController controller) {
        super(controller, polygonData.getZIndex());
        this.points = polygonData.getPoints();
        this.holes = polygonData.getHoles();
        this.fillColor = polygonData.getFillColor();
        this.strokeColor = polygonData.getStrokeColor();
        this.strokeWidth = polygonData.getStrokeWidth();
        this.visible = polygonData.isVisible();
        this.touchable = polygonData.isTouchable();
        this.userData = polygonData.getUserData();
    }
}
