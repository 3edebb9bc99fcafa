/*
 * Enumerates geometry kinds, each paired with a fixed integer code from 0 to 7 that geometry
 * classes return through getGeometryTypeValue.
 */
package vn.tormerel.map.geojson;

/**
 * GeometryType
 *
 */
public enum GeometryType {
    MFGeometryTypePoint(0),
    MFGeometryTypeMultiPoint(1),
    MFGeometryTypeLineString(2),
    MFGeometryTypeMultiLineString(3),
    MFGeometryTypePolygon(4),
    MFGeometryTypeMultiPolygon(5),
    MFGeometryTypeGeometryCollection(6),
    MFGeometryTypeMultiGeometry(7);

    GeometryType(int value) {
        this.value = value;
    }
    /**
     * Set once by the constructor.
     */
    private int value;

    public int getValue() {
        return value;
    }
}
