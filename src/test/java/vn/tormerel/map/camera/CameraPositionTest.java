/*
 * Checks that MFCameraPosition.Builder wraps bearing and clamps tilt and zoom. Also checks that a
 * camera position and the world bounds read back intact when written one after the other into the
 * same Parcel.
 */
package vn.tormerel.map.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.tormerel.map.core.MFCoordinateBounds;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class CameraPositionTest {

  @Test
  public void builderNormalisesBearingAndClampsTiltAndZoom() {
    MFCameraPosition position = new MFCameraPosition.Builder()
        .setTarget(null).setBearing(725).setTilt(70).setZoom(25).build();
    // The bearing wraps modulo 360, so 725 gives 5. Tilt caps at 55 and zoom at 22. A null target
    // reads back as a coordinate with latitude 0.
    assertEquals(5, position.getBearing(), 1e-9);
    assertEquals(55, position.getTilt(), 0);
    assertEquals(22, position.getZoom(), 0);
    assertEquals(0, position.getTarget().getLatitude(), 0);
    MFCameraPosition low = new MFCameraPosition.Builder(position).setBearing(-30).setTilt(-5).setZoom(-1).build();
    // A negative bearing wraps upward, so -30 gives 330. Negative tilt and zoom clamp to 0.
    assertEquals(330, low.getBearing(), 1e-9);
    assertEquals(0, low.getTilt(), 0);
    assertEquals(0, low.getZoom(), 0);
    // A zoom that was never set stays at -1 instead of being clamped to 0.
    assertEquals(-1, new MFCameraPosition.Builder().build().getZoom(), 0);
  }

  @Test
  public void cameraAndBoundsSurviveAParcel() {
    Parcel parcel = Parcel.obtain();
    new MFCameraPosition.Builder().setTarget(new MFLocationCoordinate(10, 20)).setZoom(12).setTilt(30).setBearing(90)
        .build().writeToParcel(parcel, 0);
    MFCoordinateBounds.world().writeToParcel(parcel, 0);
    // Both objects share the parcel, so after rewinding to 0 they must be read back in the order
    // they were written.
    parcel.setDataPosition(0);
    MFCameraPosition camera = MFCameraPosition.CREATOR.createFromParcel(parcel);
    MFCoordinateBounds world = MFCoordinateBounds.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    assertTrue(camera.getTarget().equals(new MFLocationCoordinate(10, 20)));
    assertEquals(12, camera.getZoom(), 0);
    assertEquals(30, camera.getTilt(), 0);
    assertEquals(90, camera.getBearing(), 0);
    // world() reaches the Web Mercator latitude limit at the southwest and longitude 180 at the
    // northeast.
    assertEquals(-85.0511287798066, world.getSouthwest().getLatitude(), 1e-9);
    assertEquals(180, world.getNortheast().getLongitude(), 0);
  }
}
