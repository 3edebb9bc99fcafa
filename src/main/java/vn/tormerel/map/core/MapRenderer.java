/*
 * Drives the native map from the surface's render thread. The constructor configures the surface
 * and registers this renderer in on-demand mode. onSurfaceCreated initialises the native map once
 * with the access key from the application's manifest meta-data, onSurfaceChanged passes the size,
 * and onDrawFrame advances and draws each frame. Other classes queue native work onto the same
 * thread through runOnSurface.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import exceptions.InvalidAccessKeyException;

class MapRenderer implements GLSurfaceView.Renderer {

    private int viewWidth, viewHeight;
    private long lastFrameTime = System.currentTimeMillis();
    private boolean initialized = false;
    private final long nativeHandle;
    /**
     * Weak, so the renderer does not keep the view alive; runOnSurface drops work once the view
     * has been collected.
     */
    private WeakReference<MapView> surfaceRef;
    private final MapNative nativeMap;

    public MapRenderer(MapView surfaceView, MapNative nativeMap) {
        this.nativeHandle = nativeMap.getNativePointer();
        this.nativeMap = nativeMap;
        surfaceView.setEglConfigChooser(new EglConfigChooser());
        surfaceView.setPreserveEglContextOnPause(true);
        surfaceView.setEglWindowSurfaceFactory(new EglWindowSurfaceFactory());
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.setRenderer(this);
        // Frames are drawn only when rendering is requested, not continuously.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceRef = new WeakReference<MapView>(surfaceView);
    }

    /**
     * True only when the installer recorded for this app is one of the two listed packages; a null
     * installer gives false.
     */
    private boolean isPlayStoreInstall(Context context){
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * Chooses the environment string passed to nativeInit from how the app was installed.
     */
    private String getEnvironment() {
        Context context = AppContext.get();
        if(isPlayStoreInstall(context)) {
            return "production";
        }
        return "development";
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void pauseRendering() {
        surfaceRef.get().onPause();
    }

    public void resumeRendering() {
        surfaceRef.get().onResume();
    }

    public void runOnSurface(Runnable runnable) {
        MapView surfaceView = surfaceRef.get();
        if(surfaceView != null) {
            surfaceView.queueEvent(runnable);
        }
    }

    /**
     * dt is the milliseconds since the previous frame, or since construction for the first one. If
     * update and render took 20 ms and the map is not dirty, the thread sleeps about 46 ms.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        gl10.glViewport(0, 0, viewWidth, viewHeight);
        long now = System.currentTimeMillis();
        double dt = now - lastFrameTime;
        lastFrameTime = now;
        nativeUpdate(nativeHandle, dt);
        nativeRender(nativeHandle);
        double elapsed = System.currentTimeMillis() - now;
        // Pad the frame to about 15 fps unless the map reports it is dirty
        if (elapsed < 66.66666412353516 && !nativeMap.isMapDirty()) {
            try {
                Thread.sleep((long) (66.66666412353516 - elapsed));
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
    }

    /**
     * Stores the size so that each onDrawFrame resets the viewport to it.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        gl10.glViewport(0, 0, width, height);
        this.viewWidth = width;
        this.viewHeight = height;
        nativeResize(nativeHandle, width, height);
    }

    /**
     * Initialises the native map at most once per renderer, so a recreated surface reuses it.
     * Missing meta-data, an empty key or a failed package lookup throws InvalidAccessKeyException
     * on the render thread, and initialized stays false. If the view has been collected, nothing
     * is initialised.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        MapView surfaceView = surfaceRef.get();
        float DPI = AppContext.getDensity();
        if (surfaceView != null) {
            if(!initialized) {
                try {
                    Context context = AppContext.get();
                    ApplicationInfo ai = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = ai.metaData;
                    String accessKey = null;
                    if (metaData != null) {
                        accessKey = metaData.getString("vn.tormerel.map.ACCESS_KEY");
                    }
                    if(accessKey == null || accessKey.isEmpty()) {
                        throw new InvalidAccessKeyException();
                    }
                    nativeInit(nativeHandle, 1, 1,
                            DPI, accessKey, context.getPackageName(), "2.6.4",
                            "AndroidApps", "map4d-map", getEnvironment());
                }
                catch (PackageManager.NameNotFoundException e) {
                    throw new InvalidAccessKeyException();
                }
                initialized = true;
            }
        }
    }

    /**
     * synchronized, so these native calls lock the renderer instance and never overlap on it.
     */
    private synchronized native void nativeInit(long handle, int mapSrid, int dataSrid, float density,
                                                String apiKey, String appId, String apiVersion,
                                                String os, String screenName, String env);
    private synchronized native void nativeResize(long handle, int width, int height);
    private synchronized native void nativeUpdate(long handle, double timeStep);
    private synchronized native void nativeRender(long handle);

}
