/*
 * Keeps no state: the native map passed in is not stored, and handlePathQuery returns false for
 * every result.
 */
package vn.tormerel.map.core;

/**
 * Answers taps on GeoJSON layers. MapController offers no way to add a GeoJSON layer, so a tap
 * is never on one and is left to the next handler.
 */
class GeoJsonHandler {

    GeoJsonHandler(MapNative nativeMap) {
    }

    boolean handlePathQuery(QueryResult result) {
        return false;
    }
}
