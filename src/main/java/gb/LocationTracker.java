/*
 * Wraps fused location updates behind start and stop calls and keeps the newest fix. Fixes arrive
 * on the main looper through one shared callback, which stores each fix and passes it to the
 * listener if one is set. busy marks a one-off request in progress. When updates are started while
 * busy, startedForRequest records this so that completeRequest stops only updates that the request
 * itself started.
 */
package gb;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;

import location.fused.FusedLocationApi;

/**
 * Follows the device's location through the fused location API and hands each fix to its
 * listener on the main thread. The busy flag marks a one-off request (the my-location button's)
 * in progress; updates that such a request started are stopped when it completes.
 */
public class LocationTracker {

    private static final long INTERVAL_MILLIS = 1000;

    private Context context;
    private FusedLocationApi locationApi;
    private LocationUpdateListener listener;
    private Location lastLocation;
    private boolean started;
    private boolean busy;
    /**
     * The value of busy at the moment updates were last started; reset whenever updates stop.
     */
    private boolean startedForRequest;

    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // The fix is stored even when no listener is set, so getLastLocation still reports it
            // later.
            lastLocation = result.getLastLocation();
            if (listener != null && lastLocation != null) {
                listener.onLocationChanged(lastLocation);
            }
        }
    };

    LocationTracker(Context context) {
        this.context = context;
    }

    public void attachContext(Context context) {
        // The initial context comes from the provider and is already the application context, so
        // only a different application stops updates and drops the API client; the next
        // startUpdates then builds a client on the new context.
        if (this.context != context.getApplicationContext()) {
            stopUpdates();
            this.context = context.getApplicationContext();
            this.locationApi = null;
        }
    }

    public void setLocationListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    public LocationUpdateListener getLocationListener() {
        return listener;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isStarted() {
        return started;
    }

    public void startUpdates() {
        // A second start does nothing, so startedForRequest keeps the value from the first start.
        if (started) {
            return;
        }
        if (locationApi == null) {
            // The client is created lazily and kept across stop and start; only attachContext
            // discards it.
            locationApi = new FusedLocationApi(context);
        }
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MILLIS).build();
        // Callbacks run on the main looper, so listeners are called on the UI thread.
        locationApi.requestLocationUpdates(request, callback, Looper.getMainLooper());
        started = true;
        // Example: setBusy(true) then startUpdates sets this flag to true, so completeRequest
        // stops updates; if updates were already running, startUpdates returned early, the flag
        // stays false, and completeRequest leaves them running.
        startedForRequest = busy;
    }

    public void stopUpdates() {
        if (!started) {
            return;
        }
        // locationApi is non-null here, because started is set only after the client exists and
        // attachContext stops updates before discarding the client.
        locationApi.removeLocationUpdates(callback);
        started = false;
        startedForRequest = false;
    }

    /**
     * The newest fix received, or null before the first one.
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * The one-off request was answered: updates it had to start are stopped again.
     */
    public void completeRequest() {
        // Updates started while busy was false, for ordinary listening, are left running.
        if (startedForRequest) {
            stopUpdates();
        }
    }
}
