/*
 * Checks how RouteOverlay builds coordinate paths from a DataSourceData. The sources are route
 * JSON, where a route's legs join into one path; binary buffers of doubles; and paths given
 * directly. When several sources are set, the given paths are the ones used.
 */
package mapobjects;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.tormerel.types.MFLocationCoordinate;

@RunWith(RobolectricTestRunner.class)
public class RouteOverlayTest {

  /**
   * Lays out a leading double, then the lat/lng doubles in order. The leading value may differ
   * from the number of stored pairs, and the tests expect only the pairs actually stored to be
   * read.
   */
  private static byte[] path(double count, double... latLng) {
    ByteBuffer buffer = ByteBuffer.allocate(8 + 8 * latLng.length).putDouble(count);
    for (double value : latLng) {
      buffer.putDouble(value);
    }
    return buffer.array();
  }

  @Test
  public void routeJsonGivesOnePathPerRouteWithLegs() {
    String leg = "{'startLocation':{'lat':1,'lng':2},'steps':[{'polyline':'_p~iF~ps|U_ulLnnqC'}],'endLocation':{'lat':3,'lng':4}}";
    // Of the three routes, the first has two identical legs, the second has no legs, and the third
    // has one leg with only a start location.
    String json = ("{'result':{'routes':[{'legs':[" + leg + "," + leg + "]},{'legs':[]},"
        + "{'legs':[{'startLocation':{'lat':9,'lng':9}}]}]}}").replace('\'', '"');
    List<List<MFLocationCoordinate>> paths = new RouteOverlay(new DataSourceData().routeJson(json), null).getPaths();
    // a route without legs adds no path; a leg without steps keeps its start
    assertEquals(2, paths.size());
    assertEquals(List.of(new MFLocationCoordinate(9, 9)), paths.get(1));
    // Both legs of the first route go into a single path, and its last point is the second leg's
    // end (longitude 4).
    assertEquals(8, paths.get(0).size());
    assertEquals(38.5, paths.get(0).get(1).getLatitude(), 1e-9);
    assertEquals(4, paths.get(0).get(7).getLongitude(), 0);
    // A reply without a result yields no paths instead of failing.
    assertEquals(0, new RouteOverlay(new DataSourceData().routeJson("{}"), null).getPaths().size());
  }

  @Test
  public void binaryPathsReadEveryStoredPairAndSkipEmptyEntries() {
    // Entry 0 leads with 5 but stores two pairs, entry 1 is empty, and entry 2 stores one pair.
    // The result is two paths, of 2 points and 1 point.
    byte[][] encoded = {path(5, 10, 20, 30, 40), new byte[0], path(1, -1, -2)};
    List<List<MFLocationCoordinate>> paths = new RouteOverlay(new DataSourceData().encodedPaths(encoded), null).getPaths();
    assertEquals(2, paths.size());
    assertEquals(2, paths.get(0).size());
    assertEquals(40, paths.get(0).get(1).getLongitude(), 0);
    assertEquals(-1, paths.get(1).get(0).getLatitude(), 0);
    // given paths win over route JSON and binary paths
    DataSourceData both = new DataSourceData().encodedPaths(encoded).routeJson("{}");
    // getPaths() on the data source returns a list that can be added to. Adding one path makes
    // given paths present alongside the other two sources.
    both.getPaths().add(List.of(new MFLocationCoordinate(7, 7)));
    assertEquals(7, new RouteOverlay(both, null).getPaths().get(0).get(0).getLatitude(), 0);
    // paths of any List type read back
    List<List<MFLocationCoordinate>> fixed = List.of(List.of(new MFLocationCoordinate(7, 7)));
    assertEquals(fixed, new RouteOverlay(new DataSourceData().paths(fixed), null).getPaths());
  }
}
