/*
 * Holds features keyed by long id in a LongSparseArray, exposing one-feature lookup and the whole
 * collection.
 */
package vn.tormerel.map.geojson;

import androidx.annotation.Keep;
import androidx.collection.LongSparseArray;

import vn.tormerel.map.annotations.MFBitmapDescriptor;

/**
 * MFGeoJson
 *
 */

public class MFGeoJson {
    private LongSparseArray<MFGeoJsonFeature> features;

    /**
     * Returns null when no feature has this id.
     */
    public MFGeoJsonFeature getFeature(long id) {
        return features.get(id);
    }

    @Keep
    MFBitmapDescriptor getPointStyleIcon() {
        throw null;
    }

    @Keep
    public LongSparseArray<MFGeoJsonFeature> getFeatures() {
        return features;
    }
}
