/*
 * Base type for polyline patterns: it wraps a PatternData and reports its type value, and
 * subclasses supply that data through the protected constructor.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import mapobjects.PatternData;

public abstract class MFPatternItem {
    protected PatternData patternData;

    @Keep
    public int getTypeValue() {
        return patternData.getTypeValue();
    }

    protected MFPatternItem(PatternData patternData) {
        this.patternData = patternData;
    }
}
