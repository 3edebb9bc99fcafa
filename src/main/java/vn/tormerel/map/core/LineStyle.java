/*
 * Enumerates two line styles, Solid and Dotted, carrying integer codes 0 and 1.
 */
package vn.tormerel.map.core;

public enum LineStyle {
    Solid(0), Dotted(1);

    private int value;

    LineStyle(int value) {
        this.value = value;
    }
}
