package search;

import java.util.ArrayList;
import java.util.List;

import directions.Route;

import map4d.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One place found by a search: its id, name, address, location and types. Missing fields stay
 * null; the location is never null (see Route.LatLng.parse).
 */
public final class Candidate {
    private final String id;
    private final String name;
    private final String address;
    private final Route.LatLng location;
    private final List<String> types;

    public Candidate(String id, String name, String address, Route.LatLng location, List<String> types) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.location = location;
        this.types = types;
    }

    /**
     * types is null when the array is absent or not an array.
     */
    public static Candidate fromJson(JSONObject jsonObject) {
        String id = JsonUtils.optString("id", jsonObject);
        String name = JsonUtils.optString("name", jsonObject);
        String address = JsonUtils.optString("address", jsonObject);
        Route.LatLng location = Route.LatLng.parse(JsonUtils.optJsonObject("location", jsonObject));
        List<String> types = null;
        JSONArray typesJsonArray = JsonUtils.optJsonArray("types", jsonObject);
        if (typesJsonArray != null) {
            types = new ArrayList<>();
            for (int i = 0; i < typesJsonArray.length(); i++) {
                try {
                    types.add(typesJsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return new Candidate(id, name, address, location, types);
    }
}
