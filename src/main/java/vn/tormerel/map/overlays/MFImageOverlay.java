/*
 * Image overlay whose bounds, image, visibility, z-index and opacity are copied once from an
 * ImageOverlayData when it is built. Opacity and visibility can change later. Each setter stores
 * the new value and, while the overlay still has a manager, forwards it to the ImageOverlayFactory
 * under the overlay's native id. After removeFromMap the manager is gone, so the setters only
 * change the local field.
 */
package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import jb.ImageOverlayData;
import jb.ImageOverlayFactory;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.core.MFCoordinateBounds;

public class MFImageOverlay extends Overlay {
    public MFImageOverlay(ImageOverlayData imageOverlayData, ImageOverlayFactory manager) {
        super(manager);
        this.bounds = imageOverlayData.getBounds();
        this.image = imageOverlayData.getImage();
        this.visible = imageOverlayData.isVisible();
        this.zIndex = imageOverlayData.getZIndex();
        this.opacity = imageOverlayData.getOpacity();
    }

    @Keep
    public MFCoordinateBounds getBounds() {
        return bounds;
    }

    @Keep
    public MFBitmapDescriptor getImage() {
        return image;
    }

    @Keep
    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        // An equal value returns before any manager call: setting 0.5f twice forwards it only
        // once. NaN never compares equal, so a NaN opacity is forwarded every time.
        if (this.opacity == opacity){
            return;
        }
        this.opacity = opacity;
        ImageOverlayFactory manager = getManager();
        if (manager != null){
            manager.setImageOverlayOpacity(getNativeId(), this.opacity);
        }
    }

    @Keep
    public double getZIndex() {
        return zIndex;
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
            manager.setImageOverlayVisible(getNativeId(), this.visible);
        }
    }

    private MFCoordinateBounds bounds;
    private MFBitmapDescriptor image;
    private float opacity;
    private double zIndex;
    private boolean visible;
}
