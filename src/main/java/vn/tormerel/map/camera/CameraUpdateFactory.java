package vn.tormerel.map.camera;

import update.CameraUpdate;
import util.MathUtils;
import vn.tormerel.map.core.MFCoordinateBounds;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Creates camera updates.
 */
public final class CameraUpdateFactory {

  /**
   * Returns a CameraUpdate that moves the camera to a specified
   * {@link MFCameraPosition}. This provides control over all camera
   * position attributes.
   * @param cameraPosition cameraPosition
   * @return cameraUpdate
   */
  public static CameraUpdate fromCameraPosition(MFCameraPosition cameraPosition) {
    // Any negative field in cameraPosition, for example -1 from a Builder that never set it, keeps
    // the current camera's value when applied.
    return new PositionCameraUpdate(
            cameraPosition.getTarget(),
            cameraPosition.getZoom(),
            cameraPosition.getTilt(),
            cameraPosition.getBearing()
    );
  }

  /**
   * Returns a CameraUpdate that moves the camera target to a
   * specified {@link MFLocationCoordinate}.
   * @param position target
   * @return cameraUpdate
   */
  public static CameraUpdate fromTarget(MFLocationCoordinate position) {
    // -1 marks zoom, tilt and bearing as unset, so only the target moves. A null position keeps
    // the current target too.
    return new PositionCameraUpdate(
            position,
            -1,
            -1,
            -1
    );
  }

  /**
   * fromBounds (move the camera to a center of bounds and zoom)
   */
  public static CameraUpdate fromBounds(MFCoordinateBounds bounds, int padding) {
    // The bounds are not resolved to a camera here; the controller does that when the update is
    // applied.
    return new BoundsCameraUpdate(bounds, padding);
  }

  /**
   * Returns a CameraUpdate that moves the center of the screen to a
   * specified {@link MFLocationCoordinate} and moves to the given
   * zoom level.
   * @param position target
   * @param zoom     zoom
   * @return CameraUpdate
   */
  public static CameraUpdate fromTargetZoom(MFLocationCoordinate position, double zoom) {
    // After clamping, zoom is never negative, so it always replaces the current zoom. For example,
    // -3 becomes 0 rather than meaning "keep current".
    double newZoom = MathUtils.clamp(zoom, 0.0, 22.0);

    return new PositionCameraUpdate(
            position,
            newZoom,
            -1,
            -1
    );
  }

  /**
   * Returns a CameraUpdate that zooms the camera in, bringing the camera
   * closer to the surface of the Earth. This is equivalent to the camera's
   * altitude decreasing.
   * @return zoom in
   */
  public static CameraUpdate zoomIn() {
    return new ZoomCameraUpdate(ZoomCameraUpdate.ZoomType.ZOOM_IN);
  }
  /**
   * Returns a CameraUpdate that zooms the camera out, bringing the camera
   * farther away from the surface of the Earth. This is equivalent to the camera's
   * altitude increasing.
   * @return zoom out
   */
  public static CameraUpdate zoomOut() {
    return new ZoomCameraUpdate(ZoomCameraUpdate.ZoomType.ZOOM_OUT);
  }

  /**
   * Returns a CameraUpdate that zooms the camera in or out to a specified
   * level.
   *
   * @param zoom the desired camera zoom level
   * @return cameraUpdate
   */
  public static CameraUpdate zoomTo(double zoom) {
    // The zoom is not clamped here; clamping happens when the update is applied, through
    // Builder.setZoom.
    return new ZoomCameraUpdate(ZoomCameraUpdate.ZoomType.ZOOM_TO, zoom);
  }
}
