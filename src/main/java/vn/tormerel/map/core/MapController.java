/*
 * Sits in front of a native map and the collaborators handed to its package-private constructor,
 * and routes each public call to one of them. Listener setters pass straight through to the native
 * map, the annotation controller, the route overlay manager or the listener registry. Add methods
 * wrap the caller's data in annotation or overlay objects, register them and return them. Camera
 * calls stop any gesture and report progress before moving. Style keys become a URL whose download
 * runs in an AsyncTask and is applied back on the main thread. The map mode is cached here so it
 * can be saved to, and restored from, a Bundle together with the camera position.
 */
package vn.tormerel.map.core;

import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import update.CameraUpdate;
import mapobjects.CircleOptions;
import mapobjects.DataSourceData;
import mapobjects.MapObjectController;
import mapobjects.MapObjectListener;
import mapobjects.MarkerData;
import mapobjects.OverlayOptions;
import mapobjects.PoiData;
import mapobjects.PolygonData;
import mapobjects.PolylineData;
import mapobjects.RouteOverlay;
import jb.ImageOverlayData;
import jb.ImageOverlayFactory;
import util.MathUtils;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.camera.CameraUpdateFactory;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.geojson.GeoJsonObject;
import vn.tormerel.map.geojson.MFGeoJson;
import vn.tormerel.map.geojson.MFGeoJsonFeature;
import vn.tormerel.map.overlays.MFImageOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.map.overlays.TileOverlayOptions;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Only code in this package can create it, since the constructor has no access modifier.
 */
public final class MapController {

    /**
     * Takes the five listener kinds that MapController passes on through add calls rather than set
     * calls; the constructor's caller supplies the implementation.
     */
    interface ListenerRegistry {
        void addPlaceClickListener(PlaceClickListener listener);
        void addMapClickListener(MapClickListener listener);
        void addDataSourceFeatureListener(DataSourceFeatureListener listener);
        void addPlaceSelectListener(PlaceSelectListener listener);
        void addPlaceLongClickListener(PlaceLongClickListener listener);
    }

    // interfaces
    public interface ZoomListener { void onZoomChanged(double zoomLevel); }
    public interface LocationListener { void onLocationChanged(Location location); }
    public interface ReadyListener { void onReady(); }
    public interface ProgressListener { void onProgress(int progress); }
    /**
     * Gets the route overlay and an index; it is registered on the route overlay manager, not on
     * the annotation controller.
     */
    public interface GeometryListener { void onGeometryClick(RouteOverlay data, int index); }
    public interface MapClickListener { void onMapClick(MFLocationCoordinate coordinate); }
    /**
     * Supplies views for a marker's info window; the adapter is handed to the annotation
     * controller.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(MFMarker annotation);
        View getInfoContents(MFMarker annotation);
    }
    public interface PlaceClickListener { void onPlaceClick(String placeId, String name, MFLocationCoordinate coordinate); }
    public interface PoiClickListener { void onPoiClick(MFPOI annotation); }
    public interface PlaceLongClickListener { void onPlaceLongClick(String name, MFLocationCoordinate coordinate); }
    public interface MarkerClickListener {
        void onMarkerClick(MFMarker annotation);
    }
    public interface PlaceSelectListener{
        void onPlaceSelect(String name, String address, MFLocationCoordinate coordinate);
    }
    @Deprecated
    public interface MapType{}
    public interface PolygonClickListener { void onPolygonClick(MFPolygon annotation); }
    public interface PolylineClickListener { void onPolylineClick(MFPolyline annotation); }
    public interface CircleClickListener { void onCircleClick(MFCircle annotation); }
    public interface DataSourceFeatureListener { void onDataSourceFeatureClick(MFDataSourceFeature feature, MFLocationCoordinate coordinate); }
    public interface BuildingClickListener { void onBuildingClick(MFBuilding annotation); }
    public interface GeoJsonListener { void onGeoJsonFeatureClick(MFGeoJson data, MFGeoJsonFeature feature); }
    public interface CameraIdleListener { void onCameraIdle(); }
    /**
     * Three callbacks, for the start of a drag, each step of it, and its end.
     */
    public interface MarkerDragListener {
        void onMarkerDragStart(MFMarker annotation);

        void onMarkerDrag(MFMarker annotation);

        void onMarkerDragEnd(MFMarker annotation);
    }
    /**
     * Unlike MarkerClickListener, its callback returns a boolean; it is registered on the
     * annotation controller.
     */
    public interface MarkerTapListener {
        boolean onMarkerTap(MFMarker annotation);
    }


