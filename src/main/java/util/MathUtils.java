/*
 * Static numeric helpers for clamping a double and for measuring the distance between two screen
 * points.
 */
package util;

import android.graphics.Point;

public final class MathUtils {

    private MathUtils() {
    }

    public static double clamp(double value, double min, double max) {
        // Example: clamp(12, 0, 10) takes min(10, 12) = 10, then max(0, 10) = 10; when min exceeds
        // max, the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Straight-line distance between two screen points.
     */
    public static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
