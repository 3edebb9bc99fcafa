package com.google.android.gms.location;

/**
 * Stand-in for the location service's callback stub (obfuscated name in this build): F1 takes a
 * location result, h2 a change of location availability, zzf the news that the service removed
 * the callback.
 */
public abstract class w_2 implements d_2 {
    public abstract void F1(LocationResult locationResult);

    public abstract void h2(LocationAvailability locationAvailability);

    public abstract void zzf();
}