    private final vn.tormerel.map.core.MapNative nativeMap;
    private final vn.tormerel.map.core.GeoJsonHandler geoJsonHandler;
    private final vn.tormerel.map.core.OverlayManager overlayManager;
    private final vn.tormerel.map.core.LocationLayerApi locationLayer;
    private final vn.tormerel.map.core.MapLifecycle mapLifecycle;
    private final vn.tormerel.map.core.UiSettings uiSettings;
    private final vn.tormerel.map.core.Projection projection;
    /**
     * Takes route overlays and the geometry listener, and is also wrapped by the event forwarder
     * built in the constructor.
     */
    private final AnnotationAnimator routeOverlayManager;
    private final vn.tormerel.map.core.AnnotationController annotationController;
    private final ListenerRegistry listenerRegistry;
    /**
     * Passed to moveTo only when animateCamera picks the short, animated move.
     */
    private final long animationDuration = 500;
    /**
     * The last mode given to setMapType, which is ROADMAP from construction on; getMapType and
     * onSaveInstanceState read it instead of asking the native map.
     */
    private vn.tormerel.map.core.MapMode mapType;
    /**
     * Each addRouteOverlay call overwrites it, so it refers only to the most recent route overlay.
     */
    private RouteOverlay routeOverlay;
    /**
     * One adapter instance shared by every building, circle, marker, POI, polygon and polyline
     * created through the add methods.
     */
    private final MapObjectController mapObjectController;
    /**
     * Given to each RouteOverlay; it is built around routeOverlayManager.
     */
    private final MapObjectListener routeOverlayListener;
    /**
     * Given to every image overlay and tile overlay; it is built around overlayManager.
     */
    private final ImageOverlayFactory overlayFactory;
    private final GeoJsonObject geoJsonFactory;
    /**
     * Stored before the URL lookup and the download. A repeat of the same key is therefore
     * skipped, even if the lookup gave no URL or the fetch produced nothing.
     */
    private String lastStyleKey;


    /**
     * Stores the collaborators, builds four adapters from them, and ends with setMapType(ROADMAP),
     * so the native map has a type and unrestricted zoom before any caller uses the controller.
     */
    MapController(vn.tormerel.map.core.UiSettings uiSettings, vn.tormerel.map.core.Projection projection, vn.tormerel.map.core.AnnotationController annotationController, vn.tormerel.map.core.OverlayManager overlayManager, vn.tormerel.map.core.AnnotationAnimator routeOverlayManager, vn.tormerel.map.core.GeoJsonHandler geoJsonHandler, vn.tormerel.map.core.LocationLayerApi locationLayer, vn.tormerel.map.core.MapNative nativeMap, vn.tormerel.map.core.MapLifecycle mapLifecycle, vn.tormerel.map.core.MapController.ListenerRegistry listenerRegistry) {
        this.uiSettings = uiSettings;
        this.projection = projection;
        this.annotationController = annotationController;
        this.overlayManager = overlayManager;
        this.locationLayer = locationLayer;
        this.routeOverlayManager = routeOverlayManager;
        this.geoJsonHandler = geoJsonHandler;
        this.nativeMap = nativeMap;
        this.mapLifecycle = mapLifecycle;
        this.listenerRegistry = listenerRegistry;
        this.mapObjectController = new NativeAnnotationAdapter(annotationController);
        this.routeOverlayListener = new vn.tormerel.map.core.AnnotationEventForwarder(routeOverlayManager);
        this.overlayFactory = new OverlayFactory(overlayManager);
        this.geoJsonFactory = new GeoJsonFactory(geoJsonHandler);

        // Default settings
        this.setMapType(vn.tormerel.map.core.MapMode.ROADMAP);
    }

    /**
     * Only StyleFetchTask.onPostExecute calls this, with the downloaded style text.
     */
    private void applyMapStyle(String style) {
        this.nativeMap.setMapStyle(style);
    }

    /**
     * Null, empty and repeated keys do nothing. For example, setStyle("a") twice starts at most
     * one fetch, while "a", "b", "a" can start three. A null URL from the native map also does
     * nothing, but the key stays recorded.
     */
    public void setStyle(String styleKey) {
        if(styleKey != null && !styleKey.isEmpty() && !styleKey.equals(lastStyleKey)) {
            this.lastStyleKey = styleKey;
            String url = this.nativeMap.getMapStyleUrl(styleKey);
            if (url != null) {
                // A new task for each request, because an AsyncTask instance can run only once;
                // the download happens off the calling thread.
                vn.tormerel.map.core.MapController.StyleFetchTask task = new vn.tormerel.map.core.MapController.StyleFetchTask();
                task.execute(url);
            }
        }
    }

