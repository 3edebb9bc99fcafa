/*
 * Holds a latitude/longitude pair that the public constructor and setters clamp to
 * ±85.0511287798066° latitude and ±180° longitude, and that can travel through a Parcel or Java
 * serialization. The Parcel constructor reads the two doubles in the order writeToParcel writes
 * them and skips clamping. angle gives a bearing to another point, distance delegates to Measure,
 * and multiply and subtract return new, clamped coordinates.
 */
package vn.tormerel.types;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import vn.tormerel.utils.Measure;

@Keep
public class MFLocationCoordinate implements Serializable, Parcelable {

  static final double minLatitude = -85.05112877980660;
  static final double maxLatitude = 85.05112877980660;
  static final double minLongitude = -180.0;
  static final double maxLongitude = 180.0;

  private double latitude;
  private double longitude;

  public static final Parcelable.Creator<MFLocationCoordinate> CREATOR = new Parcelable.Creator<MFLocationCoordinate>() {
    @Override
    public MFLocationCoordinate createFromParcel(Parcel source) {
      return new MFLocationCoordinate(source);
    }

    @Override
    public MFLocationCoordinate[] newArray(int size) {
      return new MFLocationCoordinate[size];
    }
  };

  public MFLocationCoordinate(double latitude, double longitude) {
    // Out-of-range values are clamped, not rejected: latitude 90 becomes 85.0511..., longitude
    // -200 becomes -180.
    this.latitude = Math.max(minLatitude, Math.min(maxLatitude, latitude));
    this.longitude = Math.max(minLongitude, Math.min(maxLongitude, longitude));
  }

  protected MFLocationCoordinate(Parcel in) {
    this.latitude = in.readDouble();
    this.longitude = in.readDouble();
  }

  /**
   * Returns degrees in [0, 360): 0 toward higher latitude, 90 toward higher longitude, 180 toward
   * lower latitude.
   */
  public double angle(MFLocationCoordinate target) {
    double latDelta = target.latitude - this.latitude;
    double lngDelta = target.longitude - this.longitude;

    // Equal latitudes are handled first so the division below never divides by zero; identical
    // points also land here and give 270.
    if(Double.compare(0, Math.abs(latDelta)) == 0){
      if(lngDelta > 0.0){
        return 90.0;
      }
      else{
        return 270.0;
      }
    }

    // atan only spans (-90°, 90°), so the branches below shift the result by π or 2π to match the
    // quadrant of (lngDelta, latDelta).
    double radians = Math.atan(lngDelta / latDelta);
    // Example: latDelta -1 and lngDelta -1 give atan(1) = π/4, shifted by π to 5π/4, which is
    // 225°.
    if(radians > 0.0){
      if(lngDelta < 0.0){
        radians += Math.PI;
      }
    }
    else{
      if(latDelta > 0.0){
        radians += 2 * Math.PI;
      }
      else{
        radians += Math.PI;
      }
    }

    // latDelta > 0 with lngDelta 0 reaches 2π, which is 360, and % 360 folds that back to 0.
    return ((radians / Math.PI * 180.0) + 360.0) % 360;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public double distance(MFLocationCoordinate coordinate) {
    return Measure.distance(this, coordinate);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches the Double
    // hash codes that Objects.hash uses.
    if (!(o instanceof MFLocationCoordinate)) return false;
    MFLocationCoordinate coordinate = (MFLocationCoordinate) o;

    if (Double.compare(latitude, coordinate.getLatitude()) != 0) return false;
    if (Double.compare(longitude, coordinate.getLongitude()) != 0) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash(latitude, longitude);
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public MFLocationCoordinate multiply(Double factor) {
    return new MFLocationCoordinate(this.latitude * factor, this.longitude * factor);
  }

  public void setLatitude(double latitude) {
    this.latitude = Math.max(minLatitude, Math.min(maxLatitude, latitude));
  }

  public void setLongitude(double longitude) {
    this.longitude = Math.max(minLongitude, Math.min(maxLongitude, longitude));
  }

  public MFLocationCoordinate subtract(MFLocationCoordinate other) {
    // The result is clamped, so a longitude of 170 minus -20 yields 180, not 190.
    return new MFLocationCoordinate(this.latitude - other.latitude, this.longitude - other.longitude);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.latitude);
    dest.writeDouble(this.longitude);
  }


}
