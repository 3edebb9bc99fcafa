/*
 * Public entry points that delegate to the package-private SphericalUtil for polygon area in
 * square meters and great-circle distance in meters.
 */
package vn.tormerel.utils;

import androidx.annotation.Keep;

import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

public class Measure {

  @Keep
  public static double area(List<MFLocationCoordinate> coordinates) {
    return SphericalUtil.areaOf(coordinates);
  }

  @Keep
  public static double distance(MFLocationCoordinate c1, MFLocationCoordinate c2) {
    return SphericalUtil.distance(c1,c2);
  }
}
