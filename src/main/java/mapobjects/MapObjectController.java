/*
 * Declares, in one interface, the operations a map implementation exposes for objects it already
 * holds under a long id: markers, polylines, polygons, circles, points of interest, buildings and
 * annotations. Every method takes that id first and returns nothing, except isAnnotationPinned.
 * Callers therefore get no acknowledgement of whether the id exists, and the declarations add no
 * checked exceptions.
 */
package mapobjects;

import java.util.List;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.types.MFLocationCoordinate;

public interface MapObjectController {
    
    boolean isAnnotationPinned(long id);
    
    /**
     * Marker elevation and rotation, and building bearing, height and scale, are doubles, whereas
     * building elevation is a float.
     */
    void setMarkerElevation(long id,  double elevation);
    
    void setPolylineVisible(long id,  boolean visible);
    
    void setPolylineTouchable(long id,  boolean touchable);
    
    void setPolygonStrokeColor(long id,  int color);
    
    /**
     * Building name, POI title and POI type are plain Strings, and this interface sets no length
     * or format rule on them.
     */
    void setBuildingName(long id,  String name);
    
    void setPoiTitle(long id,  String title);
    
    /**
     * removeObject takes only the id, like hideMarkerInfoWindow, showInfoWindow and the info window calls.
     */
    void removeObject(long id);
    
    void setPoiTouchable(long id,  boolean touchable);
    
    void setPolygonTouchable(long id,  boolean touchable);
    
    void setBuildingSelected(long id,  boolean selected);
    
    void setBuildingElevation(long id,  float elevation);
    
    void setCircleVisible(long id,  boolean visible);
    
    void setPoiPosition(long id,  MFLocationCoordinate position);
    
    void setBuildingBearing(long id,  double bearing);
    
    void setMarkerPosition(long id,  MFLocationCoordinate position);
    
    void setPolygonStrokeWidth(long id,  float width);
    
    void setPolylineWidth(long id,  float width);
    
    /**
     * Colors are passed as plain ints, while setAnnotationZIndex and setPolygonStrokeWidth take floats.
     */
    void setPolygonFillColor(long id,  int color);
    
    void setCircleStrokeWidth(long id,  float width);
    
    void setMarkerVisible(long id,  boolean visible);
    
    void setBuildingModelString(long id,  String model);
    
    void setCircleStrokeColor(long id,  int color);
    
    /**
     * A polyline receives one MFPatternItem, not a list of them.
     */
    void setPolylinePattern(long id,  MFPatternItem pattern);
    
    /**
     * setMarkerAnchor and setMarkerWindowAnchor take x and y as separate floats rather than one value object.
     */
    void setMarkerAnchor(long id,  float x,  float y);
    
    /**
     * Polylines take a flat coordinate list, the same shape as setPolygonPoints and
     * setBuildingModelCoordinates.
     */
    void setPolylinePoints(long id,  List<MFLocationCoordinate> points);
    
    void hideMarkerInfoWindow(long id);
    
    void setPoiType(long id,  String type);
    
    void setBuildingHeight(long id,  double height);
    
    void setPolygonVisible(long id,  boolean visible);
    
    void setMarkerTouchable(long id,  boolean touchable);
    
    void setBuildingTexture(long id,  String texture);
    
    void setBuildingVisible(long id,  boolean visible);
    
    /**
     * POI and marker icons are MFBitmapDescriptor values, while building textures and models are
     * Strings.
     */
    void setPoiIcon(long id,  MFBitmapDescriptor icon);
    
    void setCircleFillColor(long id,  int color);
    
    void setPoiColor(long id,  int color);
    
    void setPolylineColor(long id,  int color);
    
    /**
     * Circle radius is a double, matching CircleOptions.getRadius; this interface declares no
     * range for it.
     */
    void setCircleRadius(long id,  double radius);
    
    /**
     * setPolygonPoints takes one flat coordinate list, while setPolygonHoles below takes a list of lists.
     */
    void setPolygonPoints(long id,  List<MFLocationCoordinate> points);
    
    /**
     * removeAnnotation and showViewInfoWindow take only the id; setPolygonVisible takes a boolean
     * instead.
     */
    void removeAnnotation(long id);
    
    void setBuildingTouchable(long id,  boolean touchable);
    
    void setMarkerWindowAnchor(long id,  float x,  float y);
    
    /**
     * Z-index is set per annotation id rather than per object kind, unlike visibility and
     * touchability, which each kind sets separately.
     */
    void setAnnotationZIndex(long id,  float zIndex);
    
    void setMarkerRotation(long id,  double rotation);
    
    void setBuildingScale(long id,  double scale);
    
    void setPoiVisible(long id,  boolean visible);
    
    void showViewInfoWindow(long id);
    
    void setBuildingLocation(long id,  MFLocationCoordinate location);
    
    void setCircleTouchable(long id,  boolean touchable);
    
    void setCircleCenter(long id,  MFLocationCoordinate center);
    
    void setBuildingModelCoordinates(long id,  List<MFLocationCoordinate> coordinates);
    
    void setMarkerIcon(long id,  MFBitmapDescriptor icon);
    
    void showInfoWindow(long id);
    
    void setPolygonHoles(long id,  List<List<MFLocationCoordinate>> holes);
}
