/*
 * Checks the direction parsers on JSON with missing or wrongly typed parts, reading values through
 * Fields.at paths; the json helper turns single quotes into double quotes. Each assertion pins one
 * rule: whether a bad item is dropped, makes its whole list null, or turns into an empty or zero
 * value.
 */
package directions;

import static map4d.net.Fields.at;
import static map4d.net.Fields.size;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
  private static JSONObject json(String text) throws Exception {
    return new JSONObject(text.replace('\'', '"'));
  }

  @Test
  public void routeRulesForMissingAndMalformedParts() throws Exception {
    RouteResponse empty = RouteResponse.parse(json("{'message':'m'}"));
    assertEquals("", at(empty, "code"));
    assertNull(at(empty, "routes"));
    // one entry that is not an object drops every route
    assertNull(at(RouteResponse.parse(json("{'result':{'routes':[{},5]}}")), "routes"));

    // legs holds a number and then an object, and steps an object and then a string; each list
    // keeps only its object, so legs and steps both have size 1.
    RouteResponse response = RouteResponse.parse(json("{'code':'ok','result':{'routes':[{'legs':[7,{'steps':["
        + "{'maneuver':'u-turn','travelMode':'bike','distance':{'text':'1 km'}},'x']}]}]}}"));
    Route route = (Route) at(response, "routes.0");
    // A route without a waypoints key gets an empty list, while the missing startLocation and
    // distance stay null.
    assertEquals(0, size(at(route, "waypoints")));
    assertEquals(1, size(at(route, "legs")));
    assertEquals(1, size(at(route, "legs.0.steps")));
    // The maneuver "u-turn" reads back as null, while travelMode "bike" maps to TravelMode.BIKE.
    assertNull(at(route, "legs.0.steps.0.maneuver"));
    assertEquals(TravelMode.BIKE, at(route, "legs.0.steps.0.travelMode"));
    assertEquals("1 km", at(route, "legs.0.steps.0.distance.text"));
    assertNull(at(route, "legs.0.steps.0.distance.value"));
    assertNull(at(route, "legs.0.startLocation.lat"));
    assertNull(at(route, "distance.text"));

    Route.LatLng half = Route.LatLng.parse(json("{'lat':10.5}"));
    // A LatLng without lng converts with longitude 0, and coordinates holds latitude first, giving
    // {10.5, 0}.
    assertArrayEquals(new double[] {10.5, 0}, (double[]) at(half.toLatLng(), "coordinates"), 0);
  }

  @Test
  public void matrixOptionsAndWaypointRules() throws Exception {
    assertEquals(0, size(at(MatrixResponse.parse(json("{'result':{}}")), "rows")));
    // In a matrix, the non-object element 3 is kept as an entry with null status and distance, and
    // the empty second row gets an empty elements list.
    MatrixResponse matrix = MatrixResponse.parse(json("{'result':{'routeRows':[{'elements':[{'status':'ok'},3]},{}]}}"));
    assertEquals(2, size(at(matrix, "rows")));
    assertEquals(2, size(at(matrix, "rows.0.elements")));
    assertNull(at(matrix, "rows.0.elements.0.distance.text"));
    assertNull(at(matrix, "rows.0.elements.1.distance"));
    assertNull(at(matrix, "rows.0.elements.1.status"));
    assertEquals(0, size(at(matrix, "rows.1.elements")));

    RouteOptionsResponse options = RouteOptionsResponse.parse(json("{'result':[{'id':'a','duration':{'value':60}}]}"));
    // The integer 60 reads back as the double 60.0.
    assertEquals(60.0, at(options, "options.0.duration.value"));
    assertNull(at(options, "options.0.distance.value"));
    // A result that is an object instead of a list gives null options.
    assertNull(at(RouteOptionsResponse.parse(json("{'result':{}}")), "options"));

    // A location string "lat,lng" is split at the comma; an entry without a location gets 0.0
    // coordinates.
    WaypointResponse waypoints = WaypointResponse.parse(json("{'result':[{'location':'10.5,106.25'},{}]}"));
    assertEquals(106.25, at(waypoints, "waypoints.0.location.lng"));
    assertEquals(0.0, at(waypoints, "waypoints.1.location.lat"));
    // A location with only one number makes the whole waypoints list null.
    assertNull(at(WaypointResponse.parse(json("{'result':[{'location':'10.5'}]}")), "waypoints"));
  }
}
