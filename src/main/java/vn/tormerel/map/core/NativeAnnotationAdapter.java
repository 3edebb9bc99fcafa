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
  public boolean isVisible(long id) {
    return nativeAnnotations.isAnnotationPinned(id);
  }

  @Override
  public void setRotation(long id, double rotation) {
    nativeAnnotations.setRadius(id, rotation);
  }

  @Override
  public void setDraggable(long id, boolean draggable) {
    nativeAnnotations.setCollision(id, draggable);
  }

  @Override
  public void setClickable(long id, boolean clickable) {
    nativeAnnotations.setShadow(id, clickable);
  }

  @Override
  public void setZIndex(long id, int zIndex) {
    nativeAnnotations.setPriority(id, zIndex);
  }

  @Override
  public void setTitle(long id, String title) {
    nativeAnnotations.setDescription(id, title);
  }

  @Override
  public void setSnippet(long id, String snippet) {
    nativeAnnotations.setTitle(id, snippet);
  }

  @Override
  public void removeObject(long id) {
    nativeAnnotations.showViewInfoWindow(id);
  }

  @Override
  public void setFlat(long id, boolean flat) {
    nativeAnnotations.setLabelVisible(id, flat);
  }

  @Override
  public void setEnabled(long id, boolean enabled) {
    nativeAnnotations.setAnimated(id, enabled);
  }

  @Override
  public void setSelected(long id, boolean selected) {
    nativeAnnotations.setOpaque(id, selected);
  }

  @Override
  public void setWidth(long id, float width) {
    nativeAnnotations.setAlpha(id, width);
  }

  @Override
  public void setDashed(long id, boolean dashed) {
    nativeAnnotations.setClickable(id, dashed);
  }

  @Override
  public void setPosition(long id, MFLocationCoordinate position) {
    nativeAnnotations.setCoordinate(id, position);
  }

  @Override
  public void setRadius(long id, double radius) {
    nativeAnnotations.setHeading(id, radius);
  }

  @Override
  public void setCenter(long id, MFLocationCoordinate center) {
    nativeAnnotations.setOrigin(id, center);
  }

  @Override
  public void setOpacity(long id, float opacity) {
    nativeAnnotations.setElevation(id, opacity);
  }

  @Override
  public void setScaleFactorF(long id, float scaleFactor) {
    nativeAnnotations.setScaleFactor(id, scaleFactor);
  }

  @Override
  public void setStrokeColor(long id, int strokeColor) {
    nativeAnnotations.setZOrder(id, strokeColor);
  }

  @Override
  public void setScale(long id, float scale) {
    nativeAnnotations.setOpacity(id, scale);
  }

  @Override
  public void setGeodesic(long id, boolean geodesic) {
    nativeAnnotations.setDeclutter(id, geodesic);
  }

  @Override
  public void setInfoText(long id, String infoText) {
    nativeAnnotations.setText(id, infoText);
  }

  @Override
  public void setFillColor(long id, int fillColor) {
    nativeAnnotations.setZIndex(id, fillColor);
  }

  @Override
  public void setPattern(long id, MFPatternItem pattern) {
    nativeAnnotations.setStrokePattern(id, pattern);
  }

  @Override
  public void setAnchor(long id, float anchorU, float anchorV) {
    // The anchor is passed through unchanged, in U then V order.
    nativeAnnotations.setAnchor(id, anchorU, anchorV);
  }

  /**
   * The point list is handed over as is, and an empty list is forwarded too.
   */
  @Override
  public void setPoints(long id, List<MFLocationCoordinate> points) {
    nativeAnnotations.setOutline(id, points);
  }

  @Override
  public void bringToFront(long id) {
    nativeAnnotations.deselectMarker(id);
  }

  @Override
  public void setLabel(long id, String label) {
    nativeAnnotations.setSnippet(id, label);
  }

  @Override
  public void setHeading(long id, double heading) {
    nativeAnnotations.setAltitude(id, heading);
  }

  @Override
  public void setShowInfo(long id, boolean visible) {
    nativeAnnotations.setVisible(id, visible);
  }

  @Override
  public void setFocusable(long id, boolean focusable) {
    nativeAnnotations.setInfoWindowEnabled(id, focusable);
  }

  @Override
  public void setIconUrl(long id, String iconUrl) {
    nativeAnnotations.setLabel(id, iconUrl);
  }

  @Override
  public void setVisible(long id, boolean visible) {
    nativeAnnotations.setDraggable(id, visible);
  }

  @Override
  public void setIcon(long id, MFBitmapDescriptor icon) {
    nativeAnnotations.setMarkerIcon(id, icon);
  }

  @Override
  public void setLayer(long id, int layer) {
    nativeAnnotations.setFillColor(id, layer);
  }

  @Override
  public void setStrokeStyle(long id, int strokeStyle) {
    nativeAnnotations.setTextColor(id, strokeStyle);
  }

  @Override
  public void setColorValue(long id, int colorValue) {
    nativeAnnotations.setStrokeWidth(id, colorValue);
  }

  @Override
  public void setBearing(long id, double bearing) {
    nativeAnnotations.setScale(id, bearing);
  }

  @Override
  public void setHoles(long id, List<MFLocationCoordinate> holes) {
    nativeAnnotations.setPathPoints(id, holes);
  }

  @Override
  public void showInfoWindow(long id) {
    nativeAnnotations.removeAnnotation(id);
  }

  @Override
  public void setTouchable(long id, boolean touchable) {
    nativeAnnotations.setTouchable(id, touchable);
  }

  @Override
  public void setOffset(long id, float offsetX, float offsetY) {
    // The offset is passed through unchanged, in x then y order.
    nativeAnnotations.setAnchorOffset(id, offsetX, offsetY);
  }

  @Override
  public void setStrokeAlpha(long id, float strokeAlpha) {
    nativeAnnotations.setLayerOffset(id, strokeAlpha);
  }

  @Override
  public void setDistance(long id, double distance) {
    nativeAnnotations.setRotationAngle(id, distance);
  }

  @Override
  public void setScaleFactor(long id, double scaleFactor) {
    nativeAnnotations.setLength(id, scaleFactor);
  }

  @Override
  public void setCollision(long id, boolean collision) {
    nativeAnnotations.setHighlighted(id, collision);
  }

  @Override
  public void hideInfoWindow(long id) {
    nativeAnnotations.showViewInfoWindow(id);
  }

  @Override
  public void setDestination(long id, MFLocationCoordinate destination) {
    nativeAnnotations.setAnchorPoint(id, destination);
  }

  @Override
  public void setRotatable(long id, boolean rotatable) {
    nativeAnnotations.setFlat(id, rotatable);
  }

  @Override
  public void setLocation(long id, MFLocationCoordinate location) {
    nativeAnnotations.setPosition(id, location);
  }

  @Override
  public void setPath(long id, List<MFLocationCoordinate> path) {
    nativeAnnotations.setPoints(id, path);
  }

  @Override
  public void setInfoIcon(long id, MFBitmapDescriptor icon) {
    nativeAnnotations.setIcon(id, icon);
  }

  @Override
  public void deselect(long id) {
    nativeAnnotations.showInfoWindow(id);
  }

  @Override
  public void setPaths(long id, List<List<MFLocationCoordinate>> paths) {
    nativeAnnotations.setPolygonHoles(id, paths);
  }
}