    /**
     * Zoom is restricted only for MAP3D, and the restriction is applied before the type itself;
     * any other mode turns it off.
     */
    public void setMapType(vn.tormerel.map.core.MapMode mapMode) {
        this.mapType = mapMode;
        this.nativeMap.setRestrictZoom(mapMode == vn.tormerel.map.core.MapMode.MAP3D);
        this.nativeMap.setMapType(mapMode);
    }

    public void setMinZoomLevel(double zoom) {
        this.nativeMap.setMinZoomPreference(zoom);
    }

    public void setMaxZoomLevel(double zoom) {
        this.nativeMap.setMaxZoomPreference(zoom);
    }

    /**
     * Has the same effect as UiSettings.setCompassEnabled, since both go to the same location
     * layer.
     */
    public void setCompassEnabled(boolean isEnabled) {
        this.locationLayer.setCompassEnabled(isEnabled);
    }

    public void setMyLocationEnabled(boolean isEnabled) {
        this.locationLayer.setMyLocationEnabled(isEnabled);
    }

    public void setInfoWindowAdapter(vn.tormerel.map.core.MapController.InfoWindowAdapter adapter) {
        this.annotationController.setInfoWindowAdapter(adapter);
    }

    /**
     * Goes to the registry's add method, as do the map click, data source feature, place select
     * and long click setters. Whether a later listener replaces an earlier one is up to the
     * registry.
     */
    public void setPlaceClickListener(vn.tormerel.map.core.MapController.PlaceClickListener listener) {
        listenerRegistry.addPlaceClickListener(listener);
    }

    public void setCameraIdleListener(vn.tormerel.map.core.MapController.CameraIdleListener listener) {
        this.nativeMap.setCameraIdleListener(listener);
    }

    public void setReadyListener(vn.tormerel.map.core.MapController.ReadyListener listener) {
        this.nativeMap.setReadyListener(listener);
    }

    public void setProgressListener(vn.tormerel.map.core.MapController.ProgressListener listener) {
        this.nativeMap.setProgressListener(listener);
    }

    /**
     * Registered on the annotation controller as its my-location listener, not on the location
     * layer.
     */
    public void setLocationListener(vn.tormerel.map.core.MapController.LocationListener listener) {
        this.annotationController.setMyLocationListener(listener);
    }

    public void setZoomListener(vn.tormerel.map.core.MapController.ZoomListener listener) {
        this.nativeMap.setZoomListener(listener);
    }

    public void setCircleClickListener(vn.tormerel.map.core.MapController.CircleClickListener listener) {
        this.annotationController.setCircleClickListener(listener);
    }

    public void setDataSourceFeatureListener(vn.tormerel.map.core.MapController.DataSourceFeatureListener listener) {
        this.listenerRegistry.addDataSourceFeatureListener(listener);
    }

    /**
     * Goes to the route overlay manager, the only setter that does.
     */
    public void setGeometryListener(vn.tormerel.map.core.MapController.GeometryListener listener) {
        this.routeOverlayManager.setGeometryListener(listener);
    }

    /**
     * Registered on the annotation controller as its info window listener.
     */
    public void setMarkerClickListener(vn.tormerel.map.core.MapController.MarkerClickListener listener) {
        this.annotationController.setInfoWindowListener(listener);
    }

    public void setMapClickListener(vn.tormerel.map.core.MapController.MapClickListener listener) {
        this.listenerRegistry.addMapClickListener(listener);
    }

    public void setMarkerTapListener(vn.tormerel.map.core.MapController.MarkerTapListener listener) {
        this.annotationController.setMarkerTapListener(listener);
    }

    public void setMarkerDragListener(vn.tormerel.map.core.MapController.MarkerDragListener listener) {
        this.annotationController.setMarkerDragListener(listener);
    }

    public void setPlaceSelectListener(vn.tormerel.map.core.MapController.PlaceSelectListener listener) {
        this.listenerRegistry.addPlaceSelectListener(listener);
    }

    public void setPlaceLongClickListener(vn.tormerel.map.core.MapController.PlaceLongClickListener listener) {
        this.listenerRegistry.addPlaceLongClickListener(listener);
    }

