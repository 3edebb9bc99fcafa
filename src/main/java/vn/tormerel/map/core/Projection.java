/*
 * Converts between screen points and map coordinates through the native map; the one-argument
 * forms use altitude 0. Points go to the native map unscaled, while coordinate results are divided
 * by display density. The deprecated pair truncates those results and the other pair rounds them.
 */
package vn.tormerel.map.core;

import android.graphics.Point;

import vn.tormerel.types.MFLocationCoordinate;

public final class Projection {;
    private final MapNative nativeMap;

    Projection(MapNative nativeMap) {
        this.nativeMap = nativeMap;
    }

    public MFLocationCoordinate pointToCoordinate(Point point) {
        return pointToCoordinateAt(point, 0);
    }

    public MFLocationCoordinate pointToCoordinateAt(Point point, double altitude) {
        return nativeMap.screenCoordinateToLatLng(point, altitude);
    }

    @Deprecated
    public Point coordinateToPoint(MFLocationCoordinate coordinate) {
        return coordinateToPointAt(coordinate, 0);
    }

    @Deprecated
    public Point coordinateToPointAt(MFLocationCoordinate coordinate, double altitude) {
        // At density 3, a raw x of 1001 gives 333.67, which the int cast truncates to 333.
        Point screenCoordinate = nativeMap.latLngToScreenCoordinate(coordinate, altitude);
        return new Point((int)(screenCoordinate.x / AppContext.getDensity()), (int)(screenCoordinate.y / AppContext.getDensity()));
    }

    public Point coordinateToRoundedPoint(MFLocationCoordinate coordinate) {
        return coordinateToRoundedPointAt(coordinate, 0);
    }

    public Point coordinateToRoundedPointAt(MFLocationCoordinate coordinate, double altitude) {
        Point screenCoordinate = nativeMap.latLngToScreenCoordinate(coordinate, altitude);
        // The same raw x of 1001 at density 3 rounds to 334 here; a raw x of 1000 gives 333 in
        // both methods.
        return new Point(Math.round(screenCoordinate.x / AppContext.getDensity()), Math.round(screenCoordinate.y / AppContext.getDensity()));
    }
}
