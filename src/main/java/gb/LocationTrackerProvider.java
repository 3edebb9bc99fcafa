/*
 * Holds the single LocationTracker that every caller in the process shares.
 */
package gb;

import android.content.Context;

/**
 * One location tracker for the whole process.
 */
public final class LocationTrackerProvider {

    private static LocationTracker instance;

    private LocationTrackerProvider() {
    }

    /**
     * Synchronized, so concurrent first calls create only one tracker; contexts passed on later
     * calls are ignored.
     */
    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context.getApplicationContext());
        }
        return instance;
    }
}
