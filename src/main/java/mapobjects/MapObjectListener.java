/*
 * Callbacks, keyed by object id, for a change, a new width, or removal.
 */
package mapobjects;

public interface MapObjectListener {
    
    void onWidthChanged(long id,  float width);
    
    void onChanged(long id);
    
    void onRemovedFromMap(long id);
}
