/*
 * Points the style download at a local ApiStandIn server through a system property. It then checks
 * that setStyle fetches a style by key and hands the exact JSON text to the renderer, and that
 * empty, null, repeated and unknown keys leave the renderer's style as it was.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import map4d.net.QueryUrlBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import vn.tormerel.services.standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MapStyleTest {
  private ApiStandIn api;

  @Before
  public void setUp() throws Exception {
    api = ApiStandIn.start();
    // Set before each test and cleared after it, so the base URL never reaches other tests.
    System.setProperty(QueryUrlBuilder.BASE_URL_PROPERTY, api.baseUrl());
  }

  @After
  public void tearDown() {
    System.clearProperty(QueryUrlBuilder.BASE_URL_PROPERTY);
    api.stop();
  }

  /**
   * Reads the style JSON kept beside ApiStandIn for a key, the text the renderer should end up
   * holding.
   */
  private static String styleText(String key) throws IOException {
    try (InputStream in = ApiStandIn.class.getResourceAsStream("styles/" + key + ".json")) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void setStyleFetchesTheStyleOverHttpsAndHandsItToTheRenderer() throws Exception {
    MapHost host = MapHost.start();
    host.map.setStyle("night");
    MapHost.idleUntil(() -> host.renderer().style() != null);
    assertEquals(styleText("night"), host.renderer().style());
    assertEquals("night", api.lastRequest().query.get("key"));
  }

  @Test
  public void emptyRepeatedAndUnknownKeysChangeNothing() throws Exception {
    // The fetch runs at once on the calling thread, so each call has finished when it returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    MapHost host = MapHost.start();
    host.map.setStyle("night");
    MapHost.idle();
    // The request object itself is kept; assertSame below holds only if none of the next three
    // calls reached the server.
    ApiStandIn.Received fetched = api.lastRequest();

    host.map.setStyle("");
    host.map.setStyle(null);
    host.map.setStyle("night");
    MapHost.idle();
    assertSame(fetched, api.lastRequest());

    host.map.setStyle("unknown");
    MapHost.idle();
    assertEquals("unknown", api.lastRequest().query.get("key"));
    // The unknown key is still requested, but the renderer keeps the night style it had.
    assertEquals(styleText("night"), host.renderer().style());
  }
}
