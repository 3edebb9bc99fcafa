/*
 * One-method contract: given the map controller, an implementation works out the camera position
 * to move to.
 */
package update;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.core.MapController;

/**
 * A camera change, resolved against the map's current camera when it is applied.
 */
public interface CameraUpdate {
    MFCameraPosition getCameraPosition(MapController mapController);
}
