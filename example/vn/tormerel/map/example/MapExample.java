/*
 * Runs the map library end to end under Robolectric and prints what it sees instead of asserting
 * it. An activity hosts an MFMapView, and one test method drives the MapController that reaches
 * the activity through ExternalController.attach. It moves the camera, taps a marker, adds markers
 * over a MethodChannel, adds a polyline, fetches and draws a route from a local HTTP API, and
 * switches the style. The base URL property is set before the activity exists, and it is cleared
 * and the server stopped only after the map view is destroyed.
 */
package vn.tormerel.map.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.service.request.Callback;
import app.service.request.MapServices;
import app.service.request.Params;
import app.service.request.Request;
import app.service.request.ServiceConfig;
import io.flutter.plugin.common.MethodChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import map4d.net.QueryUrlBuilder;
import mapobjects.DataSourceData;
import mapobjects.MarkerData;
import mapobjects.PolylineData;
import mapobjects.RouteOverlay;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import vn.tormerel.map.R;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.core.ExternalController;
import vn.tormerel.map.core.MFMapView;
import vn.tormerel.map.core.MapController;
import vn.tormerel.map.map4d_map.MarkerChannel;
import vn.tormerel.services.standin.ApiStandIn;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * The library's example: a host app whose activity shows an MFMapView, run under Robolectric with
 * the stand-ins of the renderer and the web API (see README). Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {

  /** The host app's activity: its layout is one map view, with a map id. */
  public static class ExampleActivity extends Activity {
    MFMapView mapView;
    MapController map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The map id is given through a built attribute set, as an XML layout would give it, because
      // the view is created in code.
      mapView = new MFMapView(this, Robolectric.buildAttributeSet().addAttribute(R.attr.mapId, "example-map").build());
      // attach is the only place the controller is handed over, so map stays null until the
      // library calls it.
      mapView.setExternalController(new ExternalController() {
        @Override
        public void attach(MapController mapController) {
          map = mapController;
        }
      });
      setContentView(mapView);
    }
  }

  @Test
  public void run() throws Exception {
    ApiStandIn api = ApiStandIn.start();
    // Points QueryUrlBuilder's base URL at the local API server before any map or service object
    // is created; it is cleared again at the end of run.
    System.setProperty(QueryUrlBuilder.BASE_URL_PROPERTY, api.baseUrl());
    ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    // Drains the main looper so that queued work has run before activity.map is read.
    idle();
    MapController map = activity.map;

    MFLocationCoordinate hanoi = new MFLocationCoordinate(21.0285, 105.8542);
    // Zoom 15 centred on the Hanoi coordinate; the camera position is read back and printed to
    // show the move took effect.
    map.moveCamera(CameraUpdateFactory.fromTargetZoom(hanoi, 15));
    System.out.println("camera: " + map.getCameraPosition().getTarget().getLatitude() + ", "
        + map.getCameraPosition().getTarget().getLongitude() + " zoom " + map.getCameraPosition().getZoom());

    MFMarker marker = map.addMarker(new MarkerData().position(hanoi).title("Hoan Kiem"));
    // Returning false leaves the tap unconsumed by this listener; the line after the tap prints
    // whether the marker's info window opened.
    map.setMarkerTapListener(tapped -> {
      System.out.println("marker tapped: " + tapped.getTitle());
      return false;
    });
    // The projection's point is multiplied by density to get the pixel position MotionEvent needs,
    // then the tap lands 10 pixels above it; for example point (180, 320) at density 2 becomes a
    // tap at (360, 630).
    Point point = map.getProjection().coordinateToRoundedPoint(hanoi);
    float density = activity.getResources().getDisplayMetrics().density;
    tap(activity.mapView, point.x * density, point.y * density - 10);
    System.out.println("info window open: " + marker.isInfoWindowOpen());

    // The cross-platform plug-in: the host registers a handler on the channel and sends marker messages.
    MethodChannel channel = new MethodChannel();
    // Every call carried by the channel is printed with its method name and arguments.
    channel.setMethodCallHandler((method, arguments) -> System.out.println("channel: " + method + " " + arguments));
    // The plug-in takes the channel and the map controller, so messages it handles act on this
    // map.
    MarkerChannel plugin = new MarkerChannel(channel, map);
    Map<String, Object> message = new HashMap<>();
    // Two markers on the same latitude, 0.008 degrees of longitude apart; the east one is tapped
    // next using the same pixel conversion as above.
    message.put("markersToAdd", Arrays.asList(channelMarker("west", 21.0285, 105.8500), channelMarker("east", 21.0285, 105.8580)));
    plugin.updateMarkers(message);
    Point east = map.getProjection().coordinateToRoundedPoint(new MFLocationCoordinate(21.0285, 105.8580));
    tap(activity.mapView, east.x * density, east.y * density - 10);

    // The points are copied into an ArrayList, giving a resizable list rather than the fixed-size
    // view from Arrays.asList.
    MFPolyline line = map.addPolyline(new PolylineData().points(new ArrayList<>(Arrays.asList(hanoi, new MFLocationCoordinate(21.03, 105.86)))).color(0xFFE53935).width(4));
    System.out.println("polyline " + line.getId() + " with " + line.getPoints().size() + " points");

    Params params = new Params();
    params.put("origin", "21.0285,105.8542");
    params.put("destination", "21.0368,105.8347");
    // A one-element array lets the anonymous callback store the reply, because a captured local
    // variable cannot be reassigned.
    JSONObject[] reply = new JSONObject[1];
    // Origin and destination are sent as "latitude,longitude" strings to the /sdk/route path of
    // the configured service.
    new MapServices(new ServiceConfig.Builder(activity).build()).request(
        new Request.Builder().setUrl("/sdk/route").setParams(params).build(), new Callback<JSONObject>() {
          @Override
          public void onSuccess(JSONObject data) {
            reply[0] = data;
          }

          @Override
          public void onError(String code, String message) {
            System.out.println("route failed: " + code + " " + message);
          }
        });
    // Polls until onSuccess stores a reply, idling the main looper on each pass so that callbacks
    // posted there can run.
    while (reply[0] == null) {
      idle();
      Thread.sleep(10);
    }
    // The route reply goes back to the map as JSON text; the first path's point count is printed,
    // so at least one path is expected.
    RouteOverlay route = map.addRouteOverlay(new DataSourceData().routeJson(reply[0].toString()));
    System.out.println("route drawn: " + route.getPaths().size() + " path of " + route.getPaths().get(0).size() + " points");

    boolean[] ready = new boolean[1];
    // Same one-element array pattern, set when the map reports ready after the style change.
    map.setReadyListener(() -> ready[0] = true);
    map.setStyle("night");
    // Waits at most 10 seconds of wall time; if the ready listener has not fired by then, false is
    // printed.
    for (long end = System.currentTimeMillis() + 10_000; !ready[0] && System.currentTimeMillis() < end; ) {
      idle();
      Thread.sleep(10);
    }
    System.out.println("style night applied: " + ready[0]);

    // The map view is torn down before the property is cleared and the API server stops.
    activity.mapView.onDestroy2();
    System.clearProperty(QueryUrlBuilder.BASE_URL_PROPERTY);
    api.stop();
  }

  /**
   * Builds one marker entry in the shape the markersToAdd list carries: an id string and a
   * position given as a [latitude, longitude] list.
   */
  private static Map<String, Object> channelMarker(String markerId, double latitude, double longitude) {
    Map<String, Object> marker = new HashMap<>();
    marker.put("markerId", markerId);
    marker.put("position", Arrays.asList(latitude, longitude));
    return marker;
  }

  private static void idle() {
    // Runs every task currently queued on Robolectric's main looper without advancing its clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Sends a down and an up event at the same pixel 50 ms apart, then advances the main looper
   * clock by 400 ms so that tap handling delayed by up to that long runs before the caller checks
   * the result.
   */
  private static void tap(MFMapView view, float x, float y) {
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
  }
}
