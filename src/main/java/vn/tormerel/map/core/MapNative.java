/*
 * Bridges a map view to a native map engine through JNI: each instance creates one native map in
 * its constructor and passes that handle to every native call that takes a pointer. Through it run
 * camera moves, screen and coordinate conversion, zoom limits, and adding, changing and removing
 * POIs, circles, polygons, polylines, buildings, markers and overlays. Nearly every public method
 * first calls checkNotDestroyed and returns early, with null, 0 or false, once destroy has run.
 * Add methods write the id returned by native code back onto the Java object, and later setters
 * and removes take that id. The @Keep callbacks post their work to a main-looper Handler so
 * listeners and the view run on the UI thread. All native methods except nativeSetAssetManager and
 * nativeVerifyApplication are synchronized on this instance, so two of them cannot run at once.
 */
package vn.tormerel.map.core;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import util.MathUtils;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.overlays.MFBuildingOverlay;
import vn.tormerel.map.overlays.MFGroundOverlay;
import vn.tormerel.map.overlays.MFImageOverlay;
import vn.tormerel.map.overlays.MFPOIOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Holds one native map for the MapView passed to its constructor; package-private and final, so it
 * is created only from within this package.
 */
final class MapNative {

    /**
     * Handle returned by nativeInitialize; it is -1 only until the constructor assigns it. Every
     * pointer-taking native receives this value, and destroy passes it to nativeDestroy without
     * resetting it.
     */
    private long nativePointer = -1;
    /**
     * Set by destroy and never cleared; checkNotDestroyed, isDestroyed and onMapRequestRender read
     * it to stop work after teardown.
     */
    private boolean destroyed;
    // Set once native code reports the map ready for rendering (onMapChanged type 1).
    private volatile boolean loaded;
    /**
     * Listener fields are plain assignments made by their setters; every place that fires one of
     * them checks it for null first, and a null listener simply drops the event.
     */
    private MapController.ProgressListener progressListener = null;
    private MapController.CameraIdleListener cameraIdleListener = null;
    private MapController.ReadyListener readyListener = null;
    private MapController.ZoomListener zoomListener = null;
    /**
     * Bound to the main looper so that ready, camera-idle, zoom and render work posted here runs
     * on the UI thread; destroy empties its queue.
     */
    private Handler mainHandler;
    /**
     * Weak reference so this object does not keep the view reachable; every use calls get() and
     * skips the work when the view has been collected.
     */
    private WeakReference<MapView> mapViewRef;
    /**
     * Called from onError, on the main thread, when native code reports access_key_invalid; unlike
     * the view it is held strongly.
     */
    private AccessKeyListener accessKeyListener;
    /**
     * When true, fractionZoom will not zoom out below 17, and onMapRequestRender may switch the
     * view to status 1 instead of invalidating it; changed only through setRestrictZoom.
     */
    private boolean restrictZoom = false;

    static {
        // Load order matters: the shared C++ runtime goes first so it is in place when the map
        // library that depends on it loads. Both load once, when the class initializes, before any
        // native method can run.
        System.loadLibrary("c++_shared");
        System.loadLibrary("Map4dMap");
    }

    /**
     * Read by fractionZoom and by the render Runnable posted from onMapRequestRender.
     */
    private boolean isRestrictZoom() {
        return restrictZoom;
    }

    /**
     * Creates the native map right away, so nativePointer holds a real handle before any other
     * method of the instance can run.
     */
    MapNative(MapView mapView, AccessKeyListener accessKeyListener) {
        // Uses the main looper whatever thread constructs this object, so posted callbacks reach
        // the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        nativePointer = nativeInitialize();
        this.mapViewRef = new WeakReference<>(mapView);
        this.accessKeyListener = accessKeyListener;
        destroyed = false;
    }

    // Logs a warning and returns true when the map has already been destroyed.
    private boolean checkNotDestroyed(String methodName) {
        // Returns true when destroyed, so each caller's if-branch is its early exit. A null or
        // empty methodName suppresses the error-level log, and the logged name is the caller's
        // label, which for a few methods is not their own name.
        if (destroyed) {
            if (!TextUtils.isEmpty(methodName)) {
                Log.e("MapNative", String.format("You're calling `%s` after the `MFMapView` was destroyed, were you invoking it after `onDestroy()`?", methodName));
            }
        }
        return destroyed;
    }

    /**
     * Synchronized like the other pointer-based natives; its return value becomes nativePointer.
     */
    private synchronized native long nativeInitialize();

    /**
     * Sets the flag first so checkNotDestroyed rejects new calls, then removes every pending
     * message from mainHandler (a null token matches all), dropping queued ready, idle, zoom and
     * render Runnables; only then is the native map destroyed.
     */
    public void destroy() {
        this.destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        nativeDestroy(nativePointer);
    }

    private synchronized native void nativeDestroy(long nativePtr);

    /**
     * A plain read with no logging, unlike checkNotDestroyed; onMapRequestRender uses it to skip
     * posting.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * True once onMapChanged has seen type 1; it stays true after destroy.
     */
    boolean isLoaded() {
        return loaded;
    }

    /**
     * Neither synchronized nor given the handle, so it does not wait for other native calls
     * holding this instance's lock.
     */
    private native void nativeSetAssetManager(AssetManager assetManager);

    /**
     * Not synchronized, unlike the natives around it, so it can run while another native call
     * holds this instance's monitor.
     */
    private native VerifyStatus nativeVerifyApplication(long nativePtr, String accessKey);

    /**
     * After destroy this returns null rather than a VerifyStatus constant, so callers have to
     * handle null as well as the three enum values.
     */
    public VerifyStatus verifyApplication(String accessKey) {
        if (checkNotDestroyed("verifyApplication")) {
            return null;
        }
        return nativeVerifyApplication(nativePointer, accessKey);
    }

    private synchronized native void nativeReload(long nativePtr);

    /**
     * Forwards straight to native code; a call after destroy is logged and ignored like the other
     * guarded methods.
     */
    public void reload() {
        if (checkNotDestroyed("reload")) {
            return;
        }
        nativeReload(nativePointer);
    }

    /**
     * The log label is cleanMapSharedResource, matching the native method rather than this
     * method's name.
     */
    public void cleanSharedResource() {
        if (checkNotDestroyed("cleanMapSharedResource")) {
            return;
        }
        nativeCleanMapSharedResource(nativePointer);
    }

    private synchronized native void nativeCleanMapSharedResource(long nativePtr);

    /**
     * False after destroy, which looks the same to a caller as a map that is not dirty.
     */
    public boolean isMapDirty() {
        if (checkNotDestroyed("isMapDirty")) {
            return false;
        }
        return nativeIsMapDirty(nativePointer);
    }

