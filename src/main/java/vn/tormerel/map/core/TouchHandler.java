/*
 * Runs as a small state machine over two fields: touching marks that a finger is down, and
 * draggedMarker holds the marker being dragged, if any. handleTouchDown runs a hit test only for
 * the first down of a touch. handleTouchMove turns the finger's position into a coordinate for
 * that marker. handleTouchUp ends the drag and clears both states, and each drag step is reported
 * through AnnotationController.
 */
package vn.tormerel.map.core;

import android.graphics.Point;
import android.graphics.RectF;

import vn.tormerel.map.annotations.Annotation;
import vn.tormerel.map.annotations.MFMarker;

/**
 * Drags draggable markers. A touch that starts on one takes the marker along until the finger is
 * lifted, and the drag listener hears the start, each move and the end. Coordinates are in pixels.
 */
class TouchHandler {

    private final MapNative nativeMap;
    private final AnnotationController annotationController;
    private MFMarker draggedMarker;
    // The finger is down: its later events move a dragged marker but pick none up.
    private boolean touching;

    TouchHandler(MapNative nativeMap, AnnotationController annotationController) {
        this.nativeMap = nativeMap;
        this.annotationController = annotationController;
    }

    /**
     * True when the touch belongs to a marker drag, which then keeps the event from the gestures.
     */
    boolean handleTouchDown(float x, float y) {
        // A down while a marker is already held counts as a move, so the marker follows it and the
        // event stays consumed.
        if (draggedMarker != null) {
            handleTouchMove(x, y);
            return true;
        }
        // Later downs in a touch that missed a marker are let through without a second hit test,
        // until handleTouchUp clears touching.
        if (touching) {
            return false;
        }
        touching = true;
        // The same 16 dp square a tap queries.
        float half = AppContext.getDensity() * 8.f;
        // With density 2, half is 16 px, so the query covers x-16 to x+16 and y-16 to y+16.
        QueryResult result = nativeMap.queryBuildingAndAnnotations(new RectF(x - half, y - half, x + half, y + half));
        // No hit, or a hit on an info window, starts no drag; touching stays true, so the rest of
        // this touch cannot pick a marker up.
        if (result == null || result.isInfoWindow()) {
            return false;
        }
        Annotation annotation = annotationController.getAnnotation(result.getAnnotationId());
        if (annotation instanceof MFMarker marker && marker.isDraggable()) {
            draggedMarker = marker;
            annotationController.notifyMarkerDragStart(marker);
            return true;
        }
        return false;
    }

    void handleTouchMove(float x, float y) {
        if (draggedMarker == null) {
            return;
        }
        float density = AppContext.getDensity();
        // Pixels are divided by density before screenToLatLng, so that call receives
        // density-independent points: at density 2, pixel (300, 500) becomes point (150, 250), and
        // the int cast drops any fraction.
        draggedMarker.setPosition(nativeMap.screenToLatLng(new Point((int) (x / density), (int) (y / density))));
        annotationController.notifyMarkerDrag(draggedMarker);
    }

    void handleTouchUp() {
        touching = false;
        // The drag end is reported before draggedMarker is cleared, so the listener still receives
        // the marker.
        if (draggedMarker != null) {
            annotationController.notifyMarkerDragEnd(draggedMarker);
            draggedMarker = null;
        }
    }
}
