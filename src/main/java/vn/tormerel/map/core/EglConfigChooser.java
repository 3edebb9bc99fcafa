/*
 * Asks EGL for one config that matches the attribute list and returns the first match. If the call
 * fails or finds no match, it throws, so surface setup stops instead of going on with an
 * unsuitable config.
 */
package vn.tormerel.map.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 config with 8-bit RGBA, a 16-bit depth buffer and an 8-bit stencil.
 */
class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    // EGL_RENDERABLE_TYPE value of EGL_OPENGL_ES2_BIT
    private static final int OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Attribute and value pairs; the list must end with EGL_NONE.
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        // count receives the number of configs written, and the array has room for one, so only
        // the first match is ever seen.
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            throw new IllegalArgumentException("No EGL config for OpenGL ES 2");
        }
        return configs[0];
    }
}