    private synchronized native boolean nativeIsMapDirty(long nativePtr);

    /**
     * Also called inside the render Runnable of onMapRequestRender, where together with
     * restrictZoom it decides between setting status 1 and invalidating the view.
     */
    public boolean isMapEffectDirty() {
        if (checkNotDestroyed("isMapEffectDirty")) {
            return false;
        }
        return nativeIsMapEffectDirty(nativePointer);
    }

    private synchronized native boolean nativeIsMapEffectDirty(long nativePtr);

    /**
     * Checks destroyed here and again in the two-argument overload, then sends a duration of -1 to
     * native code.
     */
    public void flyTo(@NonNull MFCameraPosition cameraPosition) {
        if (checkNotDestroyed("flyTo")) {
            return;
        }
        flyTo(cameraPosition, -1);
    }

    /**
     * duration is a long here and goes through unchanged; setBearing takes its duration as a
     * float.
     */
    public void flyTo(@NonNull MFCameraPosition cameraPosition, long duration) {
        if (checkNotDestroyed("flyTo")) {
            return;
        }
        nativeFlyToCameraPosition(nativePointer, cameraPosition, duration);
    }

    private synchronized native void nativeFlyToCameraPosition(long nativePtr, MFCameraPosition cameraPosition, long duration);

    /**
     * Same shape as flyTo: a duration of -1 is forwarded to nativeMoveToCameraPosition.
     */
    public void moveTo(@NonNull MFCameraPosition cameraPosition) {
        if (checkNotDestroyed("moveTo")) {
            return;
        }
        moveTo(cameraPosition, -1);
    }

    public void moveTo(@NonNull MFCameraPosition cameraPosition, long duration) {
        if (checkNotDestroyed("moveTo")) {
            return;
        }
        nativeMoveToCameraPosition(nativePointer, cameraPosition, duration);
    }

    private synchronized native void nativeMoveToCameraPosition(long nativePtr, MFCameraPosition cameraPosition, long duration);

    /**
     * Calls the listener synchronously on the caller's thread, with no destroyed check and no post
     * to mainHandler; the listener must be non-null.
     */
    public void dispatchBuildingClick(@NonNull MFBuilding building, BuildingClickListener buildingClickListener) {
        buildingClickListener.onBuildingClick(building);
    }

    /**
     * Null after destroy; otherwise the bounds object comes from native code.
     */
    public MFCoordinateBounds getBounds() {
        if (checkNotDestroyed("getBounds")) {
            return null;
        }
        return nativeGetBounds(nativePointer);
    }

    private synchronized native MFCoordinateBounds nativeGetBounds(long nativePtr);

    /**
     * Null after destroy; doubleTapZoom and fractionZoom read getZoom() from this result after
     * making their own destroyed check.
     */
    public MFCameraPosition getCameraPosition() {
        if (checkNotDestroyed("getCameraPosition")) {
            return null;
        }
        return nativeGetCameraPosition(nativePointer);
    }

    public void setReadyListener(@Nullable MapController.ReadyListener listener) {
        this.readyListener = listener;
    }

    /**
     * Each padding is multiplied by AppContext.getDensity() before native code sees it, so at a
     * density of 2.0 a left padding of 16 arrives as 32.0; the int arguments become floats through
     * that multiplication.
     */
    public MFCameraPosition getCameraPositionForBounds(@NonNull MFCoordinateBounds bounds, int left, int top, int right, int bottom) {
        if (checkNotDestroyed("getCameraPositionForBounds")) {
            return null;
        }
        float density = AppContext.getDensity();
        return nativeGetCameraPositionForLatLngBounds(nativePointer, bounds, left * density, top * density, right * density, bottom * density);
    }

    private synchronized native MFCameraPosition nativeGetCameraPosition(long nativePtr);

    private synchronized native MFCameraPosition nativeGetCameraPositionForLatLngBounds(long nativePtr, MFCoordinateBounds bounds, float left, float top, float right, float bottom);

