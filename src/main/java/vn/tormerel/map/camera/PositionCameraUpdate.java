package vn.tormerel.map.camera;

import update.CameraUpdate;
import vn.tormerel.map.core.MapController;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Internal camera update class.
 */
class PositionCameraUpdate implements CameraUpdate {
    private final MFLocationCoordinate target;
    private final double zoom;
    private final double tilt;
    private final double bearing;

    /**
     * Negative zoom, tilt or bearing and a null target mean "keep the current value".
     */
    PositionCameraUpdate(MFLocationCoordinate target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public MFCameraPosition getCameraPosition(MapController mapController) {
        // The current camera is read on every call, so the update resolves against the camera at
        // apply time, not at creation.
        MFCameraPosition origin = mapController.getCameraPosition();

        // Unset (null or negative) values keep the current camera's values
        MFLocationCoordinate newTarget = getTarget() == null ? origin.getTarget() : getTarget();
        // Zero is a real value here; only negatives fall back to the current zoom.
        double newZoom = getZoom() < 0 ? origin.getZoom() : getZoom();
        double newTilt = getTilt() < 0 ? origin.getTilt() : getTilt();
        double newBearing = getBearing() < 0 ? origin.getBearing() : getBearing();

        // Passing through the Builder clamps zoom to [0, 22] and tilt to the map type's limit (87 in
        // MAP3D, else 55), and normalizes bearing into [0, 360).
        return new MFCameraPosition.Builder().setMapMode(mapController.getMapType()).setTarget(newTarget)
                .setZoom(newZoom)
                .setTilt(newTilt)
                .setBearing(newBearing)
                .build();
    }

    public double getBearing() {
        return bearing;
    }

    public MFLocationCoordinate getTarget() {
        return target;
    }

    public double getTilt() {
        return tilt;
    }

    public double getZoom() {
        return zoom;
    }
}
