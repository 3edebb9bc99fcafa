package mapobjects;

/**
 * RouteOverlay fires these with its current object id; its setters show which callback each change
 * uses.
 */
public interface MapObjectListener {
    
    void onScaleChanged(long id,  float v);
    
    void onRemoved(long id);
    
    void onUpdated(long id);
}
