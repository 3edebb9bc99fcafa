/*
 * Checks distance and signed area on a sphere of radius R, Polyline.decode, and
 * MFLocationCoordinate's clamping, bearing, arithmetic and Parcel round trip, each against values
 * worked by hand.
 */
package vn.tormerel.utils;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
  /**
   * This is the WGS 84 equatorial radius in metres. One degree of arc on it is about 111319.49 m,
   * the distance both checks below expect, along the equator and along a meridian.
   */
  private static final double R = 6378137.0;

  private static MFLocationCoordinate c(double lat, double lng) {
    return new MFLocationCoordinate(lat, lng);
  }

  @Test
  public void measuresDistanceAndAreaOnTheSphere() {
    assertEquals(Math.toRadians(1) * R, Measure.distance(c(0, 0), c(0, 1)), 1e-6);
    assertEquals(Math.toRadians(1) * R, c(10, 5).distance(c(11, 5)), 1e-6);

    // right angles at (0, 0) and (80, 0), 80 degrees at (0, 90): the spherical excess is 80 degrees
    List<MFLocationCoordinate> triangle = Arrays.asList(c(0, 0), c(0, 90), c(80, 0));
    // Area is R squared times the excess in radians: 80 degrees is about 1.3963 rad, which gives
    // about 5.68e13 square metres. The tolerance is relative to that.
    double expected = R * R * Math.toRadians(80);
    assertEquals(expected, Math.abs(Measure.area(triangle)), expected * 1e-9);
    List<MFLocationCoordinate> reversed = new ArrayList<>(triangle);
    Collections.reverse(reversed);
    // Reversing the ring negates the area, so its sign follows the winding, and two points enclose
    // exactly zero.
    assertEquals(-Measure.area(triangle), Measure.area(reversed), expected * 1e-9);
    assertEquals(0, Measure.area(triangle.subList(0, 2)), 0);
  }

  @Test
  public void decodesAnEncodedPolyline() {
    List<MFLocationCoordinate> path = Polyline.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
    assertEquals(3, path.size());
    double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
    for (int i = 0; i < 3; i++) {
      assertEquals(expected[i][0], path.get(i).getLatitude(), 1e-9);
      assertEquals(expected[i][1], path.get(i).getLongitude(), 1e-9);
    }
  }

  @Test
  public void coordinateClampsAndComputes() {
    // Latitude is clamped to the Web Mercator limit of about ±85.0511 degrees and longitude is
    // clamped to ±180 rather than wrapped, so -200 gives -180. The setters clamp the same way.
    MFLocationCoordinate clamped = c(90, -200);
    assertEquals(85.0511287798066, clamped.getLatitude(), 1e-9);
    assertEquals(-180, clamped.getLongitude(), 0);
    clamped.setLatitude(-100);
    clamped.setLongitude(190);
    assertEquals(-85.0511287798066, clamped.getLatitude(), 1e-9);
    assertEquals(180, clamped.getLongitude(), 0);

    MFLocationCoordinate origin = c(10, 10);
    // The angle is a bearing in degrees, clockwise from north, taken from the raw latitude and
    // longitude deltas: up and right gives 45, down and left gives 225, and equal points give 270.
    assertEquals(45, origin.angle(c(11, 11)), 1e-9);
    assertEquals(225, origin.angle(c(9, 9)), 1e-9);
    assertEquals(135, origin.angle(c(9, 11)), 1e-9);
    assertEquals(315, origin.angle(c(11, 9)), 1e-9);
    assertEquals(0, origin.angle(c(11, 10)), 1e-9);
    assertEquals(90, origin.angle(c(10, 12)), 0);
    assertEquals(270, origin.angle(c(10, 8)), 0);
    assertEquals(270, origin.angle(c(10, 10)), 0);

    // The difference is (90, 190), which clamps to the latitude limit and 180.
    MFLocationCoordinate diff = c(80, 170).subtract(c(-10, -20));
    assertEquals(85.0511287798066, diff.getLatitude(), 1e-9);
    assertEquals(180, diff.getLongitude(), 0);
    MFLocationCoordinate product = c(10, 20).multiply(2.0);
    assertEquals(20, product.getLatitude(), 0);
    assertEquals(40, product.getLongitude(), 0);
  }

  @Test
  public void coordinateSurvivesAParcel() {
    Parcel parcel = Parcel.obtain();
    c(21.0285, 105.8542).writeToParcel(parcel, 0);
    // Reading must start where writing began, so the position is rewound first.
    parcel.setDataPosition(0);
    MFLocationCoordinate back = MFLocationCoordinate.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    assertEquals(true, back.equals(c(21.0285, 105.8542)));
  }
}
