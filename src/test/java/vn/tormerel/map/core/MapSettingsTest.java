/*
 * Drives a started map host through its settings and reads each one back from the controller, its
 * UI settings or the renderer's shadow. Zoom limits, the 3D zoom floor, projection and length
 * conversion are checked against numbers worked out from the camera at the density the
 * configuration fixes. A second test checks that camera and map type survive a recreated activity.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * The xhdpi qualifier gives density 2, which the projection and length checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MapSettingsTest {
  private static final MFLocationCoordinate HERE = new MFLocationCoordinate(21.0285, 105.8542);

  @Test
  public void settingsReachTheRenderer() {
    MapHost host = MapHost.start();
    MapController map = host.map;
    ShadowMapNative renderer = host.renderer();

    map.setMapType(MapMode.MAP3D);
    assertEquals(MapMode.MAP3D, map.getMapType());
    assertEquals(MapMode.MAP3D.getValue(), renderer.mapType());
    // 3D restricts zooming out: a pinch out below 17 stops at 17
    map.moveCamera(CameraUpdateFactory.fromTargetZoom(HERE, 17.2));
    // One level less would take 17.2 to 16.2, so reading back 17 shows the 3D floor clamping the
    // zoom.
    host.view.onScale(100, 100, -1);
    assertEquals(17, map.getCameraPosition().getZoom(), 1e-9);
    // 3D tilts up to 87, and a camera update keeps such a tilt
    host.view.nativeMap.setTilt(70);
    map.moveCamera(CameraUpdateFactory.fromTarget(HERE));
    assertEquals(70, map.getCameraPosition().getTilt(), 1e-9);
    map.setMapType(MapMode.ROADMAP);
    host.view.onScale(100, 100, -1);
    // In ROADMAP the same step takes zoom 17 a full level down to 16.
    assertEquals(16, map.getCameraPosition().getZoom(), 1e-9);

    map.setMinZoomLevel(3);
    map.setMaxZoomLevel(18);
    // zoomLimits holds the minimum at index 0 and the maximum at index 1.
    assertEquals(3, renderer.zoomLimits()[0], 0);
    assertEquals(18, renderer.zoomLimits()[1], 0);

    map.setBuildingsEnabled(false);
    assertFalse(host.view.nativeMap.isBuildingsEnabled());
    map.setTrafficEnabled(false);
    assertFalse(host.view.nativeMap.isPOIsEnabled());
    // loaded since the first frame, whatever the layers
    assertTrue(map.isLoaded());
    map.setCompassEnabled(false);
    assertFalse(map.getUiSettings().isCompassEnabled());
    map.getUiSettings().setCompassEnabled(true);
    assertTrue(map.getUiSettings().isCompassEnabled());

    // projection both ways, in dp at density 2
    map.moveCamera(CameraUpdateFactory.fromTargetZoom(new MFLocationCoordinate(21, 105.8), 15));
    // At zoom 15 a dp covers about 4.46 m, so rounding to whole dp moves the point about 3 m at
    // most, well inside the 1e-4 degree (about 11 m) tolerance.
    Point point = map.getProjection().coordinateToRoundedPoint(HERE);
    MFLocationCoordinate back = map.getProjection().pointToCoordinate(point);
    assertEquals(HERE.getLatitude(), back.getLatitude(), 1e-4);
    assertEquals(HERE.getLongitude(), back.getLongitude(), 1e-4);
    Point center = map.getProjection().coordinateToPoint(map.getCameraPosition().getTarget());
    // The width is in pixels: halved at density 2 it is the width in dp, and halved again it is
    // the middle, where the camera target lands give or take 1 dp.
    assertEquals(host.view.getWidth() / 4, center.x, 1);

    // a dp is 2^-zoom of the world's 256 dp at the equator, shrunk by cos(latitude)
    double metersPerDp = 40075016.686 * Math.cos(Math.toRadians(21)) / (256 * Math.pow(2, 15));
    assertEquals(100 / metersPerDp, map.toPixelLength(100), 1e-6);
    assertEquals(10 * metersPerDp, map.toMapLength(10), 1e-6);
  }

  @Test
  public void savedStateBringsBackCameraAndMapType() {
    ActivityController<MapHost> activity = Robolectric.buildActivity(MapHost.class).setup();
    MapHost.idle();
    MapHost first = activity.get();
    first.map.moveCamera(CameraUpdateFactory.fromCameraPosition(new MFCameraPosition.Builder()
        .setTarget(HERE).setZoom(13).setTilt(20).setBearing(40).build()));
    first.map.setMapType(MapMode.MAP3D);
    // recreate saves the instance state and builds a new MapHost from it, so the checks below read
    // a different controller.
    activity.recreate();
    MapHost.idle();
    MapHost second = activity.get();
    MFCameraPosition camera = second.map.getCameraPosition();
    assertEquals(HERE.getLatitude(), camera.getTarget().getLatitude(), 1e-9);
    assertEquals(13, camera.getZoom(), 1e-9);
    assertEquals(20, camera.getTilt(), 1e-9);
    assertEquals(40, camera.getBearing(), 1e-9);
    assertEquals(MapMode.MAP3D, second.map.getMapType());

    // a view that never got its map saves nothing
    Bundle empty = new Bundle();
    // This fresh view has never received its map, so saveState leaves the bundle untouched.
    new MFMapView(second, null).saveState(empty);
    assertTrue(empty.isEmpty());
  }
}
