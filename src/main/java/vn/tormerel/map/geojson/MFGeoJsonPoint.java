/*
 * A single-coordinate geometry; it implements MFGeometry as a raw type, so getGeometryObject
 * narrows the return type to MFLocationCoordinate, and its type value is always 0.
 */
package vn.tormerel.map.geojson;

import androidx.annotation.Keep;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * MFGeoJsonPoint
 *
 */
public class MFGeoJsonPoint implements MFGeometry {

    /**
     * Shared by all instances.
     */
    private static final GeometryType geometryType = GeometryType.MFGeometryTypePoint;
    private MFLocationCoordinate coordinate;

    public GeometryType getGeometryType() {
        return geometryType;
    }

    @Keep
    @Override
    public MFLocationCoordinate getGeometryObject() {
        return coordinate;
    }

    @Keep
    @Override
    public int getGeometryTypeValue() {
        return getGeometryType().getValue();
    }
}
