package location.fused;

import android.os.IInterface;

/**
 * Stand-in for the binder interface of Google Play services' fused location callback
 * (com.google.android.gms.location.internal.IFusedLocationProviderCallback).
 */
public interface FusedLocationCallback extends IInterface {
}
