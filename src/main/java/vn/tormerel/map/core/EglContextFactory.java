package vn.tormerel.map.core;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/*package*/ class EglContextFactory implements GLSurfaceView.EGLContextFactory {

  // EGL_CONTEXT_CLIENT_VERSION
  private int clientVersion = 12440;
  /**
   * Static, so every map view's context shares GL objects with this single root context.
   */
  private static EGLContext sharedContext;
  private MapNative nativeMap;

  EglContextFactory() {

  }

  public void setMapNative(MapNative nativeMap) {
    this.nativeMap = nativeMap;
  }

  @Override
  public synchronized EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
    // Requests an OpenGL ES 2 context. The list must end with EGL_NONE.
    int[] attrib_list = {clientVersion, 2, EGL10.EGL_NONE};
    EGLContext context = null;
    if (sharedContext != null) {
      context = egl.eglCreateContext(display, config, sharedContext, attrib_list);
    }
    // check if context is valid
    if (context == EGL10.EGL_NO_CONTEXT || sharedContext == null) {
      if (nativeMap != null && sharedContext != null) {
        nativeMap.cleanSharedResource();
      }
      sharedContext = egl
          .eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
      context = egl.eglCreateContext(display, config, sharedContext, attrib_list);
    }
    return context;
  }

  @Override
  public synchronized void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
    // A failed destroy throws and includes the EGL error code.
    if (!egl.eglDestroyContext(display, context)) {
      Log.e("DefaultContextFactory", "display:" + display + " context: " + context);

      throw new RuntimeException("eglDestroyContex failed: " + egl.eglGetError());
    }
  }
}
