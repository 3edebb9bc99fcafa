/*
 * Builder for the starting state of an MFTileOverlay: each setter stores a value and returns this
 * so calls can be chained, and MFTileOverlay copies the values once in its constructor. The
 * defaults are no provider, visible, z-index 0 and opacity 1, so an overlay built from untouched
 * options returns null for every tile URL.
 */
package vn.tormerel.map.overlays;

import jb.TileUrlProvider;

public class TileOverlayOptions {

    public TileOverlayOptions(){
        tileProvider = null;
        visible = true;
        zIndex = 0;
        opacity = 1;
    }
    public TileOverlayOptions setTileProvider(TileUrlProvider provider) {
        this.tileProvider = provider;
        return this;
    }
    public TileOverlayOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
    public TileOverlayOptions setZIndex(double zIndex) {
        this.zIndex = zIndex;
        return this;
    }
    public TileOverlayOptions setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    /**
     * This getter is package-private, so only code in the overlays package can read the provider
     * back.
     */
    TileUrlProvider getTileProvider() {
        return tileProvider;
    }

    public boolean isVisible() {
        return visible;
    }

    public double getZIndex() {
        return zIndex;
    }

    public float getOpacity() {
        return opacity;
    }

    private TileUrlProvider tileProvider;
    private boolean visible;
    private double zIndex;
    private float opacity;


}
