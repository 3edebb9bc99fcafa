/*
 * Forwards init, resize and render to ShadowMapNative.of(handle); the two srids and nativeUpdate's
 * time step go unused.
 */
package vn.tormerel.map.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of MapRenderer (libMap4dMap): hands initialization, the surface
 * size and each frame to the stand-in of the map with the same handle (ShadowMapNative).
 * Registered in robolectric.properties; not part of the library.
 */
@Implements(value = MapRenderer.class, isInAndroidSdk = false)
public class ShadowMapRenderer {

    @Implementation
    protected void nativeInit(long handle, int mapSrid, int dataSrid, float density, String apiKey, String appId,
            String apiVersion, String os, String screenName, String env) {
        ShadowMapNative.of(handle).initialize(density, apiKey, appId, apiVersion, os, screenName, env);
    }

    @Implementation
    protected void nativeResize(long handle, int width, int height) {
        ShadowMapNative.of(handle).resize(width, height);
    }

    @Implementation
    protected void nativeUpdate(long handle, double timeStep) {
    }

    @Implementation
    protected void nativeRender(long handle) {
        ShadowMapNative.of(handle).render();
    }
}
