/*
 * An empty GeoJsonObject implementation; the handler passed in is not stored.
 */
package vn.tormerel.map.core;

import vn.tormerel.map.geojson.GeoJsonObject;

/**
 * The GeoJSON side of MapController. MapController offers no way to add a GeoJSON layer, so it
 * holds nothing (see GeoJsonHandler).
 */
class GeoJsonFactory implements GeoJsonObject {

    GeoJsonFactory(GeoJsonHandler handler) {
    }
}
