/*
 * Exposes the generated drawable id of the my-location marker image as a constant.
 */
package res;

import vn.tormerel.map.R;

public final class MarkerResources {
    public static final int MY_LOCATION_MARKER = R.drawable.my_location_marker;

    private MarkerResources() {
    }
}
