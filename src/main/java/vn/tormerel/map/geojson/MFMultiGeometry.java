/*
 * Groups several geometries in one list, with its type held per instance instead of fixed, unlike
 * the single-geometry classes.
 */
package vn.tormerel.map.geojson;

import androidx.annotation.Keep;

import java.util.List;

/**
 * MFMultiGeometry
 *
 */
public class MFMultiGeometry implements MFGeometry {
    private GeometryType geometryType;
    private List<MFGeometry> geometries;

    public MFMultiGeometry() {
    }

    public GeometryType getGeometryType() {
        return geometryType;
    }

    @Keep
    @Override
    public List<MFGeometry> getGeometryObject() {
        return geometries;
    }

    @Keep
    @Override
    public int getGeometryTypeValue() {
        // Throws NullPointerException if geometryType was never set.
        return getGeometryType().getValue();
    }
}
