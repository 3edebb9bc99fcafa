/*
 * Common base for map annotations: it holds the native id, the z-index, the owning controller and
 * the user data, and it forwards z-index changes and removal to the controller by id.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import mapobjects.MapObjectController;

/**
 * Base of every map object that the annotation controller keeps. The id is the native one, -1
 * until the object is added to the map.
 */
public abstract class Annotation {

    /**
     * Stays -1 until setId is called, so any controller call made before then passes -1.
     */
    private long id = -1;
    private float zIndex;
    private final MapObjectController controller;
    protected Object userData;

    protected Annotation(MapObjectController controller, float zIndex) {
        this.controller = controller;
        this.zIndex = zIndex;
    }

    @Keep
    public long getId() {
        return id;
    }

    /**
     * Called by the native map once the object is added.
     */
    public void setId(long id) {
        this.id = id;
    }

    protected MapObjectController getController() {
        return controller;
    }

    @Keep
    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        // Float.compare makes a repeat of the same value return early, NaN included, but treats 0f
        // and -0f as different, so a switch between them is forwarded.
        if (Float.compare(this.zIndex, zIndex) == 0) return;
        this.zIndex = zIndex;
        if (controller != null)
            controller.setAnnotationZIndex(id, zIndex);
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Takes the object off the map. Its setters stop reaching the map afterwards.
     */
    public void remove() {
        // Passes the current id; if this is called before setId, that id is -1.
        if (controller != null)
            controller.removeAnnotation(id);
    }
}
