/*
 * Has one setter per option Convert reads, with each value already narrowed from the message:
 * alpha as float, rotation as int and the icon as a decoded bitmap descriptor. Convert calls only
 * the setters whose key is present.
 */
package vn.tormerel.map.map4d_map;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Receives a marker's options as Convert reads them from a channel message: collected before the
 * marker exists (MarkerOptionsDelegate) or applied to a live one (PoiMarkerDelegate).
 */
interface PoiOptionsSink {
  void setAlpha(float alpha);

  void setDraggable(boolean draggable);

  void setPosition(MFLocationCoordinate position);

  void setRotation(int rotation);

  void setTitle(String title);

  void setSnippet(String snippet);

  void setIcon(MFBitmapDescriptor bitmapDescriptor);

  void setVisible(boolean visible);
}
