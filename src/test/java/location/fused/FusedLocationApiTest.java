/*
 * Drives FusedLocationApi under Robolectric, with the shadow LocationManager as the only location
 * source. Fixes are injected with simulateLocation or setLastKnownLocation, and the main looper is
 * idled so callbacks and task completions run. The tests check that update requests reach the
 * callback and stop once removed, and that current and last location tasks complete with a fix,
 * with null on timeout, or with a SecurityException without permission. They also check that the
 * parcelable and immutable list helpers keep their contents and bounds.
 */
package location.fused;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class FusedLocationApiTest {
  private final Application application = RuntimeEnvironment.getApplication();
  private ShadowLocationManager locationManager;
  private FusedLocationApi api;

  @Before
  public void setUp() {
    // Fine location permission is granted up front; the last test revokes it to see the request
    // refused.
    shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    locationManager = shadowOf(application.getSystemService(LocationManager.class));
    api = new FusedLocationApi(application);
  }

  /**
   * Builds a fix stamped with the current wall clock and elapsed-realtime clock, so it counts as
   * fresh; only the latitude differs between fixes.
   */
  private static Location fix(String provider, double latitude) {
    Location location = new Location(provider);
    location.setLatitude(latitude);
    location.setLongitude(105.8);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    return location;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void requestedUpdatesReachTheCallbackUntilRemoved() {
    List<Double> latitudes = new ArrayList<>();
    LocationCallback callback =
        new LocationCallback() {
          @Override
          public void onLocationResult(LocationResult result) {
            latitudes.add(result.getLastLocation().getLatitude());
          }
        };
    // High accuracy with a 1000 ms interval.
    LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).build();
    Task<Void> requested = api.requestLocationUpdates(request, callback, Looper.getMainLooper());
    locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 21.0));
    // The second fix is sent a full interval after the first, so both are expected at the
    // callback, in order.
    SystemClock.sleep(1000);
    locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 21.5));
    idle();
    assertTrue(requested.isSuccessful());
    assertEquals(List.of(21.0, 21.5), latitudes);

    // The removal task completes once the looper runs, and afterwards the LocationManager has no
    // listeners left.
    Task<Void> removed = api.removeLocationUpdates(callback);
    idle();
    assertTrue(removed.isSuccessful());
    assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    // marked removed: its registration was unregistered, nothing is left under its key
    ListenerHolder.ListenerKey<LocationCallback> key = ListenerHolders.createListenerKey(callback, FusedLocationApi.LOCATION_CALLBACK);
    assertFalse(api.unregisterListener(key, 0).getResult());
    locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 22.0));
    idle();
    // A fix sent after removal leaves the list at its two entries.
    assertEquals(2, latitudes.size());
  }

  @Test
  public void currentAndLastLocationCompleteTheirTasks() {
    // The network fix is set first and the GPS fix 10 ms later, so the GPS fix is newer and
    // getLastLocation is expected to return its 20.5.
    locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 20.0));
    SystemClock.sleep(10);
    locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 20.5));
    assertEquals(20.5, api.getLastLocation().getResult().getLatitude(), 0);
    SystemClock.sleep(10);

    CurrentLocationRequest fresh =
        new CurrentLocationRequest.Builder().setPriority(Priority.PRIORITY_HIGH_ACCURACY).setMaxUpdateAgeMillis(0).build();
    Task<Location> current = api.getCurrentLocation(fresh, null);
    assertFalse(current.isComplete());
    locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 21.0));
    idle();
    assertEquals(21.0, current.getResult().getLatitude(), 0);
    // Once the current location has been delivered, its temporary listener is gone.
    assertTrue(locationManager.getLocationUpdateListeners().isEmpty());

    // Copies fresh and adds a 5000 ms duration; with no fix in that time, the task completes with
    // a null result.
    CurrentLocationRequest brief = new CurrentLocationRequest.Builder(fresh).setDurationMillis(5000).build();
    Task<Location> timedOut = api.getCurrentLocation(brief, null);
    SystemClock.sleep(5000);
    idle();
    assertNull(timedOut.getResult());

    shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Task<Location> refused = api.getCurrentLocation(fresh, null);
    // Without permission the returned task fails with a SecurityException, and the call itself
    // does not throw.
    assertTrue(refused.getException() instanceof SecurityException);
  }

  /**
   * Writing leaves the parcel's position at the end, so setDataPosition(0) rewinds it before the
   * creator reads the object back.
   */
  private static <T> T roundTrip(Parcelable parcelable, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    parcelable.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return creator.createFromParcel(parcel);
  }

  @Test
  public void parcelablesSurviveARoundTripAndListsKeepTheirBounds() {
    // The request carries a nested fallback request, so the round trip also covers a nested
    // parcelable.
    LocationRequestInternal fallback = new LocationRequestInternal(1, 100, "com.a", null, null, 7, List.of(), null);
    LocationRequestInternal request =
        new LocationRequestInternal(2, 102, "com.a", "com.a.x", "tag", 9, List.of(new ClientIdentity(9, "com.a")), fallback);
    assertEquals(request, roundTrip(request, LocationRequestInternal.CREATOR));
    Status status = new Status(CommonStatusCodes.TIMEOUT, "slow");
    assertEquals(status, roundTrip(new StatusResult(status), StatusResult.CREATOR).getStatus());

    // The list is backed by three elements but sized 2, so c lies outside it: equality sees only a
    // and b, and get(2) throws.
    ImmutableList list = new RegularImmutableList(new Object[] {"a", "b", "c"}, 2);
    assertEquals(List.of("a", "b"), list);
    assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
    Object[] both = {"z", null, null};
    // copyInto writes a and b starting at index 1 and returns 3, the index just after the last
    // element written.
    assertEquals(3, list.copyInto(both, 1));
    assertArrayEquals(new Object[] {"z", "a", "b"}, both);
  }
}
