/*
 * Sends finger input to the map view of a started host, from hand-built MotionEvents or the host's
 * tap and touch helpers, and checks the results through listeners, the camera and the renderer's
 * shadow. A tap goes to the touched object's listener, or to the map click listener when nothing
 * touchable is hit. Pans, pinches, twists and two-finger upward swipes move the camera, each gated
 * by its own UiSettings flag. Only a touch that starts on a draggable marker moves it, and the
 * logo's target depends on the installed map app and the view's package.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import mapobjects.CircleOptions;
import mapobjects.MarkerData;
import mapobjects.OverlayOptions;
import mapobjects.PoiData;
import mapobjects.PolygonData;
import mapobjects.PolylineData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import res.IdResources;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

/** Touches on the map view, as a finger gives them: taps, gestures, marker drags and the logo. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {

  /**
   * Set by start(), which every test calls first; the helpers below read it.
   */
  private MapHost host;
  /**
   * Listeners append what they hear here in call order, so one equality check covers both which
   * listeners fired and in what order.
   */
  private final List<Object> heard = new ArrayList<>();

  /** The host, its camera over Hoan Kiem Lake (the base map's data, basemap.json) at zoom 17. */
  private MapController start() {
    host = MapHost.start();
    host.map.moveCamera(CameraUpdateFactory.fromCameraPosition(
        new MFCameraPosition.Builder().setTarget(at(21.0288, 105.8525)).setZoom(17).build()));
    return host.map;
  }

  private static MFLocationCoordinate at(double latitude, double longitude) {
    return new MFLocationCoordinate(latitude, longitude);
  }

  /**
   * Screen pixel of a coordinate from the native map, in the units host.tap takes, unlike the
   * projection, which answers in dp.
   */
  private Point pixel(MFLocationCoordinate coordinate) {
    return host.view.nativeMap.latLngToScreenCoordinate(coordinate, 0);
  }

  /**
   * The inverse: the coordinate the renderer finds under a pixel, used to check what ground ended
   * up under a finger.
   */
  private MFLocationCoordinate under(float x, float y) {
    return host.renderer().nativeScreenCoordinateToLatLng(0, x, y, 0);
  }

  private void tap(MFLocationCoordinate coordinate) {
    Point p = pixel(coordinate);
    host.tap(p.x, p.y);
  }

  private static void assertNear(MFLocationCoordinate expected, MFLocationCoordinate actual) {
    // 2e-5 degrees is about 2.2 m of latitude.
    assertEquals(expected.getLatitude(), actual.getLatitude(), 2e-5);
    assertEquals(expected.getLongitude(), actual.getLongitude(), 2e-5);
  }

  /**
   * Rounds the target to 5 decimals, zoom to 2 and tilt and bearing to 1, so equal strings mean a
   * gesture left the camera still, with float noise ignored.
   */
  private String camera() {
    MFCameraPosition c = host.map.getCameraPosition();
    return String.format("%.5f %.5f zoom %.2f tilt %.1f bearing %.1f", c.getTarget().getLatitude(),
        c.getTarget().getLongitude(), c.getZoom(), c.getTilt(), c.getBearing());
  }

  /** Two fingers: frame(0) = {x0, y0, x1, y1} puts them down, frames 1..steps move them, then both lift. */
  private void twoFingers(int steps, IntFunction<float[]> frame) {
    // Every event of the gesture shares this down time, while each event's own time comes from the
    // clock.
    long down = SystemClock.uptimeMillis();
    MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    // The first pointer keeps the default id 0; the second must differ.
    ids[1].id = 1;
    float[] f = frame.apply(0);
    send(down, MotionEvent.ACTION_DOWN, 1, ids, f);
    // The second finger's pointer index, 1, is shifted into the action bits, and the event carries
    // both pointers.
    send(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, f);
    for (int i = 1; i <= steps; i++) {
      // The clock moves 10 ms per frame, so the moves are spread over time as a real finger's
      // would be.
      SystemClock.sleep(10);
      f = frame.apply(i);
      send(down, MotionEvent.ACTION_MOVE, 2, ids, f);
    }
    // The second finger lifts first, then the first with a one-pointer ACTION_UP; send reads only
    // the first count coordinate pairs, so the same frame serves both.
    send(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, f);
    send(down, MotionEvent.ACTION_UP, 1, ids, f);
    MapHost.idle();
  }

  private void send(long down, int action, int count, MotionEvent.PointerProperties[] ids, float[] f) {
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = f[2 * i];
      coords[i].y = f[2 * i + 1];
    }
    // After the coordinates come meta state 0, button state 0, x and y precision 1, then device
    // id, edge flags, source and flags all 0.
    host.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  private void pinch() {
    // Worked: the fingers start 100 px apart at 110 and 210 and each moves 10 px outward per step,
    // ending 200 px apart at 60 and 260 with the midpoint still at (160, 200); the doubled span
    // takes zoom 17 to 18.
    twoFingers(5, i -> new float[] {110 - 10 * i, 200, 210 + 10 * i, 200});
  }

  /** The fingers turn 90 degrees clockwise around (160, 200). */
  private void rotate() {
    twoFingers(10, i -> {
      // The angle reaches 90° at step 10 with the fingers 50 px either side of (160, 200); screen
      // y grows downward, so a rising angle turns them clockwise, from (110, 200) and (210, 200)
      // to (160, 150) and (160, 250).
      double a = Math.toRadians(9 * i);
      float dx = (float) (50 * Math.cos(a)), dy = (float) (50 * Math.sin(a));
      return new float[] {160 - dx, 200 - dy, 160 + dx, 200 + dy};
    });
  }

  private void tilt() {
    // Both fingers rise 3 px per step, 45 px over 15 steps, keeping their 100 px spacing so
    // neither zoom nor bearing changes.
    twoFingers(15, i -> new float[] {110, 250 - 3 * i, 210, 250 - 3 * i});
  }

  private void doubleTap() {
    // Two touches 100 ms apart at one point make a double tap.
    host.touch(160, 200);
    SystemClock.sleep(100);
    host.touch(160, 200);
    MapHost.idle();
  }

  @Test
  public void tapsReachEachListenerOfTheDispatchChainWithTheTappedObject() {
    MapController map = start();
    MFMarker marker = map.addMarker(new MarkerData().position(at(21.0300, 105.8512)).title("Kiosk"));
    MFPolyline line = map.addPolyline(new PolylineData().points(new ArrayList<>(List.of(at(21.0285, 105.8512), at(21.0285, 105.8518)))).width(6));
    MFPolygon area = map.addPolygon(new PolygonData().points(new ArrayList<>(
        List.of(at(21.0276, 105.8512), at(21.0276, 105.8518), at(21.0270, 105.8518), at(21.0270, 105.8512)))));
    MFCircle circle = map.addCircle(new CircleOptions().setCenter(at(21.0292, 105.8515)).setRadius(10));
    MFPOI poi = map.addPoi(new PoiData().position(at(21.0303, 105.8530)).title("Kem Trang Tien"));
    MFBuilding building = map.addBuilding(new OverlayOptions().setTitle("Book street").setPosition(at(21.0272, 105.8530)));
    map.setMarkerTapListener(m -> {
      heard.add(List.of("tap", m));
      return false;
    });
    map.setMarkerClickListener(m -> heard.add(List.of("window", m)));
    map.setPolylineClickListener(heard::add);
    map.setPolygonClickListener(heard::add);
    map.setCircleClickListener(heard::add);
    map.setPoiClickListener(heard::add);
    map.setBuildingClickListener(heard::add);
    map.setPlaceSelectListener((id, title, c) -> heard.add(List.of("select", id, title, c.getLatitude())));
    map.setPlaceLongClickListener((name, c) -> heard.add(List.of("place", name, c.getLatitude())));
    map.setDataSourceFeatureListener((f, c) -> heard.add(List.of(f.getDataSourceId(), f.getFeatureId(), f.getProperties(), c.getLatitude())));
    map.setPlaceClickListener((id, name, c) -> heard.add(List.of("building", id, name, c.getLatitude())));
    List<MFLocationCoordinate> clicks = new ArrayList<>();
    map.setMapClickListener(clicks::add);

    tap(marker.getPosition());
    // The tap listener answered false: the default info window opened; a tap on it is heard.
    assertNotNull(host.renderer().infoWindow(marker.getId()));
    Point p = pixel(marker.getPosition());
    // 36 px above the marker, on its open info window; the tap reaches the marker click listener.
    host.tap(p.x, p.y - 36);
    // The polyline, polygon, circle, POI and building added, then the base map's POI, place name,
    // data-source feature and building.
    for (MFLocationCoordinate c : List.of(at(21.0285, 105.8515), at(21.0273, 105.8515), at(21.0292, 105.8515),
        at(21.0303, 105.8530), at(21.0272, 105.8530), at(21.0298, 105.8523), at(21.0282, 105.8525),
        at(21.0292, 105.8537), at(21.0276, 105.8536))) {
      // Each tap must reach exactly one listener, in the order the expected list below gives.
      tap(c);
    }
    assertEquals(List.of(List.of("tap", marker), List.of("window", marker), line, area, circle, poi, building,
        List.of("select", "poi-ngoc-son", "Ngoc Son Temple", 21.0298), List.of("place", "Hoan Kiem Lake", 21.0282),
        List.of("bus-stops", "stop-dinh-tien-hoang", Map.of("name", "Dinh Tien Hoang", "routes", 4), 21.0292),
        List.of("building", "7001", "Hanoi Post Office", 21.0276)), heard);
    // None of these taps fell through to the map click listener.
    assertTrue(clicks.isEmpty());

    // A tap on nothing is a map click at the tapped coordinate, and closes the open info window.
    marker.openInfoWindow();
    host.tap(280, 90);
    // (280, 90) hits no object; the reported coordinate must match what the renderer finds under
    // that pixel.
    assertNear(under(280, 90), clicks.get(0));
    assertNull(host.renderer().infoWindow(marker.getId()));
  }

  @Test
  public void tapRules() {
    MapController map = start();
    MFMarker marker = map.addMarker(new MarkerData().position(at(21.0300, 105.8512)).title("Kiosk"));
    MFMarker hidden = map.addMarker(new MarkerData().position(at(21.0280, 105.8530)).title("Gate").touchable(false));
    map.addPolyline(new PolylineData().points(new ArrayList<>(List.of(at(21.0285, 105.8512), at(21.0285, 105.8518)))).width(6));
    map.setPolylineClickListener(heard::add);
    map.setMapClickListener(heard::add);
    // A tap listener that answers true keeps the default info window shut.
    map.setMarkerTapListener(m -> heard.add(m));
    // The lambda returns what heard.add returns, always true for an ArrayList, and that is what
    // keeps the window shut.
    tap(marker.getPosition());
    assertNull(host.renderer().infoWindow(marker.getId()));
    // Tapping another object closes the open window.
    marker.openInfoWindow();
    tap(at(21.0285, 105.8515));
    assertNull(host.renderer().infoWindow(marker.getId()));
    // An untouchable marker lets the tap through to the map.
    tap(hidden.getPosition());
    // Three entries: the marker, the polyline, and the map click that the untouchable marker let
    // through.
    assertEquals(3, heard.size());
    assertTrue(heard.get(2) instanceof MFLocationCoordinate);
    // A tap on the location marker, made touchable, tells the location listener where it is.
    MFMarker me = host.view.locationLayer.getMarker();
    me.setPosition(at(21.0290, 105.8530));
    me.setTouchable(true);
    map.setLocationListener(l -> heard.add(List.of(l.getLatitude(), l.getLongitude())));
    tap(me.getPosition());
    // The location listener gets the marker's position, latitude then longitude.
    assertEquals(List.of(21.0290, 105.8530), heard.get(3));
  }

  @Test
  public void gesturesMoveTheCameraAsTheirNamesSay() {
    start();
    // Pan: the ground under the finger follows it.
    MFLocationCoordinate grabbed = under(100, 300);
    // host.touch takes x, y pairs along the path: down at (100, 300), through (130, 280), up at
    // (160, 250).
    host.touch(100, 300, 130, 280, 160, 250);
    assertNear(grabbed, under(160, 250));
    // Pinch: twice the span is one zoom level more, around the point between the fingers.
    MFLocationCoordinate focus = under(160, 200);
    pinch();
    assertEquals(18, host.map.getCameraPosition().getZoom(), 1e-3);
    assertNear(focus, under(160, 200));
    // Rotation: the map turns with the fingers, around the point between them.
    grabbed = under(210, 200);
    rotate();
    // The 90° clockwise turn is expected to read as bearing 270, within 1°.
    assertEquals(270, host.map.getCameraPosition().getBearing(), 1);
    assertNear(grabbed, under(160, 250));
    // Tilt: two fingers moving up tilt the map.
    tilt();
    assertTrue(host.map.getCameraPosition().getTilt() > 20);
    // Double tap: one zoom level more around the tapped point.
    focus = under(160, 200);
    // Raised to 19, so the double tap from zoom 18 ends exactly on the maximum.
    host.map.setMaxZoomLevel(19);
    host.map.setZoomListener(heard::add);
    doubleTap();
    assertEquals(19, host.map.getCameraPosition().getZoom(), 1e-3);
    assertNear(focus, under(160, 200));
    // It reached the maximum, and the zoom listener is told.
    assertEquals(List.of(19.0), heard);
    heard.clear();
    // Long press: the camera stays, and it is no tap.
    host.map.setMapClickListener(heard::add);
    String before = camera();
    long down = SystemClock.uptimeMillis();
    // The press is held 700 ms before release, then 400 ms more run, so any pending tap or
    // double-tap handling has had its chance.
    host.view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 200, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    host.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, 200, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(before, camera());
    assertTrue(heard.isEmpty());
  }

  @Test
  public void eachUiSettingsFlagTurnsOffItsOwnGesturesOnly() {
    start();
    // Every gesture starts from this camera, so no result depends on the gesture before.
    MFCameraPosition home = host.map.getCameraPosition();
    Map<String, Runnable> gestures = new LinkedHashMap<>();
    gestures.put("pan", () -> host.touch(100, 300, 130, 280, 160, 250));
    gestures.put("pinch", this::pinch);
    gestures.put("rotate", this::rotate);
    gestures.put("tilt", this::tilt);
    gestures.put("double tap", this::doubleTap);
    UiSettings ui = host.map.getUiSettings();
    Map<String, List<String>> stayed = new LinkedHashMap<>();
    // One flag off at a time, the other three on; a gesture is recorded under the flag when the
    // camera string is unchanged after it.
    for (String flag : List.of("zoom", "scroll", "tilt", "rotate")) {
      ui.setZoomEnabled(!flag.equals("zoom"));
      ui.setScrollEnabled(!flag.equals("scroll"));
      ui.setTiltEnabled(!flag.equals("tilt"));
      ui.setRotateEnabled(!flag.equals("rotate"));
      List<String> still = new ArrayList<>();
      gestures.forEach((name, gesture) -> {
        host.map.moveCamera(CameraUpdateFactory.fromCameraPosition(home));
        String before = camera();
        gesture.run();
        if (before.equals(camera())) {
          still.add(name);
        }
      });
      stayed.put(flag, still);
    }
    // Zoom off stops pinch and double tap, and each other flag stops only its own gesture; the
    // pinch changes only zoom because its midpoint stays put.
    assertEquals(Map.of("zoom", List.of("pinch", "double tap"), "scroll", List.of("pan"), "tilt", List.of("tilt"),
        "rotate", List.of("rotate")), stayed);
  }

  @Test
  public void draggableMarkerFollowsTheFingerAndReportsTheDrag() {
    MapController map = start();
    // Placed on the camera target, where the touch below starts at (160, 200).
    MFMarker marker = map.addMarker(new MarkerData().position(at(21.0288, 105.8525)).draggable(true));
    map.setMarkerDragListener(new MapController.MarkerDragListener() {
      public void onMarkerDragStart(MFMarker m) { heard.add("start"); }
      public void onMarkerDrag(MFMarker m) { heard.add("drag"); }
      public void onMarkerDragEnd(MFMarker m) { heard.add("end"); }
    });
    String before = camera();
    host.touch(160, 200, 180, 240, 200, 300);
    // The marker ends under the last touch point, and the renderer holds the same position.
    assertNear(under(200, 300), marker.getPosition());
    assertEquals(marker.getPosition(), host.renderer().object(marker.getId()).get("position"));
    // One start, two drags and one end, in that order, for this three-point path.
    assertEquals(List.of("start", "drag", "drag", "end"), heard);
    // The drag must not pan the map.
    assertEquals(before, camera());
  }

  @Test
  public void markerThatIsNotDraggableStaysAndOneIsPickedUpOnlyWhereTheTouchBegins() {
    MapController map = start();
    MFMarker fixed = map.addMarker(new MarkerData().position(at(21.0288, 105.8525)));
    MFMarker draggable = map.addMarker(new MarkerData().position(at(21.0300, 105.8512)).draggable(true));
    map.setMarkerDragListener(new MapController.MarkerDragListener() {
      public void onMarkerDragStart(MFMarker m) { heard.add(m); }
      public void onMarkerDrag(MFMarker m) { heard.add(m); }
      public void onMarkerDragEnd(MFMarker m) { heard.add(m); }
    });
    // The finger on the fixed marker pans the map instead.
    String before = camera();
    host.touch(160, 200, 180, 240, 200, 300);
    // Exact comparison: a marker that is not draggable keeps its latitude to the last digit.
    assertEquals(21.0288, fixed.getPosition().getLatitude(), 0);
    assertNotEquals(before, camera());
    // A finger that comes down off the draggable marker and slides over it (the map held still)
    // does not pick it up.
    map.getUiSettings().setScrollEnabled(false);
    Point p = pixel(draggable.getPosition());
    // The finger comes down 60 px right of and 10 px above the marker and slides left across it in
    // 30 px steps.
    host.touch(p.x + 60, p.y - 10, p.x + 30, p.y - 10, p.x, p.y - 10, p.x - 30, p.y - 10);
    assertEquals(21.0300, draggable.getPosition().getLatitude(), 0);
    assertTrue(heard.isEmpty());
  }

  /**
   * Registers a package under the name the logo looks for, so the map app counts as installed.
   */
  private static void installMapApp() {
    PackageInfo mapApp = new PackageInfo();
    mapApp.packageName = "vn.tormerel.map";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mapApp);
  }

  private Intent tapLogo() {
    android.view.View logo = host.view.findViewById(IdResources.LOGO);
    int[] at = new int[2];
    logo.getLocationInWindow(at);
    int[] view = new int[2];
    host.view.getLocationInWindow(view);
    // The logo's window position minus the view's gives its place inside the view; half its size
    // more is its middle.
    host.tap(at[0] - view[0] + logo.getWidth() / 2f, at[1] - view[1] + logo.getHeight() / 2f);
    // The activity the tap started, taken from the application's record of started activities.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void logoOpensTheMapAppAtTheCameraWhenItIsInstalled() {
    start();
    installMapApp();
    Intent opened = tapLogo();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    // The intent carries the camera target with six decimals.
    assertEquals("geovendor://camera?center=21.028800,105.852500", opened.getDataString());
  }

  @Test
  public void logoOpensTheWebsiteWithoutTheMapAppAndInsideTheMapApp() {
    start();
    // Without the map app installed, the logo opens the website.
    assertEquals("http://geovendor.example", tapLogo().getDataString());
    installMapApp();
    Context app = RuntimeEnvironment.getApplication();
    // A context whose application context reports the map app's package name, as if the view ran
    // inside that app.
    Context insideMapApp = new ContextWrapper(host) {
      @Override
      public Context getApplicationContext() {
        return new ContextWrapper(app) {
          @Override
          public String getPackageName() {
            return "vn.tormerel.map";
          }
        };
      }
    };
    // Clicked directly: even with the map app installed, a view running inside it opens the
    // website.
    new MFMapView(insideMapApp, Robolectric.buildAttributeSet().build()).findViewById(IdResources.LOGO).performClick();
    assertEquals("http://geovendor.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
  }
}
