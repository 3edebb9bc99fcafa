/*
 * Ground overlay that exposes its bounds, map URL, opacity, z-index, override flag and visibility
 * through @Keep getters, and builds tile URLs through an optional GroundTileProvider. Like the
 * building and POI overlays, it gives Overlay a null manager, so adding or removing it through
 * Overlay has no effect.
 */
package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import jb.GroundTileProvider;

import vn.tormerel.map.core.MFCoordinateBounds;

public class MFGroundOverlay extends Overlay {
    protected MFGroundOverlay() {
        super(null);
    }
    @Keep
    public MFCoordinateBounds getBounds() {
        return bounds;
    }
    @Keep
    public String getMapUrl() {
        return mapUrl;
    }
    @Keep
    public float getOpacity() {
        return opacity;
    }
    @Keep
    public String getTileUrl(int x, int y, int zoom, boolean highResolution){
        // Without a tile provider no URL can be built, so callers must handle a null result.
        if (tileProvider != null){
            return tileProvider.getTileUrl(x, y, zoom, highResolution);
        }
        return null;
    }
    @Keep
    public double getZIndex() {
        return zIndex;
    }
    @Keep
    public boolean isOverride() {
        return override;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    private MFCoordinateBounds bounds;
    private String mapUrl;
    private float opacity;
    private double zIndex;
    private boolean override;
    private boolean visible;
    private GroundTileProvider tileProvider;
}
