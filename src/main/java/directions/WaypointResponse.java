/*
 * Parses a waypoint reply into a code, a message and a list of Waypoint built from the top-level
 * result array.
 */
package directions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import map4d.net.JsonUtils;

public class WaypointResponse {

    private final String code;
    private final String message;
    private final List<Waypoint> waypoints;

    public WaypointResponse(String code, String message, List<Waypoint> waypoints) {
        this.code = code;
        this.message = message;
        this.waypoints = waypoints;
    }

    public static WaypointResponse parse(JSONObject response) {
        String code = JsonUtils.optString("code", response);
        // A missing code becomes the empty string, so code is never null.
        if (code == null) {
            code = "";
        }
        String message = JsonUtils.optString("message", response);
        // Null when result is absent or when any entry throws, including Waypoint.parse failing on
        // a malformed location string. One bad waypoint therefore drops the whole list, while an
        // empty result array gives an empty list.
        List<Waypoint> waypoints = null;
        try {
            JSONArray waypointArray = JsonUtils.optJsonArray("result", response);
            if (waypointArray != null) {
                List<Waypoint> waypointList = new ArrayList<>();
                for (int i = 0; i < waypointArray.length(); i++) {
                    JSONObject waypointObject = waypointArray.getJSONObject(i);
                    if (waypointObject != null) {
                        waypointList.add(Waypoint.parse(waypointObject));
                    }
                }
                waypoints = waypointList;
            }
        } catch (Exception e) {
            //Do nothing
        }
        return new WaypointResponse(code, message, waypoints);
    }
}
