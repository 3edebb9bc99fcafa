/*
 * Each call reaches the in-process client through run rather than through Play services' binder.
 * So the returned Task is usually already complete, and only a getCurrentLocation that waits for a
 * fresh fix completes later.
 */
package location.fused;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location API, the entry point of a location tracker
 * (the map's my-location layer). Its client is the FusedLocationClient stand-in, which takes its
 * fixes from the platform LocationManager. Each call runs at once on the calling thread; a call
 * that throws (a SecurityException without location permission, say) fails its Task.
 * <ul>
 * <li>requestLocationUpdates: every fix reaches callback.onLocationResult on looper (LocationRequestTask).
 * <li>removeLocationUpdates: stops them; the registration is then marked removed on the callback's
 * looper (RemoveCallbackTask).
 * <li>getCurrentLocation: one fix, see FusedLocationClient (CurrentLocationTask); the Task is
 * cancelled with cancellationToken (may be null).
 * <li>getLastLocation: the newest last fix of the enabled providers, or null.
 * </ul>
 */
public class FusedLocationApi {
    /** The builder of the location services API's client, the FusedLocationClient. */
    private static final ClientBuilder CLIENT_BUILDER = new ClientBuilder();

    /** The location services API: its builder makes the FusedLocationClient. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API", CLIENT_BUILDER, new Api.ClientKey<>());

    /** Listener type of the holders of LocationCallbacks, part of their keys. */
    static final String LOCATION_CALLBACK = "LocationCallback";

    /** Ends a registration on the client: see FusedLocationClient.removeLocationUpdates. */
    private static final ListenerRegistrar REMOVE_LISTENER = (client, listenerKey, active, completion) -> client.removeLocationUpdates(listenerKey, active, completion);

    private final FusedLocationClient client;
    private final Map<ListenerHolder.ListenerKey<?>, ListenerRegistration<?>> registrations = new HashMap<>();

    public FusedLocationApi(Context context) {
        // The client settings that GoogleApiClient.Builder would make for the context (no account,
        // scopes, APIs or popup view; default sign-in options). ClientSettings.createDefault makes
        // the same through that builder, which needs androidx.fragment, absent here.
        ClientSettings clientSettings = new ClientSettings(null, Collections.emptySet(), Collections.emptyMap(), 0, null, context.getPackageName(), context.getClass().getName(), null);
        this.client = CLIENT_BUILDER.buildClient(context, context.getMainLooper(), clientSettings, Api.ApiOptions.NO_OPTIONS, (ConnectionCallbacks) null, (OnConnectionFailedListener) null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        ListenerHolder<LocationCallback> holder = ListenerHolders.createListenerHolder(callback, looper, LOCATION_CALLBACK);
        ListenerRegistration<LocationCallback> registration = new ListenerRegistration<>(this, holder, REMOVE_LISTENER);
        synchronized (this.registrations) {
            this.registrations.put(holder.getListenerKey(), registration);
        }
        return run(new LocationRequestTask(registration, request));
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        RemoveCallbackTask removal = new RemoveCallbackTask(this.client.getCallback(ListenerHolders.createListenerKey(callback, LOCATION_CALLBACK)));
        return run(removal).continueWith(DirectExecutorProvider.directExecutor(), NoOpContinuation.INSTANCE);
    }

    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = cancellationToken == null ? new TaskCompletionSource<>() : new TaskCompletionSource<>(cancellationToken);
        run(new CurrentLocationTask(request, cancellationToken)).continueWith(DirectExecutorProvider.directExecutor(), new LastLocationContinuation(source));
        return source.getTask();
    }

    public Task<Location> getLastLocation() {
        return run((client, completion) -> client.getLastLocation(completion));
    }

    /**
     * Ends the registration under listenerKey: clears its holder and has the client forget it
     * (ListenerRegistration.accept). methodKey names the calling method for the service's records,
     * which the stand-in does not keep. Completes with false when no registration is there.
     */
    public Task<Boolean> unregisterListener(ListenerHolder.ListenerKey<?> listenerKey, int methodKey) {
        ListenerRegistration<?> registration;
        synchronized (this.registrations) {
            registration = this.registrations.remove(listenerKey);
        }
        return registration == null ? Tasks.forResult(Boolean.FALSE) : run(registration);
    }

    private <T> Task<T> run(RemoteCall<FusedLocationClient, TaskCompletionSource<T>> call) {
        TaskCompletionSource<T> completion = new TaskCompletionSource<>();
        try {
            call.accept(this.client, completion);
        } catch (RuntimeException | RemoteException exception) {
            completion.trySetException(exception);
        }
        return completion.getTask();
    }
}
