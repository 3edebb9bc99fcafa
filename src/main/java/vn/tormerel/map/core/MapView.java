/*
 * Thin wrappers rename the GLSurfaceView EGL setters, and invalidateMap asks for one frame through
 * requestRender. A handler on the main looper serves runOnMainThread and is cleared by onDestroy.
 * setStatus only stores the value; its meaning is set by the code that calls it.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/**
 * The GL surface the native map draws on. Frames are drawn on request (invalidateMap). The status
 * is the render state MapNative keeps on it: 0 drawing normally, 1 waiting for the effect layer.
 */
class MapView extends GLSurfaceView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int status;

    MapView(Context context) {
        super(context);
    }

    /**
     * GLSurfaceView accepts these EGL setters only before its renderer is set, so these wrappers
     * must be called first.
     */
    void setEglContextFactory(EGLContextFactory factory) {
        setEGLContextFactory(factory);
    }

    void setEglConfigChooser(EGLConfigChooser chooser) {
        setEGLConfigChooser(chooser);
    }

    void setEglWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
        setEGLWindowSurfaceFactory(factory);
    }

    void setPreserveEglContextOnPause(boolean preserve) {
        setPreserveEGLContextOnPause(preserve);
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    void runOnMainThread(Runnable runnable) {
        // Running inline keeps order with the caller; posted runnables run later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void invalidateMap() {
        requestRender();
    }

    /**
     * Drops pending main-thread work and stops the GL thread.
     */
    void onDestroy() {
        // A null token removes every runnable still pending on this handler, so none runs after
        // destroy; onPause then pauses the GL thread.
        mainHandler.removeCallbacksAndMessages(null);
        onPause();
    }
}
