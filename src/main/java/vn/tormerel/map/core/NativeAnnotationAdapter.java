package vn.tormerel.map.core;

import java.util.List;

import mapobjects.MapObjectController;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Forwards each MapObjectController call to AnnotationController with the same id and values, in a
 * single call per method. It keeps no state, so the controller decides what happens with an
 * unknown id.
 */
class NativeAnnotationAdapter implements MapObjectController {

  private AnnotationController nativeAnnotations;

  /**
   * The controller is fixed for the adapter's lifetime. A null argument fails only on the first
   * forwarded call.
   */
  NativeAnnotationAdapter(AnnotationController nativeAnnotations) {
    this.nativeAnnotations = nativeAnnotations;
  }

  @Override
  public boolean isAnnotationPinned(long id) {
    return nativeAnnotations.isAnnotationPinned(id);
  }

  @Override
  public void setMarkerElevation(long id, double rotation) {
    nativeAnnotations.setMarkerElevation(id, rotation);
  }

  @Override
  public void setPolylineVisible(long id, boolean draggable) {
    nativeAnnotations.setPolylineVisible(id, draggable);
  }

  @Override
  public void setPolylineTouchable(long id, boolean clickable) {
    nativeAnnotations.setPolylineTouchable(id, clickable);
  }

  @Override
  public void setPolygonStrokeColor(long id, int zIndex) {
    nativeAnnotations.setPolygonStrokeColor(id, zIndex);
  }

  @Override
  public void setBuildingName(long id, String title) {
    nativeAnnotations.setBuildingName(id, title);
  }

  @Override
  public void setPoiTitle(long id, String snippet) {
    nativeAnnotations.setPoiTitle(id, snippet);
  }

  @Override
  public void removeObject(long id) {
    nativeAnnotations.removeAnnotation(id);
  }

  @Override
  public void setPoiTouchable(long id, boolean flat) {
    nativeAnnotations.setPoiTouchable(id, flat);
  }

  @Override
  public void setPolygonTouchable(long id, boolean enabled) {
    nativeAnnotations.setPolygonTouchable(id, enabled);
  }

  @Override
  public void setBuildingSelected(long id, boolean selected) {
    nativeAnnotations.setBuildingSelected(id, selected);
  }

  @Override
  public void setBuildingElevation(long id, float width) {
    nativeAnnotations.setBuildingElevation(id, width);
  }

  @Override
  public void setCircleVisible(long id, boolean dashed) {
    nativeAnnotations.setCircleVisible(id, dashed);
  }

  @Override
  public void setPoiPosition(long id, MFLocationCoordinate position) {
    nativeAnnotations.setPoiPosition(id, position);
  }

  @Override
  public void setBuildingBearing(long id, double radius) {
    nativeAnnotations.setBuildingBearing(id, radius);
  }

  @Override
  public void setMarkerPosition(long id, MFLocationCoordinate center) {
    nativeAnnotations.setMarkerPosition(id, center);
  }

  @Override
  public void setPolygonStrokeWidth(long id, float opacity) {
    nativeAnnotations.setPolygonStrokeWidth(id, opacity);
  }

  @Override
  public void setPolylineWidth(long id, float scaleFactor) {
    nativeAnnotations.setPolylineWidth(id, scaleFactor);
  }

  @Override
  public void setPolygonFillColor(long id, int strokeColor) {
    nativeAnnotations.setPolygonFillColor(id, strokeColor);
  }

  @Override
  public void setCircleStrokeWidth(long id, float scale) {
    nativeAnnotations.setCircleStrokeWidth(id, scale);
  }

  @Override
  public void setMarkerVisible(long id, boolean geodesic) {
    nativeAnnotations.setMarkerVisible(id, geodesic);
  }

  @Override
  public void setBuildingModelString(long id, String infoText) {
    nativeAnnotations.setBuildingModelString(id, infoText);
  }

  @Override
  public void setCircleStrokeColor(long id, int fillColor) {
    nativeAnnotations.setCircleStrokeColor(id, fillColor);
  }

  @Override
  public void setPolylinePattern(long id, MFPatternItem pattern) {
    nativeAnnotations.setPolylinePattern(id, pattern);
  }

  @Override
  public void setMarkerAnchor(long id, float anchorU, float anchorV) {
    // The anchor is passed through unchanged, in U then V order.
    nativeAnnotations.setMarkerAnchor(id, anchorU, anchorV);
  }

