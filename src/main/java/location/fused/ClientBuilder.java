package location.fused;

import android.content.Context;
import android.os.Looper;

import h4.e_2;

/**
 * Builds a FusedLocationClient from the context, looper and connection listeners. options must
 * cast to a_2.d_2.c_2.
 */
final class ClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    @Override 
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, e_2 clientSettings, Object options, com.google.android.gms.common.api.internal.f_2 connectionCallbacks, com.google.android.gms.common.api.internal.n_2 connectionFailedListener) {
        com.google.android.gms.common.api.a_2.d_2.c_2 tag = (com.google.android.gms.common.api.a_2.d_2.c_2) options;
        return new FusedLocationClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
