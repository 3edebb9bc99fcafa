/*
 * Converts between the channel's loosely typed maps and lists and the map's own types.
 * interpretMarkerOptions walks a marker map into a PoiOptionsSink, and the other helpers build the
 * maps and lists sent back. Every value is cast without a check, so a value of the wrong type
 * throws ClassCastException; options handled before it stay applied, and the ones after it are
 * skipped.
 */
package vn.tormerel.map.map4d_map;

import android.graphics.BitmapFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.tormerel.map.annotations.BitmapDescriptorFactory;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Reads and writes the channel's marker messages. A marker is a map with its "markerId" and any of
 * "alpha", "draggable", "position", "rotation", "title", "snippet", "icon" (encoded image bytes)
 * and "visible"; a coordinate is a list of latitude and longitude.
 */
final class Convert {

  private Convert() {
  }

  /**
   * Hands each option present in the marker's map to the sink; absent options are left as they
   * are. Returns the marker's id.
   */
  static String interpretMarkerOptions(Object marker, PoiOptionsSink sink) {
    Map<?, ?> data = (Map<?, ?>) marker;
    Object alpha = data.get("alpha");
    if (alpha != null) {
      // Alpha may arrive as any Number, such as a Double, and is narrowed to float.
      sink.setAlpha(((Number) alpha).floatValue());
    }
    Object draggable = data.get("draggable");
    if (draggable != null) {
      sink.setDraggable((Boolean) draggable);
    }
    Object position = data.get("position");
    if (position != null) {
      sink.setPosition(toCoordinate(position));
    }
    Object rotation = data.get("rotation");
    if (rotation != null) {
      // intValue truncates toward zero, so a rotation of 45.9 becomes 45.
      sink.setRotation(((Number) rotation).intValue());
    }
    Object title = data.get("title");
    if (title != null) {
      sink.setTitle((String) title);
    }
    Object snippet = data.get("snippet");
    if (snippet != null) {
      sink.setSnippet((String) snippet);
    }
    Object icon = data.get("icon");
    if (icon != null) {
      // The whole array, from offset 0, is decoded by BitmapFactory as an encoded image before it
      // is wrapped as a descriptor.
      byte[] bytes = (byte[]) icon;
      sink.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }
    Object visible = data.get("visible");
    if (visible != null) {
      sink.setVisible((Boolean) visible);
    }
    // The id is read last, after every option has gone to the sink; a map without markerId returns
    // null.
    return (String) data.get("markerId");
  }

  static Map<String, Object> markerIdToJson(String markerId) {
    Map<String, Object> data = new HashMap<>();
    data.put("markerId", markerId);
    return data;
  }

  static List<Double> coordinateToJson(MFLocationCoordinate coordinate) {
    // Latitude comes before longitude, the same order toCoordinate reads, so a coordinate survives
    // a round trip.
    return Arrays.asList(coordinate.getLatitude(), coordinate.getLongitude());
  }

  private static MFLocationCoordinate toCoordinate(Object json) {
    List<?> latitudeLongitude = (List<?>) json;
    // Index 0 is latitude and index 1 is longitude; a list shorter than two throws
    // IndexOutOfBoundsException.
    return new MFLocationCoordinate(((Number) latitudeLongitude.get(0)).doubleValue(),
        ((Number) latitudeLongitude.get(1)).doubleValue());
  }
}
