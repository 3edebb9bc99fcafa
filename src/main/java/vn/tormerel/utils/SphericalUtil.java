/*
 * Computes great-circle distance and signed polygon area on a sphere of radius earthRadius.
 * haversine returns the central angle in radians, which distance scales to meters. polygonArea
 * fans the polygon out from its first vertex, takes each triangle's spherical excess from its side
 * lengths, signs it by the winding of its vertices, and scales the sum by radius squared, so
 * opposite windings give opposite signs.
 */
package vn.tormerel.utils;

import androidx.annotation.Keep;

import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * A class containing utility methods for calculating geodetic distance and area
 */
class SphericalUtil {

  @Keep
  static double areaOf(List<MFLocationCoordinate> locations) {
    return polygonArea(locations);
  }

  private static double haversine(MFLocationCoordinate from, MFLocationCoordinate to) {
    double lat1 = toRadians(from.getLatitude());
    double lng1 = toRadians(from.getLongitude());
    double lat2 = toRadians(to.getLatitude());
    double lng2 = toRadians(to.getLongitude());

    // For two equator points 90° apart: a = 0, b = sin²(45°) = 0.5, h ≈ 0.7071, giving π/2.
    double a = Math.pow(Math.sin( (lat1 - lat2) / 2.0), 2);
    double b = Math.pow(Math.sin((lng1 - lng2) / 2.0), 2);

    double h = Math.sqrt(a + b * Math.cos(lat1) * Math.cos(lat2));
    return 2 * Math.asin(h);
  }

  // Earth's radius in meters.
  private static final double earthRadius = 6378137.0;

  @Keep
  static double distance(MFLocationCoordinate from, MFLocationCoordinate to){
    return haversine(from, to) * earthRadius;
  }

  private static double polygonArea(List<MFLocationCoordinate> polygon) {
    // Fewer than three vertices give 0.
    if (polygon.size() < 3) return 0;

    double area = 0;

    // At i = 0 the triangle (p0, p0, p1) has zero excess, and the closing edge back to p0 is
    // implied, so a repeated first point at the end also adds only a zero triangle.
    for (int i = 0; i < polygon.size() - 1; i++) {
      area += triangleArea(polygon.get(0),polygon.get(i),polygon.get(i + 1));
    }

    return area * earthRadius * earthRadius;
  }

  private static double triangleArea(MFLocationCoordinate c0, MFLocationCoordinate c1, MFLocationCoordinate c2) {
    return sphericalExcess(c0,c1,c2) * orientation(c0,c1,c2);
  }

  /**
   * The sign of the determinant of the three unit vectors (their triple product) gives the
   * winding; a zero determinant counts as -1.
   */
  private static double orientation(MFLocationCoordinate c0, MFLocationCoordinate c1, MFLocationCoordinate c2){
    double [][] matrix = new double[3][3];

    matrix[0][0] = Math.cos(toRadians(c0.getLatitude())) * Math.cos(toRadians(c0.getLongitude()));
    matrix[0][1] = Math.cos(toRadians(c0.getLatitude())) * Math.sin(toRadians(c0.getLongitude()));
    matrix[0][2] = Math.sin(toRadians(c0.getLatitude()));

    matrix[1][0] = Math.cos(toRadians(c1.getLatitude())) * Math.cos(toRadians(c1.getLongitude()));
    matrix[1][1] = Math.cos(toRadians(c1.getLatitude())) * Math.sin(toRadians(c1.getLongitude()));
    matrix[1][2] = Math.sin(toRadians(c1.getLatitude()));

    matrix[2][0] = Math.cos(toRadians(c2.getLatitude())) * Math.cos(toRadians(c2.getLongitude()));
    matrix[2][1] = Math.cos(toRadians(c2.getLatitude())) * Math.sin(toRadians(c2.getLongitude()));
    matrix[2][2] = Math.sin(toRadians(c2.getLatitude()));

    double determinant  =   matrix[0][0] * matrix[1][1] * matrix[2][2]
        + matrix[1][0] * matrix[2][1] * matrix[0][2]
        + matrix[2][0] * matrix[0][1] * matrix[1][2]
        - matrix[0][0] * matrix[2][1] * matrix[1][2]
        - matrix[1][0] * matrix[0][1] * matrix[2][2]
        - matrix[2][0] * matrix[1][1] * matrix[0][2];

    return determinant > 0 ? 1.0 : -1.0;
  }

  private static double sphericalExcess(MFLocationCoordinate c0, MFLocationCoordinate c1, MFLocationCoordinate c2){
    MFLocationCoordinate [] points = {c0,c1,c2,c0};
    double [] sides = {0,0,0,0};

    double sumDistance = 0;
    for(int i = 0 ; i< 3 ; i++){
      sides[i] = haversine(points[i],points[i+1]);
      sumDistance += sides[i];
    }

    double halfSumDistance = sumDistance/2.0;
    // L'Huilier's theorem: tan(E/4) is the square root of tan(s/2) times tan((s - side)/2) for
    // each side, with s the half perimeter; 4·atan then inverts it.
    double t = Math.tan(halfSumDistance/2.0);

    for(int i = 0; i < 3 ; i++)
    {
      t *= Math.tan((halfSumDistance - sides[i])/2.0);
    }

    // abs keeps sqrt from returning NaN when rounding leaves a near-degenerate triangle's product
    // slightly negative.
    t = Math.sqrt(Math.abs(t));

    return 4 * Math.atan(t);
  }

  private static double toRadians(double degrees) {
    return degrees * Math.PI / 180.0;
  }


}
