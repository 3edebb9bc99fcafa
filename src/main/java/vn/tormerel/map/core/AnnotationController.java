/*
 * Keeps an id-keyed registry of annotations next to a native map, so that Java-side calls and tap
 * results can be matched to annotation objects. Each add method hands the annotation to the native
 * map first and then records it under its id. Nearly every setter forwards to the native map only
 * while that id is registered. Taps arrive through handleQueryResult, which looks up the hit id
 * and routes it to the info-window listener, the marker tap listener, the my-location listener or
 * a shape, POI or building listener. Info-window state (selected id, pinned ids, listener and
 * adapter) lives in the shared AnnotationSelection, which the show, hide and close methods read
 * and update.
 */
package vn.tormerel.map.core;

import android.location.Location;
import android.view.View;

import androidx.collection.LongSparseArray;

import java.util.List;

import vn.tormerel.map.annotations.Annotation;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPatternItem;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.annotations.BitmapDescriptorFactory;
import vn.tormerel.types.MFLocationCoordinate;

class AnnotationController {

    /**
     * Receives every change. Nothing in this class reads a value back from it; all lookups go
     * through the local registry.
     */
    private final MapNative nativeMap;
    /**
     * Holds the selected id, which ids are pinned, and the info-window listener and adapter passed
     * in through the setters below.
     */
    private final AnnotationSelection selection = new AnnotationSelection();
    /**
     * An id counts as valid for the setters only while it is a key here. In the androidx
     * LongSparseArray, append falls back to put when the key is not larger than the last one, so
     * adding an id that is already present replaces the earlier entry.
     */
    private final LongSparseArray<Annotation> annotations;

    /**
     * All listeners start as null. The null checks in handleQueryResult decide whether a tap is
     * reported and whether it counts as consumed.
     */
    private MapController.LocationListener myLocationListener;
    private MapController.PolylineClickListener polylineListener;
    private MapController.PolygonClickListener polygonListener;
    private MapController.CircleClickListener circleListener;
    private MapController.PoiClickListener poiListener;
    private MapController.BuildingClickListener buildingListener;
    private MapController.MarkerDragListener markerDragListener;
    private MapController.MarkerTapListener markerTapListener;

    AnnotationController(MapNative nativeMap) {
        this.nativeMap = nativeMap;
        this.annotations = new LongSparseArray<>();
    }

    /**
     * Like every guarded setter in this class, this does nothing at all for an unregistered id: it
     * neither throws nor reports.
     */
    public void setBuildingTouchable(long id, boolean touchable) {
        if (isValidId(id)) {
            nativeMap.setBuildingTouchable(id, touchable);
        }
    }

    public void setBuildingVisible(long id, boolean visible) {
        if (isValidId(id)) {
            nativeMap.setBuildingVisible(id, visible);
        }
    }

    /**
     * The check rejects -1 before the lookup; any other id passes only if it was added and not yet
     * removed. For example, after addCircle with id 7 and then removeAnnotation(7),
     * setCircleRadius(7, 50) does nothing. The annotation's type is not checked, so a circle
     * setter given a marker id is still forwarded.
     */
    private boolean isValidId(long id){
        return id != -1 && annotations.indexOfKey(id) >= 0;
    }

    public void setCircleCenter(long id, MFLocationCoordinate center) {
        if (isValidId(id)) {
            nativeMap.setCircleCenter(id, center);
        }
    }

    public void setCircleFillColor(long id, int fillColor) {
        if (isValidId(id)) {
            nativeMap.setCircleFillColor(id, fillColor);
        }
    }

    public void setCircleRadius(long id, double radius) {
        if (isValidId(id)) {
            nativeMap.setCircleRadius(id, radius);
        }
    }

    public void setCircleStrokeColor(long id, int color) {
        if (isValidId(id)) {
            nativeMap.setCircleStrokeColor(id, color);
        }
    }

    public void setCircleStrokeWidth(long id, float width) {
        if (isValidId(id)) {
            nativeMap.setCircleStrokeWidth(id, width);
        }
    }

    public void setCircleTouchable(long id, boolean touchable) {
        if (isValidId(id)) {
            nativeMap.setCircleTouchable(id, touchable);
        }
    }

