/*
 * Adapts ImageOverlayFactory to OverlayManager and keeps only the manager, so handling of unknown
 * ids, null overlays and repeated calls is whatever the manager does. Tile overlays get opacity, z
 * index and visibility; image overlays get only opacity and visibility.
 */
package vn.tormerel.map.core;

import jb.ImageOverlayFactory;
import vn.tormerel.map.overlays.Overlay;

/**
 * Forwards each call of an overlay to the OverlayManager, unchanged.
 */
class OverlayFactory implements ImageOverlayFactory {

    private final OverlayManager manager;

    /**
     * The manager is fixed for the life of this object.
     */
    OverlayFactory(OverlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void addOverlay(Overlay overlay) {
        manager.addOverlay(overlay);
    }

    @Override
    public void removeOverlay(Overlay overlay) {
        manager.removeOverlay(overlay);
    }

    @Override
    public void setTileOverlayOpacity(long id, float opacity) {
        manager.setTileOverlayOpacity(id, opacity);
    }

    @Override
    public void setTileOverlayZIndex(long id, double zIndex) {
        manager.setTileOverlayZIndex(id, zIndex);
    }

    @Override
    public void setTileOverlayVisible(long id, boolean visible) {
        manager.setTileOverlayVisible(id, visible);
    }

    @Override
    public void setImageOverlayOpacity(long id, float opacity) {
        manager.setImageOverlayOpacity(id, opacity);
    }

    @Override
    public void setImageOverlayVisible(long id, boolean visible) {
        manager.setImageOverlayVisible(id, visible);
    }
}
