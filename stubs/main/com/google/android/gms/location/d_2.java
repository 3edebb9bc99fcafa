package com.google.android.gms.location;

/**
 * Stand-in for a Google Play services location type (obfuscated name in this build): a callback
 * that the location service delivers to, as RemoveCallbackTask names it for removal.
 */
public interface d_2 {
}
