package vn.tormerel.map.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import util.MathUtils;
import vn.tormerel.map.core.MapMode;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * A view of the map, from a particular position. Instances of this class contain the following properties: <ul>
 * <li>target: {@link MFLocationCoordinate} - A coordinate specifying the location to point at.
 * <li>zoom: double - the zoom level
 * <li>bearing: double - bearing of the camera in degrees
 * <li>tilt: double - the tilt of the camera in degrees
 * </ul>
 */
public final class MFCameraPosition implements Parcelable {

    private MFLocationCoordinate target;
    private double zoom;
    private double bearing;
    private double tilt;

    /**
     * Parameter order is target, zoom, tilt, bearing, with tilt before bearing, unlike the field
     * order. The CREATOR and the Builder both pass arguments in this order.
     */
    @Keep
    private MFCameraPosition(MFLocationCoordinate target, double zoom, double tilt, double bearing) {
        this.zoom = zoom;
        this.target = target;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * Get bearing
     * @return double
     */
    @Keep
    public double getBearing() {
        return bearing;
    }
    /**
     * Get location
     * @return location
     */
    @Keep
    public MFLocationCoordinate getTarget() {
        return target;
    }

    /**
     * Get tilt
     * @return double
     */
    @Keep
    public double getTilt() {
        return tilt;
    }

    /**
     * Get zoom
     * @return double
     */
    @Keep
    public double getZoom() {
        return zoom;
    }

    public static final Parcelable.Creator<MFCameraPosition> CREATOR = new Parcelable.Creator<MFCameraPosition>() {
        @Override
        public MFCameraPosition createFromParcel(Parcel in) {
            // The read order must match writeToParcel exactly: target, zoom, tilt, bearing.
            // Reordering either side silently swaps values.
            MFLocationCoordinate target = in.readParcelable(MFLocationCoordinate.class.getClassLoader());
            double zoom = in.readDouble();
            double tilt = in.readDouble();
            double bearing = in.readDouble();
            return new MFCameraPosition(target, zoom, tilt, bearing);
        }

        @Override
        public MFCameraPosition[] newArray(int size) {
            return new MFCameraPosition[size];
        }
    };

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
        // The write order is mirrored by CREATOR.createFromParcel; keep the two in step.
        dest.writeParcelable(target, flags);
        dest.writeDouble(zoom);
        dest.writeDouble(tilt);
        dest.writeDouble(bearing);
    }

    /**
     * Builder class
     */
    public static final class Builder {
        private MFLocationCoordinate target = null;
        /**
         * -1 marks a value as unset. PositionCameraUpdate keeps the current camera's value for any
         * negative field, so a position built without setZoom, setTilt or setBearing changes only
         * what was set.
         */
        private double zoom = -1;
        private double bearing = -1;
        private double tilt = -1;
        private MapMode mapMode = null;

        public Builder() {
            super();
            target = null;
            zoom = -1;
            tilt = -1;
            bearing = -1;
            mapMode = null;
        }

        /**
         * Field initializers still run, so a null source gives the same state as the no-argument
         * builder. mapMode is not copied and stays null.
         */
        public Builder(MFCameraPosition from) {
            if (from != null) {
                target = from.getTarget();
                zoom = from.getZoom();
                tilt = from.getTilt();
                bearing = from.getBearing();
            }
        }

        /**
         * Sets the bearing, normalized into the range [0, 360)
         * @param bearing new bearing
         * @return builder
         */
        public Builder setBearing(double bearing) {
            // For example, 725 becomes 365 and then 5, and -30 becomes 330. NaN fails both tests
            // and is stored unchanged.
            while (bearing >= 360) {
                bearing -= 360;
            }
            while (bearing < 0) {
                bearing += 360;
            }
            this.bearing = bearing;
            return Builder.this;
        }

        public MFCameraPosition build() {
            return new MFCameraPosition(
                    target,
                    zoom,
                    tilt,
                    bearing
            );
        }

        public Builder setTarget(MFLocationCoordinate target) {
            if (target == null) {
                // A null target becomes (0.0, 0.0) rather than staying unset.
                this.target = new MFLocationCoordinate(0.0, 0.0);
            } else {
                this.target = target;
            }
            return Builder.this;
        }

        public Builder setTilt(double tilt) {
            // The upper limit is 87 for MAP3D and 55 otherwise, including when mapMode is null.
            // For example, a tilt of 70 with a null mapMode becomes 55.
            this.tilt = MathUtils.clamp(tilt, 0.0, mapMode == MapMode.MAP3D ? 87.0 : 55.0);
            return Builder.this;
        }

        /**
         * The map mode that setTilt's upper limit follows; set it before setTilt.
         */
        public Builder setMapMode(MapMode mapMode) {
            this.mapMode = mapMode;
            return Builder.this;
        }

        public Builder setZoom(double zoom) {
            // Clamped to [0, 22], so 25 becomes 22 and -1 becomes 0. setZoom therefore never
            // leaves the unset marker.
            this.zoom = MathUtils.clamp(zoom, 0.0, 22.0);
            return Builder.this;
        }
    }
}
