package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Google Play services' connection callbacks (obfuscated name in this build). The
 * location stand-in connects at once and calls none.
 */
public interface f_2 {
}
