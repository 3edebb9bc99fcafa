/*
 * Sends RequestTask requests to the local api, which setUp starts and tearDown stops for each
 * test. Each test checks one of three things: that every reply type parses, that HTTP errors and
 * unparsed replies end in onError, or how QueryUrlBuilder assembles URLs. Every request reports to
 * an Outcome callback, and get() keeps idling the main looper until that callback has fired.
 * tearDown clears the base-address property, so a value set by one test does not reach the next.
 */
package map4d.net;

import static map4d.net.Fields.at;
import static map4d.net.Fields.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.place.PlaceResponse;
import app.place.SearchResponse;
import app.service.request.CommonResponse;
import app.service.request.Params;
import directions.Maneuver;
import directions.MatrixResponse;
import directions.RouteOptionsResponse;
import directions.RouteResponse;
import directions.TravelMode;
import directions.WaypointResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vn.tormerel.services.standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
  private ApiStandIn api;

  /**
   * Records whichever callback fires. done is set on success and on error alike, so get() stops
   * waiting on failures too.
   */
  private static final class Outcome<T> implements ResultCallback<T> {
    T data;
    Integer code;
    String description;
    boolean done;

    @Override
    public void onSuccess(T data) {
      this.data = data;
      done = true;
    }

    @Override
    public void onError(Integer code, String description) {
      this.code = code;
      this.description = description;
      done = true;
    }
  }

  @Before
  public void setUp() throws Exception {
    api = ApiStandIn.start();
  }

  @After
  public void tearDown() {
    System.clearProperty(QueryUrlBuilder.BASE_URL_PROPERTY);
    api.stop();
  }

  private <T> Outcome<T> get(Class<T> type, String pathAndQuery) throws InterruptedException {
    Outcome<T> outcome = new Outcome<>();
    // "&key=k" is appended to pathAndQuery as is, so pathAndQuery must already contain a '?'. That
    // is why the error case passes "/sdk/unknown?".
    new RequestTask<>(RuntimeEnvironment.getApplication(), type, outcome)
        .execute(api.baseUrl() + pathAndQuery + "&key=k", "signature", "GET", "10000");
    // Polls for at most 10 seconds of wall time. Each turn idles the main looper so posted
    // callbacks can run, then sleeps 5 ms while the request is in flight.
    for (long end = System.currentTimeMillis() + 10000; !outcome.done && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    // A timeout fails the test here rather than returning an empty outcome.
    assertTrue(outcome.done);
    return outcome;
  }

  @Test
  public void eachTypeParsesTheReplyOfItsShape() throws Exception {
    // The destination in the URL is 10.75,106.5, so the first leg's end latitude must read back as
    // 10.75. mode=bike must come back as TravelMode.BIKE on the step.
    RouteResponse route = get(RouteResponse.class, "/sdk/route?origin=10.5,106.25&destination=10.75,106.5&mode=bike").data;
    assertEquals("ok", at(route, "code"));
    assertEquals(10.75, at(route, "routes.0.legs.0.endLocation.lat"));
    assertEquals(Maneuver.STRAIGHT, at(route, "routes.0.legs.0.steps.0.maneuver"));
    assertEquals(TravelMode.BIKE, at(route, "routes.0.legs.0.steps.0.travelMode"));
    assertEquals(2, size(at(route, "routes.0.waypoints")));

    MatrixResponse matrix = get(MatrixResponse.class, "/sdk/route/matrix?origins=10.5,106.25;10.6,106.3&destinations=10.75,106.5").data;
    assertEquals(2, size(at(matrix, "rows")));
    assertEquals("ok", at(matrix, "rows.1.elements.0.status"));

    SearchResponse search = get(SearchResponse.class, "/sdk/place/search?text=district+1").data;
    assertEquals(2, size(at(search, "result")));
    assertEquals("Independence Palace", at(search, "result.1.name"));

    PlaceResponse place = get(PlaceResponse.class, "/sdk/place/detail?id=place-1").data;
    assertEquals("District 1", at(place, "result.addressComponents.1.name"));
    assertEquals(1, at(place, "result.metadata.0.order"));

    RouteOptionsResponse options = get(RouteOptionsResponse.class, "/sdk/route/options?origin=10.5,106.25&destination=10.75,106.5").data;
    assertEquals(4, size(at(options, "options")));
    assertEquals("foot", at(options, "options.2.id"));

    WaypointResponse waypoints = get(WaypointResponse.class, "/sdk/route/waypoints?points=10.5,106.25;10.75,106.5").data;
    assertEquals(106.5, at(waypoints, "waypoints.1.location.lng"));
    assertEquals("B", at(waypoints, "waypoints.1.alias"));

    // A lookup that finds nothing still arrives through onSuccess, with code and message in the
    // body. CommonResponse has getters, so Fields is not needed here.
    CommonResponse common = get(CommonResponse.class, "/sdk/place/detail?id=none").data;
    assertEquals("not_found", common.getCode());
    assertEquals("No place with id none", common.getMessage());
  }

  @Test
  public void httpErrorGivesStatusAndReasonWithoutData() throws Exception {
    Outcome<RouteResponse> outcome = get(RouteResponse.class, "/sdk/unknown?");
    // An unknown path ends in onError with the HTTP status 404 and its reason phrase as the
    // description.
    assertEquals(Integer.valueOf(404), outcome.code);
    assertEquals("Not Found", outcome.description);
    assertNull(outcome.data);
    // a 200 reply that no parser reads is no success
    Outcome<String> unread = get(String.class, "/sdk/route?origin=10.5,106.25&destination=10.75,106.5");
    // An unparsed reply reports code -1, which cannot be confused with an HTTP status.
    assertEquals(Integer.valueOf(-1), unread.code);
  }

  @Test
  public void urlStartsWithTheBaseAddressSettingAndEncodesParams() {
    QueryUrlBuilder<String> builder = new QueryUrlBuilder<String>() {
      @Override
      protected String path() {
        return "/p";
      }
    };
    Params params = new Params();
    params.put("a", null);
    params.put("q", "a b,c");
    params.put("r", "1&r=2");
    // With the property unset, the default base is used. The null-valued "a" is dropped, the space
    // becomes '+' and the comma %2C, and "1&r=2" appears in the query exactly as given.
    assertEquals("https://api.tormerel.vn/p?q=a+b%2Cc&r=1&r=2", builder.buildUrl(params));
    System.setProperty(QueryUrlBuilder.BASE_URL_PROPERTY, api.baseUrl());
    // Once BASE_URL_PROPERTY is set it replaces the default base, and an empty Params adds no '?'
    // at all.
    assertEquals(api.baseUrl() + "/p", builder.buildUrl(new Params()));
  }
}
