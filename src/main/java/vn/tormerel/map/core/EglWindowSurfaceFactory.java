/*
 * The window surface is created with no attribute list. An IllegalArgumentException from that call
 * is logged and returned as null; destroySurface hands the surface back to EGL for release.
 */
package vn.tormerel.map.core;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates the window surface; a surface that cannot be made is reported as null, which makes
 * GLSurfaceView retry rather than crash.
 */
class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        try {
            // A null attribute list leaves every surface attribute at its EGL default.
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; any other exception still propagates to the
            // caller.
            Log.e("EglWindowSurfaceFactory", "eglCreateWindowSurface", e);
            return null;
        }
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
