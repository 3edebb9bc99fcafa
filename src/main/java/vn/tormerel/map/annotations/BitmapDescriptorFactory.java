/*
 * Converts Android drawables, bitmaps, file paths and views into MFBitmapDescriptor objects, each
 * tagged with the device's density in dpi. A static initializer reads display metrics through
 * AppContext, prepares bitmap decoding options and builds a default marker icon and a 1x1
 * placeholder, so AppContext must already hold a context when this class is first used. Resource
 * and view inputs are first drawn onto an ARGB_8888 canvas and then wrapped the same way as a
 * plain bitmap.
 */
package vn.tormerel.map.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cb.MarkerResources;

import vn.tormerel.map.core.AppContext;

public final class BitmapDescriptorFactory {

    private static MFBitmapDescriptor defaultIcon;
    private static MFBitmapDescriptor placeholderIcon;
    private static DisplayMetrics displayMetrics;
    private static BitmapFactory.Options decodeOptions;

    /**
     * Renders the drawable at its intrinsic size. createBitmap rejects a width or height of zero
     * or less, so the drawable must report a positive intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static MFBitmapDescriptor getDefaultIcon() {
        return defaultIcon;
    }

    static {
        // displayMetrics is filled before fromResource and fromBitmap run at the end of this
        // block, because both read displayMetrics.densityDpi; moving those calls above this line
        // would throw a NullPointerException.
        displayMetrics = new DisplayMetrics();
        Context context = AppContext.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inScaled = true;

        // With inScaled set, a decode using these options treats the source as 160 dpi and scales
        // it to the device density; on a 480 dpi screen, for example, each side is tripled.
        decodeOptions.inDensity = DisplayMetrics.DENSITY_MEDIUM;
        decodeOptions.inTargetDensity = displayMetrics.densityDpi;

        DisplayMetrics realMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        decodeOptions.inScreenDensity = realMetrics.densityDpi;

        defaultIcon = fromResource(MarkerResources.defaultMarker);
        placeholderIcon = fromBitmap(Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8));
    }

    public static MFBitmapDescriptor fromPath(String path) {
        return new MFBitmapDescriptor(path, displayMetrics.densityDpi);
    }

    public static MFBitmapDescriptor fromBitmap(Bitmap image) {
        return new MFBitmapDescriptor(image, displayMetrics.densityDpi);
    }

    public static MFBitmapDescriptor fromResource(int resourceId) throws IllegalArgumentException{
        Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), resourceId);
        // Only bitmap and vector drawables pass this check; any other drawable type raises
        // IllegalArgumentException.
        if (drawable instanceof BitmapDrawable || drawable instanceof VectorDrawable) {
            return fromBitmap(drawableToBitmap(drawable));
        } else {
            throw new IllegalArgumentException("The resource provided must be a Bitmap.");
        }
    }

    public static MFBitmapDescriptor fromView(View view){

        // UNSPECIFIED specs let the view take whatever size it asks for. The layout call at the
        // origin then gives the view bounds, so that draw paints into the bitmap. A view that
        // measures to zero in either direction makes createBitmap throw.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // tạo canvas để view vẽ chính nó lên đó
        Canvas canvas = new Canvas(image);
        view.draw(canvas); // a view can draw itself to a canvas

        return new MFBitmapDescriptor(image, displayMetrics.densityDpi);
    }
}
