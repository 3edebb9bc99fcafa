package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for a Google Play services API descriptor (obfuscated name in this build): it holds the
 * builder of the API's client. Nested: a_3 builds the client, f_2 is the client, d_2 the API's
 * options and d_2.c_2 "no options".
 */
public final class a_2 {
    private final a_3 clientBuilder;

    public a_2(a_3 clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    public a_3 getClientBuilder() {
        return this.clientBuilder;
    }

    /**
     * Builds the API's client from the context, its looper, the client settings, the options and
     * the connection listeners.
     */
    public abstract static class a_3 {
        public abstract f_2 b(Context context, Looper looper, h4.e_2 clientSettings, Object options, com.google.android.gms.common.api.internal.f_2 connectionCallbacks, com.google.android.gms.common.api.internal.n_2 connectionFailedListener);
    }

    /** A client of a Play services API. */
    public interface f_2 {
    }

    /** Options of an API. */
    public interface d_2 {
        /** The options of an API that takes none. */
        final class c_2 implements d_2 {
        }
    }
}
