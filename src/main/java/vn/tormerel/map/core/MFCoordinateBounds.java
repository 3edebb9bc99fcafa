package vn.tormerel.map.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * MFCoordinateBounds represents a rectangular bounding box in longitude/latitude space. It consists
 * of southwest and northeast {@link MFLocationCoordinate} objects that specify the corners of the bounding
 * box.
 */
public class MFCoordinateBounds implements Parcelable {
    private MFLocationCoordinate southwest;
    private MFLocationCoordinate northeast;

    /**
     * Constructs a Bounds with the specified southwest and northeast values.
     * @param southwest southwest
     * @param northeast northeast
     */
    @Keep
    public MFCoordinateBounds(MFLocationCoordinate southwest, MFLocationCoordinate northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * The read order must match writeToParcel: southwest first, then northeast.
     */
    protected MFCoordinateBounds(Parcel in) {
        this.southwest = in.readParcelable(MFLocationCoordinate.class.getClassLoader());
        this.northeast = in.readParcelable(MFLocationCoordinate.class.getClassLoader());
    }

    /**
     * Get northeast corner bounds
     * @return northeast
     */
    @Keep
    public MFLocationCoordinate getNortheast() {
        return northeast;
    }

    /**
     * Get southwest coordinate bounds
     * @return southwest
     */
    @Keep
    public MFLocationCoordinate getSouthwest() {
        return southwest;
    }

    /**
     * Bounds covering the whole Web Mercator world.
     */
    public static MFCoordinateBounds world() {
        // Latitude ±85.0511287798066 (atan(sinh(π)) in degrees) is where the Web Mercator world
        // becomes square; longitude spans ±180. Each call returns a new instance.
        return new MFCoordinateBounds(
                new MFLocationCoordinate(-85.0511287798066, -180.0),
                new MFLocationCoordinate(85.0511287798066, 180.0)
        );
    }
    /**
     * Describe the contents
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write parcelable
     * @param dest Parcel
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mirrored by the Parcel constructor; keep the two in step.
        dest.writeParcelable(this.southwest, flags);
        dest.writeParcelable(this.northeast, flags);
    }

    public static final Creator<MFCoordinateBounds> CREATOR = new Creator<MFCoordinateBounds>() {
        @Override
        public MFCoordinateBounds createFromParcel(Parcel in) {
            return new MFCoordinateBounds(in);
        }

        @Override
        public MFCoordinateBounds[] newArray(int size) {
            return new MFCoordinateBounds[size];
        }
    };
}
