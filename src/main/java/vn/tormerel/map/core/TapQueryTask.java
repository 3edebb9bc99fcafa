/*
 * Runs on the GL thread after MFMapView.onSingleTap queues it. It asks the native map for
 * buildings and annotations inside the tap square, then posts a QueryResultDispatcher carrying the
 * result and this task's tap data to the main looper.
 */
package vn.tormerel.map.core;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

class TapQueryTask implements Runnable {

    final MFMapView mapView;
    final RectF rect;
    final float x , y;
    final boolean[] handled;
    final BuildingClickListener buildingListener;

    TapQueryTask(MFMapView mapView, RectF rect, float x, float y, boolean[] handled, BuildingClickListener buildingListener) {
        this.mapView = mapView;
        this.rect = rect;
        this.x = x;
        this.y = y;
        this.handled = handled;
        this.buildingListener = buildingListener;
    }

    public void run() {
        QueryResult result = mapView.nativeMap.queryBuildingAndAnnotations(rect);
        new Handler(Looper.getMainLooper()).post(new QueryResultDispatcher(this, result));
    }
}
