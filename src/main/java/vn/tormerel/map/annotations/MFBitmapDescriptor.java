/*
 * Immutable image reference for the map that holds either a bitmap or a file path, with the other
 * set to null, plus a density. The constructors are package-private, so only code in this package
 * can create one.
 */
package vn.tormerel.map.annotations;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * An image for the map: a bitmap, or the path of an image file, with the screen density it was
 * made for. Build it with BitmapDescriptorFactory.
 */
public final class MFBitmapDescriptor {
    private final Bitmap bitmap;
    private final String path;
    private final int densityDpi;

    MFBitmapDescriptor(Bitmap bitmap, int densityDpi) {
        this.bitmap = bitmap;
        // Bitmap form: path is forced to null.
        this.path = null;
        this.densityDpi = densityDpi;
    }

    MFBitmapDescriptor(String path, int densityDpi) {
        // Path form: bitmap is forced to null.
        this.bitmap = null;
        this.path = path;
        this.densityDpi = densityDpi;
    }

    @Keep
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Keep
    public String getPath() {
        return path;
    }

    @Keep
    public int getDensityDpi() {
        return densityDpi;
    }
}
