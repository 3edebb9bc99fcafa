/*
 * Parses one directions route from JSON into an immutable tree. A Route holds legs, an overview
 * polyline, a summary, totals and snapped waypoints; each Leg holds ordered steps; each Step holds
 * its maneuver and travel mode. Route.parse calls Leg.parse per leg and Leg.parse calls Step.parse
 * per step, and all three use TextValue.parse and LatLng.parse for nested objects. When legs,
 * steps or snappedWaypoints yields null the matching array is empty, and an array entry that is
 * not a JSON object is logged and skipped. LatLng also crosses Android components as a Parcelable.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import map4d.net.JsonUtils;

public final class Route {

    private final Leg[] legs;
    private final String overviewPolyline;
    private final String summary;
    private final TextValue distance;
    private final TextValue duration;
    /**
     * Points taken from snappedWaypoints, separate from the leg and step endpoints.
     */
    private final LatLng[] waypoints;

    Route(Leg[] legs, String overviewPolyline, String summary, TextValue distance, TextValue duration, LatLng[] waypoints) {
        this.legs = legs;
        this.overviewPolyline = overviewPolyline;
        this.summary = summary;
        this.distance = distance;
        this.duration = duration;
        this.waypoints = waypoints;
    }

    /**
     * One leg between startLocation and endLocation, with its own distance, duration and ordered
     * steps.
     */
    public static final class Leg {
        private final TextValue distance;
        private final TextValue duration;
        private final String endAddress;
        private final String startAddress;
        private final LatLng endLocation;
        private final Route.LatLng startLocation;
        private final Step[] steps;

        Leg(TextValue distance, TextValue duration, String endAddress, String startAddress, LatLng endLocation, LatLng startLocation, Step[] steps) {
            this.distance = distance;
            this.duration = duration;
            this.endAddress = endAddress;
            this.startAddress = startAddress;
            this.endLocation = endLocation;
            this.startLocation = startLocation;
            this.steps = steps;
        }

        /**
         * TextValue.parse and LatLng.parse return an object for any input, null included, so
         * Leg.parse never passes null for these fields. Absent values show up as null fields
         * inside those objects.
         */
        public static Leg parse(JSONObject jo) {
            JSONObject distanceJson = JsonUtils.optJsonObject("distance", jo);
            TextValue distance = TextValue.parse(distanceJson);
            JSONObject durationJson = JsonUtils.optJsonObject("duration", jo);
            TextValue duration = TextValue.parse(durationJson);
            String startAddress = JsonUtils.optString("startAddress", jo);
            String endAddress = JsonUtils.optString("endAddress", jo);
            JSONObject startLocationJson = JsonUtils.optJsonObject("startLocation", jo);
            LatLng startLocation = LatLng.parse(startLocationJson);
            JSONObject endLocationJson = JsonUtils.optJsonObject("endLocation", jo);
            LatLng endLocation = LatLng.parse(endLocationJson);
            List<Step> stepList = new ArrayList<>();
            JSONArray stepArray = JsonUtils.optJsonArray("steps", jo);
            // Entries that fail getJSONObject are logged and dropped, so steps can be shorter than
            // the JSON array. For example, three entries with the second being a string yield two
            // steps.
            if (stepArray != null) {
                for (int i = 0; i < stepArray.length(); i++) {
                    try {
                        JSONObject stepJson = stepArray.getJSONObject(i);
                        Step step = Step.parse(stepJson);
                        stepList.add(step);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Sizing the array to the list gives an exact copy; with no steps array it is empty,
            // not null.
            Step[] steps = stepList.toArray(new Step[stepList.size()]);
            return new Leg(distance, duration, endAddress, startAddress, endLocation, startLocation, steps);
        }
    }

    /**
     * RouteResponse.parse calls this for each route object. Legs are parsed first, then the scalar
     * fields, then snappedWaypoints, and every array field comes out non-null.
     */
    static Route parse(JSONObject jo) {
        List<Leg> legList = new ArrayList<>();
        JSONArray legArray = JsonUtils.optJsonArray("legs", jo);
        if (legArray != null) {
            for (int i = 0; i < legArray.length(); i++) {
                try {
                    JSONObject legJson = legArray.getJSONObject(i);
                    Leg leg = Leg.parse(legJson);
                    legList.add(leg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String overviewPolyline = JsonUtils.optString("overviewPolyline", jo);
        String summary = JsonUtils.optString("summary", jo);
        JSONObject distanceJson = JsonUtils.optJsonObject("distance", jo);
        TextValue distance = TextValue.parse(distanceJson);
        JSONObject durationJson = JsonUtils.optJsonObject("duration", jo);
        TextValue duration = TextValue.parse(durationJson);
        List<LatLng> latLngList = new ArrayList<>();
        // snappedWaypoints become the route's waypoints. Entries that are not objects are logged
        // and skipped, the same as for legs.
        JSONArray latLngArray = JsonUtils.optJsonArray("snappedWaypoints", jo);
        if (latLngArray != null) {
            for (int i = 0; i < latLngArray.length(); i++) {
                try {
                    JSONObject latLngJson = latLngArray.getJSONObject(i);
                    LatLng latLng = LatLng.parse(latLngJson);
                    latLngList.add(latLng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Leg[] legs = legList.toArray(new Leg[legList.size()]);
        LatLng[] waypoints = latLngList.toArray(new LatLng[latLngList.size()]);
        return new Route(legs, overviewPolyline, summary, distance, duration, waypoints);
    }

    public static final class Step {
        private final TextValue distance;
        private final TextValue duration;
        private final LatLng endLocation;
        private final LatLng startLocation;
        private final String instructions;
        private final Maneuver maneuver;
        private final String polyline;
        private final TravelMode travelMode;
        private final String streetName;

        Step(TextValue distance, TextValue duration, LatLng endLocation, LatLng startLocation, String instructions, Maneuver maneuver, String polyline, TravelMode travelMode, String streetName) {
            this.distance = distance;
            this.duration = duration;
            this.endLocation = endLocation;
            this.startLocation = startLocation;
            this.instructions = instructions;
            this.maneuver = maneuver;
            this.polyline = polyline;
            this.travelMode = travelMode;
            this.streetName = streetName;
        }

        /**
         * The maneuver and travelMode strings pass through their enums' fromValue, so an unknown
         * or absent value leaves that field null. The instruction text comes from the
         * htmlInstructions key.
         */
        public static Step parse(JSONObject jo) {
            JSONObject distanceJson = JsonUtils.optJsonObject("distance", jo);
            TextValue distance = TextValue.parse(distanceJson);
            JSONObject durationJson = JsonUtils.optJsonObject("duration", jo);
            TextValue duration = TextValue.parse(durationJson);

            JSONObject startLocationJson = JsonUtils.optJsonObject("startLocation", jo);
            LatLng startLocation = LatLng.parse(startLocationJson);
            JSONObject endLocationJson = JsonUtils.optJsonObject("endLocation", jo);
            LatLng endLocation = LatLng.parse(endLocationJson);
            String instructions = JsonUtils.optString("htmlInstructions", jo);
            String maneuverStr = JsonUtils.optString("maneuver", jo);
            Maneuver maneuver = Maneuver.fromValue(maneuverStr);
            String polyline = JsonUtils.optString("polyline", jo);
            String travelModeStr = JsonUtils.optString("travelMode", jo);
            TravelMode travelMode = TravelMode.fromValue(travelModeStr);
            String streetName = JsonUtils.optString("streetName", jo);
            return new Step(distance, duration, endLocation, startLocation, instructions, maneuver, polyline, travelMode, streetName);
        }
    }

    /**
     * Coordinates held as boxed doubles so that a missing lat or lng stays null. This is distinct
     * from app.service.request.LatLng.
     */
    public static final class LatLng implements Parcelable {
        private final Double lat;
        private final Double lng;

        LatLng(Double lat, Double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * Converts to the request-side LatLng, substituting 0.0 for a missing coordinate, so a
         * point with no lat maps to latitude 0.
         */
        public app.service.request.LatLng toLatLng() {
            return new app.service.request.LatLng(lat != null ? lat : 0.0, lng != null ? lng : 0.0);
        }

        /**
         * A null object yields a LatLng with both coordinates null, never null itself.
         */
        public static LatLng parse(JSONObject jo) {
            if (jo == null) {
                return new LatLng(null, null);
            } else {
                Double lat = JsonUtils.optDouble("lat", jo);
                Double lng = JsonUtils.optDouble("lng", jo);
                return new LatLng(lat, lng);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes each coordinate as a presence byte: 0 for null, or 1 followed by the double. For
         * lat 21.0 and lng null the parcel holds 1, 21.0, 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (this.lat == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(this.lat);
            }
            if (this.lng == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(this.lng);
            }
        }

        /**
         * Must read in exactly the order writeToParcel writes (lat flag, optional lat, lng flag,
         * optional lng). Reading out of order would shift every later value.
         */
        protected LatLng(Parcel in) {
            if (in.readByte() == 0) {
                this.lat = null;
            } else {
                this.lat = in.readDouble();
            }
            if (in.readByte() == 0) {
                this.lng = null;
            } else {
                this.lng = in.readDouble();
            }
        }

        /**
         * Rebuilds instances through the Parcel constructor; newArray supplies the typed array
         * Android needs for parcelled arrays.
         */
        public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
            @Override
            public LatLng createFromParcel(Parcel source) {
                return new LatLng(source);
            }

            @Override
            public LatLng[] newArray(int size) {
                return new LatLng[size];
            }
        };
    }
}
