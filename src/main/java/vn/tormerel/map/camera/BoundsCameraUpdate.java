/*
 * Holds a coordinate bounding box and four side paddings, and asks the map controller to compute
 * the camera position that shows those bounds inside the padded view.
 */
package vn.tormerel.map.camera;

import update.CameraUpdate;
import vn.tormerel.map.core.MFCoordinateBounds;
import vn.tormerel.map.core.MapController;

/**
 * Internal bounds camera update class.
 */
class BoundsCameraUpdate implements CameraUpdate {

    private MFCoordinateBounds bounds;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * One padding value is applied to all four sides, giving a uniform inset.
     */
    BoundsCameraUpdate(MFCoordinateBounds bounds, int padding) {
        this.bounds = bounds;
        this.paddingLeft = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
    }

    @Override
    public MFCameraPosition getCameraPosition(MapController mapController) {
        return mapController.getCameraPositionForBoundsWithPadding(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
