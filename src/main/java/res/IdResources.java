/*
 * Re-exports three view ids from the generated R class as constants, so that other packages refer
 * to them through this class.
 */
package res;

import vn.tormerel.map.R;

public final class IdResources {
    public static final int LOADING_VIEW = R.id.loading_view;
    public static final int LOCATION_LAYER = R.id.location_layer;
    public static final int LOGO = R.id.logo;

    private IdResources() {
    }
}