    public void setPolygonClickListener(vn.tormerel.map.core.MapController.PolygonClickListener listener) {
        this.annotationController.setPolygonListener(listener);
    }

    public void setPolylineClickListener(vn.tormerel.map.core.MapController.PolylineClickListener listener) {
        this.annotationController.setPolylineListener(listener);
    }

    public void setBuildingClickListener(vn.tormerel.map.core.MapController.BuildingClickListener listener) {
        this.annotationController.setBuildingListener(listener);
    }

    public void setPoiClickListener(vn.tormerel.map.core.MapController.PoiClickListener listener) {
        this.annotationController.setPoiListener(listener);
    }

    public void setTrafficEnabled(boolean isEnabled) { this.nativeMap.setPOIsEnabled(isEnabled);}

    /**
     * Each add method builds the wrapper from the caller's data and a shared adapter, registers
     * it, and returns the same instance.
     */
    public MFBuilding addBuilding(OverlayOptions options) {
        MFBuilding building = new MFBuilding(options, mapObjectController);
        annotationController.addBuilding(building);
        return building;
    }

    public MFCircle addCircle(CircleOptions options) {
        MFCircle circle = new MFCircle(options, mapObjectController);
        annotationController.addCircle(circle);
        return circle;
    }

    /**
     * Uses the event forwarder instead of mapObjectController, registers with routeOverlayManager,
     * and replaces the routeOverlay field.
     */
    public RouteOverlay addRouteOverlay(DataSourceData data) {
        routeOverlay = new RouteOverlay(data, routeOverlayListener);
        routeOverlayManager.addOverlay(routeOverlay);
        return routeOverlay;
    }

    /**
     * Image and tile overlays go to overlayManager, and each one gets overlayFactory.
     */
    public MFImageOverlay addImageOverlay(ImageOverlayData data) {
        MFImageOverlay imageOverlay = new MFImageOverlay(data, overlayFactory);
        overlayManager.addOverlay(imageOverlay);
        return imageOverlay;
    }

    public MFMarker addMarker(MarkerData data) {
        MFMarker marker = new MFMarker(data, mapObjectController);
        annotationController.addMarker(marker);
        return marker;
    }

    public MFPOI addPoi(PoiData data) {
        MFPOI poi = new MFPOI(data, mapObjectController);
        annotationController.addPoi(poi);
        return poi;
    }

    public MFPolygon addPolygon(PolygonData data) {
        MFPolygon polygon = new MFPolygon(data, mapObjectController);
        annotationController.addPolygon(polygon);
        return polygon;
    }

    public MFPolyline addPolyline(PolylineData data) {
        MFPolyline polyline = new MFPolyline(data, mapObjectController);
        annotationController.addPolyline(polyline);
        return polyline;
    }

    public MFTileOverlay addTileOverlay(TileOverlayOptions options) {
        MFTileOverlay overlay = new MFTileOverlay(options, overlayFactory);
        overlayManager.addOverlay(overlay);
        return overlay;
    }

    /**
     * Stops any gesture first. The target point and the screen size are both divided by density
     * before the distance test. For example, 1080x1920 pixels at density 3 gives a center of (180,
     * 320), so a target at (250, 320), 70 away, animates, while one at (180, 600), 280 away,
     * flies.
     */
    public void animateCamera(CameraUpdate update) {
        mapLifecycle.interruptGesture();
        nativeMap.notifyProgress(3);
        MFCameraPosition position = update.getCameraPosition(this);
        MFLocationCoordinate coordinate = position.getTarget();
        // coordinateToPoint already divides by density, so this point and the screen size scaled
        // below share the same units.
        Point point = projection.coordinateToPoint(coordinate);
        float density = AppContext.getDensity();
        Point screenDimension = nativeMap.getScreenSize();
        // The casts truncate. For example, a width of 1081 at density 3 gives 360.33, which
        // becomes 360, and the center x then becomes 180.
        int width = (int)(screenDimension.x / density);
        int height = (int)(screenDimension.y / density);
        Point center = new Point(width / 2, height / 2);
        // Targets closer to the center than half the screen width are animated, farther ones are flown to
        double distanceFromCenter = MathUtils.distance(center, point);
        // A distance exactly equal to center.x is not less than it, so a target 180 away on a
        // 360-wide screen takes the flyTo branch.
        if(distanceFromCenter < center.x) {
            this.nativeMap.moveTo(position, animationDuration);
        }
        else {
            this.nativeMap.flyTo(position);
        }
    }

