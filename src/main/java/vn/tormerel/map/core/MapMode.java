/*
 * Each constant carries a fixed int; getValue sends it and fromValue maps it back by searching, so
 * 1 gives MAP3D and 5 gives ROADMAP.
 */
package vn.tormerel.map.core;

/**
 * Map type, with the value the native map takes.
 */
public enum MapMode {
    ROADMAP(0), MAP3D(1);

    private final int value;

    MapMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives ROADMAP.
     */
    public static MapMode fromValue(int value) {
        for (MapMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return ROADMAP;
    }
}
