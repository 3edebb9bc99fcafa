package res;

import vn.tormerel.map.R;

public final class MarkerResources {
    public static final int MARKER_ICON = R.drawable.my_location_marker;

    private MarkerResources() {
    }
}
