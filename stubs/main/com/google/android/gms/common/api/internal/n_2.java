package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Google Play services' connection-failed listener (obfuscated name in this build).
 * The location stand-in never fails to connect and calls none.
 */
public interface n_2 {
}