  /**
   * The point list is handed over as is, and an empty list is forwarded too.
   */
  @Override
  public void setPolylinePoints(long id, List<MFLocationCoordinate> points) {
    nativeAnnotations.setPolylinePoints(id, points);
  }

  @Override
  public void hideMarkerInfoWindow(long id) {
    nativeAnnotations.deselectMarker(id);
  }

  @Override
  public void setPoiType(long id, String label) {
    nativeAnnotations.setPoiType(id, label);
  }

  @Override
  public void setBuildingHeight(long id, double heading) {
    nativeAnnotations.setBuildingHeight(id, heading);
  }

  @Override
  public void setBuildingVisible(long id, boolean visible) {
    nativeAnnotations.setBuildingVisible(id, visible);
  }

  @Override
  public void setMarkerTouchable(long id, boolean focusable) {
    nativeAnnotations.setMarkerTouchable(id, focusable);
  }

  @Override
  public void setBuildingTexture(long id, String iconUrl) {
    nativeAnnotations.setBuildingTexture(id, iconUrl);
  }

  @Override
  public void setPolygonVisible(long id, boolean visible) {
    nativeAnnotations.setPolygonVisible(id, visible);
  }

  @Override
  public void setPoiIcon(long id, MFBitmapDescriptor icon) {
    nativeAnnotations.setPoiIcon(id, icon);
  }

  @Override
  public void setCircleFillColor(long id, int layer) {
    nativeAnnotations.setCircleFillColor(id, layer);
  }

  @Override
  public void setPoiColor(long id, int strokeStyle) {
    nativeAnnotations.setPoiColor(id, strokeStyle);
  }

  @Override
  public void setPolylineColor(long id, int colorValue) {
    nativeAnnotations.setPolylineColor(id, colorValue);
  }

  @Override
  public void setCircleRadius(long id, double bearing) {
    nativeAnnotations.setCircleRadius(id, bearing);
  }

  @Override
  public void setPolygonPoints(long id, List<MFLocationCoordinate> holes) {
    nativeAnnotations.setPolygonPoints(id, holes);
  }

  @Override
  public void removeAnnotation(long id) {
    nativeAnnotations.removeAnnotation(id);
  }

  @Override
  public void setBuildingTouchable(long id, boolean touchable) {
    nativeAnnotations.setBuildingTouchable(id, touchable);
  }

  @Override
  public void setMarkerWindowAnchor(long id, float offsetX, float offsetY) {
    // The offset is passed through unchanged, in x then y order.
    nativeAnnotations.setMarkerWindowAnchor(id, offsetX, offsetY);
  }

  @Override
  public void setAnnotationZIndex(long id, float strokeAlpha) {
    nativeAnnotations.setAnnotationZIndex(id, strokeAlpha);
  }

  @Override
  public void setMarkerRotation(long id, double distance) {
    nativeAnnotations.setMarkerRotation(id, distance);
  }

  @Override
  public void setBuildingScale(long id, double scaleFactor) {
    nativeAnnotations.setBuildingScale(id, scaleFactor);
  }

  @Override
  public void setPoiVisible(long id, boolean collision) {
    nativeAnnotations.setPoiVisible(id, collision);
  }

  @Override
  public void showViewInfoWindow(long id) {
    nativeAnnotations.showViewInfoWindow(id);
  }

  @Override
  public void setBuildingLocation(long id, MFLocationCoordinate destination) {
    nativeAnnotations.setBuildingLocation(id, destination);
  }

  @Override
  public void setCircleTouchable(long id, boolean rotatable) {
    nativeAnnotations.setCircleTouchable(id, rotatable);
  }

  @Override
  public void setCircleCenter(long id, MFLocationCoordinate location) {
    nativeAnnotations.setCircleCenter(id, location);
  }

  @Override
  public void setBuildingModelCoordinates(long id, List<MFLocationCoordinate> path) {
    nativeAnnotations.setBuildingModelCoordinates(id, path);
  }

  @Override
  public void setMarkerIcon(long id, MFBitmapDescriptor icon) {
    nativeAnnotations.setMarkerIcon(id, icon);
  }

  @Override
  public void showInfoWindow(long id) {
    nativeAnnotations.showInfoWindow(id);
  }

  @Override
  public void setPolygonHoles(long id, List<List<MFLocationCoordinate>> paths) {
    nativeAnnotations.setPolygonHoles(id, paths);
  }
}
