/*
 * A dash pattern item: it passes PatternData kind 1 to MFPatternItem and keeps the two lengths,
 * fixed at construction, for readers through the @Keep getters. No check is made on either length.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;

import mapobjects.PatternData;

/**
 * Dashes of dashLength followed by gaps of gapLength, both in dp.
 */
public class MFDashPattern extends MFPatternItem {
    private final int dashLength;
    private final int gapLength;

    public MFDashPattern(int dashLength, int gapLength) {
        super(new PatternData(1));
        this.dashLength = dashLength;
        this.gapLength = gapLength;
    }

    @Keep
    public int getDashLength() {
        return dashLength;
    }

    @Keep
    public int getGapLength() {
        return gapLength;
    }
}
