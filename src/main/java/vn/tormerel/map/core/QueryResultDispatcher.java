package vn.tormerel.map.core;

import android.graphics.Point;

import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Dispatches a tap result on the main thread. The first matching branch wins, in this order:
 * annotations, route overlays, POI, data source feature, place name, paths, building.
 */
class QueryResultDispatcher implements Runnable {

    final TapQueryTask task;
    final QueryResult result;

    QueryResultDispatcher(TapQueryTask task, QueryResult result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        // A null result means nothing was hit. The selected marker's info window is closed and the
        // tap is reported as a map click.
        if (result == null) {
            task.mapView.annotationController.closeSelectedInfoWindow();
            float density = AppContext.getDensity();
            // Pixels are converted to dp before screenToLatLng. At density 2, a tap at (300, 500)
            // px becomes (150, 250).
            Point adjustedPoint = new Point((int) (task.x / density), (int) (task.y / density));
            MFLocationCoordinate location = task.mapView.nativeMap.screenToLatLng(adjustedPoint);
            if (location != null && task.mapView.mapClickListener != null){
                task.mapView.mapClickListener.onMapClick(location);
                task.handled[0] = true;
            }
            return;
        }
        if (task.mapView.annotationController.handleQueryResult(result, task.mapView.locationLayer.getMarker())) {
            task.handled[0] = true;
        } else if (task.mapView.routeOverlayManager.handleRouteQuery(result)) {
            task.handled[0] = true;
        } else if (result.getPOI() != null) {
            MFPOI poi = result.getPOI();
            // A POI, feature or place name with no listener still ends the chain. Later branches
            // are not tried.
            if(task.mapView.placeSelectListener != null){
                task.mapView.placeSelectListener.onPlaceSelect(poi.getAnnotationId(), poi.getTitle(), poi.getPosition());
                task.handled[0] = true;
            }
        } else if (result.getDataSourceFeature() != null) {
            if (task.mapView.dataSourceFeatureListener != null) {
                task.mapView.dataSourceFeatureListener.onDataSourceFeatureClick(result.getDataSourceFeature(), result.getLocation());
                task.handled[0] = true;
            }
        } else if (result.getPlaceName() != null) {
            if(task.mapView.placeLongClickListener != null){
                task.mapView.placeLongClickListener.onPlaceLongClick(result.getPlaceName(), result.getLocation());
                task.handled[0] = true;
            }
        } else if (task.mapView.geoJsonHandler.handlePathQuery(result)) {
            task.handled[0] = true;
        } else {
            MFBuilding building = result.getBuilding();
            // Requires a place click listener. dispatchBuildingClick receives the task's
            // BuildingClickListener, which is the map view.
            if (building != null && task.mapView.placeClickListener != null) {
                task.mapView.nativeMap.dispatchBuildingClick(building, task.buildingListener);
                task.handled[0] = true;
            }
        }
    }
}
