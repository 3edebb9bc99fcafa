/*
 * Tile overlay that asks its TileUrlProvider for each tile's URL and keeps its visibility, z-index
 * and opacity in step with an ImageOverlayFactory. Its starting values are copied from a
 * TileOverlayOptions at construction, so later changes to that options object do not reach the
 * overlay, although both share the same provider object. Each setter returns early on an equal
 * value, stores the new one, and then forwards it under the native id while a manager is attached.
 */
package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import jb.ImageOverlayFactory;
import jb.TileUrlProvider;

public class MFTileOverlay extends Overlay {
    public MFTileOverlay(TileOverlayOptions options, ImageOverlayFactory manager) {
        super(manager);

        this.provider = options.getTileProvider();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
        this.opacity = options.getOpacity();
    }
    @Keep
    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        if (this.opacity == opacity){
            return;
        }
        this.opacity = opacity;
        ImageOverlayFactory manager = getManager();
        if (manager != null){
            manager.setTileOverlayOpacity(getNativeId(), this.opacity);
        }
    }
    @Keep
    public String getTileUrl(int x, int y, int zoom, boolean highResolution){
        if (this.provider != null){
            return  this.provider.getTileUrl(x, y, zoom, highResolution);
        }
        return  null;
    }
    @Keep
    public double getZIndex() {
        return zIndex;
    }

    public void setZIndex(double zIndex) {
        // An exact double comparison: setting 2.0 when the z-index is already 2.0 skips the
        // manager call.
        if (this.zIndex == zIndex){
            return;
        }
        this.zIndex = zIndex;
        ImageOverlayFactory manager = getManager();
        if (manager != null){
            manager.setTileOverlayZIndex(getNativeId(), this.zIndex);
        }
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible ==visible){
            return;
        }
        this.visible = visible;
        ImageOverlayFactory manager = getManager();
        if (manager != null){
            manager.setTileOverlayVisible(getNativeId(), this.visible);
        }
    }

    private TileUrlProvider provider;
    private boolean visible;
    private double zIndex;
    private float opacity;
}
