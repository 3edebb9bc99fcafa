/*
 * Ties one MarkerManager to one MapController. The constructor registers the map's tap,
 * info-window and drag listeners so those events reach the manager. updateMarkers applies the
 * host's changes in the fixed order add, change, remove. The manager is built with the app
 * context, the channel and the screen density.
 */
package vn.tormerel.map.map4d_map;

import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.core.AppContext;
import vn.tormerel.map.core.MapController;

/**
 * The plug-in's entry that the host calls: applies the host's marker messages to the map and sends
 * the map's marker taps, drag ends and info-window taps back over the channel.
 */
public final class MarkerChannel {

  private final MarkerManager markerManager;

  public MarkerChannel(MethodChannel channel, MapController map) {
    markerManager = new MarkerManager(AppContext.get(), channel, AppContext.getDensity());
    markerManager.setMap(map);
    // The tap listener reports a marker tap and the click listener an info-window tap; both pass
    // on only the marker's id.
    map.setMarkerTapListener(marker -> markerManager.onMarkerTap(marker.getId()));
    map.setMarkerClickListener(marker -> markerManager.onInfoWindowTap(marker.getId()));
    map.setMarkerDragListener(new MapController.MarkerDragListener() {
      @Override
      public void onMarkerDragStart(MFMarker marker) {
      }

      @Override
      public void onMarkerDrag(MFMarker marker) {
      }

      // Drag start and each move are ignored; only the end of a drag is sent, with the marker's
      // final position.
      @Override
      public void onMarkerDragEnd(MFMarker marker) {
        markerManager.onMarkerDragEnd(marker.getId(), marker.getPosition());
      }
    });
  }

  /**
   * A message holds "markersToAdd" and "markersToChange" (lists of marker maps, see Convert) and
   * "markerIdsToRemove" (a list of ids); any of them may be missing.
   */
  @SuppressWarnings("unchecked")
  public void updateMarkers(Map<String, Object> message) {
    // A missing key gives null, which is passed on unchanged; the three lists are always applied
    // in this order.
    markerManager.addMarkers((List<Object>) message.get("markersToAdd"));
    markerManager.updateMarkers((List<Object>) message.get("markersToChange"));
    markerManager.removeMarkers((List<Object>) message.get("markerIdsToRemove"));
  }
}
