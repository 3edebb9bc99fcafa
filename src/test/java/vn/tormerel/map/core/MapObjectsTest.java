/*
 * Checks that annotations added through MapController pass every setter value on to the renderer
 * record and disappear from it when removed. This covers markers and their info windows,
 * polylines, polygons, circles, POIs and buildings. Changes reach the renderer through the main
 * looper, so drawn() idles before reading an object's property map by id. setUp starts a fresh
 * host for every test, so ids and renderer state never carry over between tests.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import mapobjects.CircleOptions;
import mapobjects.MarkerData;
import mapobjects.OverlayOptions;
import mapobjects.PoiData;
import mapobjects.PolygonData;
import mapobjects.PolylineData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.tormerel.map.R;
import vn.tormerel.map.annotations.BitmapDescriptorFactory;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFDashPattern;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.core.MapController.InfoWindowAdapter;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class MapObjectsTest {
  private static final MFLocationCoordinate HERE = new MFLocationCoordinate(21.0285, 105.8542);
  private MapHost host;
  private MapController map;
  private ShadowMapNative renderer;

  @Before
  public void setUp() {
    host = MapHost.start();
    map = host.map;
    renderer = host.renderer();
  }

  /**
   * Changes are posted rather than applied at once, hence the idle first. A null result means the
   * renderer holds no object with that id.
   */
  private Map<String, Object> drawn(long id) {
    MapHost.idle();
    return renderer.object(id);
  }

  /**
   * Reads the arguments as lat,lng pairs, so their count must be even.
   */
  private static List<MFLocationCoordinate> path(double... latLng) {
    List<MFLocationCoordinate> path = new ArrayList<>();
    for (int i = 0; i < latLng.length; i += 2) {
      path.add(new MFLocationCoordinate(latLng[i], latLng[i + 1]));
    }
    return path;
  }

  @Test
  public void markerSettersReachTheRendererUntilRemoved() {
    MFMarker marker = map.addMarker(new MarkerData().position(HERE).title("t"));
    long id = marker.getId();
    // A marker added without an icon is drawn with the factory's default icon, the very same
    // instance.
    assertSame(BitmapDescriptorFactory.getDefaultIcon(), drawn(id).get("icon"));

    MFLocationCoordinate there = new MFLocationCoordinate(10, 20);
    marker.setPosition(there);
    MFBitmapDescriptor resource = BitmapDescriptorFactory.fromResource(R.drawable.default_marker);
    marker.setIcon(resource);
    // Descriptors reach the renderer as the same instances, which is why assertSame is used.
    assertSame(resource, drawn(id).get("icon"));
    MFBitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888));
    marker.setIcon(bitmap);
    assertSame(bitmap, drawn(id).get("icon"));
    TextView label = new TextView(host);
    label.setText("view icon");
    marker.setIcon(BitmapDescriptorFactory.fromView(label));
    // A view icon is drawn to a bitmap, so only a nonzero width is checked.
    assertTrue(((MFBitmapDescriptor) drawn(id).get("icon")).getBitmap().getWidth() > 0);
    marker.setAnchor(0.2f, 0.3f);
    marker.setInfoWindowAnchor(0.4f, 0.1f);
    marker.setRotation(45);
    marker.setElevation(12);
    marker.setVisible(false);
    marker.setTouchable(false);
    // A single idle flushes every queued change, so the map holds the latest value of each
    // property.
    Map<String, Object> o = drawn(id);
    assertSame(there, o.get("position"));
    assertTrue(Arrays.equals(new float[] {0.2f, 0.3f}, (float[]) o.get("anchor")));
    assertTrue(Arrays.equals(new float[] {0.4f, 0.1f}, (float[]) o.get("windowAnchor")));
    // Rotation and elevation are stored as boxed doubles, so the expected values must be 45.0 and
    // 12.0 for equals to match.
    assertEquals(45.0, o.get("rotation"));
    assertEquals(12.0, o.get("elevation"));
    assertEquals(false, o.get("visible"));
    assertEquals(false, o.get("touchable"));

    marker.remove();
    // Once removed, the marker ignores setters, and nothing reappears in the renderer.
    assertNull(drawn(id));
    marker.setVisible(true);
    assertNull(drawn(id));
    // removeObject removes too
    long other = map.addMarker(new MarkerData().position(HERE)).getId();
    // The adapter's removeObject goes to the view's annotation controller and removes the marker
    // just like remove() does.
    new NativeAnnotationAdapter(host.view.annotationController).removeObject(other);
    assertNull(drawn(other));
  }

  @Test
  public void infoWindowsShowRefreshAndHide() {
    MFMarker first = map.addMarker(new MarkerData().position(HERE).title("first").snippet("snippet"));
    MFMarker second = map.addMarker(new MarkerData().position(new MFLocationCoordinate(1, 1)).title("second"));
    MFMarker untitled = map.addMarker(new MarkerData().position(HERE));

    first.openInfoWindow();
    MapHost.idle();
    assertTrue(first.isInfoWindowOpen());
    Object[] window = renderer.infoWindow(first.getId());
    // The second slot of the window record holds 0.5f, and the first holds the image, compared by
    // identity below.
    assertEquals(0.5f, window[1]);
    Object icon = window[0];
    first.setSnippet("a longer snippet than before");
    MapHost.idle();
    // Changing the snippet of an open window replaces its image with a new object.
    assertFalse(icon == renderer.infoWindow(first.getId())[0]);

    // one window at a time
    second.openInfoWindow();
    MapHost.idle();
    assertNull(renderer.infoWindow(first.getId()));
    assertTrue(second.isInfoWindowOpen());
    assertFalse(first.isInfoWindowOpen());

    // a closed window is not refreshed; a marker without title shows none
    second.closeInfoWindow();
    second.refreshInfoWindow();
    untitled.openInfoWindow();
    MapHost.idle();
    assertNull(renderer.infoWindow(second.getId()));
    assertNull(renderer.infoWindow(untitled.getId()));

    // the view-based window comes from the adapter
    View custom = new TextView(host);
    ((TextView) custom).setText("custom");
    map.setInfoWindowAdapter(new InfoWindowAdapter() {
      @Override
      public View getInfoWindow(MFMarker marker) {
        // The adapter supplies a view only for the untitled marker, which then gets a window even
        // though it has no title.
        return marker == untitled ? custom : null;
      }

      @Override
      public View getInfoContents(MFMarker marker) {
        return null;
      }
    });
    untitled.openInfoWindow();
    MapHost.idle();
    assertNotNull(renderer.infoWindow(untitled.getId()));
  }

  @Test
  public void shapesReachTheRendererUntilRemoved() {
    MFPolyline line = map.addPolyline(new PolylineData().points(path(0, 0, 1, 1)).style(LineStyle.Dotted).width(3));
    // Dotted reaches the renderer as pattern type 1, and Solid later as 0.
    assertEquals(1, ((MFDashPattern) drawn(line.getId()).get("pattern")).getTypeValue());
    line.setPoints(path(2, 2, 3, 3, 4, 4));
    line.setColor(0xFF00FF00);
    line.setWidth(5);
    line.setStyle(LineStyle.Solid);
    line.setVisible(false);
    line.setTouchable(false);
    Map<String, Object> o = drawn(line.getId());
    assertEquals(3, ((List<?>) o.get("points")).size());
    assertEquals(0xFF00FF00, o.get("color"));
    // Polyline width is stored as a float and unscaled: 5 stays 5f.
    assertEquals(5f, o.get("width"));
    assertEquals(0, ((vn.tormerel.map.annotations.MFPatternItem) o.get("pattern")).getTypeValue());
    assertEquals(false, o.get("visible"));
    assertEquals(false, o.get("touchable"));

    MFPolygon polygon = map.addPolygon(new PolygonData().points(path(0, 0, 0, 2, 2, 2)));
    List<List<MFLocationCoordinate>> holes = new ArrayList<>();
    holes.add(path(0.5, 1, 0.5, 1.5, 1, 1.5));
    polygon.setHoles(holes);
    polygon.setPoints(path(0, 0, 0, 3, 3, 3));
    polygon.setFillColor(1);
    polygon.setStrokeColor(2);
    polygon.setStrokeWidth(3);
    polygon.setVisible(false);
    polygon.setTouchable(false);
    o = drawn(polygon.getId());
    // The holes list reaches the renderer as the same instance that was passed in.
    assertSame(holes, o.get("holes"));
    assertEquals(3, ((List<?>) o.get("points")).size());
    assertEquals(1, o.get("fillColor"));
    assertEquals(2, o.get("strokeColor"));
    assertEquals(3f, o.get("strokeWidth"));
    assertEquals(false, o.get("visible"));
    assertEquals(false, o.get("touchable"));
    // points and holes of any List type read back; a polyline is opaque
    line.setPoints(List.of(HERE));
    polygon.setPoints(List.of(HERE));
    polygon.setHoles(List.of(List.of(HERE)));
    assertEquals(List.of(HERE), line.getPoints());
    assertEquals(List.of(HERE), polygon.getPoints());
    assertEquals(List.of(List.of(HERE)), polygon.getHoles());
    assertEquals(1f, line.getAlpha(), 0);

    MFCircle circle = map.addCircle(new CircleOptions().setCenter(HERE).setRadius(100));
    circle.setCenter(new MFLocationCoordinate(1, 2));
    circle.setRadius(250);
    circle.setFillColor(4);
    circle.setStrokeColor(5);
    circle.setStrokeWidth(2);
    circle.setVisible(false);
    circle.setTouchable(false);
    o = drawn(circle.getId());
    assertEquals(2.0, ((MFLocationCoordinate) o.get("center")).getLongitude(), 0);
    assertEquals(250.0, o.get("radius"));
    assertEquals(4, o.get("fillColor"));
    assertEquals(5, o.get("strokeColor"));
    // Unlike polyline and polygon widths, circle stroke width is multiplied by screen density.
    assertEquals(2f * host.getResources().getDisplayMetrics().density, o.get("strokeWidth"));
    assertEquals(false, o.get("visible"));
    assertEquals(false, o.get("touchable"));

    line.remove();
    polygon.remove();
    circle.remove();
    MapHost.idle();
    // objects(type) lists the objects held of that kind, and removing each shape empties its list.
    assertTrue(renderer.objects("polyline").isEmpty());
    assertTrue(renderer.objects("polygon").isEmpty());
    assertTrue(renderer.objects("circle").isEmpty());
  }

  @Test
  public void poiAndBuildingSettersReachTheRenderer() {
    MFPOI poi = map.addPoi(new PoiData().position(HERE).title("poi"));
    MFBitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
    poi.setIcon(icon);
    poi.setPosition(new MFLocationCoordinate(3, 4));
    poi.setTitle("renamed");
    poi.setColor(7);
    poi.setType("cafe");
    poi.setVisible(false);
    poi.setTouchable(false);
    Map<String, Object> o = drawn(poi.getId());
    assertSame(icon, o.get("icon"));
    assertEquals(4.0, ((MFLocationCoordinate) o.get("position")).getLongitude(), 0);
    assertEquals("renamed", o.get("title"));
    assertEquals(7, o.get("color"));
    assertEquals("cafe", o.get("poiType"));
    assertEquals(false, o.get("visible"));
    assertEquals(false, o.get("touchable"));

    MFBuilding building = map.addBuilding(new OverlayOptions().setTitle("tower").setPosition(HERE));
    // The building's title from OverlayOptions becomes its name.
    assertEquals("tower", drawn(building.getId()).get("name"));
    building.setName("hall");
    building.setLocation(new MFLocationCoordinate(5, 6));
    building.setCoordinates(path(0, 0, 0, 1, 1, 1));
    building.setModel("model.obj");
    building.setTexture("texture.png");
    building.setScale(2);
    building.setBearing(30);
    building.setHeight(40);
    building.setElevation(5);
    building.setSelected(true);
    building.setTouchable(false);
    building.setVisible(false);
    o = drawn(building.getId());
    assertEquals("hall", o.get("name"));
    assertEquals(6.0, ((MFLocationCoordinate) o.get("location")).getLongitude(), 0);
    assertEquals(3, ((List<?>) o.get("coordinates")).size());
    assertEquals("model.obj", o.get("model"));
    assertEquals("texture.png", o.get("texture"));
    // Scale, bearing and height are stored as doubles, but elevation as a float.
    assertEquals(2.0, o.get("scale"));
    assertEquals(30.0, o.get("bearing"));
    assertEquals(40.0, o.get("height"));
    assertEquals(5f, o.get("elevation"));
    assertEquals(true, o.get("selected"));
    assertEquals(false, o.get("touchable"));
    assertEquals(false, o.get("visible"));
  }

  @Test
  public void controllerIgnoresIdsItDoesNotHold() {
    AnnotationController controller = host.view.annotationController;
    MFMarker marker = map.addMarker(new MarkerData().position(HERE));
    long id = marker.getId();
    // A negative id, an id never issued, and the id of a removed marker are all ignored without
    // throwing.
    controller.setMarkerPosition(-1, HERE);
    controller.setMarkerPosition(id + 1000, HERE);
    marker.remove();
    controller.setMarkerVisible(id, false);
    controller.removeAnnotation(id);
    assertNull(controller.getAnnotation(id));
    // A removed id reads back as absent and not pinned.
    assertFalse(controller.isAnnotationPinned(id));
  }

  @Test
  public void pinnedWindowIsNotOpenedAgainAndOnlyItIsRefreshed() {
    MFMarker marker = map.addMarker(new MarkerData().position(HERE).title("t"));
    marker.openInfoWindow();
    MapHost.idle();
    Object shown = renderer.infoWindow(marker.getId())[0];
    // Opening an already open window again, through the controller or the marker, keeps the same
    // image. Only refreshInfoWindow replaces it.
    host.view.annotationController.openInfoWindow(marker);
    marker.openInfoWindow();
    MapHost.idle();
    assertSame(shown, renderer.infoWindow(marker.getId())[0]);
    marker.refreshInfoWindow();
    MapHost.idle();
    assertFalse(shown == renderer.infoWindow(marker.getId())[0]);
  }
}
