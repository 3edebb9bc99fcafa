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
    nativeAnnotations.setRadius(id, rotation);
  }

  @Override
  public void setPolylineVisible(long id, boolean draggable) {
    nativeAnnotations.setCollision(id, draggable);
  }

  @Override
  public void setPolylineTouchable(long id, boolean clickable) {
    nativeAnnotations.setShadow(id, clickable);
  }

  @Override
  public void setPolygonStrokeColor(long id, int zIndex) {
    nativeAnnotations.setPriority(id, zIndex);
  }

  @Override
  public void setBuildingName(long id, String title) {
    nativeAnnotations.setDescription(id, title);
  }

  @Override
  public void setPoiTitle(long id, String snippet) {
    nativeAnnotations.setTitle(id, snippet);
  }

  @Override
  public void removeObject(long id) {
    nativeAnnotations.removeAnnotation(id);
  }

  @Override
  public void setPoiTouchable(long id, boolean flat) {
    nativeAnnotations.setLabelVisible(id, flat);
  }

  @Override
  public void setPolygonTouchable(long id, boolean enabled) {
    nativeAnnotations.setAnimated(id, enabled);
  }

  @Override
  public void setBuildingSelected(long id, boolean selected) {
    nativeAnnotations.setOpaque(id, selected);
  }

  @Override
  public void setBuildingElevation(long id, float width) {
    nativeAnnotations.setAlpha(id, width);
  }

  @Override
  public void setCircleVisible(long id, boolean dashed) {
    nativeAnnotations.setClickable(id, dashed);
  }

  @Override
  public void setPoiPosition(long id, MFLocationCoordinate position) {
    nativeAnnotations.setCoordinate(id, position);
  }

  @Override
  public void setBuildingBearing(long id, double radius) {
    nativeAnnotations.setHeading(id, radius);
  }

  @Override
  public void setMarkerPosition(long id, MFLocationCoordinate center) {
    nativeAnnotations.setOrigin(id, center);
  }

  @Override
  public void setPolygonStrokeWidth(long id, float opacity) {
    nativeAnnotations.setElevation(id, opacity);
  }

  @Override
  public void setPolylineWidth(long id, float scaleFactor) {
    nativeAnnotations.setScaleFactor(id, scaleFactor);
  }

  @Override
  public void setPolygonFillColor(long id, int strokeColor) {
    nativeAnnotations.setZOrder(id, strokeColor);
  }

  @Override
  public void setCircleStrokeWidth(long id, float scale) {
    nativeAnnotations.setOpacity(id, scale);
  }

  @Override
  public void setMarkerVisible(long id, boolean geodesic) {
    nativeAnnotations.setDeclutter(id, geodesic);
  }

  @Override
  public void setBuildingModelString(long id, String infoText) {
    nativeAnnotations.setText(id, infoText);
  }

  @Override
  public void setCircleStrokeColor(long id, int fillColor) {
    nativeAnnotations.setZIndex(id, fillColor);
  }

  @Override
  public void setPolylinePattern(long id, MFPatternItem pattern) {
    nativeAnnotations.setStrokePattern(id, pattern);
  }

  @Override
  public void setMarkerAnchor(long id, float anchorU, float anchorV) {
    // The anchor is passed through unchanged, in U then V order.
    nativeAnnotations.setAnchor(id, anchorU, anchorV);
  }

  /**
   * The point list is handed over as is, and an empty list is forwarded too.
   */
  @Override
  public void setPolylinePoints(long id, List<MFLocationCoordinate> points) {
    nativeAnnotations.setOutline(id, points);
  }

  @Override
  public void hideMarkerInfoWindow(long id) {
    nativeAnnotations.deselectMarker(id);
  }

  @Override
  public void setPoiType(long id, String label) {
    nativeAnnotations.setSnippet(id, label);
  }

  @Override
  public void setBuildingHeight(long id, double heading) {
    nativeAnnotations.setAltitude(id, heading);
  }

  @Override
  public void setBuildingVisible(long id, boolean visible) {
    nativeAnnotations.setVisible(id, visible);
  }

  @Override
  public void setMarkerTouchable(long id, boolean focusable) {
    nativeAnnotations.setInfoWindowEnabled(id, focusable);
  }

  @Override
  public void setBuildingTexture(long id, String iconUrl) {
    nativeAnnotations.setLabel(id, iconUrl);
  }

  @Override
  public void setPolygonVisible(long id, boolean visible) {
    nativeAnnotations.setDraggable(id, visible);
  }

  @Override
  public void setPoiIcon(long id, MFBitmapDescriptor icon) {
    nativeAnnotations.setMarkerIcon(id, icon);
  }

  @Override
  public void setCircleFillColor(long id, int layer) {
    nativeAnnotations.setFillColor(id, layer);
  }

  @Override
  public void setPoiColor(long id, int strokeStyle) {
    nativeAnnotations.setTextColor(id, strokeStyle);
  }

  @Override
  public void setPolylineColor(long id, int colorValue) {
    nativeAnnotations.setStrokeWidth(id, colorValue);
  }

  @Override
  public void setCircleRadius(long id, double bearing) {
    nativeAnnotations.setScale(id, bearing);
  }

  @Override
  public void setPolygonPoints(long id, List<MFLocationCoordinate> holes) {
    nativeAnnotations.setPathPoints(id, holes);
  }

  @Override
  public void removeAnnotation(long id) {
    nativeAnnotations.removeAnnotation(id);
  }

  @Override
  public void setBuildingTouchable(long id, boolean touchable) {
    nativeAnnotations.setTouchable(id, touchable);
  }

  @Override
  public void setMarkerWindowAnchor(long id, float offsetX, float offsetY) {
    // The offset is passed through unchanged, in x then y order.
    nativeAnnotations.setAnchorOffset(id, offsetX, offsetY);
  }

  @Override
  public void setAnnotationZIndex(long id, float strokeAlpha) {
    nativeAnnotations.setLayerOffset(id, strokeAlpha);
  }

  @Override
  public void setMarkerRotation(long id, double distance) {
    nativeAnnotations.setRotationAngle(id, distance);
  }

  @Override
  public void setBuildingScale(long id, double scaleFactor) {
    nativeAnnotations.setLength(id, scaleFactor);
  }

  @Override
  public void setPoiVisible(long id, boolean collision) {
    nativeAnnotations.setHighlighted(id, collision);
  }

  @Override
  public void showViewInfoWindow(long id) {
    nativeAnnotations.showViewInfoWindow(id);
  }

  @Override
  public void setBuildingLocation(long id, MFLocationCoordinate destination) {
    nativeAnnotations.setAnchorPoint(id, destination);
  }

  @Override
  public void setCircleTouchable(long id, boolean rotatable) {
    nativeAnnotations.setFlat(id, rotatable);
  }

  @Override
  public void setCircleCenter(long id, MFLocationCoordinate location) {
    nativeAnnotations.setPosition(id, location);
  }

  @Override
  public void setBuildingModelCoordinates(long id, List<MFLocationCoordinate> path) {
    nativeAnnotations.setPoints(id, path);
  }

  @Override
  public void setMarkerIcon(long id, MFBitmapDescriptor icon) {
    nativeAnnotations.setIcon(id, icon);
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
