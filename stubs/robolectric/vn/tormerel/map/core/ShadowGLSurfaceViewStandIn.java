package vn.tormerel.map.core;

import android.opengl.GLSurfaceView;
import android.view.View;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GL device: GLSurfaceView without EGL. setRenderer starts no GLThread; the renderer runs on the main thread:
 * onSurfaceCreated when the view is attached to a window, onSurfaceChanged when a layout gives it
 * a new size, onDrawFrame on requestRender; queueEvent runs the runnable at once.
 *
 * <p>Extends Robolectric's ShadowGLSurfaceView to keep its no-op onPause()/onResume(). Do not
 * declare onAttachedToWindow() here: ShadowSurfaceView already has it as an @Implementation, so an
 * override also catches SurfaceView's own onAttachedToWindow (endless recursion). Listeners instead.
 *
 * <p>Registered in robolectric.properties (shadows=...), not in test code; not part of the library.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewStandIn extends ShadowGLSurfaceView {
  private static final EGLConfig CONFIG = new EGLConfig() {};

  @RealObject private GLSurfaceView realView;
  private final GL10 gl = newGl();
  private GLSurfaceView.Renderer renderer;
  private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
  private boolean surfaceCreated;
  private int width = -1;
  private int height = -1;

  @Implementation
  protected void setRenderer(GLSurfaceView.Renderer renderer) {
    // The real one starts a GLThread (that would need native EGL). Instead, listen to the view.
    this.renderer = renderer;
    realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        attached();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        surfaceCreated = false;
        width = height = -1;
      }
    });
    realView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
      if (surfaceCreated) {
        sizeChanged(r - l, b - t);
      }
    });
  }

  @Implementation
  protected void setRenderMode(int renderMode) {
    this.renderMode = renderMode; // the real one calls mGLThread.setRenderMode: NPE without thread
  }

  @Implementation
  protected int getRenderMode() {
    return renderMode; // the real one reads mGLThread
  }

  @Implementation
  protected void queueEvent(Runnable r) {
    // Runs at once on the caller's thread, whereas the real GLSurfaceView queues the runnable for
    // its GL thread and returns at once.
    r.run();
  }

  @Implementation
  protected void requestRender() {
    if (surfaceCreated) {
      // Draws synchronously on the calling thread, and only here: the stored render mode is never
      // read, so continuous mode draws no frames on its own, unlike the real view's GL thread
      // loop.
      renderer.onDrawFrame(gl);
    }
  }

  private void attached() {
    if (renderer != null && !surfaceCreated) {
      surfaceCreated = true;
      renderer.onSurfaceCreated(gl, CONFIG);
      if (realView.getWidth() > 0 && realView.getHeight() > 0) {
        sizeChanged(realView.getWidth(), realView.getHeight());
      }
    }
  }

  private void sizeChanged(int w, int h) {
    if (w != width || h != height) {
      width = w;
      height = h;
      renderer.onSurfaceChanged(gl, w, h);
    }
  }

  /** No-op GL10. javax.microedition.* is not loaded in the sandbox; a JDK Proxy is enough. */
  private static GL10 newGl() {
    return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return "FakeGL10";
            default:
              return defaultValue(method.getReturnType());
          }
        });
  }

  private static Object defaultValue(Class<?> type) {
    if (type == boolean.class) return false;
    if (type == int.class) return 0;
    if (type == float.class) return 0f;
    return null; // void, String (glGetString)
  }
}
