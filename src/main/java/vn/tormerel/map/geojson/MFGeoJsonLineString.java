/*
 * A line geometry whose object is the ordered coordinate list; its type is fixed to LineString, so
 * getGeometryTypeValue always returns 2.
 */
package vn.tormerel.map.geojson;

import androidx.annotation.Keep;

import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * MFGeoJsonLineString
 *
 */
public class MFGeoJsonLineString implements MFGeometry<List<MFLocationCoordinate>> {

    /**
     * Static, so every instance shares the same LineString type.
     */
    private static final GeometryType geometryType = GeometryType.MFGeometryTypeLineString;
    private List<MFLocationCoordinate> coordinates;

    public GeometryType getGeometryType() {
        return geometryType;
    }

    @Keep
    @Override
    public List<MFLocationCoordinate> getGeometryObject() {
        return coordinates;
    }

    @Keep
    @Override
    public int getGeometryTypeValue() {
        return getGeometryType().getValue();
    }
}
