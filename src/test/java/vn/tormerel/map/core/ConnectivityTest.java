/*
 * Checks how the map reacts to connectivity broadcasts. A map started offline skips verifying its
 * key, then reloads, calls its ready listener and verifies once the network returns. Losing the
 * network on its own never causes a reload. network() sets the active network and then broadcasts
 * the change, and the host is started only after the first call.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import res.IdResources;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
  private final Application application = RuntimeEnvironment.getApplication();

  /** The network goes up or down, and the platform says so. */
  private void network(boolean connected) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, connected);
    shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    // The active network is set before the broadcast so that receivers read the new state. Idling
    // afterwards delivers the broadcast.
    application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    MapHost.idle();
  }

  @Test
  public void whenTheNetworkComesBackVerificationIsTriedAgainAndTheMapReloads() {
    network(false);
    MapHost host = MapHost.start();
    int[] ready = new int[1];
    host.map.setReadyListener(() -> ready[0]++);
    // Offline at start: the access key was not checked.
    View loading = host.view.findViewById(IdResources.LOADING_VIEW);
    assertNull(host.renderer().verifiedMapId());
    assertNotEquals(View.VISIBLE, loading.getVisibility());

    network(true);
    // The reload and the ready call happen while network(true) idles the looper. Verification
    // finishes later, so the test waits for the loading view to show before checking the map id.
    assertEquals(1, host.renderer().reloads());
    assertEquals(1, ready[0]);
    MapHost.idleUntil(() -> loading.getVisibility() == View.VISIBLE);
    assertEquals("test-map", host.renderer().verifiedMapId());
  }

  @Test
  public void onlyARestoredNetworkReloads() {
    MapHost host = MapHost.start();
    network(true);
    network(false);
    // Reporting an already connected network and then a loss triggers nothing. Only a change from
    // offline to online reloads.
    assertEquals(0, host.renderer().reloads());
    network(true);
    assertEquals(1, host.renderer().reloads());
  }
}
