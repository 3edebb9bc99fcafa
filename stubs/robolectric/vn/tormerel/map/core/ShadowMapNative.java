package vn.tormerel.map.core;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import mapobjects.OverlayOptions;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.overlays.MFImageOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Stand-in for the native renderer library (libMap4dMap) behind MapNative's JNI methods. It keeps
 * what the calls give it: ids and properties of added objects, the camera, the map settings and
 * the style. It projects between screen pixels and coordinates with Web Mercator (256 dp tiles at
 * zoom 0, the surface size from MapRenderer's resize), hit-tests taps against the visible,
 * touchable objects and then the base map's own POIs, place names, data-source features and
 * buildings (basemap.json beside this file), animates the camera on the Robolectric clock and calls back as native code
 * does (onMapChanged, onMapRequestRender). Each frame asks the visible tile overlays for the URLs
 * of the tiles on screen. Registered in robolectric.properties; not part of the library.
 */
@Implements(value = MapNative.class, isInAndroidSdk = false)
public class ShadowMapNative {

    private static final Map<Long, ShadowMapNative> maps = new HashMap<>();
    private static long nextPointer = 1;
    private static long nextId = 1;
    private static JSONObject baseMap;

    @RealObject
    private MapNative realMap;

    private long pointer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, Map<String, Object>> objects = new LinkedHashMap<>();
    private final Map<Long, Object[]> infoWindows = new LinkedHashMap<>();
    private final Map<Long, List<String>> tileUrls = new HashMap<>();

    private double latitude, longitude, zoom = 2, tilt, bearing;
    private int width, height;
    private double minZoom = 0, maxZoom = 22;
    private int mapType;
    private boolean buildingsEnabled = true, poisEnabled = true;
    private String style;
    private int reloads;
    private boolean dirty, lastFrameDirty, renderRequested, readyPending;
    private Runnable animation;
    private volatile String verifiedMapId;
    private final Map<String, String> init = new HashMap<>();

    /** The stand-in of the map with this native handle. */
    public static ShadowMapNative of(long pointer) {
        return maps.get(pointer);
    }

    @Implementation
    protected long nativeInitialize() {
        // Every later native call acts on this instance; the nativePtr argument those calls take
        // is not looked up in maps.
        pointer = nextPointer++;
        maps.put(pointer, this);
        return pointer;
    }

    @Implementation
    protected void nativeDestroy(long nativePtr) {
        maps.remove(nativePtr);
        mainHandler.removeCallbacksAndMessages(null);
    }

    // --- what MapRenderer's natives hand over (see ShadowMapRenderer) ---

    void initialize(float density, String accessKey, String appId, String apiVersion, String os, String screenName, String env) {
        init.put("accessKey", accessKey);
        init.put("appId", appId);
        init.put("apiVersion", apiVersion);
        init.put("os", os);
        init.put("screenName", screenName);
        init.put("env", env);
        readyPending = true;
        changed();
    }

    void resize(int width, int height) {
        this.width = width;
        this.height = height;
        changed();
    }

    /** One frame: the tiles on screen are asked of each visible tile overlay. */
    void render() {
        renderRequested = false;
        lastFrameDirty = dirty;
        if (dirty) {
            dirty = false;
            for (Map.Entry<Long, Map<String, Object>> entry : objects.entrySet()) {
                Map<String, Object> o = entry.getValue();
                if (o.get("object") instanceof MFTileOverlay overlay && Boolean.TRUE.equals(o.get("visible"))) {
                    tileUrls.put(entry.getKey(), visibleTileUrls(overlay));
                }
            }
        }
        if (readyPending) {
            // Loaded: reported after what the main looper already holds, as a real load comes later.
            readyPending = false;
            mainHandler.post(() -> realMap.onMapChanged(1));
        }
    }

    // --- access key ---

    /** The access-key check of the service: this stand-in refuses every key. */
    @Implementation
    protected MapNative.VerifyStatus nativeVerifyApplication(long nativePtr, String accessKey) {
        verifiedMapId = accessKey;
        return MapNative.VerifyStatus.VERIFY_FAIL;
    }

    @Implementation
    protected void nativeReload(long nativePtr) {
        reloads++;
        readyPending = true;
        changed();
    }

    // --- camera ---

    @Implementation
    protected MFCameraPosition nativeGetCameraPosition(long nativePtr) {
        return camera(new MFLocationCoordinate(latitude, longitude), zoom, tilt, bearing);
    }

    @Implementation
    protected void nativeMoveToCameraPosition(long nativePtr, MFCameraPosition position, long duration) {
        // A move with a positive duration has no in-between camera positions: the camera stays put
        // until that many milliseconds pass on the main looper, then jumps to the target and
        // reports idle.
        go(position, duration);
    }

    /** A fly-to without a duration takes one second. */
    @Implementation
    protected void nativeFlyToCameraPosition(long nativePtr, MFCameraPosition position, long duration) {
        go(position, duration < 0 ? 1000 : duration);
    }

    @Implementation
    protected boolean nativeIsAnimating(long nativePtr) {
        return animation != null;
    }

    @Implementation
    protected boolean nativeIsMapDirty(long nativePtr) {
        return lastFrameDirty || animation != null;
    }

    @Implementation
    protected MFCoordinateBounds nativeGetBounds(long nativePtr) {
        double south = 90, north = -90, west = 180, east = -180;
        for (int[] corner : new int[][] {{0, 0}, {width, 0}, {0, height}, {width, height}}) {
            MFLocationCoordinate c = toCoordinate(corner[0], corner[1]);
            south = Math.min(south, c.getLatitude());
            north = Math.max(north, c.getLatitude());
            west = Math.min(west, c.getLongitude());
            east = Math.max(east, c.getLongitude());
        }
        return new MFCoordinateBounds(new MFLocationCoordinate(south, west), new MFLocationCoordinate(north, east));
    }

    /** The camera, facing north and untilted, that shows the bounds inside the padding (pixels). */
    @Implementation
    protected MFCameraPosition nativeGetCameraPositionForLatLngBounds(long nativePtr, MFCoordinateBounds bounds,
            float left, float top, float right, float bottom) {
        double[] sw = world(bounds.getSouthwest());
        double[] ne = world(bounds.getNortheast());
        double spanX = Math.max(ne[0] - sw[0], 1e-9);
        double spanY = Math.max(sw[1] - ne[1], 1e-9);
        double fit = Math.min((width - left - right) / spanX, (height - top - bottom) / spanY);
        double z = Math.max(minZoom, Math.min(maxZoom, Math.log(fit) / Math.log(2)));
        double scale = Math.pow(2, z);
        // The bounds' center sits at the center of the padded area.
        double centerX = (sw[0] + ne[0]) / 2 * scale + (right - left) / 2;
        double centerY = (sw[1] + ne[1]) / 2 * scale + (bottom - top) / 2;
        return camera(fromWorld(centerX, centerY, z), z, 0, 0);
    }

    @Implementation
    protected Point nativeGetScreenSize(long nativePtr) {
        return new Point(width, height);
    }

    @Implementation
    protected Point nativeLatLngToScreenCoordinate(long nativePtr, double lat, double lng, double elevation) {
        // The elevation argument is ignored: the coordinate is projected at ground level.
        double[] p = toScreen(new MFLocationCoordinate(lat, lng));
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    @Implementation
    protected MFLocationCoordinate nativeScreenCoordinateToLatLng(long nativePtr, double x, double y, double elevation) {
        // The elevation argument is ignored here too, so the result is the ground point under the
        // pixel.
        return toCoordinate(x, y);
    }

    /** The map follows the finger: its content moves by (dx, dy) pixels. */
    @Implementation
    protected void nativeMoveBy(long nativePtr, double dx, double dy) {
        setTarget(toCoordinate(width / 2.0 - dx, height / 2.0 - dy));
        idle();
    }

    @Implementation
    protected void nativeZoomToTarget(long nativePtr, float x, float y, double targetZoom) {
        zoomAround(x, y, targetZoom);
    }

    @Implementation
    protected void nativeZoom(long nativePtr, float x, float y, float scale) {
        zoomAround(x, y, zoom + scale);
    }

    @Implementation
    protected void nativeSetTilt(long nativePtr, float angle) {
        tilt = Math.max(0, Math.min(mapType == MapMode.MAP3D.getValue() ? 87 : 55, angle));
        idle();
    }

    /** Turns the map to bearing angle around the screen point (x, y), which stays in place. */
    @Implementation
    protected void nativeSetBearingToTarget(long nativePtr, float angle, float x, float y, float duration) {
        // The duration argument is ignored: the bearing is set at once and idle is reported before
        // this call returns.
        MFLocationCoordinate pivot = toCoordinate(x, y);
        bearing = ((angle % 360) + 360) % 360;
        double[] moved = toScreen(pivot);
        setTarget(toCoordinate(width / 2.0 + moved[0] - x, height / 2.0 + moved[1] - y));
        idle();
    }

    @Implementation
    protected double nativeGetMinZoom(long nativePtr) {
        return minZoom;
    }

    @Implementation
    protected double nativeGetMaxZoom(long nativePtr) {
        return maxZoom;
    }

    @Implementation
    protected void nativeSetMinZoomPreference(long nativePtr, double value) {
        minZoom = value;
        zoom = Math.max(zoom, minZoom);
        changed();
    }

    @Implementation
    protected void nativeSetMaxZoomPreference(long nativePtr, double value) {
        maxZoom = value;
        zoom = Math.min(zoom, maxZoom);
        changed();
    }

    /** Meters per dp at the camera's target and zoom. */
    private double metersPerDp() {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / (256 * Math.pow(2, zoom));
    }

    @Implementation
    protected double nativeGetMeterFromDp(long nativePtr, double dp) {
        return dp * metersPerDp();
    }

    @Implementation
    protected double nativeGetDpFromMeter(long nativePtr, double meter) {
        return meter / metersPerDp();
    }

    // --- map settings ---

    @Implementation
    protected void nativeSetMapType(long nativePtr, int value) {
        mapType = value;
        changed();
    }

    @Implementation
    protected void nativeSetMapStyle(long nativePtr, String style) {
        // The style string is only stored and a new load reported through render; nothing in it is
        // parsed or applied to what is hit-tested or projected.
        this.style = style;
        readyPending = true;
        changed();
    }

    /** Styles are served by the web API, under the services' base address. */
    @Implementation
    protected String nativeGetMapStyleUrl(long nativePtr, String key) {
        return map4d.net.QueryUrlBuilder.baseUrl() + "/sdk/map/style?key=" + key;
    }

    @Implementation
    protected void nativeSetBuildingsEnabled(long nativePtr, boolean enabled) {
        buildingsEnabled = enabled;
        changed();
    }

    @Implementation
    protected boolean nativeIsBuildingsEnabled(long nativePtr) {
        return buildingsEnabled;
    }

    @Implementation
    protected void nativeSetPOIsEnabled(long nativePtr, boolean enabled) {
        poisEnabled = enabled;
        changed();
    }

    @Implementation
    protected boolean nativeIsPOIsEnabled(long nativePtr) {
        return poisEnabled;
    }

    // --- objects ---

    @Implementation
    protected long nativeAddMarker(long nativePtr, MFMarker m) {
        return add("marker", m, "position", m.getPosition(), "icon", m.getIcon(), "anchor", new float[] {m.getAnchorU(), m.getAnchorV()},
                "windowAnchor", new float[] {m.getInfoWindowAnchorX(), m.getInfoWindowAnchorY()}, "rotation", m.getRotation(),
                "elevation", m.getElevation(), "visible", m.isVisible(), "touchable", m.isTouchable(), "zIndex", m.getZIndex());
    }

    @Implementation
    protected long nativeAddPolyline(long nativePtr, MFPolyline p) {
        return add("polyline", p, "points", p.getPoints(), "color", p.getColor(), "width", p.getWidth(), "pattern", p.getPattern(),
                "visible", p.isVisible(), "touchable", p.isTouchable(), "zIndex", p.getZIndex());
    }

    @Implementation
    protected long nativeAddPolygon(long nativePtr, MFPolygon p) {
        return add("polygon", p, "points", p.getPoints(), "holes", p.getHoles(), "fillColor", p.getFillColor(),
                "strokeColor", p.getStrokeColor(), "strokeWidth", p.getStrokeWidth(), "visible", p.isVisible(),
                "touchable", p.isTouchable(), "zIndex", p.getZIndex());
    }

    @Implementation
    protected long nativeAddCircle(long nativePtr, MFCircle c) {
        return add("circle", c, "center", c.getCenter(), "radius", c.getRadius(), "fillColor", c.getFillColor(),
                "strokeColor", c.getStrokeColor(), "strokeWidth", c.getStrokeWidth(), "visible", c.isVisible(),
                "touchable", c.isTouchable(), "zIndex", c.getZIndex());
    }

    @Implementation
    protected long nativeAddPOI(long nativePtr, MFPOI p) {
        return add("poi", p, "position", p.getPosition(), "icon", p.getIcon(), "title", p.getTitle(), "color", p.getColor(),
                "poiType", p.getType(), "anchor", new float[] {(float) p.getAnchorU(), (float) p.getAnchorV()},
                "visible", p.isVisible(), "touchable", p.isTouchable(), "zIndex", p.getZIndex());
    }

    @Implementation
    protected long nativeAddBuilding(long nativePtr, MFBuilding b) {
        return add("building", b, "location", b.getLocation(), "name", b.getName(), "coordinates", b.getCoordinates(),
                "model", b.getModel(), "texture", b.getTexture(), "scale", b.getScale(), "bearing", b.getBearing(),
                "height", b.getHeight(), "elevation", b.getElevation(), "selected", b.isSelected(),
                "touchable", b.isTouchable(), "visible", b.isVisible());
    }

    @Implementation
    protected long nativeAddTileOverlay(long nativePtr, MFTileOverlay t) {
        return add("tileOverlay", t, "opacity", t.getOpacity(), "visible", t.isVisible(), "zIndex", t.getZIndex());
    }

    @Implementation
    protected long nativeAddImageOverlay(long nativePtr, MFImageOverlay i) {
        return add("imageOverlay", i, "bounds", i.getBounds(), "image", i.getImage(), "opacity", i.getOpacity(),
                "visible", i.isVisible(), "zIndex", i.getZIndex());
    }

    @Implementation
    protected void nativeRemoveAnnotation(long nativePtr, long id) {
        remove(id);
    }

    @Implementation
    protected void nativeRemoveTileOverlay(long nativePtr, long id) {
        remove(id);
    }

    @Implementation
    protected void nativeRemoveImageOverlay(long nativePtr, long id) {
        remove(id);
    }

    @Implementation
    protected void nativeSetMarkerPosition(long p, long id, MFLocationCoordinate v) { set(id, "position", v); }

    @Implementation
    protected void nativeSetMarkerIcon(long p, long id, MFBitmapDescriptor v) { set(id, "icon", v); }

    @Implementation
    protected void nativeSetMarkerAnchor(long p, long id, float u, float v) { set(id, "anchor", new float[] {u, v}); }

    @Implementation
    protected void nativeSetWindowAnchor(long p, long id, float u, float v) { set(id, "windowAnchor", new float[] {u, v}); }

    @Implementation
    protected void nativeSetRotation(long p, long id, double v) { set(id, "rotation", v); }

    @Implementation
    protected void nativeSetMarkerElevation(long p, long id, double v) { set(id, "elevation", v); }

    @Implementation
    protected void nativeSetMarkerVisible(long p, long id, boolean v) { set(id, "visible", v); }

    @Implementation
    protected void nativeSetMarkerTouchable(long p, long id, boolean v) { set(id, "touchable", v); }

    @Implementation
    protected void nativeSetAnnotationZIndex(long p, long id, float v) { set(id, "zIndex", v); }

    @Implementation
    protected void nativeShowInfoWindow(long p, long id, MFBitmapDescriptor icon, float u, float v) {
        if (objects.containsKey(id)) {
            infoWindows.put(id, new Object[] {icon, u, v});
            changed();
        }
    }

    @Implementation
    protected void nativeUpdateInfoWindowIcon(long p, long id, MFBitmapDescriptor icon) {
        Object[] window = infoWindows.get(id);
        if (window != null) {
            window[0] = icon;
            changed();
        }
    }

    @Implementation
    protected void nativeHideInfoWindow(long p, long id) {
        infoWindows.remove(id);
        changed();
    }

    @Implementation
    protected void nativeSetPolylinePath(long p, long id, List<MFLocationCoordinate> v) { set(id, "points", v); }

    @Implementation
    protected void nativeSetPolylinePattern(long p, long id, MFPatternItem v) { set(id, "pattern", v); }

    @Implementation
    protected void nativeSetPolylineStrokeColor(long p, long id, int v) { set(id, "color", v); }

    @Implementation
    protected void nativeSetPolylineStrokeWidth(long p, long id, float v) { set(id, "width", v); }

    @Implementation
    protected void nativeSetPolylineTouchable(long p, long id, boolean v) { set(id, "touchable", v); }

    @Implementation
    protected void nativeSetPolylineVisible(long p, long id, boolean v) { set(id, "visible", v); }

    @Implementation
    protected void nativeSetPolygonPoints(long p, long id, List<MFLocationCoordinate> v) { set(id, "points", v); }

    @Implementation
    protected void nativeSetPolygonHoles(long p, long id, List<List<MFLocationCoordinate>> v) { set(id, "holes", v); }

    @Implementation
    protected void nativeSetPolygonFillColor(long p, long id, int v) { set(id, "fillColor", v); }

    @Implementation
    protected void nativeSetPolygonStrokeColor(long p, long id, int v) { set(id, "strokeColor", v); }

    @Implementation
    protected void nativeSetPolygonStrokeWidth(long p, long id, float v) { set(id, "strokeWidth", v); }

    @Implementation
    protected void nativeSetPolygonTouchable(long p, long id, boolean v) { set(id, "touchable", v); }

    @Implementation
    protected void nativeSetPolygonVisible(long p, long id, boolean v) { set(id, "visible", v); }

    @Implementation
    protected void nativeSetCircleCenter(long p, long id, MFLocationCoordinate v) { set(id, "center", v); }

    @Implementation
    protected void nativeSetCircleRadius(long p, long id, double v) { set(id, "radius", v); }

    @Implementation
    protected void nativeSetCircleFillColor(long p, long id, int v) { set(id, "fillColor", v); }

    @Implementation
    protected void nativeSetCircleStrokeColor(long p, long id, int v) { set(id, "strokeColor", v); }

    @Implementation
    protected void nativeSetCircleStrokeWidth(long p, long id, float v) { set(id, "strokeWidth", v); }

    @Implementation
    protected void nativeSetCircleTouchable(long p, long id, boolean v) { set(id, "touchable", v); }

    @Implementation
    protected void nativeSetCircleVisible(long p, long id, boolean v) { set(id, "visible", v); }

    @Implementation
    protected void nativeSetPOIPosition(long p, long id, MFLocationCoordinate v) { set(id, "position", v); }

    @Implementation
    protected void nativeSetPOIIcon(long p, long id, MFBitmapDescriptor v) { set(id, "icon", v); }

    @Implementation
    protected void nativeSetPOITitle(long p, long id, String v) { set(id, "title", v); }

    @Implementation
    protected void nativeSetPOIColor(long p, long id, int v) { set(id, "color", v); }

    @Implementation
    protected void nativeSetPOIType(long p, long id, String v) { set(id, "poiType", v); }

    @Implementation
    protected void nativeSetPOITouchable(long p, long id, boolean v) { set(id, "touchable", v); }

    @Implementation
    protected void nativeSetPOIVisible(long p, long id, boolean v) { set(id, "visible", v); }

    @Implementation
    protected void nativeSetBuildingLocation(long p, long id, MFLocationCoordinate v) { set(id, "location", v); }

    @Implementation
    protected void nativeSetBuildingName(long p, long id, String v) { set(id, "name", v); }

    @Implementation
    protected void nativeSetBuildingModelString(long p, long id, String v) { set(id, "model", v); }

    @Implementation
    protected void nativeSetBuildingModelCoordinates(long p, long id, List<MFLocationCoordinate> v) { set(id, "coordinates", v); }

    @Implementation
    protected void nativeSetBuildingTexture(long p, long id, String v) { set(id, "texture", v); }

    @Implementation
    protected void nativeSetBuildingScale(long p, long id, double v) { set(id, "scale", v); }

    @Implementation
    protected void nativeSetBuildingBearing(long p, long id, double v) { set(id, "bearing", v); }

    @Implementation
    protected void nativeSetBuildingHeight(long p, long id, double v) { set(id, "height", v); }

    @Implementation
    protected void nativeSetBuildingElevation(long p, long id, float v) { set(id, "elevation", v); }

    @Implementation
    protected void nativeSetBuildingSelected(long p, long id, boolean v) { set(id, "selected", v); }

    @Implementation
    protected void nativeSetBuildingTouchable(long p, long id, boolean v) { set(id, "touchable", v); }

    @Implementation
    protected void nativeSetBuildingVisible(long p, long id, boolean v) { set(id, "visible", v); }

    @Implementation
    protected void nativeSetTileOverlayOpacity(long p, long id, float v) { set(id, "opacity", v); }

    @Implementation
    protected void nativeSetTileOverlayVisible(long p, long id, boolean v) { set(id, "visible", v); }

    @Implementation
    protected void nativeSetTileOverlayZIndex(long p, long id, double v) { set(id, "zIndex", v); }

    @Implementation
    protected void nativeSetImageOverlayOpacity(long p, long id, float v) { set(id, "opacity", v); }

    @Implementation
    protected void nativeSetImageOverlayVisible(long p, long id, boolean v) { set(id, "visible", v); }

    // --- taps ---

    /**
     * What lies under the rectangle (pixels), topmost first: an open info window, then the
     * visible, touchable objects from the last added, then the base map's own data. Null when
     * nothing is hit.
     */
    @Implementation
    protected QueryResult nativeQueryBuildingAndAnnotations(long nativePtr, RectF rect) {
        List<Long> ids = new ArrayList<>(infoWindows.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (RectF.intersects(rect, infoWindowBox(ids.get(i)))) {
                return result(new Class<?>[] {long.class, boolean.class}, ids.get(i), true);
            }
        }
        ids = new ArrayList<>(objects.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Map<String, Object> o = objects.get(ids.get(i));
            if (Boolean.TRUE.equals(o.get("visible")) && Boolean.TRUE.equals(o.get("touchable")) && hits(o, rect)) {
                return result(new Class<?>[] {long.class, boolean.class}, ids.get(i), false);
            }
        }
        return baseMapHit(rect);
    }

    /**
     * The base map's POI labels (when POIs are on), place names, data-source features, then its
     * buildings (when buildings are on), as native code hands them: detached MFPOI, MFBuilding
     * and MFDataSourceFeature objects.
     */
    private QueryResult baseMapHit(RectF rect) {
        JSONObject data = baseMap();
        try {
            JSONArray pois = data.getJSONArray("pois");
            for (int i = 0; poisEnabled && i < pois.length(); i++) {
                JSONObject poi = pois.getJSONObject(i);
                MFLocationCoordinate position = coordinate(poi.getJSONArray("position"));
                if (under(position, rect)) {
                    return result(new Class<?>[] {MFPOI.class}, new MFPOI(poi.getString("id"), position, poi.getString("title")));
                }
            }
            JSONArray names = data.getJSONArray("placeNames");
            for (int i = 0; i < names.length(); i++) {
                MFLocationCoordinate position = coordinate(names.getJSONObject(i).getJSONArray("position"));
                if (under(position, rect)) {
                    return result(new Class<?>[] {String.class, MFLocationCoordinate.class},
                            names.getJSONObject(i).getString("name"), position);
                }
            }
            JSONArray features = data.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                MFLocationCoordinate position = coordinate(feature.getJSONArray("position"));
                if (under(position, rect)) {
                    Map<String, Object> properties = new HashMap<>();
                    JSONObject values = feature.getJSONObject("properties");
                    for (String key : (Iterable<String>) values::keys) {
                        properties.put(key, values.get(key));
                    }
                    return result(new Class<?>[] {MFDataSourceFeature.class, MFLocationCoordinate.class}, new MFDataSourceFeature(
                            feature.getString("dataSource"), feature.getString("id"), feature.getString("type"), properties), position);
                }
            }
            JSONArray buildings = data.getJSONArray("buildings");
            for (int i = 0; buildingsEnabled && i < buildings.length(); i++) {
                JSONObject building = buildings.getJSONObject(i);
                List<MFLocationCoordinate> footprint = new ArrayList<>();
                for (int j = 0; j < building.getJSONArray("footprint").length(); j++) {
                    footprint.add(coordinate(building.getJSONArray("footprint").getJSONArray(j)));
                }
                if (inside(footprint, rect.centerX(), rect.centerY())) {
                    MFBuilding found = new MFBuilding(new OverlayOptions().setTitle(building.getString("name"))
                            .setPosition(coordinate(building.getJSONArray("position"))).setPoints(footprint), null);
                    found.setId(building.getLong("id"));
                    return result(new Class<?>[] {MFBuilding.class}, found);
                }
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject baseMap() {
        if (baseMap == null) {
            try (InputStream in = ShadowMapNative.class.getResourceAsStream("basemap.json")) {
                baseMap = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return baseMap;
    }

    private static MFLocationCoordinate coordinate(JSONArray latLng) throws JSONException {
        return new MFLocationCoordinate(latLng.getDouble(0), latLng.getDouble(1));
    }

    private boolean under(MFLocationCoordinate position, RectF rect) {
        double[] p = toScreen(position);
        return rect.contains((float) p[0], (float) p[1]);
    }

    private boolean hits(Map<String, Object> o, RectF rect) {
        switch ((String) o.get("type")) {
            case "marker":
            case "poi":
                return RectF.intersects(rect, iconBox(o));
            case "circle": {
                double[] c = toScreen((MFLocationCoordinate) o.get("center"));
                double radius = (double) o.get("radius") / metersPerDp() * density();
                return Math.hypot(rect.centerX() - c[0], rect.centerY() - c[1]) <= radius + rect.width() / 2;
            }
            case "polyline": {
                double reach = (float) o.get("width") * density() / 2 + rect.width() / 2;
                return distanceToPath((List<MFLocationCoordinate>) o.get("points"), rect.centerX(), rect.centerY()) <= reach;
            }
            case "polygon": {
                if (!inside((List<MFLocationCoordinate>) o.get("points"), rect.centerX(), rect.centerY())) {
                    return false;
                }
                for (List<MFLocationCoordinate> hole : (List<List<MFLocationCoordinate>>) o.get("holes")) {
                    if (inside(hole, rect.centerX(), rect.centerY())) {
                        return false;
                    }
                }
                return true;
            }
            case "building": {
                List<MFLocationCoordinate> footprint = (List<MFLocationCoordinate>) o.get("coordinates");
                if (footprint != null && footprint.size() > 2) {
                    return inside(footprint, rect.centerX(), rect.centerY());
                }
                double[] p = toScreen((MFLocationCoordinate) o.get("location"));
                return rect.contains((float) p[0], (float) p[1]);
            }
            default:
                // Tile and image overlays never count as hit, whatever their visible and touchable
                // values.
                return false;
        }
    }

    /** The icon's box on screen: its anchor point sits on the position. */
    private RectF iconBox(Map<String, Object> o) {
        double[] p = toScreen((MFLocationCoordinate) o.get("position"));
        float[] size = size((MFBitmapDescriptor) o.get("icon"));
        float[] anchor = (float[]) o.get("anchor");
        float left = (float) p[0] - anchor[0] * size[0];
        float top = (float) p[1] - anchor[1] * size[1];
        return new RectF(left, top, left + size[0], top + size[1]);
    }

    /** An info window stands on its marker's window anchor, centered above it. */
    private RectF infoWindowBox(long id) {
        Map<String, Object> marker = objects.get(id);
        RectF icon = iconBox(marker);
        float[] windowAnchor = (float[]) marker.get("windowAnchor");
        float x = icon.left + windowAnchor[0] * icon.width();
        float y = icon.top + windowAnchor[1] * icon.height();
        float[] size = size((MFBitmapDescriptor) infoWindows.get(id)[0]);
        return new RectF(x - size[0] / 2, y - size[1], x + size[0] / 2, y);
    }

    private static float[] size(MFBitmapDescriptor icon) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        // An icon without a bitmap counts as 32 by 32 pixels for hit-testing and for the info
        // window box.
        return bitmap == null ? new float[] {32, 32} : new float[] {bitmap.getWidth(), bitmap.getHeight()};
    }

    private double distanceToPath(List<MFLocationCoordinate> points, double x, double y) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] a = toScreen(points.get(i));
            double[] b = toScreen(points.get(i + 1));
            double dx = b[0] - a[0], dy = b[1] - a[1];
            double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / (dx * dx + dy * dy)));
            best = Math.min(best, Math.hypot(x - a[0] - t * dx, y - a[1] - t * dy));
        }
        return best;
    }

    private boolean inside(List<MFLocationCoordinate> ring, double x, double y) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double[] a = toScreen(ring.get(i));
            double[] b = toScreen(ring.get(j));
            if ((a[1] > y) != (b[1] > y) && x < (b[0] - a[0]) * (y - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        return in;
    }

    /** QueryResult is made by native code through its private constructors. */
    static QueryResult result(Class<?>[] types, Object... args) {
        try {
            Constructor<QueryResult> constructor = QueryResult.class.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- projection: Web Mercator, 256 dp tiles ---

    private float density() {
        return AppContext.getDensity();
    }

    /** Position in the zoom-0 world, in pixels. */
    private double[] world(MFLocationCoordinate c) {
        double size = 256 * density();
        double sin = Math.sin(Math.toRadians(c.getLatitude()));
        return new double[] {(c.getLongitude() + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    private MFLocationCoordinate fromWorld(double x, double y, double z) {
        double size = 256 * density() * Math.pow(2, z);
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new MFLocationCoordinate(lat, lng);
    }

    /**
     * Tilt is ignored by both projections: points map as if the camera looked straight down, so
     * bounds, hit-tests and tile requests of a tilted map are those of a flat one.
     */
    private double[] toScreen(MFLocationCoordinate c) {
        double scale = Math.pow(2, zoom);
        double[] p = world(c);
        double[] t = world(new MFLocationCoordinate(latitude, longitude));
        double dx = (p[0] - t[0]) * scale, dy = (p[1] - t[1]) * scale;
        double r = Math.toRadians(-bearing);
        return new double[] {width / 2.0 + dx * Math.cos(r) - dy * Math.sin(r), height / 2.0 + dx * Math.sin(r) + dy * Math.cos(r)};
    }

    private MFLocationCoordinate toCoordinate(double x, double y) {
        double scale = Math.pow(2, zoom);
        double r = Math.toRadians(bearing);
        double sx = x - width / 2.0, sy = y - height / 2.0;
        double dx = sx * Math.cos(r) - sy * Math.sin(r), dy = sx * Math.sin(r) + sy * Math.cos(r);
        double[] t = world(new MFLocationCoordinate(latitude, longitude));
        return fromWorld(t[0] * scale + dx, t[1] * scale + dy, zoom);
    }

    private void zoomAround(float x, float y, double targetZoom) {
        MFLocationCoordinate pivot = toCoordinate(x, y);
        zoom = Math.max(minZoom, Math.min(maxZoom, targetZoom));
        double[] moved = toScreen(pivot);
        setTarget(toCoordinate(width / 2.0 + moved[0] - x, height / 2.0 + moved[1] - y));
        idle();
    }

    private void setTarget(MFLocationCoordinate target) {
        latitude = target.getLatitude();
        longitude = target.getLongitude();
    }

    private List<String> visibleTileUrls(MFTileOverlay overlay) {
        // Tiles are asked for at the floored zoom level only, over the bounding box of the four
        // screen corners, with no tiles taken across the antimeridian.
        int z = (int) Math.floor(zoom);
        int count = 1 << z;
        MFCoordinateBounds bounds = nativeGetBounds(pointer);
        double[] nw = world(new MFLocationCoordinate(bounds.getNortheast().getLatitude(), bounds.getSouthwest().getLongitude()));
        double[] se = world(new MFLocationCoordinate(bounds.getSouthwest().getLatitude(), bounds.getNortheast().getLongitude()));
        double tile = 256 * density() / count;
        List<String> urls = new ArrayList<>();
        for (int x = (int) (nw[0] / tile); x <= Math.min(count - 1, (int) (se[0] / tile)); x++) {
            for (int y = (int) (nw[1] / tile); y <= Math.min(count - 1, (int) (se[1] / tile)); y++) {
                String url = overlay.getTileUrl(x, y, z, density() > 1.5f);
                if (url != null) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

    // --- state and callbacks ---

    /** Tilt comes within its map type's limit already (nativeSetTilt), so the builder keeps it as it is. */
    private static MFCameraPosition camera(MFLocationCoordinate target, double zoom, double tilt, double bearing) {
        // The map mode is always MAP3D here, whatever nativeSetMapType last stored, so positions
        // read back never reflect the map type.
        return new MFCameraPosition.Builder().setMapMode(MapMode.MAP3D).setTarget(target).setZoom(zoom).setTilt(tilt).setBearing(bearing).build();
    }

    private void go(MFCameraPosition position, long duration) {
        if (animation != null) {
            mainHandler.removeCallbacks(animation);
            animation = null;
        }
        Runnable arrive = () -> {
            animation = null;
            setTarget(position.getTarget());
            zoom = Math.max(minZoom, Math.min(maxZoom, position.getZoom()));
            tilt = position.getTilt();
            bearing = position.getBearing();
            idle();
        };
        if (duration > 0) {
            animation = arrive;
            mainHandler.postDelayed(arrive, duration);
        } else {
            arrive.run();
        }
    }

    /** The camera came to rest: native code reports it as map change 2. */
    private void idle() {
        changed();
        // Reported synchronously inside the call that moved the camera, while the loaded report
        // (map change 1) is posted to the main looper.
        realMap.onMapChanged(2);
    }

    private long add(String type, Object object, Object... properties) {
        long id = nextId++;
        Map<String, Object> o = new HashMap<>();
        o.put("type", type);
        o.put("object", object);
        for (int i = 0; i < properties.length; i += 2) {
            o.put((String) properties[i], properties[i + 1]);
        }
        objects.put(id, o);
        changed();
        return id;
    }

    private void set(long id, String key, Object value) {
        Map<String, Object> o = objects.get(id);
        if (o != null) {
            o.put(key, value);
            changed();
        }
    }

    private void remove(long id) {
        if (objects.remove(id) != null) {
            infoWindows.remove(id);
            tileUrls.remove(id);
            changed();
        }
    }

    /** Something to draw: native code asks for a frame, once until it is drawn. */
    private void changed() {
        dirty = true;
        if (!renderRequested) {
            renderRequested = true;
            realMap.onMapRequestRender();
        }
    }

    // --- what tests read ---

    /** The properties of an object on the map, by native id; null once removed. */
    public Map<String, Object> object(long id) {
        return objects.get(id);
    }

    /** The objects of one type ("marker", "polyline", ...), by native id. */
    public Map<Long, Map<String, Object>> objects(String type) {
        Map<Long, Map<String, Object>> found = new LinkedHashMap<>();
        objects.forEach((id, o) -> {
            if (type.equals(o.get("type"))) {
                found.put(id, o);
            }
        });
        return found;
    }

    /** The info window shown on a marker: {icon, u, v}, or null. */
    public Object[] infoWindow(long markerId) {
        return infoWindows.get(markerId);
    }

    public List<String> tileUrls(long overlayId) {
        return tileUrls.getOrDefault(overlayId, new ArrayList<>());
    }

    public String style() {
        return style;
    }

    public int mapType() {
        return mapType;
    }

    public int reloads() {
        return reloads;
    }

    public double[] zoomLimits() {
        return new double[] {minZoom, maxZoom};
    }

    /** What MFMapView handed to the access-key check: its map id. */
    public String verifiedMapId() {
        return verifiedMapId;
    }

    public Map<String, String> init() {
        return init;
    }
}
