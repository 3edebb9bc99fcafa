/*
 * Static holder of the context that init stores; get and getContext return the same value, and
 * both give null before init. Because getDensity reads through the context, calling it before init
 * throws a NullPointerException.
 */
package vn.tormerel.map.core;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for the library's static helpers. MFMapView sets it on
 * construction.
 */
public final class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private AppContext() {
    }

    static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Pixels per dp of the screen.
     */
    public static float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }
}
