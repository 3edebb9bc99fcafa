package vn.tormerel.map.core;

import vn.tormerel.map.geojson.GeoJsonObject;

/**
 * Ties GeoJSON objects to the handler that answers taps on them.
 */
class GeoJsonFactory implements GeoJsonObject {

    private final GeoJsonHandler handler;

    GeoJsonFactory(GeoJsonHandler handler) {
        this.handler = handler;
    }
}
