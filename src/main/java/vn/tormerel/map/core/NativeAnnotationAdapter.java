/*
 * Adapts annotation updates from the map object layer onto an AnnotationController by forwarding
 * each call, with the same id and values, to the controller method of the same name. No checks,
 * conversions or state of its own sit in between, so any range rules or handling of unknown ids
 * belong to the controller. The one call that maps to a different name is removeObject, which goes
 * to removeAnnotation just as removeAnnotation does.
 */
package vn.tormerel.map.core;

import java.util.List;

import mapobjects.MapObjectController;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.types.MFLocationCoordinate;

class NativeAnnotationAdapter implements MapObjectController {

  /**
   * The single target of every call, assigned only in the constructor.
   */
  private AnnotationController annotationController;

  /**
   * Takes the controller used by every forwarded call; a null one would fail only when the first
   * call arrives.
   */
  NativeAnnotationAdapter(AnnotationController annotationController) {
    this.annotationController = annotationController;
  }

  @Override
  public boolean isAnnotationPinned(long id) {
    // Returns the controller's answer unchanged.
    return annotationController.isAnnotationPinned(id);
  }

  @Override
  public void setMarkerElevation(long id, double elevation) {
    annotationController.setMarkerElevation(id, elevation);
  }

  @Override
  public void setPolylineVisible(long id, boolean visible) {
    annotationController.setPolylineVisible(id, visible);
  }

  @Override
  public void setPolylineTouchable(long id, boolean touchable) {
    annotationController.setPolylineTouchable(id, touchable);
  }

  @Override
  public void setPolygonStrokeColor(long id, int color) {
    annotationController.setPolygonStrokeColor(id, color);
  }

  @Override
  public void setBuildingName(long id, String name) {
    annotationController.setBuildingName(id, name);
  }

  @Override
  public void setPoiTitle(long id, String title) {
    annotationController.setPoiTitle(id, title);
  }

  @Override
  public void removeObject(long id) {
    // Removing a generic map object and removing an annotation end in the same controller call, so
    // both act on the same ids.
    annotationController.removeAnnotation(id);
  }

  @Override
  public void setPoiTouchable(long id, boolean touchable) {
    annotationController.setPoiTouchable(id, touchable);
  }

  @Override
  public void setPolygonTouchable(long id, boolean touchable) {
    annotationController.setPolygonTouchable(id, touchable);
  }

  @Override
  public void setBuildingSelected(long id, boolean selected) {
    annotationController.setBuildingSelected(id, selected);
  }

  @Override
  public void setBuildingElevation(long id, float elevation) {
    annotationController.setBuildingElevation(id, elevation);
  }

  @Override
  public void setCircleVisible(long id, boolean visible) {
    annotationController.setCircleVisible(id, visible);
  }

  @Override
  public void setPoiPosition(long id, MFLocationCoordinate position) {
    annotationController.setPoiPosition(id, position);
  }

  @Override
  public void setBuildingBearing(long id, double bearing) {
    annotationController.setBuildingBearing(id, bearing);
  }

  @Override
  public void setMarkerPosition(long id, MFLocationCoordinate position) {
    // The coordinate object is passed on as received; this adapter makes no copy.
    annotationController.setMarkerPosition(id, position);
  }

  @Override
  public void setPolygonStrokeWidth(long id, float width) {
    annotationController.setPolygonStrokeWidth(id, width);
  }

  @Override
  public void setPolylineWidth(long id, float width) {
    annotationController.setPolylineWidth(id, width);
  }

  @Override
  public void setPolygonFillColor(long id, int color) {
    annotationController.setPolygonFillColor(id, color);
  }

  @Override
  public void setCircleStrokeWidth(long id, float width) {
    annotationController.setCircleStrokeWidth(id, width);
  }

  @Override
  public void setMarkerVisible(long id, boolean visible) {
    annotationController.setMarkerVisible(id, visible);
  }

  @Override
  public void setBuildingModelString(long id, String modelString) {
    annotationController.setBuildingModelString(id, modelString);
  }

  @Override
  public void setCircleStrokeColor(long id, int color) {
    annotationController.setCircleStrokeColor(id, color);
  }

  @Override
  public void setPolylinePattern(long id, MFPatternItem pattern) {
    annotationController.setPolylinePattern(id, pattern);
  }

