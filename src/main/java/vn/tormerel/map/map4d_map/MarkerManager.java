/*
 * Keeps the native map's markers in step with marker descriptions sent over a Flutter
 * MethodChannel, and reports marker events back over that channel. Incoming descriptions are Maps
 * read by Convert.interpretMarkerOptions. A new one fills a MarkerOptionsDelegate whose MarkerData
 * creates the native marker, while an existing one is applied through that marker's
 * PoiMarkerDelegate. Two maps are written and removed together, one from channel-side string id to
 * delegate and one from native long id back to string id, so native callbacks can be answered with
 * string ids. setMap must be called before any marker is added, because registering dereferences
 * the map controller.
 */
package vn.tormerel.map.map4d_map;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import mapobjects.MarkerData;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.core.MapController;
import vn.tormerel.types.MFLocationCoordinate;

class MarkerManager {

  private final MethodChannel channel;
  private final float density;
  private MapController map;
  /**
   * Channel-side marker id to the delegate that controls that marker; registerMarker and
   * removeMarkers change this map together with markerIdsByNativeId.
   */
  private final Map<String, PoiMarkerDelegate> markers;
  /**
   * Reverse lookup for the native callbacks, which only know a marker's long id.
   */
  private final Map<Long, String> markerIdsByNativeId;

  MarkerManager(Context context, MethodChannel channel, float density) {
    this.markers = new HashMap<>();
    this.markerIdsByNativeId = new HashMap<>();
    this.channel = channel;
    this.density = density;
  }

  private void addMarker(Object marker) {
    if (marker == null) {
      return;
    }
    MarkerOptionsDelegate markerOptionsSink = new MarkerOptionsDelegate(density);
    // Convert fills the sink from the incoming Map and returns the marker's channel-side id.
    String markerId = Convert.interpretMarkerOptions(marker, markerOptionsSink);

    registerMarker(markerId, markerOptionsSink.getOptions(), markerOptionsSink.consumesTapEvents());
  }

  /**
   * Creates the native marker from the collected options and records it under both ids; a repeated
   * string id replaces the earlier delegate entry in markers.
   */
  private void registerMarker(String markerId, MarkerData options, boolean consumeTapEvents) {
    MFMarker marker = map.addMarker(options);
    PoiMarkerDelegate markerController = new PoiMarkerDelegate(marker, consumeTapEvents, density);
    markers.put(markerId, markerController);
    markerIdsByNativeId.put(marker.getId(), markerId);
  }

  private void updateMarker(Object marker) {
    if (marker == null) {
      return;
    }
    String markerId = getMarkerId(marker);
    // Ids that were never registered here are ignored, so updates for unknown markers are dropped
    // without an error.
    PoiMarkerDelegate markerController = markers.get(markerId);
    if (markerController == null) {
      return;
    }
    // The delegate applies each changed option straight to the live marker.
    Convert.interpretMarkerOptions(marker, markerController);
  }

  private static String getMarkerId(Object marker) {
    // Throws ClassCastException if the item is not a Map or if its markerId value is not a String.
    Map<?, ?> markerMap = (Map<?, ?>) marker;
    return (String) markerMap.get("markerId");
  }

  void addMarkers(List<Object> markersToAdd) {
    if (markersToAdd == null) {
      return;
    }
    for (Object marker : markersToAdd) {
      addMarker(marker);
    }
  }

  void updateMarkers(List<Object> markersToChange) {
    if (markersToChange == null) {
      return;
    }
    for (Object marker : markersToChange) {
      updateMarker(marker);
    }
  }

  void onInfoWindowTap(long nativeMarkerId) {
    String markerId = markerIdsByNativeId.get(nativeMarkerId);
    if (markerId == null) {
      return;
    }
    channel.invokeMethod("infoWindow#onTap", Convert.markerIdToJson(markerId));
  }

  void onMarkerDragEnd(long nativeMarkerId, MFLocationCoordinate position) {
    String markerId = markerIdsByNativeId.get(nativeMarkerId);
    if (markerId == null) {
      return;
    }
    Map<String, Object> data = new HashMap<>();
    data.put("markerId", markerId);
    data.put("position", Convert.coordinateToJson(position));
    channel.invokeMethod("marker#onDragEnd", data);
  }

  /**
   * Returns true only when the marker is known and its delegate reports that it consumes taps; the
   * tap is sent to the channel before that flag is read.
   */
  boolean onMarkerTap(long nativeMarkerId) {
    String markerId = markerIdsByNativeId.get(nativeMarkerId);
    if (markerId == null) {
      return false;
    }
    channel.invokeMethod("marker#onTap", Convert.markerIdToJson(markerId));
    PoiMarkerDelegate markerController = markers.get(markerId);
    return markerController != null && markerController.consumesTapEvents();
  }

  void removeMarkers(List<Object> markerIdsToRemove) {
    if (markerIdsToRemove == null) {
      return;
    }
    for (Object rawMarkerId : markerIdsToRemove) {
      if (rawMarkerId == null) {
        continue;
      }
      // A non-String entry throws ClassCastException here, and an id with no entry is skipped.
      String markerId = (String) rawMarkerId;
      PoiMarkerDelegate markerController = markers.remove(markerId);
      if (markerController != null) {
        // The delegate keeps its cached native id after remove(), so the reverse entry can still
        // be dropped afterwards.
        markerController.remove();
        markerIdsByNativeId.remove(markerController.getNativeId());
      }
    }
  }

  void setMap(MapController map) {
    this.map = map;
  }
}
