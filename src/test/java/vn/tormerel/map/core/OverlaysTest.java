/*
 * Adds tile, image and route overlays to a started map host and reads their state back from the
 * renderer's shadow. Tile URLs and display properties follow the setters, and removal clears an
 * overlay for good. Route overlays draw one polyline per path, redraw on style changes and report
 * which path a tap hit. The last test draws a route computed by a MapServices request that a local
 * ApiStandIn server answers.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import app.service.request.Callback;
import app.service.request.MapServices;
import app.service.request.Params;
import app.service.request.Request;
import app.service.request.ServiceConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jb.ImageOverlayData;
import map4d.net.QueryUrlBuilder;
import mapobjects.DataSourceData;
import mapobjects.RouteOverlay;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.tormerel.map.annotations.BitmapDescriptorFactory;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.overlays.MFImageOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.map.overlays.TileOverlayOptions;
import vn.tormerel.services.standin.ApiStandIn;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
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
   * Idles the main looper first so pending drawing has run, then lists the ids of every polyline
   * the renderer holds; routes are drawn as polylines.
   */
  private List<Long> routePolylines() {
    MapHost.idle();
    return new ArrayList<>(renderer.objects("polyline").keySet());
  }

  @Test
  public void tileAndImageOverlaysFollowTheirSetters() {
    map.moveCamera(CameraUpdateFactory.fromTargetZoom(new MFLocationCoordinate(0, 0), 3));
    MFTileOverlay tiles = map.addTileOverlay(new TileOverlayOptions()
        .setTileProvider((x, y, zoom, hd) -> "https://tiles.example/" + zoom + "/" + x + "/" + y + ".png"));
    long id = tiles.getNativeId();
    MapHost.idle();
    List<String> urls = renderer.tileUrls(id);
    // Worked: zoom 3 has 2^3 = 8 tiles a side, and longitude 0 and latitude 0 both fall on
    // boundary 4, so the tile just south-east of the target is x 4, y 4.
    assertTrue(urls.contains("https://tiles.example/3/4/4.png"));
    // Every requested URL is for zoom 3, so only the camera's zoom level is fetched.
    assertTrue(urls.stream().allMatch(url -> url.startsWith("https://tiles.example/3/")));
    tiles.setOpacity(0.5f);
    tiles.setVisible(false);
    tiles.setZIndex(2);
    Map<String, Object> o = renderer.object(id);
    assertEquals(0.5f, o.get("opacity"));
    assertEquals(false, o.get("visible"));
    // Opacity is kept as a float and the z-index as a double, hence 0.5f and 2.0.
    assertEquals(2.0, o.get("zIndex"));

    // An 8 by 8 bitmap stretched over the whole world.
    MFImageOverlay image = map.addImageOverlay(new ImageOverlayData().bounds(MFCoordinateBounds.world())
        .image(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));
    image.setOpacity(0.25f);
    image.setVisible(false);
    assertEquals(0.25f, renderer.object(image.getNativeId()).get("opacity"));
    assertEquals(false, renderer.object(image.getNativeId()).get("visible"));

    // removed overlays leave the map; their setters and a second removal reach nothing
    tiles.removeFromMap();
    image.removeFromMap();
    assertNull(renderer.object(id));
    // Removal resets the native id to -1; the setter, second removal and addToMap that follow must
    // not bring the overlay back.
    assertEquals(-1, tiles.getNativeId());
    tiles.setOpacity(1);
    tiles.removeFromMap();
    tiles.addToMap();
    MapHost.idle();
    assertTrue(renderer.objects("tileOverlay").isEmpty());
    assertTrue(renderer.objects("imageOverlay").isEmpty());
  }

  @Test
  public void routeOverlaysDrawRedrawAndAnswerTaps() throws Exception {
    // Two east-west paths, at latitude 0 and latitude 5, each 10 degrees long.
    List<List<MFLocationCoordinate>> paths = new ArrayList<>();
    paths.add(new ArrayList<>(List.of(new MFLocationCoordinate(0, 0), new MFLocationCoordinate(0, 10))));
    paths.add(new ArrayList<>(List.of(new MFLocationCoordinate(5, 0), new MFLocationCoordinate(5, 10))));
    RouteOverlay route = map.addRouteOverlay(new DataSourceData().paths(paths).width(6));
    List<Long> drawn = routePolylines();
    assertEquals(2, drawn.size());

    // One-element arrays let the listener lambda record what it heard.
    RouteOverlay[] clicked = new RouteOverlay[1];
    int[] index = {-1};
    map.setGeometryListener((overlay, i) -> {
      clicked[0] = overlay;
      index[0] = i;
    });
    map.moveCamera(CameraUpdateFactory.fromTargetZoom(new MFLocationCoordinate(2.5, 5), 5));
    // The projection answers in dp, so the point is scaled by the density to get the pixels the
    // tap needs.
    Point point = map.getProjection().coordinateToRoundedPoint(new MFLocationCoordinate(5, 5));
    float density = host.getResources().getDisplayMetrics().density;
    host.tap(point.x * density, point.y * density);
    assertSame(route, clicked[0]);
    // The tap lands on the path at latitude 5, the second one, so the index is 1.
    assertEquals(1, index[0]);

    route.setColor(0xFF112233);
    List<Long> redrawn = routePolylines();
    assertEquals(2, redrawn.size());
    // A colour change replaces both polylines: the count stays 2 but the ids differ.
    assertNotEquals(drawn, redrawn);
    assertEquals(0xFF112233, renderer.object(redrawn.get(0)).get("color"));
    route.setWidth(9);
    // The width is read straight from the ids the colour change produced, without idling.
    assertEquals(9f, renderer.object(redrawn.get(1)).get("width"));
    route.removeFromMap();
    assertTrue(routePolylines().isEmpty());
    assertEquals(-1, route.getObjectId());
  }

  @Test
  public void routeOverlayFromARouteTheServicesComputed() throws Exception {
    ApiStandIn api = ApiStandIn.start();
    try {
      System.setProperty(QueryUrlBuilder.BASE_URL_PROPERTY, api.baseUrl());
      Params params = new Params();
      params.put("origin", "21.0285,105.8542");
      params.put("destination", "21.0368,105.8347");
      JSONObject[] reply = new JSONObject[1];
      // Asks /sdk/route for a route between the two points; onSuccess stores the reply, and the
      // looper is idled until it is there.
      new MapServices(new ServiceConfig.Builder(host).build()).request(
          new Request.Builder().setUrl("/sdk/route").setParams(params).build(), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
              reply[0] = data;
            }

            @Override
            public void onError(String code, String message) {
            }
          });
      MapHost.idleUntil(() -> reply[0] != null);
      map.addRouteOverlay(new DataSourceData().routeJson(reply[0].toString()));
      List<Long> drawn = routePolylines();
      assertEquals(1, drawn.size());
      List<?> points = (List<?>) renderer.object(drawn.get(0)).get("points");
      // The drawn line starts at the origin's latitude and ends at the destination's longitude.
      assertEquals(21.0285, ((MFLocationCoordinate) points.get(0)).getLatitude(), 1e-9);
      assertEquals(105.8347, ((MFLocationCoordinate) points.get(points.size() - 1)).getLongitude(), 1e-9);
    } finally {
      System.clearProperty(QueryUrlBuilder.BASE_URL_PROPERTY);
      api.stop();
    }
  }
}
