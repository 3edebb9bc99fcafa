package location.fused;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.zzw;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the client of Google Play services' location service. Its fixes come from the
 * platform LocationManager, on the client's looper: a request's priority picks the provider (high
 * accuracy: GPS; passive: passive; else network), its interval and minimum distance go with it.
 * Each request gets a LocationCallbackStub over its registration; every platform fix reaches it
 * as a one-fix LocationResult. Like the service, it refuses (SecurityException) an app that holds
 * no location permission.
 * <p>
 * As the API's client (Api.Client) it gives minimal answers: it is connected from the start and
 * connect and disconnect do nothing; it needs no sign-in, account or Play services app (minimum
 * version 0); it offers and requires no features, scopes, service binder or sign-in intent; its
 * endpoint is the app's own package, where it runs.
 */
public class FusedLocationClient implements Api.Client {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler;
    private final Map<ListenerHolder.ListenerKey<?>, zzw> callbacks = new HashMap<>();
    private final Map<zzw, android.location.LocationListener> platformListeners = new HashMap<>();

    /**
     * clientSettings and both connection listeners go unused here, whereas a Play services client
     * reports its connection and failures through those listeners.
     */
    FusedLocationClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.handler = new Handler(looper);
    }

    synchronized void requestLocationUpdates(ListenerRegistration<LocationCallback> registration, LocationRequest request, TaskCompletionSource<Void> completion) {
        checkLocationPermission();
        LocationCallbackStub callback = new LocationCallbackStub(registration);
        android.location.LocationListener platformListener = location -> callback.zzd(LocationResult.create(Collections.singletonList(location)));
        // Only priority, interval and minimum distance reach the platform. This stub ignores the
        // request's other settings, such as its minimum update interval and maximum update count,
        // which the service applies.
        this.locationManager.requestLocationUpdates(provider(request.getPriority()), request.getIntervalMillis(), request.getMinUpdateDistanceMeters(), platformListener, this.handler.getLooper());
        this.callbacks.put(registration.getListenerHolder().getListenerKey(), callback);
        this.platformListeners.put(callback, platformListener);
        completion.setResult(null);
    }

    /** The callback that the registration under listenerKey feeds, or null. */
    synchronized zzw getCallback(ListenerHolder.ListenerKey<?> listenerKey) {
        return this.callbacks.get(listenerKey);
    }

    /**
     * Stops the platform updates of callback and tells it, as the service does, that it was
     * removed. Completes with whether it was registered, or fails with the RemoteException that
     * telling it throws.
     */
    synchronized void removeCallback(zzw callback, TaskCompletionSource<Boolean> completion) {
        android.location.LocationListener platformListener = this.platformListeners.remove(callback);
        if (platformListener != null) {
            this.locationManager.removeUpdates(platformListener);
            try {
                callback.zzf();
            } catch (RemoteException exception) {
                completion.setException(exception);
                return;
            }
        }
        completion.setResult(platformListener != null);
    }

    /**
     * Forgets the registration under listenerKey; while it is still active its updates are
     * stopped too. Completes with whether it was registered.
     */
    synchronized void removeLocationUpdates(ListenerHolder.ListenerKey<?> listenerKey, boolean active, TaskCompletionSource<Boolean> completion) {
        zzw callback = this.callbacks.remove(listenerKey);
        if (active) {
            removeCallback(callback, completion);
        } else {
            completion.setResult(callback != null);
        }
    }

    /** Stops the platform updates sent to pendingIntent; listenerHolder, when given, is cleared. */
    void removeLocationUpdates(PendingIntent pendingIntent, TaskCompletionSource<Boolean> completion, ListenerHolder<?> listenerHolder) {
        this.locationManager.removeUpdates(pendingIntent);
        if (listenerHolder != null) {
            listenerHolder.clear();
        }
        completion.setResult(Boolean.TRUE);
    }

    /**
     * A last fix of the request's provider no older than its maximum age, else the next fix; null
     * when its duration ends first. Cancelling stops the wait.
     */
    void getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellationToken, TaskCompletionSource<Location> completion) {
        checkLocationPermission();
        String provider = provider(request.getPriority());
        Location lastFix = this.locationManager.getLastKnownLocation(provider);
        if (lastFix != null && SystemClock.elapsedRealtimeNanos() - lastFix.getElapsedRealtimeNanos() < request.getMaxUpdateAgeMillis() * 1_000_000L) {
            completion.setResult(lastFix);
            return;
        }
        SingleFix singleFix = new SingleFix(completion);
        // The request's granularity is not applied here, unlike in the service, and this wait asks
        // the provider for every fix with no interval or distance.
        this.locationManager.requestLocationUpdates(provider, 0L, 0f, singleFix, this.handler.getLooper());
        if (request.getDurationMillis() < Long.MAX_VALUE) {
            this.handler.postDelayed(singleFix, request.getDurationMillis());
        }
        if (cancellationToken != null) {
            cancellationToken.onCanceledRequested(singleFix::stop);
        }
    }

    /** The newest last fix among the enabled providers, or null. */
    void getLastLocation(TaskCompletionSource<Location> completion) {
        checkLocationPermission();
        Location newest = null;
        for (String provider : this.locationManager.getProviders(true)) {
            Location fix = this.locationManager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                newest = fix;
            }
        }
        completion.setResult(newest);
    }

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void disconnect(String reason) {
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        callbacks.onSignOutComplete();
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public String getEndpointPackageName() {
        return this.context.getPackageName();
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    /**
     * This writes nothing, unlike Play services' BaseGmsClient.dump, which prints the client's
     * connection state.
     */
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    private void checkLocationPermission() {
        if (this.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && this.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("The app holds neither ACCESS_FINE_LOCATION nor ACCESS_COARSE_LOCATION");
        }
    }

    private static String provider(int priority) {
        switch (priority) {
            case Priority.PRIORITY_HIGH_ACCURACY:
                return LocationManager.GPS_PROVIDER;
            case Priority.PRIORITY_PASSIVE:
                return LocationManager.PASSIVE_PROVIDER;
            default:
                return LocationManager.NETWORK_PROVIDER;
        }
    }

    /** One wait for a current location: the first fix ends it, and so does its duration (run). */
    private final class SingleFix implements android.location.LocationListener, Runnable {
        private final TaskCompletionSource<Location> completion;

        SingleFix(TaskCompletionSource<Location> completion) {
            this.completion = completion;
        }

        @Override
        public void onLocationChanged(Location location) {
            stop();
            this.completion.trySetResult(location);
        }

        @Override
        public void run() {
            stop();
            this.completion.trySetResult(null);
        }

        void stop() {
            locationManager.removeUpdates(this);
            handler.removeCallbacks(this);
        }
    }
}