    public MFCoordinateBounds getVisibleBounds() {
        return this.nativeMap.getBounds();
    }

    public MFCameraPosition getCameraPosition() {
        return this.nativeMap.getCameraPosition();
    }

    /**
     * Applies one padding to all four sides. For example, 16 is passed as 16, 16, 16, 16.
     */
    public MFCameraPosition getCameraPositionForBounds(MFCoordinateBounds bounds, int padding) {
        return this.nativeMap.getCameraPositionForBounds(bounds, padding, padding, padding, padding);
    }

    public MFCameraPosition getCameraPositionForBoundsWithPadding(MFCoordinateBounds bounds, int left, int top, int right, int bottom) {
        return this.nativeMap.getCameraPositionForBounds(bounds, left, top, right, bottom);
    }

    /**
     * Converts through getDpFromMeter, so the result is in dp; toMapLength does the reverse with
     * getMeterFromDp.
     */
    public double toPixelLength(double meters) {
        return this.nativeMap.getDpFromMeter(meters);
    }

    /**
     * Returns the cached field rather than asking the native map.
     */
    public vn.tormerel.map.core.MapMode getMapType() {
        return this.mapType;
    }

    public double toMapLength(double dp) {
        return this.nativeMap.getMeterFromDp(dp);
    }

    public vn.tormerel.map.core.Projection getProjection() {
        return this.projection;
    }

    public vn.tormerel.map.core.UiSettings getUiSettings() {
        return this.uiSettings;
    }

    public boolean isAnimating() {
        return this.nativeMap.isAnimating();
    }

    public boolean isLoaded() {
        return this.nativeMap.isLoaded();
    }

    /**
     * Runs the same gesture stop and progress call as animateCamera, but moves with no duration
     * argument.
     */
    public void moveCamera(CameraUpdate update) {
        mapLifecycle.interruptGesture();
        nativeMap.notifyProgress(3);
        MFCameraPosition position = update.getCameraPosition(this);
        nativeMap.moveTo(position);
    }

    /**
     * Reads the keys written by onSaveInstanceState. The camera is restored only if a position was
     * saved, and through moveCamera, so any gesture is stopped first. The map type is always
     * reapplied; if its key is missing, getInt yields 0 and that value goes to MapMode.fromValue.
     */
    void onRestoreInstanceState(Bundle savedInstanceState) {
        MFCameraPosition position = savedInstanceState.getParcelable("map4d_cameraPosition");
        if (position != null) {

            CameraUpdate update = CameraUpdateFactory.fromCameraPosition(new MFCameraPosition.Builder(position).build());
            this.moveCamera(update);
        }
        MapMode type = MapMode.fromValue(savedInstanceState.getInt("map4d_mapType"));
        this.setMapType(type);
    }

    /**
     * The keys must match those read in onRestoreInstanceState; the mode is stored as its integer
     * value.
     */
    void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("map4d_cameraPosition", this.getCameraPosition());
        outState.putInt("map4d_mapType", mapType.getValue());
    }

    public void setBuildingsEnabled(boolean enabled) {
        this.nativeMap.setBuildingsEnabled(enabled);
    }

    /**
     * An inner, non-static class, so onPostExecute can call applyMapStyle on the controller that
     * started it. doInBackground runs off the main thread and onPostExecute runs on it.
     */
    private class StyleFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            HttpsURLConnection connection = null;
            String line;
            StringBuilder result = new StringBuilder();
            BufferedReader reader = null;

            try {
                URL url = new URL(urls[0]);
                connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("sdk-platform", "AndroidApps");
                connection.setRequestProperty("sdk-version", "2.6.4");
                // Bounds only the connection attempt, at 10000 ms.
                connection.setConnectTimeout(10000);

                int code = connection.getResponseCode();
                if (code == 200) {
                    BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
                    reader = new BufferedReader(new InputStreamReader(stream));
                    // Lines are joined without their line breaks, which the JSON parser accepts.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String state = jsonObject.getString("code");
                    if(state.equals("ok")) {
                        return jsonObject.getString("result");
                    }
                }
            }
            catch(Exception e) {
                Log.e("StyleFetcherTask", e.getLocalizedMessage());
            }
            finally {
                if(reader != null) {
                    try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
                }
                if(connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String style) {
            if(style != null && !style.isEmpty()) {
                applyMapStyle(style);
            }
        }
    }
}
