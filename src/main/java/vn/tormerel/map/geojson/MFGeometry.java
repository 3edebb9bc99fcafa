/*
 * Common contract: a typed geometry object plus its integer type code.
 */
package vn.tormerel.map.geojson;

import androidx.annotation.Keep;

/**
 * MFGeometry
 *
 */
public interface MFGeometry <T> {
    @Keep
    public T getGeometryObject();

    @Keep
    public int getGeometryTypeValue();

}
