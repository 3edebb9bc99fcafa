/*
 * Wraps a single-place reply. fromJson reads code and message, then parses the "result" object
 * with Place.fromJson.
 */
package app.place;

import map4d.net.JsonUtils;

import org.json.JSONObject;

public final class PlaceResponse {
    private final String code;
    private final String message;
    private final Place result;

    private PlaceResponse(String code, String message, Place result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public static PlaceResponse fromJson(JSONObject json) {
        String code = JsonUtils.optString("code", json);
        // A null from optString becomes the empty string, so code is never null.
        if (code == null)
            code = "";
        String message = JsonUtils.optString("message", json);

        Place result = null;
        // The try covers Place.fromJson, so any exception it lets out yields a response with a
        // null result while code and message are kept.
        try {
            JSONObject resultJson = JsonUtils.optJsonObject("result", json);
            if (resultJson != null) {
                result = Place.fromJson(resultJson);
            }
        } catch (Exception e) {
            // a malformed result is left null
        }

        return new PlaceResponse(code, message, result);
    }
}
