/*
 * One feature: a long id, a geometry and string-valued properties, each read through accessors
 * that @Keep protects from being removed by code shrinking.
 */
package vn.tormerel.map.geojson;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * MFGeoJsonFeature
 *
 */
public class MFGeoJsonFeature {
    private long id;
    private MFGeometry geometry;
    private Map<String, String> properties;

    @Keep
    public MFGeometry getGeometry() {
        return geometry;
    }

    @Keep
    public long getId() {
        return id;
    }

    @Keep
    public String getProperty(String propertyName) {
        return properties.get(propertyName);
    }
}
