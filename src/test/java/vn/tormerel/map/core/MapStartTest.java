/*
 * Starts a map host and checks what the renderer was initialised with, its first object, the
 * loading view once the map id is refused, and the lifecycle down to a destroyed native map. A
 * second test removes the access key from the manifest meta-data and expects start-up to throw.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import exceptions.InvalidAccessKeyException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import res.IdResources;

@RunWith(RobolectricTestRunner.class)
public class MapStartTest {

  @Test
  public void mapStartsHandsItsControllerOverAndShowsLoadingWhenTheKeyIsRefused() {
    MapHost host = MapHost.start();
    assertNotNull(host.map);
    // A ready listener set when the controller is handed over hears the first load.
    assertEquals(1, host.readyCalls);
    ShadowMapNative renderer = host.renderer();
    // init() holds the values the renderer was started with: the access key and the host
    // application's id.
    assertEquals("placeholder-access-key", renderer.init().get("accessKey"));
    assertEquals("vn.tormerel.map.host", renderer.init().get("appId"));
    // The location marker is the map's first object.
    assertEquals(1, renderer.objects("marker").size());

    View loading = host.view.findViewById(IdResources.LOADING_VIEW);
    // The key check ends later on the looper, so the test idles until the loading view shows; by
    // then the map id has been sent and the view's first child is hidden.
    MapHost.idleUntil(() -> loading.getVisibility() == View.VISIBLE);
    assertEquals("test-map", renderer.verifiedMapId());
    assertEquals(View.GONE, host.view.getChildAt(0).getVisibility());

    host.view.onPause();
    host.view.onResume();
    host.view.onDestroy2();
    assertTrue(host.view.nativeMap.isDestroyed());
  }

  @Test
  public void missingAccessKeyThrows() {
    Context app = RuntimeEnvironment.getApplication();
    // The meta-data entry is removed before the activity is built, so the map view finds no key
    // during setup.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.remove("vn.tormerel.map.ACCESS_KEY");
    assertThrows(InvalidAccessKeyException.class, () -> Robolectric.buildActivity(MapHost.class).setup());
  }
}
