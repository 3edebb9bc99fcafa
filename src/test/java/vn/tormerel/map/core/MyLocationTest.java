/*
 * Feeds GPS fixes and rotation-vector compass readings into a started map host and checks the
 * location marker in the renderer. Its position follows fixes, its rotation follows the heading
 * the short way round, and the location button flies the camera to the fix. Pausing or turning the
 * feature off must unregister both location and sensor listeners, and resuming or turning it on
 * registers them again. Without the fine-location permission, turning it on only asks for it.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageButton;
import java.time.Duration;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {
  private final Application application = RuntimeEnvironment.getApplication();
  /**
   * Added to the sensor manager in setUp, so the compass finds a rotation-vector sensor to listen
   * to.
   */
  private final Sensor rotationSensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
  private ShadowSensorManager sensors;
  private ShadowLocationManager locations;

  @Before
  public void setUp() {
    sensors = shadowOf(application.getSystemService(SensorManager.class));
    sensors.addSensor(rotationSensor);
    locations = shadowOf(application.getSystemService(LocationManager.class));
    shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /** Runs the clock on in 10 ms frames. */
  private static void idleFor(long millis) {
    // Steps the main looper 10 ms at a time so each animation frame runs; 600 ms is 60 steps, and
    // a length that is not a multiple of 10 rounds up.
    for (long i = 0; i < millis; i += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
  }

  /** A GPS fix; the tracker asks for one a second, so the clock moves on first. */
  private void fix(double latitude, double longitude) {
    SystemClock.sleep(1000);
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    // Both wall time and elapsed realtime are stamped, so the fix is current on either clock.
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    locations.simulateLocation(location);
    MapHost.idle();
  }

  /** The compass reads this heading (degrees clockwise from north): a turn about the vertical axis. */
  private void heading(double degrees) {
    // A unit quaternion for a turn of minus the heading about the vertical z axis, since a
    // positive z turn is counter-clockwise seen from above while headings run clockwise; for 90°
    // half is -π/4, giving z ≈ -0.7071 and w ≈ 0.7071.
    double half = Math.toRadians(-degrees) / 2;
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotationSensor)
        .setValues(new float[] {0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build());
  }

  private static Map<String, Object> marker(MapHost host) {
    return host.renderer().object(host.view.locationLayer.getMarker().getId());
  }

  private static double rotation(MapHost host) {
    return (double) marker(host).get("rotation");
  }

  @Test
  public void fixesMoveTheMarkerTheCompassTurnsItAndTheButtonFliesToIt() {
    MapHost host = MapHost.start();
    host.map.setMyLocationEnabled(true);
    host.map.getUiSettings().setMyLocationButtonEnabled(true);
    fix(21.0285, 105.8048);
    assertTrue(((MFLocationCoordinate) marker(host).get("position")).equals(new MFLocationCoordinate(21.0285, 105.8048)));

    heading(90);
    // 600 ms lets the turn to 90° finish before the rotation is read.
    idleFor(600);
    assertEquals(90, rotation(host), 1e-3);

    // Tilt 30 and bearing 40 are set first to show that the button changes only target and zoom.
    host.map.moveCamera(CameraUpdateFactory.fromCameraPosition(new MFCameraPosition.Builder().setTilt(30).setBearing(40).build()));
    fix(10.7769, 106.7009);
    ImageButton button = (ImageButton) host.view.locationLayer.getChildAt(host.view.locationLayer.getChildCount() - 1);
    button.performClick();
    idleFor(1000);
    MFCameraPosition camera = host.map.getCameraPosition();
    // The camera ends on the second fix at zoom 17, with the earlier tilt and bearing kept.
    assertTrue(camera.getTarget().equals(new MFLocationCoordinate(10.7769, 106.7009)));
    assertEquals(17, camera.getZoom(), 0);
    assertEquals(30, camera.getTilt(), 0);
    assertEquals(40, camera.getBearing(), 0);
    // A tap on the button before the map has given the layer its marker does nothing.
    new MyLocationLayer(host, null).getChildAt(0).performClick();
  }

  /** The marker's rotation halfway through the turn to a new heading; the turn is then let end. */
  private double halfwayTo(MapHost host, double degrees) {
    heading(degrees);
    idleFor(250);
    // At 250 ms the marker is between the old and new headings; the further 300 ms let the turn
    // end, so the next one starts from the new heading.
    double halfway = rotation(host);
    idleFor(300);
    return halfway;
  }

  @Test
  public void theMarkerTurnsTheShortWayRoundEitherWayAcrossNorth() {
    MapHost host = MapHost.start();
    // From here animator frames follow the clock, so a turn can be seen halfway.
    ShadowChoreographer.setPaused(true);
    host.map.setMyLocationEnabled(true);
    halfwayTo(host, 270);
    double halfway = halfwayTo(host, 10);
    // From 270 to 10 the short way is 100° clockwise through north, so halfway the rotation lies
    // between 270 and 370, and it ends at 10 modulo 360.
    assertTrue(String.valueOf(halfway), halfway > 270 && halfway < 370);
    assertEquals(10, rotation(host) % 360, 1e-3);
    halfway = halfwayTo(host, 350);
    // From 10 to 350 the short way is 20° anticlockwise across north, so halfway the value lies
    // between -10 and 10.
    assertTrue(String.valueOf(halfway), halfway > -10 && halfway < 10);
    // On from 350 to 330, just left of north, the marker still turns rather than jumps.
    halfway = (halfwayTo(host, 330) + 360) % 360;
    // Adding 360 before the modulo folds a negative reading such as -20 into 340.
    assertTrue(String.valueOf(halfway), halfway > 330 && halfway < 350);
  }

  @Test
  public void pauseAndTurningItOffStopTrackingResumeRestartsIt() {
    MapHost host = MapHost.start();
    host.map.setMyLocationEnabled(true);
    host.view.onPause();
    // Pausing the view removes every location and sensor listener.
    assertTrue(locations.getLocationUpdateListeners().isEmpty());
    assertTrue(sensors.getListeners().isEmpty());
    fix(21.0, 105.0);
    // With nothing listening, a fix made while paused never reaches the marker.
    assertFalse(((MFLocationCoordinate) marker(host).get("position")).equals(new MFLocationCoordinate(21.0, 105.0)));

    host.view.onResume();
    fix(21.0, 105.0);
    assertTrue(((MFLocationCoordinate) marker(host).get("position")).equals(new MFLocationCoordinate(21.0, 105.0)));
    assertFalse(sensors.getListeners().isEmpty());

    host.map.setMyLocationEnabled(false);
    assertTrue(locations.getLocationUpdateListeners().isEmpty());
    // Turning it off hides the marker, which stays in the renderer.
    assertEquals(false, marker(host).get("visible"));
    assertTrue(sensors.getListeners().isEmpty());
    // on again: the compass turns the marker again
    host.map.setMyLocationEnabled(true);
    assertFalse(sensors.getListeners().isEmpty());
  }

  @Test
  public void withoutPermissionTurningItOnAsksForItAndTracksNothing() {
    shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    MapHost host = MapHost.start();
    host.map.setMyLocationEnabled(true);
    // The view asks for the permission with request code 19, and no location listener is
    // registered.
    assertEquals(19, shadowOf(host).getLastRequestedPermission().requestCode);
    assertTrue(locations.getLocationUpdateListeners().isEmpty());
  }
}
