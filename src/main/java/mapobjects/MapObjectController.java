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
    
    boolean isVisible(long id);
    
    void setRotation(long id,  double v);
    
    void setDraggable(long id,  boolean v);
    
    void setClickable(long id,  boolean v);
    
    void setZIndex(long id,  int v);
    
    void setTitle(long id,  String v);
    
    void setSnippet(long id,  String v);
    
    /**
     * removeObject takes only the id, like bringToFront, deselect and the info window calls.
     */
    void removeObject(long id);
    
    void setFlat(long id,  boolean v);
    
    void setEnabled(long id,  boolean v);
    
    void setSelected(long id,  boolean v);
    
    void setWidth(long id,  float v);
    
    void setDashed(long id,  boolean v);
    
    void setPosition(long id,  MFLocationCoordinate v);
    
    void setRadius(long id,  double v);
    
    void setCenter(long id,  MFLocationCoordinate v);
    
    void setOpacity(long id,  float v);
    
    void setStrokeWidth(long id,  float v);
    
    /**
     * Colors are passed as plain ints, while setStrokeAlpha and setOpacity take floats.
     */
    void setStrokeColor(long id,  int v);
    
    void setScale(long id,  float v);
    
    void setGeodesic(long id,  boolean v);
    
    void setInfoText(long id,  String v);
    
    void setFillColor(long id,  int v);
    
    void setPattern(long id,  MFPatternItem v);
    
    /**
     * setAnchor and setOffset take x and y as separate floats rather than one value object.
     */
    void setAnchor(long id,  float x,  float y);
    
    void setPoints(long id,  List<MFLocationCoordinate> v);
    
    void bringToFront(long id);
    
    void setLabel(long id,  String v);
    
    void setHeading(long id,  double v);
    
    void setInfoWindowShown(long id,  boolean v);
    
    void setFocusable(long id,  boolean v);
    
    void setIconUrl(long id,  String v);
    
    void setShowInfo(long id,  boolean v);
    
    void setIcon(long id,  MFBitmapDescriptor v);
    
    void setLayer(long id,  int v);
    
    void setStrokeStyle(long id,  int v);
    
    void setColorValue(long id,  int v);
    
    void setBearing(long id,  double v);
    
    /**
     * setHoles takes one flat coordinate list, while setPaths below takes a list of lists.
     */
    void setHoles(long id,  List<MFLocationCoordinate> v);
    
    /**
     * showInfoWindow and hideInfoWindow take only the id; setInfoWindowShown takes a boolean
     * instead.
     */
    void showInfoWindow(long id);
    
    void setTouchable(long id,  boolean v);
    
    void setOffset(long id,  float x,  float y);
    
    void setStrokeAlpha(long id,  float v);
    
    void setDistance(long id,  double v);
    
    void setScaleFactor(long id,  double v);
    
    void setCollision(long id,  boolean v);
    
    void hideInfoWindow(long id);
    
    void setDestination(long id,  MFLocationCoordinate v);
    
    void setRotatable(long id,  boolean v);
    
    void setLocation(long id,  MFLocationCoordinate v);
    
    void setPath(long id,  List<MFLocationCoordinate> v);
    
    void setInfoIcon(long id,  MFBitmapDescriptor v);
    
    void deselect(long id);
    
    void setPaths(long id,  List<List<MFLocationCoordinate>> v);
}
