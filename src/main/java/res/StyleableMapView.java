/*
 * Exposes the MFMapView styleable attribute array and the index of its mapId entry within that
 * array.
 */
package res;

import vn.tormerel.map.R;

public final class StyleableMapView {
    public static final int[] ATTRS = R.styleable.MFMapView;
    public static final int MAP_ID = R.styleable.MFMapView_mapId;

    private StyleableMapView() {
    }
}
