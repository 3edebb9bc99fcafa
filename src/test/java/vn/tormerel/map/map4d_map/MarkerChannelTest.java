/*
 * Sends marker messages through MarkerChannel and direct calls through MarkerManager on a MapHost
 * map, then checks the markers the shadow renderer holds and the calls that reached the channel.
 * setUp puts the camera on A at zoom 15 and installs a handler that appends each call on the
 * channel to sent. Renderer ids are found by position through nativeId, so each marker a test adds
 * sits at its own coordinate.
 */
package vn.tormerel.map.map4d_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.core.MapHost;
import vn.tormerel.map.core.ShadowMapNative;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class MarkerChannelTest {
  /**
   * A and B differ only by 0.002 degrees of longitude, so nativeId tells their markers apart, and
   * B lies east of A.
   */
  private static final MFLocationCoordinate A = new MFLocationCoordinate(21.0285, 105.8542);
  private static final MFLocationCoordinate B = new MFLocationCoordinate(21.0285, 105.8562);

  private MapHost host;
  private ShadowMapNative renderer;
  private MethodChannel channel;
  private MarkerChannel plugin;
  /**
   * Each entry is {method, arguments} as the handler got them. JUnit makes a new instance per
   * test, so each test starts with this list empty.
   */
  private final List<Object[]> sent = new ArrayList<>();

  @Before
  public void setUp() {
    host = MapHost.start();
    renderer = host.renderer();
    host.map.moveCamera(CameraUpdateFactory.fromTargetZoom(A, 15));
    channel = new MethodChannel();
    channel.setMethodCallHandler((method, arguments) -> sent.add(new Object[] {method, arguments}));
    plugin = new MarkerChannel(channel, host.map);
  }

  @Test
  public void messagesAddChangeAndRemoveMarkersAndEventsGoBack() {
    // Counts are checked against before, so markers the map already holds do not matter.
    int before = renderer.objects("marker").size();
    plugin.updateMarkers(message("markersToAdd", Arrays.asList(
        marker("a", A, "draggable", true), marker("b", B, "title", "B"))));
    assertEquals(before + 2, renderer.objects("marker").size());
    long a = nativeId(A);
    long b = nativeId(B);

    MFLocationCoordinate moved = new MFLocationCoordinate(21.029, 105.856);
    // The message sends rotation as the integer 45, and the renderer is expected to hold the
    // double 45.0.
    plugin.updateMarkers(message("markersToChange", Arrays.asList(marker("b", moved, "rotation", 45))));
    assertEquals(latLng(moved), latLng(renderer.object(b).get("position")));
    assertEquals(45.0, renderer.object(b).get("rotation"));

    float[] at = pixels(moved);
    // A tap 10 pixels above b's projected point must hit b and open its info window. The tap 40
    // pixels above must then land on that window.
    host.tap(at[0], at[1] - 10);
    assertSent("marker#onTap", "b");
    assertNotNull(renderer.infoWindow(b));
    host.tap(at[0], at[1] - 40);
    assertSent("infoWindow#onTap", "b");

    at = pixels(A);
    // The three touch points lie 30 pixels apart on one row, so a is dragged east and its drop
    // longitude must exceed A's. The end event carries the position as the [latitude, longitude]
    // list that latLng builds.
    host.touch(at[0], at[1] - 10, at[0] + 30, at[1] - 10, at[0] + 60, at[1] - 10);
    Object[] dragEnd = sent.get(sent.size() - 1);
    assertEquals("marker#onDragEnd", dragEnd[0]);
    Map<?, ?> data = (Map<?, ?>) dragEnd[1];
    assertEquals("a", data.get("markerId"));
    assertEquals(latLng(renderer.object(a).get("position")), data.get("position"));
    assertTrue((double) ((List<?>) data.get("position")).get(1) > A.getLongitude());

    plugin.updateMarkers(message("markerIdsToRemove", Arrays.asList("a")));
    assertNull(renderer.object(a));
    assertNotNull(renderer.object(b));
  }

  /** A tap is always sent; its result is the marker's tap-consuming flag, set with draggable. */
  @Test
  public void tapResultFollowsTheMarkersTapConsumingFlag() {
    MarkerManager manager = new MarkerManager(host, channel, 1f);
    manager.setMap(host.map);
    manager.addMarkers(Arrays.asList(marker("a", A, "draggable", true), marker("b", B)));
    long a = nativeId(A);
    assertTrue(manager.onMarkerTap(a));
    assertSent("marker#onTap", "a");
    assertFalse(manager.onMarkerTap(nativeId(B)));
    assertSent("marker#onTap", "b");

    // No position is given, so a stays where it is. After this change its tap returns false but is
    // still sent.
    manager.updateMarkers(Arrays.asList(marker("a", null, "draggable", false)));
    assertFalse(manager.onMarkerTap(a));
    // Two earlier taps plus this one make three calls.
    assertEquals(3, sent.size());
  }

  @Test
  public void unknownIdsAndNullEntriesAreSkipped() {
    MarkerManager manager = new MarkerManager(host, channel, 1f);
    manager.setMap(host.map);
    int before = renderer.objects("marker").size();
    // The null entry is skipped, so only a is added, and it is hidden.
    manager.addMarkers(Arrays.asList(null, marker("a", A, "visible", false)));
    manager.updateMarkers(Arrays.asList(null, marker("ghost", B)));
    manager.removeMarkers(Arrays.asList(null, "ghost"));
    assertEquals(before + 1, renderer.objects("marker").size());
    long a = nativeId(A);
    assertEquals(false, renderer.object(a).get("visible"));

    // a change carries only what changes; the rest stays
    manager.updateMarkers(Arrays.asList(marker("a", null, "rotation", 30)));
    assertEquals(latLng(A), latLng(renderer.object(a).get("position")));
    assertEquals(false, renderer.object(a).get("visible"));

    // once removed, its native id is unknown: nothing is sent
    manager.removeMarkers(Arrays.asList("a"));
    assertNull(renderer.object(a));
    assertFalse(manager.onMarkerTap(a));
    manager.onInfoWindowTap(a);
    manager.onMarkerDragEnd(a, A);
    assertTrue(sent.isEmpty());
  }

  private static Map<String, Object> message(String key, List<Object> entries) {
    Map<String, Object> message = new HashMap<>();
    message.put(key, entries);
    return message;
  }

  /**
   * options is read as key, value pairs, so an odd count throws at options[i + 1]. A null position
   * leaves the key out, which is how a change keeps the old position.
   */
  private static Object marker(String id, MFLocationCoordinate position, Object... options) {
    Map<String, Object> marker = new HashMap<>();
    marker.put("markerId", id);
    if (position != null) {
      marker.put("position", latLng(position));
    }
    for (int i = 0; i < options.length; i += 2) {
      marker.put((String) options[i], options[i + 1]);
    }
    return marker;
  }

  /**
   * Returns the id of the first marker whose position equals the given one exactly, compared as
   * [latitude, longitude] lists. With no such marker it fails the test.
   */
  private long nativeId(MFLocationCoordinate position) {
    for (Map.Entry<Long, Map<String, Object>> marker : renderer.objects("marker").entrySet()) {
      if (latLng(position).equals(latLng(marker.getValue().get("position")))) {
        return marker.getKey();
      }
    }
    throw new AssertionError("no marker at " + position);
  }

  private static List<Double> latLng(Object coordinate) {
    MFLocationCoordinate position = (MFLocationCoordinate) coordinate;
    return Arrays.asList(position.getLatitude(), position.getLongitude());
  }

  /**
   * The rounded projected point is scaled by the display density before tap or touch gets it; at
   * density 2, the point (100, 50) becomes (200, 100).
   */
  private float[] pixels(MFLocationCoordinate position) {
    Point point = host.map.getProjection().coordinateToRoundedPoint(position);
    float density = host.getResources().getDisplayMetrics().density;
    return new float[] {point.x * density, point.y * density};
  }

  private void assertSent(String method, String markerId) {
    Object[] last = sent.get(sent.size() - 1);
    assertEquals(method, last[0]);
    assertEquals(markerId, ((Map<?, ?>) last[1]).get("markerId"));
  }
}
