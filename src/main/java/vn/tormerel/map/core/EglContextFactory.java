/*
 * Supplies EGL contexts to a GLSurfaceView so that each context it creates shares GL objects with
 * one static root context, kept across all factory instances. createContext first tries to share
 * with the existing root. If there is no root yet, or that attempt returns EGL_NO_CONTEXT, it
 * tells the attached map to clean its shared resources, makes a new root and shares from that.
 * destroyContext throws when EGL reports failure.
 */
package vn.tormerel.map.core;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/*package*/ class EglContextFactory implements GLSurfaceView.EGLContextFactory {

  private int clientVersionAttribute = EGL14.EGL_CONTEXT_CLIENT_VERSION;
  private static EGLContext sharedContext;
  private MapNative nativeMap;

  EglContextFactory() {

  }

  public void setMapNative(MapNative nativeMap) {
    this.nativeMap = nativeMap;
  }

  @Override
  public synchronized EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
    // Asks for an OpenGL ES 2 context; EGL_NONE ends the attribute list.
    int[] attributes = {clientVersionAttribute, 2, EGL10.EGL_NONE};
    EGLContext context = null;
    if (sharedContext != null) {
      context = egl.eglCreateContext(display, config, sharedContext, attributes);
    }
    // check if context is valid
    if (context == EGL10.EGL_NO_CONTEXT || sharedContext == null) {
      if (nativeMap != null && sharedContext != null) {
        nativeMap.cleanSharedResource();
      }
      sharedContext = egl
          .eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
      context = egl.eglCreateContext(display, config, sharedContext, attributes);
    }
    return context;
  }

  @Override
  public synchronized void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
    if (!egl.eglDestroyContext(display, context)) {
      Log.e("DefaultContextFactory", "display:" + display + " context: " + context);

      throw new RuntimeException("eglDestroyContex failed: " + egl.eglGetError());
    }
  }
}
