/*
 * Keeps the library's drawable ids for the default marker and the location button background
 * behind named constants; it cannot be instantiated.
 */
package cb;

import vn.tormerel.map.R;

public final class MarkerResources {
    public static final int defaultMarker = R.drawable.default_marker;
    public static final int locationButtonBackground = R.drawable.location_button_background;

    private MarkerResources() {
    }
}
