/*
 * Parses one route-option object into an id, distance, duration, polyline and status.
 * RouteOptionsResponse.parse calls it for each object in its result array.
 */
package directions;

import org.json.JSONObject;

import map4d.net.JsonUtils;

final class RouteOption {

    private final String id;
    private final TextValue distance;
    private final TextValue duration;
    private final String polyline;
    private final String status;

    public RouteOption(String id, TextValue distance, TextValue duration, String polyline, String status) {
        this.id = id;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
        this.status = status;
    }

    /**
     * A missing distance or duration still yields a TextValue with null fields. The id, polyline
     * and status fields take whatever JsonUtils.optString gives for an absent key.
     */
    public static RouteOption parse(JSONObject optionObject) {
        String id = JsonUtils.optString("id", optionObject);
        JSONObject distanceJson = JsonUtils.optJsonObject("distance", optionObject);
        TextValue distance = TextValue.parse(distanceJson);
        JSONObject durationJson = JsonUtils.optJsonObject("duration", optionObject);
        TextValue duration = TextValue.parse(durationJson);
        String polyline = JsonUtils.optString("polyline", optionObject);
        String status = JsonUtils.optString("status", optionObject);
        return new RouteOption(id, distance, duration, polyline, status);
    }
}