    public void setCircleVisible(long id, boolean visible) {
        if (isValidId(id)) {
            nativeMap.setCircleVisible(id, visible);
        }
    }

    /**
     * Only records the id; no info window is opened or closed here.
     */
    void setSelectedId(long selectedId) {
        selection.setSelectedId(selectedId);
    }

    void setMarkerAnchor(long id, float x, float y) {
        if (isValidId(id)) {
            nativeMap.setMarkerAnchor(id, x, y);
        }
    }

    void setMarkerElevation(long id, double elevation) {
        if (isValidId(id)) {
            nativeMap.setMarkerElevation(id, elevation);
        }
    }

    void setMarkerIcon(long id, MFBitmapDescriptor icon) {
        if (isValidId(id)) {
            nativeMap.setMarkerIcon(id, icon);
        }
    }

    void setMarkerPosition(long id, MFLocationCoordinate coordinate) {
        if (isValidId(id)) {

            nativeMap.setMarkerPosition(id, coordinate);
        }
    }

    void setMarkerRotation(long id, double rotation) {
        if (isValidId(id)) {
            nativeMap.setMarkerRotation(id, rotation);
        }
    }

    void setMarkerTouchable(long id, boolean touchable) {
        if (isValidId(id)) {
            nativeMap.setMarkerTouchable(id, touchable);
        }
    }

    void setMarkerVisible(long id, boolean visible) {
        if (isValidId(id)) {
            nativeMap.setMarkerVisible(id, visible);
        }
    }

    void setMyLocationListener(MapController.LocationListener listener) {
        myLocationListener = listener;
    }

    void setCircleClickListener(MapController.CircleClickListener listener) {
        circleListener = listener;
    }

    public void setInfoWindowListener(MapController.MarkerClickListener listener) {
        selection.setInfoWindowListener(listener);
    }

