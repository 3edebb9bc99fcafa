package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for the location service's listener stub (obfuscated name in this build): f0 takes one
 * location, zze the news that the service removed the listener.
 */
public abstract class z_2 {
    public abstract void f0(Location location);

    public abstract void zze();
}
