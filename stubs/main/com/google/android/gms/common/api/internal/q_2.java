package com.google.android.gms.common.api.internal;

/**
 * Stand-in for a Google Play services remote call (obfuscated name in this build): b runs it
 * against the API's client (receiver) and reports through a TaskCompletionSource (source).
 */
public interface q_2 {
    void b(Object receiver, Object source);
}
