/*
 * Decodes an encoded polyline string: characters carry five-bit chunks, each value is a
 * zigzag-signed delta, and running totals in 1e-5 degrees become clamped coordinates.
 */
package vn.tormerel.utils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

public class Polyline {

  @Keep
  public static List<MFLocationCoordinate> decode(String encodedPath) {
    return decodeCoordinates(encodedPath);
  }

  private static List<MFLocationCoordinate> decodeCoordinates(String encodedPath) {
    int len = encodedPath.length();
    final List<MFLocationCoordinate> path = new ArrayList<>();
    int index = 0;
    int lat = 0;
    int lng = 0;

    while (index < len) {
      // Starting at 1 and subtracting 64 per character cancels the continuation bits: "_@" gives 1
      // + 31 + (0 << 5) = 32.
      int result = 1;
      int shift = 0;
      int b;
      do {
        b = encodedPath.charAt(index++) - 63 - 1;
        result += b << shift;
        shift += 5;
      } while (b >= 31);
      // Odd results are negative: 32 gives +16, while 3 gives ~1 = -2.
      lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

      result = 1;
      shift = 0;
      do {
        b = encodedPath.charAt(index++) - 63 - 1;
        result += b << shift;
        shift += 5;
      } while (b >= 31);
      lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

      path.add(new MFLocationCoordinate(lat * 1e-5, lng * 1e-5));
    }
    return path;
  }


}
