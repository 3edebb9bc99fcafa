/*
 * Each added route gets a fresh object id from a counter and is stored in routes under that id.
 * The native annotations drawn for it are stored in drawn under the same id. draw builds one
 * polyline style from the route, adds one polyline per path and then up to two end markers; erase
 * takes every one of them off the map and drops the list. A route change is erase followed by
 * draw, while a width change only restyles the existing polylines. Taps are matched against the
 * drawn polylines by native annotation id.
 */
package vn.tormerel.map.core;

import android.graphics.Color;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import mapobjects.MarkerData;
import mapobjects.PolylineData;
import mapobjects.RouteOverlay;
import vn.tormerel.map.annotations.Annotation;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFDashPattern;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Draws route overlays on the native map: one polyline per path, and a marker at the start and
 * end points that have an icon. A route is redrawn when it changes, and its taps go to the
 * geometry listener with the index of the tapped path.
 */
class AnnotationAnimator {

    private final MapNative nativeMap;
    /**
     * An entry stays until onRouteRemoved, so onRouteChanged can redraw the route from it.
     */
    private final LongSparseArray<RouteOverlay> routes = new LongSparseArray<>();
    /**
     * Polylines come first in path order, then the markers; handleRouteQuery relies on this order
     * to turn a list position into a path index.
     */
    private final LongSparseArray<List<Annotation>> drawn = new LongSparseArray<>();
    private MapController.GeometryListener geometryListener;
    /**
     * Starts at 1 and only grows, so this instance does not hand out an id twice.
     */
    private long nextObjectId = 1;

    AnnotationAnimator(MapNative nativeMap) {
        this.nativeMap = nativeMap;
    }

    void setGeometryListener(MapController.GeometryListener listener) {
        geometryListener = listener;
    }

    void addOverlay(RouteOverlay route) {
        // The id is set on the route before drawing, so the route carries the same key that routes
        // and drawn use.
        long objectId = nextObjectId++;
        route.setObjectId(objectId);
        routes.put(objectId, route);
        draw(objectId, route);
    }

    /**
     * The route's width changed: its paths get the new width.
     */
    void onWidthChanged(long objectId, float width) {
        // A route with nothing drawn is ignored; its end markers keep their size.
        List<Annotation> objects = drawn.get(objectId);
        if (objects == null) {
            return;
        }
        for (Annotation object : objects) {
            if (object instanceof MFPolyline) {
                nativeMap.setPolylineStrokeWidth(object.getId(), width);
            }
        }
    }

    /**
     * The route changed: it is drawn again from its current state.
     */
    void onRouteChanged(long objectId) {
        RouteOverlay route = routes.get(objectId);
        if (route != null) {
            // Without erase the old annotations would stay on the map, because draw only replaces
            // the list in drawn and does not remove what the list held.
            erase(objectId);
            draw(objectId, route);
        }
    }

    /**
     * The route was taken off the map.
     */
    void onRouteRemoved(long objectId) {
        // Erasing a route that was never drawn does nothing; dropping it from routes stops any
        // later onRouteChanged from drawing it again.
        erase(objectId);
        routes.remove(objectId);
    }

    /**
     * True when the tap is on a path of a route; the geometry listener then gets the
     * route and the path's index.
     */
    boolean handleRouteQuery(QueryResult result) {
        for (int i = 0; i < drawn.size(); i++) {
            List<Annotation> objects = drawn.valueAt(i);
            for (int index = 0; index < objects.size(); index++) {
                Annotation object = objects.get(index);
                // index is the position in the list, which equals the path index because draw adds
                // the polylines first and in path order; markers never match.
                if (object instanceof MFPolyline && object.getId() == result.getAnnotationId()) {
                    RouteOverlay route = routes.get(drawn.keyAt(i));
                    // With no listener the tap counts as unhandled and is left to the next
                    // handler.
                    if (geometryListener == null) {
                        return false;
                    }
                    geometryListener.onGeometryClick(route, index);
                    return true;
                }
            }
        }
        return false;
    }

    private void draw(long objectId, RouteOverlay route) {
        List<Annotation> objects = new ArrayList<>();
        int color = route.getColor();
        // Opacity scales the color's own alpha, and the result replaces the top byte while RGB is
        // kept; for example, alpha 255 with opacity 0.5 gives round(127.5) = 128.
        int alpha = Math.round(Color.alpha(color) * route.getOpacity());
        // One style is shared by all paths of the route; when dashed, dash and gap both equal the
        // width cut to an int, so a width of 6.7 gives 6 and 6.
        PolylineData style = new PolylineData()
                .color((alpha << 24) | (color & 0x00FFFFFF))
                .width(route.getWidth())
                .touchable(route.isClickable())
                .zIndex(route.getOrder())
                .pattern(route.isDashed() ? new MFDashPattern((int) route.getWidth(), (int) route.getWidth()) : null);
        for (List<MFLocationCoordinate> path : route.getPaths()) {
            MFPolyline polyline = new MFPolyline(style.points(path), null);
            nativeMap.addPolyline(polyline);
            objects.add(polyline);
        }
        addEndMarker(objects, route.getStartPoint(), route.getStartIcon());
        addEndMarker(objects, route.getEndPoint(), route.getEndIcon());
        drawn.put(objectId, objects);
    }

    private void addEndMarker(List<Annotation> objects, MFLocationCoordinate point, MFBitmapDescriptor icon) {
        // A marker is drawn only when both the point and the icon are set; it is centred on the
        // point and is not touchable.
        if (point != null && icon != null) {
            MFMarker marker = new MFMarker(new MarkerData().position(point).icon(icon).anchor(.5f, .5f).touchable(false), null);
            nativeMap.addMarker(marker);
            objects.add(marker);
        }
    }

    private void erase(long objectId) {
        List<Annotation> objects = drawn.get(objectId);
        if (objects != null) {
            for (Annotation object : objects) {
                nativeMap.removeAnnotation(object.getId());
            }
            // Dropping the entry means the next draw stores a fresh list.
            drawn.remove(objectId);
        }
    }
}
