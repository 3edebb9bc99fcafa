/*
 * Enumerates the travel modes a step can report. fromValue converts the lowercase wire strings,
 * and parcels carry each constant by its enum name.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

public enum TravelMode implements Parcelable {
    CAR("car"),
    BIKE("bike"),
    FOOT("foot"),
    MOTORCYCLE("motorcycle");

    private final String value;

    TravelMode(String value) {
        this.value = value;
    }

    /**
     * A null input or any unlisted string, such as "truck", returns null, which Route.Step.parse
     * then stores as the step's mode.
     */
    public static TravelMode fromValue(String value) {
        if (value == null) {
            return null;
        } else if ("car".equals(value)) {
            return CAR;
        } else if ("bike".equals(value)) {
            return BIKE;
        } else if ("foot".equals(value)) {
            return FOOT;
        } else if ("motorcycle".equals(value)) {
            return MOTORCYCLE;
        } else {
            return null;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes name(), e.g. "CAR", which the CREATOR reads back with valueOf; the lowercase value
     * would not resolve through valueOf.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<TravelMode> CREATOR = new Creator<TravelMode>() {
        public TravelMode createFromParcel(Parcel source) {
            return TravelMode.valueOf(source.readString());
        }

        public TravelMode[] newArray(int size) {
            return new TravelMode[size];
        }
    };
}
