/*
 * Parses one waypoint object into an alias, a location, a distance, a duration and a polyline.
 * WaypointResponse.parse calls it for each object in its result array.
 */
package directions;

import org.json.JSONObject;

import map4d.net.JsonUtils;

public class Waypoint {

    private final String alias;
    private final Route.LatLng location;
    private final TextValue distance;
    private final TextValue duration;
    private final String polyline;

    public Waypoint(String alias, Route.LatLng location, TextValue distance, TextValue duration, String polyline) {
        this.alias = alias;
        this.location = location;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public static Waypoint parse(JSONObject waypointObject) {
        String alias = JsonUtils.optString("alias", waypointObject);
        // This default of (0.0, 0.0) stands whenever no location string is present.
        Route.LatLng location = new Route.LatLng(0.0, 0.0);
        String locationString = JsonUtils.optString("location", waypointObject);
        //    Xử lí nếu giá trị là null
        if (locationString != null) {
            // Expects the form "lat,lng", so "21.03,105.85" splits into 21.03 and 105.85. A string
            // with no comma, or with a non-numeric part, throws here and the exception propagates
            // to the caller.
            String[] locationStringParts = locationString.split(",");
            double lat = Double.parseDouble(locationStringParts[0]);
            double lng = Double.parseDouble(locationStringParts[1]);
            location = new Route.LatLng(lat, lng);
        }
        JSONObject distanceJson = JsonUtils.optJsonObject("distance", waypointObject);
        TextValue distance = TextValue.parse(distanceJson);
        JSONObject durationJson = JsonUtils.optJsonObject("duration", waypointObject);
        TextValue duration = TextValue.parse(durationJson);
        String polyline = JsonUtils.optString("polyline", waypointObject);
        return new Waypoint(alias, location, distance, duration, polyline);
    }
}
