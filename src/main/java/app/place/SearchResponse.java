/*
 * Wraps a search reply whose "result" is an array of places, parsing each object element with
 * Place.fromJson into a Place array alongside the code and message.
 */
package app.place;

import java.util.ArrayList;
import java.util.List;

import map4d.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResponse {
    private String code;
    private String message;
    private Place[] result;

    public SearchResponse(String code, String message, Place[] result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public static SearchResponse fromJson(JSONObject json) {
        String code = JsonUtils.optString("code", json);
        if (code == null)
            code = "";
        String message = JsonUtils.optString("message", json);

        Place[] result = null;
        // One failing element discards the whole result. If getJSONObject throws at index 1 of
        // three, the loop stops and result stays null instead of holding two places.
        try {
            JSONArray placeArray = JsonUtils.optJsonArray("result", json);
            if (placeArray != null) {
                List<Place> placeList = new ArrayList<>();
                for (int i = 0; i < placeArray.length(); i++) {
                    JSONObject placeObject = placeArray.getJSONObject(i);
                    if (placeObject != null) {
                        placeList.add(Place.fromJson(placeObject));
                    }
                }
                // An empty "result" array gives an empty, non-null array, unlike the null left for
                // a missing key or a failure.
                result = placeList.toArray(new Place[0]);
            }
        } catch (Exception e) {
            // a malformed result is left null
        }

        return new SearchResponse(code, message, result);
    }

}
