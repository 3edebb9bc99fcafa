/*
 * A mutable options holder for an image overlay, built by chaining setters and read through
 * getters. Bounds and image stay null until set. Visibility, z-index and opacity default to
 * visible, 0 and fully opaque.
 */
package jb;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.core.MFCoordinateBounds;

/**
 * Options of an image overlay: an image stretched over bounds. Setters return this.
 */
public class ImageOverlayData {
    private MFCoordinateBounds bounds;
    private MFBitmapDescriptor image;
    private boolean visible = true;
    private double zIndex = 0;
    /**
     * 1 means fully opaque; the setter stores any value without clamping.
     */
    private float opacity = 1;

    public ImageOverlayData bounds(MFCoordinateBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public ImageOverlayData image(MFBitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public ImageOverlayData visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ImageOverlayData zIndex(double zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ImageOverlayData opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public MFCoordinateBounds getBounds() {
        return bounds;
    }

    public MFBitmapDescriptor getImage() {
        return image;
    }

    public boolean isVisible() {
        return visible;
    }

    public double getZIndex() {
        return zIndex;
    }

    public float getOpacity() {
        return opacity;
    }
}
