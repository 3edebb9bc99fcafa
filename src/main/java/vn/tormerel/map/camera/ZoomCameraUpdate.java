/*
 * Changes only the camera zoom: it reads the controller's current position, then steps the zoom by
 * one level or replaces it with a fixed value. It rebuilds the position through the builder, which
 * keeps the current target, tilt and bearing.
 */
package vn.tormerel.map.camera;

import update.CameraUpdate;
import vn.tormerel.map.core.MapController;

/**
 * Internal zoom camera update class.
 */
class ZoomCameraUpdate implements CameraUpdate {

    enum ZoomType {
        ZOOM_IN,
        ZOOM_OUT,
        ZOOM_TO;
    }

    private double zoom;
    private ZoomType type;

    /**
     * Used for ZOOM_IN and ZOOM_OUT; zoom stays 0 and is not read for these types.
     */
    ZoomCameraUpdate(ZoomType type) {
        this.type = type;
    }

    ZoomCameraUpdate(ZoomType type, double zoom) {
        this.type = type;
        this.zoom = zoom;
    }

    @Override
    public MFCameraPosition getCameraPosition(MapController mapController) {
        MFCameraPosition current = mapController.getCameraPosition();
        double zoom = current.getZoom();

        switch (getType()) {
            case ZOOM_IN:
                zoom += 1;
                break;
            case ZOOM_OUT:
                zoom -= 1;
                if (zoom < 0) {
                    zoom = 0;
                }
                break;
            case ZOOM_TO:
                zoom = getZoom();
                break;
            default:
                break;
        }

        // setZoom clamps to [0, 22], so zooming in from 22 gives 23, which is clamped back to 22.
        return new MFCameraPosition.Builder(current)
                .setZoom(zoom)
                .build();
    }

    public ZoomType getType() {
        return type;
    }

    public double getZoom() {
        return zoom;
    }
}
