/*
 * Receives each location fix that a LocationTracker delivers.
 */
package gb;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocationChanged(Location location);
}
