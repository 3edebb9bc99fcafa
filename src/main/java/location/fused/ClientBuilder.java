/*
 * The Api machinery calls buildClient whenever it needs a connected client, and every argument
 * except options is handed on to FusedLocationClient's constructor.
 */
package location.fused;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builds a FusedLocationClient from the context, looper and connection listeners. The API takes
 * no options.
 */
final class ClientBuilder extends Api.AbstractClientBuilder<FusedLocationClient, Api.ApiOptions.NoOptions> {
    @Override 
    public final FusedLocationClient buildClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions.NoOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // options is dropped because NoOptions carries nothing; the other five arguments keep
        // their order, with clientSettings third.
        return new FusedLocationClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
