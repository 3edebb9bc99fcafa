/*
 * Enumerates the turn maneuvers a route step can report. fromValue maps each lowercase hyphenated
 * wire string to a constant, and parcels carry each constant by its enum name. Route.Step.parse
 * calls fromValue on each step's maneuver field.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

public enum Maneuver implements Parcelable {
    STRAIGHT("straight"),
    KEEP_RIGHT("keep-right"),
    KEEP_LEFT("keep-left"),
    TURN_SHARP_RIGHT("turn-sharp-right"),
    TURN_SHARP_LEFT("turn-sharp-left"),
    TURN_RIGHT("turn-right"),
    TURN_LEFT("turn-left"),
    TURN_SLIGHT_RIGHT("turn-slight-right"),
    TURN_SLIGHT_LEFT("turn-slight-left"),
    ROUND_ABOUT_RIGHT("roundabout-right"),
    ROUND_ABOUT_LEFT("roundabout-left"),
    FINISH("finish"),
    REACHED_VIA("reached-via");

    private final String value;

    Maneuver(String value) {
        this.value = value;
    }

    /**
     * Compares the input against each wire string in turn. A null input, or any string not listed
     * (such as "Turn-Left" with different case), returns null rather than throwing, so a parsed
     * step's maneuver can be null.
     */
    public static Maneuver fromValue(String value) {
        if (value == null) {
            return null;
        } else if ("straight".equals(value)) {
            return STRAIGHT;
        } else if ("keep-right".equals(value)) {
            return KEEP_RIGHT;
        } else if ("keep-left".equals(value)) {
            return KEEP_LEFT;
        } else if ("turn-sharp-right".equals(value)) {
            return TURN_SHARP_RIGHT;
        } else if ("turn-sharp-left".equals(value)) {
            return TURN_SHARP_LEFT;
        } else if ("turn-right".equals(value)) {
            return TURN_RIGHT;
        } else if ("turn-left".equals(value)) {
            return TURN_LEFT;
        } else if ("turn-slight-right".equals(value)) {
            return TURN_SLIGHT_RIGHT;
        } else if ("turn-slight-left".equals(value)) {
            return TURN_SLIGHT_LEFT;
        } else if ("roundabout-right".equals(value)) {
            return ROUND_ABOUT_RIGHT;
        } else if ("roundabout-left".equals(value)) {
            return ROUND_ABOUT_LEFT;
        } else if ("finish".equals(value)) {
            return FINISH;
        } else if ("reached-via".equals(value)) {
            return REACHED_VIA;
        } else {
            return null;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the constant name, e.g. "TURN_LEFT", not the hyphenated wire string, so whatever
     * reads it must use valueOf and not fromValue.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    /**
     * Reads back the name written by writeToParcel and resolves it with valueOf, which throws
     * IllegalArgumentException for any string that is not a constant name.
     */
    public static final Creator<Maneuver> CREATOR = new Creator<Maneuver>() {
        public Maneuver createFromParcel(Parcel source) {
            return Maneuver.valueOf(source.readString());
        }

        public Maneuver[] newArray(int size) {
            return new Maneuver[size];
        }
    };
}
