/*
 * Runs MapServices under Robolectric against a local ApiStandIn server. setUp starts the server,
 * points QueryUrlBuilder at it through a system property and puts an access key into the app's
 * manifest metadata; tearDown undoes both. send issues a request and pumps the main looper until a
 * callback fires. The tests check what reaches the server, what reaches the Callback on success
 * and on error, and that an offline or cancelled request never reaches the server.
 */
package app.service.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import map4d.net.QueryUrlBuilder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import vn.tormerel.services.internal.SignatureGenerator;
import vn.tormerel.services.standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MapServicesTest {
  /**
   * These JSON fields are shared by the POST bodies and written without braces, so each test can
   * add fields around them.
   */
  private static final String ROUTE = "\"origin\":\"10.7725,106.698\",\"destination\":\"10.777,106.6953\"";
  private ApiStandIn api;
  private Context context;
  private ServiceConfig config;

  /**
   * Records whichever callback fires, and done tells send that one of them did.
   */
  private static final class Result implements Callback<JSONObject> {
    JSONObject data;
    String code;
    String message;
    boolean done;

    @Override
    public void onSuccess(JSONObject data) {
      this.data = data;
      done = true;
    }

    @Override
    public void onError(String code, String message) {
      this.code = code;
      this.message = message;
      done = true;
    }
  }

  @Before
  public void setUp() throws Exception {
    api = ApiStandIn.start();
    // This is set before the config and services are built, so the requests made later go to the
    // local server.
    System.setProperty(QueryUrlBuilder.BASE_URL_PROPERTY, api.baseUrl());
    context = RuntimeEnvironment.getApplication();
    Bundle metaData = new Bundle();
    metaData.putString("vn.tormerel.services.ACCESS_KEY", "test-key");
    // The key goes into the shadow package info's metadata; the GET test then expects it back as
    // the key query parameter.
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
        .applicationInfo.metaData = metaData;
    config = new ServiceConfig.Builder(context).build();
  }

  @After
  public void tearDown() {
    // Clearing the property keeps this server's address out of other tests.
    System.clearProperty(QueryUrlBuilder.BASE_URL_PROPERTY);
    api.stop();
  }

  private Result send(Request request) throws InterruptedException {
    Result result = new Result();
    new MapServices(config).request(request, result);
    // Polls for up to 10 seconds: each round idles the main looper so work posted there runs, then
    // sleeps 5 ms so the background request can progress.
    for (long end = System.currentTimeMillis() + 10000; !result.done && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    // Fails the test if neither callback fired within the limit.
    assertTrue(result.done);
    return result;
  }

  @Test
  public void getWithParamsAndPostWithBodyReachTheApiAndHandOverTheJson() throws Exception {
    Params params = new Params();
    params.put("origin", "10.7725,106.698");
    params.put("destination", "10.777,106.6953");
    Result get = send(new Request.Builder().setUrl("/sdk/route").setParams(params).build());
    ApiStandIn.Received received = api.lastRequest();
    assertEquals("GET", received.method);
    assertEquals("test-key", received.query.get("key"));
    assertEquals("10.777,106.6953", received.query.get("destination"));
    // The expected signature is computed from the same config, so it matches only if the request
    // carried that value.
    assertEquals(new SignatureGenerator(config).getSignature(), received.headers.get("sdk-signature"));
    assertEquals("AndroidApps", received.headers.get("sdk-platform"));
    assertEquals("2.0.0", received.headers.get("sdk-version"));
    assertEquals("ok", get.data.getString("code"));
    assertEquals(1, get.data.getJSONObject("result").getJSONArray("routes").length());

    String body = "{" + ROUTE + ",\"mode\":\"bike\"}";
    Result post = send(new Request.Builder().setUrl("/sdk/route").setMethod(HttpMethod.POST).setBody(body).build());
    received = api.lastRequest();
    assertEquals("POST", received.method);
    assertEquals(body, received.body);
    assertEquals("application/json", received.headers.get("content-type"));
    // A POST keeps its fields in the body, so the query holds only the access key.
    assertEquals(1, received.query.size());
    assertEquals("test-key", received.query.get("key"));
    // The server sends the body's mode back as the first step's travelMode, which shows the body
    // was read.
    assertEquals("bike", post.data.getJSONObject("result").getJSONArray("routes").getJSONObject(0)
        .getJSONArray("legs").getJSONObject(0).getJSONArray("steps").getJSONObject(0).getString("travelMode"));
  }

  @Test
  public void errorsReachTheCallback() throws Exception {
    Result missing = send(new Request.Builder().setUrl("/sdk/nowhere").build());
    // An HTTP failure arrives as the code "Error: " plus the status number, with the status text
    // as the message.
    assertEquals("Error: 404", missing.code);
    assertEquals("Not Found", missing.message);

    Params params = new Params();
    params.put("origin", "10.7725,106.698");
    Result refused = send(new Request.Builder().setUrl("/sdk/route").setParams(params).build());
    // A refusal from the API reaches onError with the API's own code and message, and onSuccess is
    // never called.
    assertEquals("invalid_request", refused.code);
    assertEquals("destination is missing", refused.message);
    assertNull(refused.data);

    ApiStandIn.Received before = api.lastRequest();
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network the request fails before any traffic: the error is "Error: 401" with
    // a fixed message, and the server's last request is still the earlier one.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Result offline = send(new Request.Builder().setUrl("/sdk/route").setParams(params).build());
    assertEquals("Error: 401", offline.code);
    assertEquals("Please check network, then try again!!", offline.message);
    assertSame(before, api.lastRequest());
  }

  @Test
  public void cancelledRequestIsNotSentAndNotReported() {
    List<Runnable> queued = new ArrayList<>();
    // AsyncTask work is collected here instead of run, so cancel takes effect before the task body
    // does.
    ShadowPausedAsyncTask.overrideExecutor(queued::add);
    Result result = new Result();
    Request request = new Request.Builder().setUrl("/sdk/route").setBody("{" + ROUTE + "}").setMethod(HttpMethod.POST).build();
    new MapServices(config).request(request, result).cancel();
    // Running the queued work and idling the looper after cancel shows that neither the send nor a
    // callback happens.
    queued.forEach(Runnable::run);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(result.done);
    assertNull(api.lastRequest());
  }
}
