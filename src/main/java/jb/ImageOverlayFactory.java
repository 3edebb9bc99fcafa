/*
 * Lists what overlays need from the map: adding and removing an overlay, plus per-id setters. Tile
 * overlays can change opacity, z-index and visibility, and image overlays only opacity and
 * visibility.
 */
package jb;

import vn.tormerel.map.overlays.Overlay;

/**
 * What overlays call on the map: adding and removing themselves, and their setters keyed by the
 * overlay's native id.
 */
public interface ImageOverlayFactory {
    void addOverlay(Overlay overlay);

    void removeOverlay(Overlay overlay);

    void setTileOverlayOpacity(long id, float opacity);

    void setTileOverlayZIndex(long id, double zIndex);

    void setTileOverlayVisible(long id, boolean visible);

    void setImageOverlayOpacity(long id, float opacity);

    void setImageOverlayVisible(long id, boolean visible);
}
