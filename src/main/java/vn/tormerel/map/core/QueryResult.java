/*
 * Carries one hit from a map query: an annotation, a GeoJSON feature, a place name with its
 * coordinate, a building, a POI or a data-source feature. Every constructor is private and the
 * class is marked @Keep so that shrinking leaves it intact, so instances can only come from
 * reflection or native code. Each constructor fills in one kind of hit and sets the ids it does
 * not carry to -1.
 */
package vn.tormerel.map.core;

import androidx.annotation.Keep;

import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.types.MFLocationCoordinate;

/*package*/ @Keep
final class QueryResult {
  /**
   * -1 when the hit is not an annotation; only the first constructor sets a real id.
   */
  private long annotationId;
  private long geoJsonId;
  private long geoJsonFeatureId;
  private MFLocationCoordinate location;
  private MFPOI poi = null;
  private MFBuilding building = null;
  private boolean infoWindow = false;
  private String placeName = null;
  private MFDataSourceFeature dataSourceFeature;

  private QueryResult(long annotationId, boolean isInfoWindow) {
    this.annotationId = annotationId;
    this.geoJsonId = -1;
    this.geoJsonFeatureId = -1;
    // Only annotation hits can report an info-window touch; every other kind leaves this false.
    infoWindow = isInfoWindow;
  }

  private QueryResult(long geoJsonId, long geoJsonFeatureId) {
    this.annotationId = -1;
    this.geoJsonId = geoJsonId;
    this.geoJsonFeatureId = geoJsonFeatureId;
  }

  private QueryResult(String placeName, MFLocationCoordinate coordinate) {
    this.annotationId = -1;
    this.placeName = placeName;
    this.location = coordinate;
    this.geoJsonId = -1;
    this.geoJsonFeatureId = -1;
  }

  private QueryResult(MFBuilding building) {
    this.annotationId = -1;
    this.building = building;
    this.geoJsonId = -1;
    this.geoJsonFeatureId = -1;
  }

  private QueryResult(MFPOI poi) {
    this.annotationId = -1;
    this.poi = poi;
    this.geoJsonId = -1;
    this.geoJsonFeatureId = -1;
  }

  private QueryResult(MFDataSourceFeature dataSourceFeature, MFLocationCoordinate coordinate) {
    this.annotationId = -1;
    this.dataSourceFeature = dataSourceFeature;
    this.location = coordinate;
    this.geoJsonId = -1;
    this.geoJsonFeatureId = -1;
  }

  public long getAnnotationId() {
    return annotationId;
  }

  public MFBuilding getBuilding() {
    return building;
  }

  public MFDataSourceFeature getDataSourceFeature() {
    return dataSourceFeature;
  }

  public long getGeoJsonFeatureId() {
    return geoJsonFeatureId;
  }

  public long getGeoJsonId() {
    return geoJsonId;
  }

  public MFLocationCoordinate getLocation() {
    return location;
  }

  public MFPOI getPOI() {
    return poi;
  }

  public String getPlaceName() {
    return placeName;
  }

  public boolean isInfoWindow() {
    return infoWindow;
  }

  /**
   * The only setter, letting a building be attached after construction.
   */
  public void setBuilding(MFBuilding building) {
    this.building = building;
  }
}
