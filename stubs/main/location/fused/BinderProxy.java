package location.fused;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Play services' binder proxy base: a proxy over a remote binder for the
 * interface named by descriptor. The stand-in makes no binder transactions.
 */
public class BinderProxy implements IInterface {
    private final IBinder remote;

    /**
     * This stub drops descriptor, which Play services' proxy keeps for its transactions.
     */
    BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
