/*
 * Implements PoiOptionsSink for a marker that does not exist yet, so the Convert routine that
 * updates live markers can also build new ones. MarkerManager creates one of these for each added
 * marker and lets Convert call its setters. It then passes getOptions to the map controller and
 * passes consumesTapEvents to the new PoiMarkerDelegate.
 */
package vn.tormerel.map.map4d_map;

import mapobjects.MarkerData;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Collects option values into a MarkerData before any marker exists. getOptions returns this same
 * instance, so setter calls made after it still change what the caller holds.
 */
class MarkerOptionsDelegate implements PoiOptionsSink {
  private final MarkerData options;
  /**
   * Starts as false and is copied into the PoiMarkerDelegate when MarkerManager registers the
   * marker.
   */
  private boolean consumeTapEvents;
  private final float density;

  MarkerOptionsDelegate(float density) {
    this.options = new MarkerData();
    this.density = density;
  }

  @Override
  public void setAlpha(float alpha) {
    options.alpha(alpha);
  }

  @Override
  public void setDraggable(boolean draggable) {
    this.consumeTapEvents = draggable;
    options.draggable(draggable);
  }

  @Override
  public void setPosition(MFLocationCoordinate position) {
    options.position(position);
  }

  @Override
  public void setRotation(int rotation) {
    options.rotation(rotation);
  }

  @Override
  public void setTitle(String title) {
    options.title(title);
  }

  @Override
  public void setSnippet(String snippet) {
    options.snippet(snippet);
  }

  @Override
  public void setIcon(MFBitmapDescriptor bitmapDescriptor) {
    options.icon(bitmapDescriptor);
  }

  MarkerData getOptions() {
    return options;
  }

  boolean consumesTapEvents() {
    return consumeTapEvents;
  }

  @Override
  public void setVisible(boolean visible) {
    options.visible(visible);
  }
}
