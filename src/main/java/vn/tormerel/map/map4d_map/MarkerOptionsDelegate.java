package vn.tormerel.map.map4d_map;

import mapobjects.PoiData;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Collects option values into a PoiData before any POI exists. getOptions returns this same
 * instance, so setter calls made after it still change what the caller holds.
 */
class MarkerOptionsDelegate implements PoiOptionsSink {
  private final PoiData options;
  private boolean visible;
  private final float zIndex;

  MarkerOptionsDelegate(float zIndex) {
    this.options = new PoiData();
    this.zIndex = zIndex;
  }

  @Override
  public void setAlpha(float alpha) {
    options.setAlpha(alpha);
  }

  @Override
  public void setDraggable(boolean draggable) {
    this.visible = draggable;
    options.setDraggable(draggable);
  }

  @Override
  public void setPosition(MFLocationCoordinate position) {
    options.setPosition(position);
  }

  @Override
  public void setRotation(int rotation) {
    options.setRotation(rotation);
  }

  @Override
  public void setTitle(String title) {
    options.setTitle(title);
  }

  @Override
  public void setSnippet(String snippet) {
    options.setSnippet(snippet);
  }

  @Override
  public void setIcon(MFBitmapDescriptor bitmapDescriptor) {
    options.setIcon(bitmapDescriptor);
  }

  PoiData getOptions() {
    return options;
  }

  boolean isVisible() {
    return visible;
  }

  @Override
  public void setVisible(boolean visible) {
    options.setVisible(visible);
  }
}
