/*
 * Base for map overlays that links one overlay to an optional ImageOverlayFactory and holds the
 * native id the overlay is known by. addToMap and removeFromMap hand the overlay to the manager
 * only when a manager is set.
 */
package vn.tormerel.map.overlays;

import jb.ImageOverlayFactory;

public class Overlay {
    Overlay(ImageOverlayFactory manager){
        nativeId = -1;
        this.manager = manager;
    }
    public void addToMap(){
        if (manager != null){
            manager.addOverlay(this);
        }
    }
    protected ImageOverlayFactory getManager() {
        return manager;
    }
    public void removeFromMap(){
        if (manager != null){
            manager.removeOverlay(this);
            // Clearing the manager makes a second removeFromMap do nothing, and it also stops
            // subclass setters from forwarding to the manager.
            manager = null;
            nativeId = -1;
        }
    }
    public long getNativeId() {
        return nativeId;
    }

    public void setNativeId(long nativeId) {
        this.nativeId = nativeId;
    }

    // -1 until an id is assigned, and again after removal
    private long nativeId;
    private ImageOverlayFactory manager;
}
