package mapobjects;

import java.util.List;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Each operation addresses one map object by its long id; the interface holds no object
 * references.
 */
public interface MapObjectController {
    
    boolean isAnnotationPinned(long id);
    
    void setMarkerElevation(long id,  double v);
    
    void setPolylineVisible(long id,  boolean v);
    
    void setPolylineTouchable(long id,  boolean v);
    
    void setPolygonStrokeColor(long id,  int v);
    
    void setBuildingName(long id,  String v);
    
    void setPoiTitle(long id,  String v);
    
    /**
     * removeObject takes only the id, like hideMarkerInfoWindow, showInfoWindow and the info window calls.
     */
    void removeObject(long id);
    
    void setPoiTouchable(long id,  boolean v);
    
    void setPolygonTouchable(long id,  boolean v);
    
    void setBuildingSelected(long id,  boolean v);
    
    void setBuildingElevation(long id,  float v);
    
    void setCircleVisible(long id,  boolean v);
    
    void setPoiPosition(long id,  MFLocationCoordinate v);
    
    void setBuildingBearing(long id,  double v);
    
    void setMarkerPosition(long id,  MFLocationCoordinate v);
    
    void setPolygonStrokeWidth(long id,  float v);
    
    void setPolylineWidth(long id,  float v);
    
    /**
     * Colors are passed as plain ints, while setAnnotationZIndex and setPolygonStrokeWidth take floats.
     */
    void setPolygonFillColor(long id,  int v);
    
    void setCircleStrokeWidth(long id,  float v);
    
    void setMarkerVisible(long id,  boolean v);
    
    void setBuildingModelString(long id,  String v);
    
    void setCircleStrokeColor(long id,  int v);
    
    void setPolylinePattern(long id,  MFPatternItem v);
    
    /**
     * setMarkerAnchor and setMarkerWindowAnchor take x and y as separate floats rather than one value object.
     */
    void setMarkerAnchor(long id,  float x,  float y);
    
    void setPolylinePoints(long id,  List<MFLocationCoordinate> v);
    
    void hideMarkerInfoWindow(long id);
    
    void setPoiType(long id,  String v);
    
    void setBuildingHeight(long id,  double v);
    
    void setPolygonVisible(long id,  boolean v);
    
    void setMarkerTouchable(long id,  boolean v);
    
    void setBuildingTexture(long id,  String v);
    
    void setBuildingVisible(long id,  boolean v);
    
    void setPoiIcon(long id,  MFBitmapDescriptor v);
    
    void setCircleFillColor(long id,  int v);
    
    void setPoiColor(long id,  int v);
    
    void setPolylineColor(long id,  int v);
    
    void setCircleRadius(long id,  double v);
    
    /**
     * setPolygonPoints takes one flat coordinate list, while setPolygonHoles below takes a list of lists.
     */
    void setPolygonPoints(long id,  List<MFLocationCoordinate> v);
    
    /**
     * removeAnnotation and showViewInfoWindow take only the id; setPolygonVisible takes a boolean
     * instead.
     */
    void removeAnnotation(long id);
    
    void setBuildingTouchable(long id,  boolean v);
    
    void setMarkerWindowAnchor(long id,  float x,  float y);
    
    void setAnnotationZIndex(long id,  float v);
    
    void setMarkerRotation(long id,  double v);
    
    void setBuildingScale(long id,  double v);
    
    void setPoiVisible(long id,  boolean v);
    
    void showViewInfoWindow(long id);
    
    void setBuildingLocation(long id,  MFLocationCoordinate v);
    
    void setCircleTouchable(long id,  boolean v);
    
    void setCircleCenter(long id,  MFLocationCoordinate v);
    
    void setBuildingModelCoordinates(long id,  List<MFLocationCoordinate> v);
    
    void setMarkerIcon(long id,  MFBitmapDescriptor v);
    
    void showInfoWindow(long id);
    
    void setPolygonHoles(long id,  List<List<MFLocationCoordinate>> v);
}