  @Override
  public void setMarkerAnchor(long id, float anchorU, float anchorV) {
    // The anchor pair is passed in the same U-then-V order.
    annotationController.setMarkerAnchor(id, anchorU, anchorV);
  }

  @Override
  public void setPolylinePoints(long id, List<MFLocationCoordinate> points) {
    // The point list is handed over as the same list object, with no copy made here.
    annotationController.setPolylinePoints(id, points);
  }

  @Override
  public void hideMarkerInfoWindow(long id) {
    annotationController.hideMarkerInfoWindow(id);
  }

  @Override
  public void setPoiType(long id, String type) {
    annotationController.setPoiType(id, type);
  }

  @Override
  public void setBuildingHeight(long id, double height) {
    annotationController.setBuildingHeight(id, height);
  }

  @Override
  public void setBuildingVisible(long id, boolean visible) {
    annotationController.setBuildingVisible(id, visible);
  }

  @Override
  public void setMarkerTouchable(long id, boolean touchable) {
    annotationController.setMarkerTouchable(id, touchable);
  }

  @Override
  public void setBuildingTexture(long id, String texture) {
    annotationController.setBuildingTexture(id, texture);
  }

  @Override
  public void setPolygonVisible(long id, boolean visible) {
    annotationController.setPolygonVisible(id, visible);
  }

  @Override
  public void setPoiIcon(long id, MFBitmapDescriptor icon) {
    annotationController.setPoiIcon(id, icon);
  }

  @Override
  public void setCircleFillColor(long id, int fillColor) {
    annotationController.setCircleFillColor(id, fillColor);
  }

  @Override
  public void setPoiColor(long id, int color) {
    annotationController.setPoiColor(id, color);
  }

  @Override
  public void setPolylineColor(long id, int color) {
    annotationController.setPolylineColor(id, color);
  }

  @Override
  public void setCircleRadius(long id, double radius) {
    annotationController.setCircleRadius(id, radius);
  }

  @Override
  public void setPolygonPoints(long id, List<MFLocationCoordinate> points) {
    annotationController.setPolygonPoints(id, points);
  }

  @Override
  public void removeAnnotation(long id) {
    annotationController.removeAnnotation(id);
  }

  @Override
  public void setBuildingTouchable(long id, boolean touchable) {
    annotationController.setBuildingTouchable(id, touchable);
  }

  @Override
  public void setMarkerWindowAnchor(long id, float anchorU, float anchorV) {
    // The info-window anchor is forwarded through its own controller call, apart from the marker
    // anchor above.
    annotationController.setMarkerWindowAnchor(id, anchorU, anchorV);
  }

  @Override
  public void setAnnotationZIndex(long id, float zIndex) {
    annotationController.setAnnotationZIndex(id, zIndex);
  }

  @Override
  public void setMarkerRotation(long id, double rotation) {
    annotationController.setMarkerRotation(id, rotation);
  }

  @Override
  public void setBuildingScale(long id, double scale) {
    annotationController.setBuildingScale(id, scale);
  }

  @Override
  public void setPoiVisible(long id, boolean visible) {
    annotationController.setPoiVisible(id, visible);
  }

  @Override
  public void showViewInfoWindow(long id) {
    // View info windows and plain info windows go to separate controller methods.
    annotationController.showViewInfoWindow(id);
  }

  @Override
  public void setBuildingLocation(long id, MFLocationCoordinate location) {
    annotationController.setBuildingLocation(id, location);
  }

  @Override
  public void setCircleTouchable(long id, boolean touchable) {
    annotationController.setCircleTouchable(id, touchable);
  }

  @Override
  public void setCircleCenter(long id, MFLocationCoordinate center) {
    annotationController.setCircleCenter(id, center);
  }

  @Override
  public void setBuildingModelCoordinates(long id, List<MFLocationCoordinate> coordinates) {
    annotationController.setBuildingModelCoordinates(id, coordinates);
  }

  @Override
  public void setMarkerIcon(long id, MFBitmapDescriptor icon) {
    annotationController.setMarkerIcon(id, icon);
  }

  @Override
  public void showInfoWindow(long id) {
    annotationController.showInfoWindow(id);
  }

  @Override
  public void setPolygonHoles(long id, List<List<MFLocationCoordinate>> holes) {
    // Each inner list is one hole; the nested list is passed on as received.
    annotationController.setPolygonHoles(id, holes);
  }
}