    void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter) {
        selection.setInfoWindowAdapter(adapter);
    }

    void setMarkerTapListener(MapController.MarkerTapListener listener) {
        markerTapListener = listener;
    }

    void setMarkerDragListener(MapController.MarkerDragListener listener) {
        markerDragListener = listener;
    }

    void setPolygonListener(MapController.PolygonClickListener listener) {
        polygonListener = listener;
    }

    void setPolylineListener(MapController.PolylineClickListener listener) {
        polylineListener = listener;
    }

    void setBuildingListener(MapController.BuildingClickListener buildingListener) {
        this.buildingListener = buildingListener;
    }

    void setPoiListener(MapController.PoiClickListener poiListener) {
        this.poiListener = poiListener;
    }

    void setPoiColor(long id, int color) {
        if (isValidId(id)) {
            nativeMap.setPOIColor(id, color);
        }
    }

    /**
     * The native add runs before registration, so if it throws, the building is never registered
     * and later setters for its id are ignored.
     */
    void addBuilding(MFBuilding building) {
        nativeMap.addBuilding(building);
        annotations.append(building.getId(), building);
    }

    void setPoiIcon(long id, MFBitmapDescriptor icon) {
        if (isValidId(id)) {
            nativeMap.setPOIIcon(id, icon);
        }
    }

    void addCircle(MFCircle circle) {
        nativeMap.addCircle(circle);
        annotations.append(circle.getId(), circle);
    }

    void setPoiPosition(long id, MFLocationCoordinate position) {
        if (isValidId(id)) {
            nativeMap.setPOIPosition(id, position);
        }
    }

    void addMarker(MFMarker marker) {
        nativeMap.addMarker(marker);
        annotations.append(marker.getId(), marker);
    }

    void setPoiTitle(long id, String title) {
        if (isValidId(id)) {
            nativeMap.setPOITitle(id, title);
        }
    }

    void addPoi(MFPOI poi) {
        nativeMap.addPOI(poi);
        annotations.append(poi.getId(), poi);
    }

    void setPoiTouchable(long id, boolean touchable) {
        if (isValidId(id)) {
            nativeMap.setPOITouchable(id, touchable);
        }
    }

    void addPolygon(MFPolygon polygon) {
        nativeMap.addPolygon(polygon);
        annotations.append(polygon.getId(), polygon);
    }

    void setPoiType(long id, String type) {
        if (isValidId(id)) {
            nativeMap.setPOIType(id, type);
        }
    }

    void addPolyline(MFPolyline polyline) {
        nativeMap.addPolyline(polyline);
        annotations.append(polyline.getId(), polyline);
    }

    void setPoiVisible(long id, boolean visible) {
        if (isValidId(id)) {
            nativeMap.setPOIVisible(id, visible);
        }
    }

    /**
     * A negative selected id means nothing is selected. A removed id makes get return null, which
     * fails the instanceof test and is skipped. This closes the marker's window but leaves the
     * selection and the pinned state unchanged, unlike hideMarkerInfoWindow.
     */
    void closeSelectedInfoWindow() {
        long id = selection.getSelectedId();
        if (id >= 0) {
            Annotation annotation = annotations.get(id);
            if (annotation instanceof MFMarker marker) {
                if (marker.isInfoWindowOpen()) {
                    marker.closeInfoWindow();
                }
            }
        }
    }

    public void setPolygonFillColor(long id, int color) {
        if (isValidId(id)) {
            nativeMap.setPolygonFillColor(id, color);
        }
    }

    /**
     * Unlike the setters, this does no -1 check and returns null for any id that is not
     * registered.
     */
    Annotation getAnnotation(long id) {
        return annotations.get(id);
    }

    public void setPolygonHoles(long id, List<List<MFLocationCoordinate>> holes) {
        if (isValidId(id)) {
            nativeMap.setPolygonHoles(id, holes);
        }
    }

    /**
     * Acts only for a registered marker, and then clears the whole selection, not just this id.
     */
    void hideMarkerInfoWindow(long id) {
        if (isValidId(id) && annotations.get(id) instanceof MFMarker) {
            nativeMap.hideMarkerInfoWindow(id);
            selection.clearSelection();
        }
    }

    public void setPolygonPoints(long id, List<MFLocationCoordinate> points) {
        if (isValidId(id)) {
            nativeMap.setPolygonPoints(id, points);
        }
    }

    /**
     * Returns true when the tap was consumed. The marker branch always calls
     * myLocationMarker.getId(), so myLocationMarker must be non-null whenever a marker is hit.
     */
    boolean handleQueryResult(QueryResult result, MFMarker myLocationMarker) {
        // A negative id means the tap hit no annotation. Any open info window is closed and the
        // tap is reported as not consumed.
        long id = result.getAnnotationId();
        if (id < 0) {
            closeSelectedInfoWindow();
            return false;
        }

        // This can be null if the native side reports an id that is not registered. Null is not a
        // marker, and in the shape branch every instanceof test fails, so the method returns
        // false.
        Annotation annotation = annotations.get(id);
        if (annotation instanceof MFMarker marker) {
            final long myLocationMarkerId = myLocationMarker.getId();
            MapController.MarkerClickListener listener;

            // A tap on the info window goes only to the info-window listener. With no listener
            // set, control falls through to the final return false.
            if (result.isInfoWindow()) {
                listener = selection.getInfoWindowListener();
                if (listener != null) {
                    listener.onMarkerClick(marker);
                    return true;
                }
            } else if (id != myLocationMarkerId) {
                // For an ordinary marker, a tap listener that returns true stops the info window
                // from opening, and either way the tap is consumed. With no tap listener the
                // window still opens, but false is returned.
                if (markerTapListener != null) {
                    if (!markerTapListener.onMarkerTap(marker)) {
                        openInfoWindow(marker);
                    }
                    return true;
                } else {
                    openInfoWindow(marker);
                    return false;
                }
            } else if (myLocationListener != null) {
                closeSelectedInfoWindow();
                Location location = new Location("My location");
                location.setLatitude(myLocationMarker.getPosition().getLatitude());
                location.setLongitude(myLocationMarker.getPosition().getLongitude());
                myLocationListener.onLocationChanged(location);
                return true;
            }
        } else if (polylineListener != null
                || polygonListener != null
                || circleListener != null
                || poiListener != null
                || buildingListener != null) {
            // The window is closed as soon as any of these listeners is set, even if the hit type
            // has none. For example, a polygon tap with only a circle listener set closes the
            // window and still returns false.
            closeSelectedInfoWindow();

            // The checks run in a fixed order (polyline, polygon, circle, POI, building), and the
            // first match consumes the tap.
            if (polylineListener != null && annotation instanceof MFPolyline) {
                polylineListener.onPolylineClick((MFPolyline) annotation);
                return true;
            }

            if (polygonListener != null && annotation instanceof MFPolygon) {
                polygonListener.onPolygonClick((MFPolygon) annotation);
                return true;
            }

            if (circleListener != null && annotation instanceof MFCircle) {
                circleListener.onCircleClick((MFCircle) annotation);
                return true;
            }

            if (poiListener != null && annotation instanceof MFPOI) {
                poiListener.onPoiClick((MFPOI) annotation);
                return true;
            }

            if (buildingListener != null && annotation instanceof MFBuilding) {
                buildingListener.onBuildingClick((MFBuilding) annotation);
                return true;
            }
        }

        return false;
    }

    public void setPolygonStrokeColor(long id, int color) {
        if (isValidId(id)) {
            nativeMap.setPolygonStrokeColor(id, color);
        }
    }

    /**
     * True only for a registered marker that the selection has marked as pinned; other annotation
     * types are never reported as pinned.
     */
    boolean isAnnotationPinned(long id) {
        return isValidId(id) && annotations.get(id) instanceof MFMarker
                && selection.isPinned(id);
    }

    public void setPolygonStrokeWidth(long id, float width) {
        if (isValidId(id)) {
            nativeMap.setPolygonStrokeWidth(id, width);
        }
    }

    /**
     * Annotations that are not markers, and any drag while no listener is set, are dropped without
     * notice; the same holds for the drag-start and drag methods below.
     */
    void notifyMarkerDragEnd(Annotation annotation) {
        if (markerDragListener != null && annotation instanceof MFMarker) {
            markerDragListener.onMarkerDragEnd((MFMarker) annotation);
        }
    }

    public void setPolygonTouchable(long id, boolean touchable) {
        if (isValidId(id)) {
            nativeMap.setPolygonTouchable(id, touchable);
        }
    }

    void notifyMarkerDragStart(Annotation annotation) {
        if (markerDragListener != null && annotation instanceof MFMarker) {
            markerDragListener.onMarkerDragStart((MFMarker) annotation);
        }
    }

    public void setPolygonVisible(long id, boolean visible) {
        if (isValidId(id)) {
            nativeMap.setPolygonVisible(id, visible);
        }
    }

    void notifyMarkerDrag(Annotation annotation) {
        if (markerDragListener != null && annotation instanceof MFMarker) {
            markerDragListener.onMarkerDrag((MFMarker) annotation);
        }
    }

    /**
     * The points are passed to the native map as the polyline's path.
     */
    void setPolylinePoints(long id, List<MFLocationCoordinate> points) {
        if (isValidId(id)) {
            nativeMap.setPolylinePath(id, points);
        }
    }

    /**
     * The native object is removed before the registry entry. The selection's selected and pinned
     * state for this id is not changed here.
     */
    void removeAnnotation(long id) {
        if (isValidId(id)) {
            nativeMap.removeAnnotation(id);
            annotations.remove(id);
        }
    }

    void setPolylinePattern(long id, MFPatternItem pattern) {
        if (isValidId(id)) {
            nativeMap.setPolylinePattern(id, pattern);
        }
    }

    /**
     * A pinned marker is left as it is. The id is not checked against the registry before
     * marker.openInfoWindow runs.
     */
    void openInfoWindow(MFMarker marker) {
        if (isAnnotationPinned(marker.getId())) {
            return;
        }

        marker.openInfoWindow();
    }

    /**
     * The color is applied as the native stroke color.
     */
    void setPolylineColor(long id, int color) {
        if (isValidId(id)) {
            nativeMap.setPolylineStrokeColor(id, color);
        }
    }

    public void setBuildingBearing(long id, double bearing) {
        if (isValidId(id)) {
            nativeMap.setBuildingBearing(id, bearing);
        }
    }

    void setPolylineWidth(long id, float width) {
        if (isValidId(id)) {
            nativeMap.setPolylineStrokeWidth(id, width);
        }
    }

    public void setBuildingElevation(long id, float elevation) {
        if (isValidId(id)) {
            nativeMap.setBuildingElevation(id, elevation);
        }
    }

    void setPolylineTouchable(long id, boolean touchable) {
        if (isValidId(id)) {
            nativeMap.setPolylineTouchable(id, touchable);
        }
    }

    public void setBuildingHeight(long id, double height) {
        if (isValidId(id)) {
            nativeMap.setBuildingHeight(id, height);
        }
    }

    void setPolylineVisible(long id, boolean visible) {
        if (isValidId(id)) {
            nativeMap.setPolylineVisible(id, visible);
        }
    }

    public void setBuildingLocation(long id, MFLocationCoordinate location) {
        if (isValidId(id)) {
            nativeMap.setBuildingLocation(id, location);
        }
    }

    void setMarkerWindowAnchor(long id, float x, float y) {
        if (isValidId(id)) {
            nativeMap.setMarkerWindowAnchor(id, x, y);
        }
    }

    public void setBuildingModelString(long id, String modelString) {
        if (isValidId(id)) {
            nativeMap.setBuildingModelString(id, modelString);
        }
    }

    /**
     * Forwards for any registered annotation type, not only markers.
     */
    void setAnnotationZIndex(long id, float zIndex) {
        if (isValidId(id)) {
            nativeMap.setAnnotationZIndex(id, zIndex);
        }
    }

    public void setBuildingModelCoordinates(long id, List<MFLocationCoordinate> coordinates) {
        if (isValidId(id)) {
            nativeMap.setBuildingModelCoordinates(id, coordinates);
        }
    }

    /**
     * A marker that is already pinned is left alone, so repeated calls do not render again.
     * Otherwise the currently selected window is closed first. The marker's view is then rendered
     * at its info-window anchor. If getInfoView returns null, nothing is shown and the id stays
     * unpinned.
     */
    void showInfoWindow(long id) {
        if (isValidId(id)) {
            Annotation annotation = annotations.get(id);
            if (annotation instanceof MFMarker marker) {
                if (isAnnotationPinned(id)) {
                    return;
                }

                closeSelectedInfoWindow();
                float ax = marker.getInfoWindowAnchorX();
                float ay = marker.getInfoWindowAnchorY();
                View viewLayout = selection.getInfoView(marker);

                if (viewLayout != null) {
                    showMarkerInfoWindow(id, viewLayout, ax, ay);
                }
            }
        }
    }

    public void setBuildingName(long id, String name) {
        if (isValidId(id)) {
            nativeMap.setBuildingName(id, name);
        }
    }

    /**
     * This renders the view into a bitmap before showing it and pins the id only after the native
     * call. It does not check the id itself.
     */
    void showMarkerInfoWindow(long id, View view, float ax, float ay) {
        MFBitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        nativeMap.showMarkerInfoWindow(id, bitmap, ax, ay);
        selection.markPinned(id);
    }

    public void setBuildingScale(long id, double scale) {
        if (isValidId(id)) {
            nativeMap.setBuildingScale(id, scale);
        }
    }

    /**
     * Replaces the bitmap of a window that is already shown, without changing the pinned state or
     * checking the id.
     */
    void updateInfoWindowIcon(long id, View view) {
        MFBitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        nativeMap.updateMarkerInfoWindowIcon(id, bitmap);
    }

    public void setBuildingSelected(long id, boolean selected) {
        if (isValidId(id)) {
            nativeMap.setBuildingSelected(id, selected);
        }
    }

    /**
     * The opposite of showInfoWindow: this acts only when the marker is already pinned,
     * re-rendering its current view over the existing window. An unpinned id is ignored.
     */
    void showViewInfoWindow(long id) {
        if (isValidId(id)) {
            if (!isAnnotationPinned(id)) {
                return;
            }

            Annotation annotation = annotations.get(id);
            if (annotation instanceof MFMarker marker) {
                View view = selection.getInfoView(marker);
                if (view != null) {
                    updateInfoWindowIcon(id, view);
                }
            }
        }
    }

    public void setBuildingTexture(long id, String texture) {
        if (isValidId(id)) {
            nativeMap.setBuildingTexture(id, texture);
        }
    }
}
