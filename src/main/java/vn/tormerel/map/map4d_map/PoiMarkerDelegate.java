/*
 * Controls one native marker that is already on the map. Each PoiOptionsSink setter forwards its
 * value to the MFMarker at once, which lets MarkerManager apply option updates through the same
 * Convert routine it uses for new markers. The class also carries the tap-consumption flag that
 * MarkerManager.onMarkerTap reads, and the native id that MarkerManager uses as the key of its
 * reverse lookup.
 */
package vn.tormerel.map.map4d_map;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Applies each option straight to a live MFMarker instead of collecting it.
 */
class PoiMarkerDelegate implements PoiOptionsSink {

  private final long nativeId;
  private final MFMarker marker;
  private final float density;
  /**
   * Starts from the value handed over at registration; MarkerManager.onMarkerTap reads it to
   * decide its return value.
   */
  private boolean consumeTapEvents;

  PoiMarkerDelegate(MFMarker marker, boolean consumeTapEvents, float density) {
    this.marker = marker;
    this.consumeTapEvents = consumeTapEvents;
    this.density = density;
    // The id is read once here, so getNativeId keeps answering without calling the marker again,
    // even after remove().
    this.nativeId = marker.getId();
  }

  @Override
  public void setAlpha(float alpha) {
    marker.setAlpha(alpha);
  }

  @Override
  public void setDraggable(boolean draggable) {
    this.consumeTapEvents = draggable;
    marker.setDraggable(draggable);
  }

  @Override
  public void setPosition(MFLocationCoordinate position) {
    marker.setPosition(position);
  }

  @Override
  public void setRotation(int rotation) {
    marker.setRotation(rotation);
  }

  @Override
  public void setTitle(String title) {
    marker.setTitle(title);
  }

  @Override
  public void setSnippet(String snippet) {
    marker.setSnippet(snippet);
  }

  @Override
  public void setIcon(MFBitmapDescriptor bitmapDescriptor) {
    marker.setIcon(bitmapDescriptor);
  }

  boolean consumesTapEvents() {
    return consumeTapEvents;
  }

  long getNativeId() {
    return nativeId;
  }

  /**
   * Takes the marker off the map; MarkerManager drops both of its entries for this marker in the
   * same step.
   */
  void remove() {
    marker.remove();
  }

  @Override
  public void setVisible(boolean visible) {
    marker.setVisible(visible);
  }
}
