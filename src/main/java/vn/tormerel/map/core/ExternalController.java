/*
 * A single callback; implementations do their map setup inside attach.
 */
package vn.tormerel.map.core;

/**
 * The caller's hook: MFMapView hands it the MapController once the map is ready.
 */
public interface ExternalController {
    void attach(MapController mapController);
}