    /**
     * Runs the listener synchronously on the calling thread, with no destroyed check, unlike the
     * ready, idle and zoom notifications, which go through mainHandler.
     */
    public void notifyProgress(int progress) {
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    /**
     * The size comes back from native code as is, with no division by density.
     */
    public Point getScreenSize() {
        if (checkNotDestroyed("getScreenSize")) {
            return null;
        }
        return nativeGetScreenSize(nativePointer);
    }

    private synchronized native Point nativeGetScreenSize(long nativePtr);

    /**
     * Sends latitude and longitude as raw doubles; location must be non-null. The returned Point
     * is not divided by density, while the reverse conversion multiplies its input by it.
     */
    public Point latLngToScreenCoordinate(MFLocationCoordinate location, double elevation) {
        if (checkNotDestroyed("latLngToScreenCoordinate")) {
            return null;
        }
        return nativeLatLngToScreenCoordinate(nativePointer, location.getLatitude(), location.getLongitude(), elevation);
    }

    /**
     * Shortcut with elevation 0; the point goes through the same density scaling.
     */
    public MFLocationCoordinate screenToLatLng(@NonNull Point point) {
        return screenCoordinateToLatLng(point, 0);
    }

    /**
     * Multiplies x and y by the density before the native call, so at a density of 3.0 the point
     * (10, 20) is sent as (30.0, 60.0); getDensity is called once per axis.
     */
    public MFLocationCoordinate screenCoordinateToLatLng(@NonNull Point point, double elevation) {
        if (checkNotDestroyed("screenCoordinateToLatLng")) {
            return null;
        }
        return nativeScreenCoordinateToLatLng(nativePointer, point.x * AppContext.getDensity(), point.y * AppContext.getDensity(), elevation);
    }

    private synchronized native Point nativeLatLngToScreenCoordinate(long nativePtr, double lat, double lng, double elevation);

    private synchronized native MFLocationCoordinate nativeScreenCoordinateToLatLng(long nativePtr, double x, double y, double elevation);

    /**
     * dx and dy go to nativeMoveBy without any density scaling.
     */
    public void pan(double dx, double dy) {
        if (checkNotDestroyed("pan")) {
            return;
        }
        nativeMoveBy(nativePointer, dx, dy);
    }

    public void setZoomListener(@Nullable MapController.ZoomListener listener) {
        this.zoomListener = listener;
    }

    public void setProgressListener(@Nullable MapController.ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Both style methods forward their strings as given; getMapStyleUrl returns null after
     * destroy.
     */
    public void setMapStyle(@NonNull String style) {
        if (checkNotDestroyed("setMapStyle")) {
            return;
        }
        nativeSetMapStyle(nativePointer, style);
    }

    public String getMapStyleUrl(String url) {
        if (checkNotDestroyed("getMapStyleUrl")) {
            return null;
        }
        return nativeGetMapStyleUrl(nativePointer, url);
    }

    private synchronized native void nativeSetMapStyle(long nativePtr, String style);

    private synchronized native String nativeGetMapStyleUrl(long nativePtr, String url);

    private synchronized native void nativeSetMapType(long nativePtr, int value);

    private synchronized native void nativeMoveBy(long nativePtr, double dx, double dy);

    /**
     * Takes the RectF exactly as given, with no density scaling, and returns whatever result
     * object native code builds for that area.
     */
    private synchronized native QueryResult nativeQueryBuildingAndAnnotations(long nativePtr, RectF rect);

    /**
     * The last parameter is an absolute zoom: fractionZoom passes currentZoom plus its delta, not
     * the delta itself.
     */
    private synchronized native void nativeZoomToTarget(long nativePtr, float x, float y, double scale);

    /**
     * Receives the scale from doubleTapZoom unchanged, as a float, while nativeZoomToTarget takes
     * a double target.
     */
    private synchronized native void nativeZoom(long nativePtr, float x, float y, float scale);

    private synchronized native void nativeSetTilt(long nativePtr, float angle);

    private synchronized native void nativeSetBearingToTarget(long nativePtr, float angle, float x, float y, float duration);

    /**
     * Both zoom limits are fetched from native code on every call; their public wrappers return 0
     * once destroyed.
     */
    private synchronized native double nativeGetMinZoom(long nativePtr);

    private synchronized native double nativeGetMaxZoom(long nativePtr);

    private synchronized native double nativeGetMeterFromDp(long nativePtr, double dp);

    private synchronized native double nativeGetDpFromMeter(long nativePtr, double meter);

    /**
     * The two preference setters forward values unchecked; nothing on the Java side compares
     * minZoom with maxZoom.
     */
    private synchronized native void nativeSetMinZoomPreference(long nativePtr, double minZoom);

    private synchronized native void nativeSetMaxZoomPreference(long nativePtr, double maxZoom);

    /**
     * POI, circle, polygon, polyline, building and marker setters all take the handle first and
     * then an id that an add method stored on the Java object.
     */
    private synchronized native void nativeSetPOIColor(long nativePtr, long poi, int color);

    private synchronized native void nativeSetPOIIcon(long nativePtr, long poi, MFBitmapDescriptor icon);

    private synchronized native void nativeSetPOIPosition(long nativePtr, long poi, MFLocationCoordinate position);

    private synchronized native void nativeSetPOITitle(long nativePtr, long poi, String title);

    private synchronized native void nativeSetPOITouchable(long nativePtr, long poi, boolean touchable);

    private synchronized native void nativeSetPOIType(long nativePtr, long poi, String type);

    private synchronized native void nativeSetPOIVisible(long nativePtr, long poi, boolean visible);

    private synchronized native void nativeSetPOIsEnabled(long nativePtr, boolean enabled);

    private synchronized native boolean nativeIsPOIsEnabled(long nativePtr);

    private synchronized native void nativeSetCircleCenter(long nativePtr, long circle, MFLocationCoordinate center);

    private synchronized native void nativeSetCircleFillColor(long nativePtr, long circle, int fillColor);

    private synchronized native void nativeSetCircleRadius(long nativePtr, long circle, double radius);

    private synchronized native void nativeSetCircleStrokeColor(long nativePtr, long circle, int strokeColor);

    private synchronized native void nativeSetCircleStrokeWidth(long nativePtr, long circle, float strokeWidth);

    private synchronized native void nativeSetCircleTouchable(long nativePtr, long circle, boolean touchable);

    private synchronized native void nativeSetCircleVisible(long nativePtr, long circle, boolean visible);

    private synchronized native void nativeSetImageOverlayOpacity(long nativePtr, long overlayId, float opacity);

    private synchronized native void nativeSetImageOverlayVisible(long nativePtr, long overlayId, boolean visible);

    /**
     * One remove native serves annotations, while each overlay kind below has its own remove;
     * building, tile and POI overlays also have a separate cache-clearing call.
     */
    private synchronized native void nativeRemoveAnnotation(long nativePtr, long id);

    private synchronized native void nativeRemoveBuildingOverlay(long nativePtr, long id);

    private synchronized native void nativeClearBuildingOverlayCache(long nativePtr, long id);

    private synchronized native void nativeRemoveGroundOverlay(long nativePtr, long id);

    private synchronized native void nativeRemoveImageOverlay(long nativePtr, long id);

    private synchronized native void nativeRemoveTileOverlay(long nativePtr, long id);

    private synchronized native void nativeClearTileOverlayCache(long nativePtr, long id);

    private synchronized native void nativeRemovePOIOverlay(long nativePtr, long id);

    private synchronized native void nativeClearPOIOverlayCache(long nativePtr, long id);

    private synchronized native void nativeSetPolygonFillColor(long nativePtr, long polygonId, int fillColor);

    /**
     * holes is a list of rings, each itself a list of coordinates, handed to native code as the
     * Java list.
     */
    private synchronized native void nativeSetPolygonHoles(long nativePtr, long polygonId, @NonNull List<List<MFLocationCoordinate>> holes);

    private synchronized native void nativeSetPolygonPoints(long nativePtr, long polygonId, @NonNull List<MFLocationCoordinate> points);

    private synchronized native void nativeSetPolygonStrokeColor(long nativePtr, long polygonId, int strokeColor);

    private synchronized native void nativeSetPolygonStrokeWidth(long nativePtr, long polygonId, float strokeWidth);

    private synchronized native void nativeSetPolygonTouchable(long nativePtr, long polygonId, boolean touchable);

    private synchronized native void nativeSetPolygonVisible(long nativePtr, long polygonId, boolean visible);

    private synchronized native void nativeSetTileOverlayOpacity(long nativePtr, long overlayId, float opacity);

    private synchronized native void nativeSetTileOverlayVisible(long nativePtr, long overlayId, boolean visible);

    private synchronized native void nativeSetTileOverlayZIndex(long nativePtr, long overlayId, double zIndex);

    private synchronized native void nativeSetPolylinePath(long nativePtr, long polylineId, @NonNull List<MFLocationCoordinate> path);

    private synchronized native void nativeSetPolylinePattern(long nativePtr, long polylineId, @Nullable MFPatternItem pattern);

    private synchronized native void nativeSetPolylineStrokeColor(long nativePtr, long polylineId, int color);

    private synchronized native void nativeSetPolylineStrokeWidth(long nativePtr, long polylineId, float strokeWidth);

    private synchronized native void nativeSetPolylineTouchable(long nativePtr, long polylineId, boolean touchable);

    private synchronized native void nativeSetPolylineVisible(long nativePtr, long polylineId, boolean visible);

    private synchronized native void nativeSetBuildingsEnabled(long nativePtr, boolean enabled);

    private synchronized native boolean nativeIsBuildingsEnabled(long nativePtr);

    private synchronized native void nativeSetBuildingLocation(long nativePtr, long id, MFLocationCoordinate location);

    private synchronized native void nativeSetBuildingModelString(long nativePtr, long id, String modelPath);

    private synchronized native void nativeSetBuildingModelCoordinates(long nativePtr, long id, List<MFLocationCoordinate> coordinates);

    private synchronized native void nativeSetBuildingTexture(long nativePtr, long id, String texturePath);

    private synchronized native void nativeSetBuildingElevation(long nativePtr, long id, float elevation);

    private synchronized native void nativeSetBuildingVisible(long nativePtr, long id, boolean visible);

    private synchronized native void nativeSetBuildingSelected(long nativePtr, long id, boolean selected);

    private synchronized native void nativeSetBuildingScale(long nativePtr, long id, double scale);

    private synchronized native void nativeSetBuildingHeight(long nativePtr, long id, double height);

    private synchronized native void nativeSetBuildingBearing(long nativePtr, long id, double bearing);

    private synchronized native void nativeSetBuildingTouchable(long nativePtr, long id, boolean touchable);

    private synchronized native void nativeSetBuildingName(long nativePtr, long id, String name);

    private synchronized native void nativeSetAnnotationZIndex(long nativePtr, long id, float zIndex);

    private synchronized native void nativeSetWindowAnchor(long nativePtr, long id, float anchorU, float anchorV);

    /**
     * Show and update of info windows go through MapView.runOnMainThread in their public wrappers,
     * while hide is called directly.
     */
    private synchronized native void nativeShowInfoWindow(long nativePtr, long id, MFBitmapDescriptor descriptor, float anchorU, float anchorV);

    private synchronized native void nativeHideInfoWindow(long nativePtr, long id);

    private synchronized native void nativeUpdateInfoWindowIcon(long nativePtr, long id, MFBitmapDescriptor descriptor);

    private synchronized native void nativeSetMarkerAnchor(long nativePtr, long id, float anchorU, float anchorV);

    private synchronized native void nativeSetMarkerElevation(long nativePtr, long id, double elevation);

    private synchronized native void nativeSetRotation(long nativePtr, long id, double rotation);

    private synchronized native void nativeSetMarkerIcon(long nativePtr, long id, MFBitmapDescriptor descriptor);

    private synchronized native void nativeSetMarkerPosition(long nativePtr, long id, MFLocationCoordinate position);

    private synchronized native void nativeSetMarkerTouchable(long nativePtr, long id, boolean touchable);

    private synchronized native void nativeSetMarkerVisible(long nativePtr, long id, boolean visible);

    /**
     * Each add native returns a long id, which the matching public add method writes back onto the
     * object passed in.
     */
    private synchronized native long nativeAddBuilding(long nativePtr, MFBuilding building);

    private synchronized native long nativeAddTileOverlay(long nativePtr, MFTileOverlay tileOverlay);

    private synchronized native long nativeAddBuildingOverlay(long nativePtr, MFBuildingOverlay buildingOverlay);

    private synchronized native long nativeAddGroundOverlay(long nativePtr, MFGroundOverlay groundOverlay);

    private synchronized native long nativeAddImageOverlay(long nativePtr, MFImageOverlay imageOverlay);

    private synchronized native long nativeAddMarker(long nativePtr, MFMarker marker);

    private synchronized native long nativeAddPOI(long nativePtr, MFPOI poi);

    private synchronized native long nativeAddPOIOverlay(long nativePtr, MFPOIOverlay poiOverlay);

    private synchronized native long nativeAddCircle(long nativePtr, MFCircle circle);

    private synchronized native long nativeAddPolygon(long nativePtr, MFPolygon polygon);

    private synchronized native long nativeAddPolyline(long nativePtr, MFPolyline polyline);

    /**
     * Has no destroyed check and no handle argument; it reaches the unsynchronized native
     * directly.
     */
    public void setAssetManager(AssetManager assetManager) {
        nativeSetAssetManager(assetManager);
    }

    /**
     * Supplied to the constructor; onError calls it on the main thread for the access_key_invalid
     * code.
     */
    interface AccessKeyListener {
        void onAccessKeyInvalid();
    }

    public void setCameraIdleListener(@Nullable MapController.CameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    @Keep
    public enum VerifyStatus {
        NO_VERIFY,
        VERIFY_SUCCESS,
        VERIFY_FAIL
    }

    @Keep
    protected void onMapChanged(int type) {
        if (type == 1) {
            // loaded is set before the listener check, so isLoaded becomes true even when no ready
            // listener is installed.
            loaded = true;
            if (readyListener == null) {
                return;
            }
            // Posted rather than called directly so onReady runs on the main thread; the Runnable
            // reads readyListener again at the moment it runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    readyListener.onReady();
                }
            });
        } else if (type == 2) {
            // Camera idle follows the same pattern: nothing happens without a listener, otherwise
            // onCameraIdle is posted to the main thread.
            if (cameraIdleListener == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    @Keep
    protected void onError(String errorCode, String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // errorCode must be non-null because equals is called on it. The exception is
                // thrown inside the posted Runnable, so it is raised on the main thread from the
                // Handler rather than returned to whoever called onError.
                if (errorCode.equals("access_key_not_found")) {
                    throw new exceptions.AccessKeyNotFoundException();
                }
                // Only this code reaches accessKeyListener; codes other than the two checked here
                // are ignored.
                if (errorCode.equals("access_key_invalid")) {
                    accessKeyListener.onAccessKeyInvalid();
                }
            }
        });
    }

