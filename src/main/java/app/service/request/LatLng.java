/*
 * Holds a latitude/longitude pair as a two-element array, with an optional tag, and can be written
 * to and rebuilt from an Android Parcel.
 */
package app.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {
	private String tag = null;
	private double[] coordinates = {};
	
	public LatLng(double latitude, double longitude) {
		coordinates = new double[] {latitude, longitude};
	}
	
	/**
	 * Fields are read in the order writeToParcel writes them: the tag first, then the coordinate
	 * array.
	 */
	protected LatLng(Parcel in) {
    tag = in.readString();
    coordinates = in.createDoubleArray();
  }
	
	@Override
	public LatLng clone() {
		return new LatLng(coordinates[0], coordinates[1]);
	}
	
	public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
    @Override
    public LatLng createFromParcel(Parcel in) {
      return new LatLng(in);
    }

    @Override
    public LatLng[] newArray(int size) {
      return new LatLng[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
	  parcel.writeString(tag);
	  parcel.writeDoubleArray(coordinates);
  }
}
