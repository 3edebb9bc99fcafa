package vn.tormerel.map.map4d_map;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Applies each option straight to a live MFMarker instead of collecting it.
 */
class PoiMarkerDelegate implements PoiOptionsSink {

  private final long id;
  private final MFMarker poi;
  private final float zIndex;
  private boolean visible;

  PoiMarkerDelegate(MFMarker poi, boolean visible, float zIndex) {
    this.poi = poi;
    this.visible = visible;
    this.zIndex = zIndex;
    // The id is read once here, so getId keeps answering without calling the poi again, even after
    // remove().
    this.id = poi.getId();
  }

  @Override
  public void setAlpha(float alpha) {
    poi.setAlpha(alpha);
  }

  @Override
  public void setDraggable(boolean draggable) {
    this.visible = draggable;
    poi.setDraggable(draggable);
  }

  @Override
  public void setPosition(MFLocationCoordinate position) {
    poi.setPosition(position);
  }

  @Override
  public void setRotation(int rotation) {
    poi.setRotation(rotation);
  }

  @Override
  public void setTitle(String title) {
    poi.setTitle(title);
  }

  @Override
  public void setSnippet(String snippet) {
    poi.setSnippet(snippet);
  }

  @Override
  public void setIcon(MFBitmapDescriptor bitmapDescriptor) {
    poi.setIcon(bitmapDescriptor);
  }

  boolean isVisible() {
    return visible;
  }

  long getId() {
    return id;
  }

  void remove() {
    poi.remove();
  }

  @Override
  public void setVisible(boolean visible) {
    poi.setVisible(visible);
  }
}