    @Keep
    protected void onMapRequestRender() {
        if (isDestroyed()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been collected by the time the Runnable runs; then the request
                // is dropped.
                MapView mapView = mapViewRef.get();
                if (mapView == null) {
                    return;
                }
                // With restrictZoom on and the effect dirty, the view only switches to status 1
                // and is not invalidated; otherwise it goes to status 0 and is redrawn. A status
                // is set only when it differs, so repeated requests leave an unchanged status
                // alone.
                if (isRestrictZoom() && isMapEffectDirty()) {
                    if (mapView.getStatus() != 1) {
                        mapView.setStatus(1);
                    }
                } else {
                    if (mapView.getStatus() != 0) {
                        mapView.setStatus(0);
                    }
                    mapView.invalidateMap();
                }
            }
        });
    }

    /**
     * Issues the zoom first, then reads the camera zoom and adds scale to get targetZoom. If that
     * rounds to 17 the check waits 300 ms, otherwise it is posted with no delay; listeners hear
     * maxZoom only when targetZoom reaches it. Example: zoom 16.4 and scale 1 give 17.4, which
     * rounds to 17, so the check runs after 300 ms. maxZoom is captured now, not when the Runnable
     * runs.
     */
    public void doubleTapZoom(float x, float y, float scale) {
        if (checkNotDestroyed("doubleTapZoom")) {
            return;
        }
        nativeZoom(nativePointer, x, y, scale);
        double currentZoom = getCameraPosition().getZoom();
        double targetZoom = currentZoom + scale;
        long delay = Math.round(targetZoom) == 17 ? 300L : 0L;
        final double maxZoom = getMaxZoom();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (zoomListener != null && targetZoom >= maxZoom) {
                    zoomListener.onZoomChanged(maxZoom);
                }
            }
        }, delay);
    }

    /**
     * scale is a zoom delta added to the current zoom, and the absolute result goes to
     * nativeZoomToTarget. Zooming out is limited to 17 when restrictZoom is on; otherwise
     * listeners hear minZoom once the target reaches it. Zooming in, scale 0 included, notifies
     * maxZoom at or above the limit. Only the restricted branch changes targetZoom.
     */
    public void fractionZoom(float x, float y, float scale) {
        if (checkNotDestroyed("fractionZoom")) {
            return;
        }
        double currentZoom = getCameraPosition().getZoom();
        double targetZoom = currentZoom + scale;
        if (scale < 0) {
            // Example: zoom 17.5 and scale -1 give 16.5, which is below 17, so listeners are told
            // 17 and the target is passed through MathUtils.clamp with bounds 17 and 22 before
            // use.
            if (isRestrictZoom() && targetZoom < 17) {
                dispatchZoom(17);
                targetZoom = MathUtils.clamp(targetZoom, 17, 22);
            } else {
                // getMinZoom is read only on this branch, so the restricted branch never consults
                // the native minimum.
                double minZoom =getMinZoom();
                if (targetZoom <= minZoom) {
                    dispatchZoom(minZoom);
                }
            }
        } else {
            // Example: zoom 19.8 and scale 0.5 give 20.3; if the native maximum is 20, listeners
            // receive 20, while nativeZoomToTarget is still sent 20.3 because nothing clamps this
            // branch.
            double maxZoom = getMaxZoom();
            if (targetZoom >= maxZoom) {
                dispatchZoom(maxZoom);
            }
        }
        nativeZoomToTarget(nativePointer, x, y, targetZoom);
    }

    /**
     * The only setter for restrictZoom; package-private.
     */
    void setRestrictZoom(boolean restrict) {
        this.restrictZoom = restrict;
    }

    /**
     * Posts onZoomChanged to the main thread, and posts nothing without a listener. zoom is the
     * value passed in, such as 17 or a native limit, not the camera's current zoom.
     */
    protected void dispatchZoom(double zoom) {
        if (zoomListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    zoomListener.onZoomChanged(zoom);
                }
            });
        }
    }

    /**
     * The angle is forwarded as is, with no range check on the Java side.
     */
    public void setTilt(float tilt) {
        if (checkNotDestroyed("setTilt")) {
            return;
        }
        nativeSetTilt(nativePointer, tilt);
    }

    /**
     * angle, the point x and y, and a float duration all go straight to native code; x and y are
     * not density-scaled here.
     */
    public void setBearing(float angle, float x, float y, float duration) {
        if (checkNotDestroyed("setBearing")) {
            return;
        }
        nativeSetBearingToTarget(nativePointer, angle, x, y, duration);
    }

    /**
     * Returns 0 after destroy instead of a native limit.
     */
    public double getMinZoom() {
        if (checkNotDestroyed("getMinZoom")) {
            return 0;
        }
        return nativeGetMinZoom(nativePointer);
    }

    public double getMaxZoom() {
        if (checkNotDestroyed("getMaxZoom")) {
            return 0;
        }
        return nativeGetMaxZoom(nativePointer);
    }

    /**
     * Distance conversion is done natively; both directions return 0 after destroy, which cannot
     * be told apart from a real zero result.
     */
    public double getMeterFromDp(double dp) {
        if (checkNotDestroyed("getMeterFromDp")) {
            return 0;
        }
        return nativeGetMeterFromDp(nativePointer, dp);
    }

    public double getDpFromMeter(double meters) {
        if (checkNotDestroyed("getDpFromMeter")) {
            return 0;
        }
        return nativeGetDpFromMeter(nativePointer, meters);
    }

    public void setMinZoomPreference(double minZoom) {
        if (checkNotDestroyed("setMinZoomPreference")) {
            return;
        }
        nativeSetMinZoomPreference(nativePointer, minZoom);
    }

    public void setMaxZoomPreference(double maxZoom) {
        if (checkNotDestroyed("setMaxZoomPreference")) {
            return;
        }
        nativeSetMaxZoomPreference(nativePointer, maxZoom);
    }

    /**
     * Sends the int from mapType.getValue() rather than the enum itself.
     */
    public void setMapType(@NonNull MapMode mapType) {
        if (checkNotDestroyed("setMapType")) {
            return;
        }
        nativeSetMapType(nativePointer, mapType.getValue());
    }

    /**
     * Stores the id from native code on the POI; after destroy the POI keeps whatever id it
     * already had.
     */
    public void addPOI(@NonNull MFPOI poi) {
        if (checkNotDestroyed("addPOI")) {
            return;
        }
        long id = nativeAddPOI(nativePointer, poi);
        poi.setId(id);
    }

    public void setPOIColor(long id, int color) {
        if (checkNotDestroyed("setPOIColor")) {
            return;
        }
        nativeSetPOIColor(nativePointer, id, color);
    }

    /**
     * Unlike the other POI setters, the icon change is wrapped in a Runnable for
     * MapView.runOnMainThread. The destroyed check runs here, before the Runnable is handed over,
     * not when it runs, and the update is dropped if the view was collected.
     */
    public void setPOIIcon(long id, MFBitmapDescriptor icon) {
        if (checkNotDestroyed("setPOIIcon")) {
            return;
        }
        MapView mapView = mapViewRef.get();
        if (mapView != null) {
            mapView.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeSetPOIIcon(nativePointer, id, icon);
                }
            });
        }
    }

    public void setPOIPosition(long id, MFLocationCoordinate position) {
        if (checkNotDestroyed("setPOIPosition")) {
            return;
        }
        nativeSetPOIPosition(nativePointer, id, position);
    }

    public void setPOITitle(long id, String title) {
        if (checkNotDestroyed("setPOITitle")) {
            return;
        }
        nativeSetPOITitle(nativePointer, id, title);
    }

    public void setPOITouchable(long id, boolean touchable) {
        if (checkNotDestroyed("setPOITouchable")) {
            return;
        }
        nativeSetPOITouchable(nativePointer, id, touchable);
    }

    public void setPOIType(long id, String type) {
        if (checkNotDestroyed("setPOIType")) {
            return;
        }
        nativeSetPOIType(nativePointer, id, type);
    }

    public void setPOIVisible(long id, boolean visible) {
        if (checkNotDestroyed("setPOIVisible")) {
            return;
        }
        nativeSetPOIVisible(nativePointer, id, visible);
    }

    public void setPOIsEnabled(boolean enabled) {
        if (checkNotDestroyed("setPOIsEnabled")) {
            return;
        }
        nativeSetPOIsEnabled(nativePointer, enabled);
    }

    public boolean isPOIsEnabled() {
        if (checkNotDestroyed("isPOIsEnabled")) {
            return false;
        }
        return nativeIsPOIsEnabled(nativePointer);
    }

    /**
     * Same add pattern: the native id is written back with setId, and nothing changes on the
     * circle after destroy.
     */
    public void addCircle(@NonNull MFCircle circle) {
        if (checkNotDestroyed("addCircle")) {
            return;
        }
        long id = nativeAddCircle(nativePointer, circle);
        circle.setId(id);
    }

    public void setCircleCenter(long id, MFLocationCoordinate center) {
        if (checkNotDestroyed("setCircleCenter")) {
            return;
        }
        nativeSetCircleCenter(nativePointer, id, center);
    }

    public void setCircleFillColor(long id, int color) {
        if (checkNotDestroyed("setCircleFillColor")) {
            return;
        }
        nativeSetCircleFillColor(nativePointer, id, color);
    }

    public void setCircleRadius(long id, double radius) {
        if (checkNotDestroyed("setCircleRadius")) {
            return;
        }
        nativeSetCircleRadius(nativePointer, id, radius);
    }

    public void setCircleStrokeColor(long id, int color) {
        if (checkNotDestroyed("setCircleStrokeColor")) {
            return;
        }
        nativeSetCircleStrokeColor(nativePointer, id, color);
    }

    /**
     * The width is multiplied by the density before native code sees it: 2.5 at a density of 2.0
     * becomes 5.0. Polygon and polyline stroke widths are forwarded without this scaling.
     */
    public void setCircleStrokeWidth(long id, float width) {
        if (checkNotDestroyed("setCircleStrokeWidth")) {
            return;
        }
        float density = AppContext.getDensity();
        nativeSetCircleStrokeWidth(nativePointer, id, width * density);
    }

    public void setCircleTouchable(long id, boolean touchable) {
        if (checkNotDestroyed("setCircleTouchable")) {
            return;
        }
        nativeSetCircleTouchable(nativePointer, id, touchable);
    }

    public void setCircleVisible(long id, boolean visible) {
        if (checkNotDestroyed("setCircleVisible")) {
            return;
        }
        nativeSetCircleVisible(nativePointer, id, visible);
    }

    /**
     * Overlays store their id with setNativeId, while POIs, circles, polygons, polylines, markers
     * and buildings use setId.
     */
    public void addImageOverlay(@NonNull MFImageOverlay imageOverlay) {
        if (checkNotDestroyed("addImageOverlay")) {
            return;
        }
        long id = nativeAddImageOverlay(nativePointer, imageOverlay);
        imageOverlay.setNativeId(id);
    }

    public void setImageOverlayOpacity(long overlayId, float opacity) {
        if (checkNotDestroyed("setImageOverlayOpacity")) {
            return;
        }
        nativeSetImageOverlayOpacity(nativePointer, overlayId, opacity);
    }

    public void setImageOverlayVisible(long overlayId, boolean visible) {
        if (checkNotDestroyed("setImageOverlayVisible")) {
            return;
        }
        nativeSetImageOverlayVisible(nativePointer, overlayId, visible);
    }

    /**
     * Null after destroy; the RectF is sent unscaled, unlike the point in
     * screenCoordinateToLatLng.
     */
    public QueryResult queryBuildingAndAnnotations(@NonNull RectF rect) {
        if (checkNotDestroyed("queryBuildingAndAnnotations")) {
            return null;
        }
        return nativeQueryBuildingAndAnnotations(nativePointer, rect);
    }

    /**
     * Removes through the single annotation native, whatever the id came from; each overlay kind
     * has its own remove method below.
     */
    public void removeAnnotation(long id) {
        if (checkNotDestroyed("removeAnnotation")) {
            return;
        }
        nativeRemoveAnnotation(nativePointer, id);
    }

    public void removeBuildingOverlay(long id) {
        if (checkNotDestroyed("removeBuildingOverlay")) {
            return;
        }
        nativeRemoveBuildingOverlay(nativePointer, id);
    }

    /**
     * Clearing a cache and removing an overlay are separate calls; neither one calls the other
     * here.
     */
    public void clearBuildingOverlayCache(long id) {
        if (checkNotDestroyed("clearBuildingOverlayCache")) {
            return;
        }
        nativeClearBuildingOverlayCache(nativePointer, id);
    }

    public void removeGroundOverlay(long id) {
        if (checkNotDestroyed("removeGroundOverlay")) {
            return;
        }
        nativeRemoveGroundOverlay(nativePointer, id);
    }

    public void removeImageOverlay(long id) {
        if (checkNotDestroyed("removeImageOverlay")) {
            return;
        }
        nativeRemoveImageOverlay(nativePointer, id);
    }

    public void removeTileOverlay(long id) {
        if (checkNotDestroyed("removeTileOverlay")) {
            return;
        }
        nativeRemoveTileOverlay(nativePointer, id);
    }

    public void clearTileOverlayCache(long id) {
        if (checkNotDestroyed("clearTileOverlayCache")) {
            return;
        }
        nativeClearTileOverlayCache(nativePointer, id);
    }

    public void removePOIOverlay(long id) {
        if (checkNotDestroyed("removePOIOverlay")) {
            return;
        }
        nativeRemovePOIOverlay(nativePointer, id);
    }

    public void clearPOIOverlayCache(long id) {
        if (checkNotDestroyed("clearPOIOverlayCache")) {
            return;
        }
        nativeClearPOIOverlayCache(nativePointer, id);
    }

    public void addPolygon(@NonNull MFPolygon polygon) {
        if (checkNotDestroyed("addPolygon")) {
            return;
        }
        long id = nativeAddPolygon(nativePointer, polygon);
        polygon.setId(id);
    }

    public void setPolygonFillColor(long id, int color) {
        if (checkNotDestroyed("setPolygonFillColor")) {
            return;
        }
        nativeSetPolygonFillColor(nativePointer, id, color);
    }

    /**
     * Forwards the nested list unchanged; an empty holes list is passed through like any other.
     */
    public void setPolygonHoles(long polygonId, @NonNull List<List<MFLocationCoordinate>> holes) {
        if (checkNotDestroyed("setPolygonHoles")) {
            return;
        }
        nativeSetPolygonHoles(nativePointer, polygonId, holes);
    }

    public void setPolygonPoints(long polygonId, @NonNull List<MFLocationCoordinate> points) {
        if (checkNotDestroyed("setPolygonPoints")) {
            return;
        }
        nativeSetPolygonPoints(nativePointer, polygonId, points);
    }

    public void setPolygonStrokeColor(long polygonId, int color) {
        if (checkNotDestroyed("setPolygonStrokeColor")) {
            return;
        }
        nativeSetPolygonStrokeColor(nativePointer, polygonId, color);
    }

    public void setPolygonStrokeWidth(long polygonId, float strokeWidth) {
        if (checkNotDestroyed("setPolygonStrokeWidth")) {
            return;
        }
        nativeSetPolygonStrokeWidth(nativePointer, polygonId, strokeWidth);
    }

    public void setPolygonTouchable(long polygonId, boolean touchable) {
        if (checkNotDestroyed("setPolygonTouchable")) {
            return;
        }
        nativeSetPolygonTouchable(nativePointer, polygonId, touchable);
    }

    public void setPolygonVisible(long polygonId, boolean visible) {
        if (checkNotDestroyed("setPolygonVisible")) {
            return;
        }
        nativeSetPolygonVisible(nativePointer, polygonId, visible);
    }

    public void addTileOverlay(@NonNull MFTileOverlay tileOverlay) {
        if (checkNotDestroyed("addTileOverlay")) {
            return;
        }
        long id = nativeAddTileOverlay(nativePointer, tileOverlay);
        tileOverlay.setNativeId(id);
    }

    public void setTileOverlayOpacity(long overlayId, float opacity) {
        if (checkNotDestroyed("setTileOverlayOpacity")) {
            return;
        }
        nativeSetTileOverlayOpacity(nativePointer, overlayId, opacity);
    }

    public void setTileOverlayVisible(long overlayId, boolean visible) {
        if (checkNotDestroyed("setTileOverlayVisible")) {
            return;
        }
        nativeSetTileOverlayVisible(nativePointer, overlayId, visible);
    }

    /**
     * zIndex is a double here, while setAnnotationZIndex takes a float.
     */
    public void setTileOverlayZIndex(long overlayId, double zIndex) {
        if (checkNotDestroyed("setTileOverlayZIndex")) {
            return;
        }
        nativeSetTileOverlayZIndex(nativePointer, overlayId, zIndex);
    }

    public void addPolyline(@NonNull MFPolyline polyline) {
        if (checkNotDestroyed("addPolyline")) {
            return;
        }
        long id = nativeAddPolyline(nativePointer, polyline);
        polyline.setId(id);
    }

    public void setPolylinePath(long polylineId, @NonNull List<MFLocationCoordinate> path) {
        if (checkNotDestroyed("setPolylinePath")) {
            return;
        }
        nativeSetPolylinePath(nativePointer, polylineId, path);
    }

    public void setPolylinePattern(long polylineId, MFPatternItem patternItem) {
        if (checkNotDestroyed("setPolylinePattern")) {
            return;
        }
        nativeSetPolylinePattern(nativePointer, polylineId, patternItem);
    }

    public void setPolylineStrokeColor(long polylineId, int color) {
        if (checkNotDestroyed("setPolylineStrokeColor")) {
            return;
        }
        nativeSetPolylineStrokeColor(nativePointer, polylineId, color);
    }

    public void setPolylineStrokeWidth(long polylineId, float strokeWidth) {
        if (checkNotDestroyed("setPolylineStrokeWidth")) {
            return;
        }
        nativeSetPolylineStrokeWidth(nativePointer, polylineId, strokeWidth);
    }

    public void setPolylineTouchable(long polylineId, boolean touchable) {
        if (checkNotDestroyed("setPolylineTouchable")) {
            return;
        }
        nativeSetPolylineTouchable(nativePointer, polylineId, touchable);
    }

    public void setPolylineVisible(long polylineId, boolean visible) {
        if (checkNotDestroyed("setPolylineVisible")) {
            return;
        }
        nativeSetPolylineVisible(nativePointer, polylineId, visible);
    }

    public void addBuilding(@NonNull MFBuilding building) {
        if (checkNotDestroyed("addBuilding")) {
            return;
        }
        long id = nativeAddBuilding(nativePointer, building);
        building.setId(id);
    }

    public void setBuildingLocation(long buildingId, MFLocationCoordinate position) {
        if (checkNotDestroyed("setBuildingLocation")) {
            return;
        }
        nativeSetBuildingLocation(nativePointer, buildingId, position);
    }

    /**
     * Both model setters log under setBuildingModel, so the log line does not show which of the
     * two was called.
     */
    public void setBuildingModelString(long buildingId, String modelPath) {
        if (checkNotDestroyed("setBuildingModel")) {
            return;
        }
        nativeSetBuildingModelString(nativePointer, buildingId, modelPath);
    }

    public void setBuildingModelCoordinates(long buildingId, List<MFLocationCoordinate> modelCoordinate) {
        if (checkNotDestroyed("setBuildingModel")) {
            return;
        }
        nativeSetBuildingModelCoordinates(nativePointer, buildingId, modelCoordinate);
    }

    public void setBuildingTexture(long buildingId, String texturePath) {
        if (checkNotDestroyed("setBuildingTexture")) {
            return;
        }
        nativeSetBuildingTexture(nativePointer, buildingId, texturePath);
    }

    public void setBuildingElevation(long buildingId, float elevation) {
        if (checkNotDestroyed("setBuildingElevation")) {
            return;
        }
        nativeSetBuildingElevation(nativePointer, buildingId, elevation);
    }

    public void setBuildingHeight(long buildingId, double height) {
        if (checkNotDestroyed("setBuildingHeight")) {
            return;
        }
        nativeSetBuildingHeight(nativePointer, buildingId, height);
    }

    public void setBuildingBearing(long buildingId, double bearing) {
        if (checkNotDestroyed("setBuildingBearing")) {
            return;
        }
        nativeSetBuildingBearing(nativePointer, buildingId, bearing);
    }

    public void setBuildingVisible(long buildingId, boolean visible) {
        if (checkNotDestroyed("setBuildingVisible")) {
            return;
        }
        nativeSetBuildingVisible(nativePointer, buildingId, visible);
    }

    public void setBuildingSelected(long buildingId, boolean selected) {
        if (checkNotDestroyed("setBuildingSelected")) {
            return;
        }
        nativeSetBuildingSelected(nativePointer, buildingId, selected);
    }

    public void setBuildingScale(long buildingId, double scale) {
        if (checkNotDestroyed("setBuildingScale")) {
            return;
        }
        nativeSetBuildingScale(nativePointer, buildingId, scale);
    }

    public void setBuildingTouchable(long buildingId, boolean touchable) {
        if (checkNotDestroyed("setBuildingTouchable")) {
            return;
        }
        nativeSetBuildingTouchable(nativePointer, buildingId, touchable);
    }

    public void setBuildingName(long buildingId, String name) {
        if (checkNotDestroyed("setBuildingName")) {
            return;
        }
        nativeSetBuildingName(nativePointer, buildingId, name);
    }

    public void setAnnotationZIndex(long annotationId, float zIndex) {
        if (checkNotDestroyed("setAnnotationZIndex")) {
            return;
        }
        nativeSetAnnotationZIndex(nativePointer, annotationId, zIndex);
    }

    /**
     * False after destroy, the same answer as a map that is not animating.
     */
    public boolean isAnimating() {
        if (checkNotDestroyed("isAnimating")) {
            return false;
        }
        return nativeIsAnimating(nativePointer);
    }

    private synchronized native boolean nativeIsAnimating(long nativePtr);

    public boolean isBuildingsEnabled() {
        if (checkNotDestroyed("isBuildingsEnabled")) {
            return false;
        }
        return nativeIsBuildingsEnabled(nativePointer);
    }

    public void setBuildingsEnabled(boolean enabled) {
        if (checkNotDestroyed("setBuildingsEnabled")) {
            return;
        }
        nativeSetBuildingsEnabled(nativePointer, enabled);
    }

    /**
     * Marker anchor and info-window anchor go to separate natives, each taking u and v as given.
     */
    void setMarkerAnchor(long markerId, float u, float v) {
        if (checkNotDestroyed("setMarkerAnchor")) {
            return;
        }
        nativeSetMarkerAnchor(nativePointer, markerId, u, v);
    }

    void setMarkerWindowAnchor(long markerId, float u, float v) {
        if (checkNotDestroyed("setMarkerWindowAnchor")) {
            return;
        }
        nativeSetWindowAnchor(nativePointer, markerId, u, v);
    }

    public void setMarkerElevation(long markerId, double elevation) {
        if (checkNotDestroyed("setMarkerElevation")) {
            return;
        }
        nativeSetMarkerElevation(nativePointer, markerId, elevation);
    }

    public void setMarkerRotation(long markerId, double degree) {
        if (checkNotDestroyed("setMarkerRotation")) {
            return;
        }
        nativeSetRotation(nativePointer, markerId, degree);
    }

    /**
     * Same deferred pattern as setPOIIcon: the native call runs inside a Runnable given to
     * MapView.runOnMainThread, and nothing happens if the view was collected.
     */
    public void setMarkerIcon(long markerId, MFBitmapDescriptor icon) {
        if (checkNotDestroyed("setMarkerIcon")) {
            return;
        }
        MapView mapView = mapViewRef.get();
        if (mapView != null) {
            mapView.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeSetMarkerIcon(nativePointer, markerId, icon);
                }
            });
        }
    }

    public void setMarkerPosition(long markerId, MFLocationCoordinate position) {
        if (checkNotDestroyed("setMarkerPosition")) {
            return;
        }
        nativeSetMarkerPosition(nativePointer, markerId, position);
    }

    public void setMarkerTouchable(long markerId, boolean touchable) {
        if (checkNotDestroyed("setMarkerTouchable")) {
            return;
        }
        nativeSetMarkerTouchable(nativePointer, markerId, touchable);
    }

    public void setMarkerVisible(long markerId, boolean visible) {
        if (checkNotDestroyed("setMarkerVisible")) {
            return;
        }
        nativeSetMarkerVisible(nativePointer, markerId, visible);
    }

    /**
     * Parameters are final because the anonymous Runnable captures them; the show call is deferred
     * through MapView.runOnMainThread like the icon setters.
     */
    public void showMarkerInfoWindow(final long markerId, final MFBitmapDescriptor icon, final float u, final float v) {
        if (checkNotDestroyed("showMarkerInfoWindow")) {
            return;
        }
        MapView mapView = mapViewRef.get();
        if (mapView != null) {
            mapView.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeShowInfoWindow(nativePointer, markerId, icon, u, v);
                }
            });
        }
    }

    void updateMarkerInfoWindowIcon(final long markerId, final MFBitmapDescriptor icon) {
        if (checkNotDestroyed("updateMarkerInfoWindowIcon")) {
            return;
        }
        MapView mapView = mapViewRef.get();
        if (mapView != null) {
            mapView.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeUpdateInfoWindowIcon(nativePointer, markerId, icon);
                }
            });
        }
    }

    /**
     * Hide calls native code directly on the caller's thread, while show and icon update go
     * through runOnMainThread.
     */
    void hideMarkerInfoWindow(long markerId) {
        if (checkNotDestroyed("hideMarkerInfoWindow")) {
            return;
        }
        nativeHideInfoWindow(nativePointer, markerId);
    }

    /**
     * Ground, POI and building overlays store their id with setNativeId, like tile and image
     * overlays.
     */
    public void addGroundOverlay(@NonNull MFGroundOverlay groundOverlay) {
        if (checkNotDestroyed("addGroundOverlay")) {
            return;
        }
        long id = nativeAddGroundOverlay(nativePointer, groundOverlay);
        groundOverlay.setNativeId(id);
    }

    public void addMarker(@NonNull MFMarker marker) {
        if (checkNotDestroyed("addMarker")) {
            return;
        }
        long id = nativeAddMarker(nativePointer, marker);
        marker.setId(id);
    }

    public void addPOIOverlay(@NonNull MFPOIOverlay poiOverlay) {
        if (checkNotDestroyed("addPOIOverlay")) {
            return;
        }
        long id = nativeAddPOIOverlay(nativePointer, poiOverlay);
        poiOverlay.setNativeId(id);
    }

    public void addBuildingOverlay(@NonNull MFBuildingOverlay buildingOverlay) {
        if (checkNotDestroyed("addBuildingOverlay")) {
            return;
        }
        long id = nativeAddBuildingOverlay(nativePointer, buildingOverlay);
        buildingOverlay.setNativeId(id);
    }

    /**
     * Returns the raw handle with no destroyed check; after destroy it still returns the same
     * value, because destroy does not reset nativePointer.
     */
    long getNativePointer() {
        return nativePointer;
    }

}
