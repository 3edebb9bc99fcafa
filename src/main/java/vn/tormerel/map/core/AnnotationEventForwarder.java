/*
 * Passes each map-object callback from the mapobjects listener to the AnnotationAnimator given at
 * construction, one call per event. onChanged and onRemovedFromMap map to the animator's route
 * methods.
 */
package vn.tormerel.map.core;

import mapobjects.MapObjectListener;

/**
 * @hide
 */
class AnnotationEventForwarder implements MapObjectListener {

    private AnnotationAnimator animator;

    AnnotationEventForwarder(AnnotationAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onWidthChanged(long objectId, float width) {
        animator.onWidthChanged(objectId, width);
    }

    @Override
    public void onChanged(long objectId) {
        animator.onRouteChanged(objectId);
    }

    @Override
    public void onRemovedFromMap(long objectId) {
        animator.onRouteRemoved(objectId);
    }
}
