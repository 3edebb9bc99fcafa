/*
 * Wraps a remote IBinder as a FusedLocationCallback, giving BinderProxy the callback's interface
 * descriptor.
 */
package location.fused;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends BinderProxy implements FusedLocationCallback {
	FusedLocationCallbackProxy(IBinder binder) {
    	super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
	}
}
