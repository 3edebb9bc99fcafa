/*
 * Sends overlay calls straight to MapNative and keeps no state besides that reference. Add and
 * remove choose the native call by the overlay's concrete type, and any other Overlay subtype
 * passes through both without effect.
 */
package vn.tormerel.map.core;

import vn.tormerel.map.overlays.MFImageOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.map.overlays.Overlay;

/**
 * Puts tile and image overlays on the native map and takes them off again; their setters are
 * keyed by the native id the map gave them.
 */
class OverlayManager {

    private final MapNative nativeMap;

    OverlayManager(MapNative nativeMap) {
        this.nativeMap = nativeMap;
    }

    void addOverlay(Overlay overlay) {
        if (overlay instanceof MFTileOverlay) {
            nativeMap.addTileOverlay((MFTileOverlay) overlay);
        } else if (overlay instanceof MFImageOverlay) {
            nativeMap.addImageOverlay((MFImageOverlay) overlay);
        }
    }

    /**
     * Removal goes by getNativeId, so it relies on the id the native map assigned when the overlay
     * was added.
     */
    void removeOverlay(Overlay overlay) {
        if (overlay instanceof MFTileOverlay) {
            nativeMap.removeTileOverlay(overlay.getNativeId());
        } else if (overlay instanceof MFImageOverlay) {
            nativeMap.removeImageOverlay(overlay.getNativeId());
        }
    }

    void setTileOverlayOpacity(long id, float opacity) {
        nativeMap.setTileOverlayOpacity(id, opacity);
    }

    /**
     * Only tile overlays have a z-index setter here; image overlays can change only opacity and
     * visibility.
     */
    void setTileOverlayZIndex(long id, double zIndex) {
        nativeMap.setTileOverlayZIndex(id, zIndex);
    }

    void setTileOverlayVisible(long id, boolean visible) {
        nativeMap.setTileOverlayVisible(id, visible);
    }

    void setImageOverlayOpacity(long id, float opacity) {
        nativeMap.setImageOverlayOpacity(id, opacity);
    }

    void setImageOverlayVisible(long id, boolean visible) {
        nativeMap.setImageOverlayVisible(id, visible);
    }
}
