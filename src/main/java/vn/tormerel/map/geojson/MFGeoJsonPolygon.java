/*
 * A polygon geometry stored as a list of rings, each ring a coordinate list; getGeometryObject
 * returns those same rings through getRings.
 */
package vn.tormerel.map.geojson;

import androidx.annotation.Keep;

import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * MFGeoJsonPolygon
 *
 */
public class MFGeoJsonPolygon implements MFGeometry {

    private static final GeometryType geometryType = GeometryType.MFGeometryTypePolygon;
    private List<List<MFLocationCoordinate>> rings;

    public List<List<MFLocationCoordinate>> getRings() {
        return rings;
    }

    /**
     * Delegates to getDefaultGeometryType, so a subclass overriding either method changes what
     * getGeometryTypeValue reports.
     */
    public GeometryType getGeometryType() {
        return getDefaultGeometryType();
    }

    public GeometryType getDefaultGeometryType() {
        return geometryType;
    }

    @Keep
    @Override
    public List<List<MFLocationCoordinate>> getGeometryObject() {
        return this.getRings();
    }

    @Keep
    @Override
    public int getGeometryTypeValue() {
        // Polygon maps to 4.
        return getGeometryType().getValue();
    }
}
