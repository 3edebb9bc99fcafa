/*
 * Gives names under this class to the two generated layout ids: the loading layout and the map
 * panel.
 */
package res;

import vn.tormerel.map.R;

public final class LayoutResources {
    public static final int LOADING = R.layout.map_loading;
    public static final int MAP = R.layout.map_panel;

    private LayoutResources() {
    }
}
