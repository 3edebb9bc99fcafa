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
    public void onWidthChanged(long objId, float scaleFactor) {
        animator.onScaleChanged(objId, scaleFactor);
    }

    @Override
    public void onChanged(long objId) {
        animator.onRemoved(objId);
    }

    @Override
    public void onRemovedFromMap(long objId) {
        animator.onUpdated(objId);
    }
}
