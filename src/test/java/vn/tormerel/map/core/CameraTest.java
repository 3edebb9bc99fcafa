/*
 * Drives MapController's camera on a started MapHost and checks the result. It covers instant
 * moves, timed animations, fitting to bounds, partial updates and padding, and checks the camera
 * position, visible bounds, listener calls and animation state. Time only passes through the main
 * looper's idleFor, so an animation ends only after its duration has been idled through. Within a
 * test each step starts from the camera the previous step left, and every test starts its own
 * host.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
  private static final MFLocationCoordinate HANOI = new MFLocationCoordinate(21.0285, 105.8048);

  private static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * An inclusive box test on raw latitudes and longitudes, used to check what the camera has in
   * view.
   */
  private static boolean contains(MFCoordinateBounds outer, MFLocationCoordinate c) {
    return c.getLatitude() >= outer.getSouthwest().getLatitude() && c.getLatitude() <= outer.getNortheast().getLatitude()
        && c.getLongitude() >= outer.getSouthwest().getLongitude() && c.getLongitude() <= outer.getNortheast().getLongitude();
  }

  @Test
  public void cameraMovesAnimatesAndFitsBoundsTellingItsListeners() {
    MapHost host = MapHost.start();
    List<Integer> progress = new ArrayList<>();
    int[] idles = new int[1];
    host.map.setProgressListener(progress::add);
    host.map.setCameraIdleListener(() -> idles[0]++);

    host.map.moveCamera(CameraUpdateFactory.fromTargetZoom(HANOI, 12));
    // A move completes synchronously and reports progress 3 exactly once.
    assertEquals(List.of(3), progress);
    assertFalse(host.map.isAnimating());
    assertTrue(host.map.getCameraPosition().getTarget().equals(HANOI));
    assertEquals(12, host.map.getCameraPosition().getZoom(), 0);
    assertTrue(contains(host.map.getVisibleBounds(), HANOI));
    // The idle listener fires only once the looper runs, so the count is checked after idling.
    MapHost.idle();
    assertEquals(1, idles[0]);

    MFLocationCoordinate near = new MFLocationCoordinate(21.04, 105.82);
    host.map.animateCamera(CameraUpdateFactory.fromTarget(near));
    // The animation starts at once, but the target does not change until looper time passes.
    assertTrue(host.map.isAnimating());
    assertTrue(host.map.getCameraPosition().getTarget().equals(HANOI));
    idleFor(500);
    assertFalse(host.map.isAnimating());
    // Animating to a near target ends within 500 ms, keeps zoom 12, and triggers the idle listener
    // one more time.
    assertTrue(host.map.getCameraPosition().getTarget().equals(near));
    assertEquals(12, host.map.getCameraPosition().getZoom(), 0);
    assertEquals(2, idles[0]);

    MFCoordinateBounds bounds = new MFCoordinateBounds(new MFLocationCoordinate(10.7, 106.6), new MFLocationCoordinate(21.1, 105.9));
    host.map.animateCamera(CameraUpdateFactory.fromBounds(bounds, 20));
    idleFor(1000);
    MFCoordinateBounds visible = host.map.getVisibleBounds();
    assertTrue(contains(visible, bounds.getSouthwest()) && contains(visible, bounds.getNortheast()));
    // Each of the three camera changes added one progress value of 3. The fitted bounds, padded by
    // 20, keep both corners visible.
    assertEquals(List.of(3, 3, 3), progress);
    assertEquals(3, idles[0]);
  }

  /** At density 3 the rule compares dp with dp: half the screen width (160 dp) parts near from far. */
  @Test
  @Config(qualifiers = "xxhdpi")
  public void targetsWithinHalfTheWidthAnimateForHalfASecondFartherOnesFlyForOne() {
    MapHost host = MapHost.start();
    host.map.moveCamera(CameraUpdateFactory.fromTargetZoom(HANOI, 12));
    Projection projection = host.map.getProjection();
    Point center = projection.coordinateToPoint(HANOI);
    // After the move, the target projects to x = 160.
    assertEquals(160, center.x);

    // An offset of 150 falls inside the 160 limit, so this animation is already over after 500 ms.
    MFLocationCoordinate near = projection.pointToCoordinate(new Point(center.x + 150, center.y));
    host.map.animateCamera(CameraUpdateFactory.fromTarget(near));
    idleFor(500);
    assertFalse(host.map.isAnimating());

    // An offset of 170 is past the limit: the animation is still running at 500 ms and has reached
    // the far target by 1000 ms.
    MFLocationCoordinate far = projection.pointToCoordinate(new Point(center.x + 170, center.y));
    host.map.animateCamera(CameraUpdateFactory.fromTarget(far));
    idleFor(500);
    assertTrue(host.map.isAnimating());
    idleFor(500);
    assertFalse(host.map.isAnimating());
    assertTrue(host.map.getCameraPosition().getTarget().equals(far));
  }

  @Test
  public void updatesChangeOnlyWhatTheySetAndBoundsKeepTheirPadding() {
    MapHost host = MapHost.start();
    host.map.moveCamera(CameraUpdateFactory.fromTargetZoom(HANOI, 0.5));
    // This position sets only tilt and bearing, so target and zoom keep their earlier values.
    host.map.moveCamera(CameraUpdateFactory.fromCameraPosition(new MFCameraPosition.Builder().setTilt(30).setBearing(90).build()));
    // zoomOut from 0.5 would give -0.5, which clamps to 0. zoomIn then brings it to 1, and
    // zoomTo(25) caps at 22 while the bearing stays 90.
    host.map.moveCamera(CameraUpdateFactory.zoomOut());
    MFCameraPosition camera = host.map.getCameraPosition();
    assertEquals(0, camera.getZoom(), 0);
    assertEquals(30, camera.getTilt(), 0);
    assertEquals(90, camera.getBearing(), 0);
    assertTrue(camera.getTarget().equals(HANOI));
    host.map.moveCamera(CameraUpdateFactory.zoomIn());
    assertEquals(1, host.map.getCameraPosition().getZoom(), 0);
    host.map.moveCamera(CameraUpdateFactory.zoomTo(25));
    assertEquals(22, host.map.getCameraPosition().getZoom(), 0);
    assertEquals(90, host.map.getCameraPosition().getBearing(), 0);

    MFCoordinateBounds bounds = new MFCoordinateBounds(new MFLocationCoordinate(20.9, 105.7), new MFLocationCoordinate(21.1, 105.9));
    MFCameraPosition tight = host.map.getCameraPositionForBounds(bounds, 0);
    MFCameraPosition padded = host.map.getCameraPositionForBounds(bounds, 40);
    // More padding leaves less room for the bounds, so the fitted zoom is lower.
    assertTrue(padded.getZoom() < tight.getZoom());
    // Padding on the left only: the bounds' center sits half of it right of the screen center.
    host.map.moveCamera(CameraUpdateFactory.fromCameraPosition(host.map.getCameraPositionForBoundsWithPadding(bounds, 100, 0, 0, 0)));
    Point middle = host.map.getProjection().coordinateToRoundedPoint(new MFLocationCoordinate(21.0, 105.8));
    Point screen = host.view.nativeMap.getScreenSize();
    // A tolerance of 1 pixel absorbs the rounding in coordinateToRoundedPoint.
    assertEquals(screen.x / 2 + 50, middle.x, 1);
  }
}
