package vn.tormerel.map.geojson;

/**
 * GeoJsonObject
 *
 */
public interface GeoJsonObject {
}
