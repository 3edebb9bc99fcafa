/*
 * Typed lookups on a JSONObject that return null instead of throwing. Each method returns the
 * value for key converted to the named type, or null when the key is absent or the stored value
 * cannot be read as that type, with the JSONException swallowed.
 */
package map4d.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static Double optDouble(String key, JSONObject jsonObject) {
        Double d = null;
        // The has check sends missing keys straight to null; a present key whose value fails
        // conversion, such as a nested object read as a double, is caught below and also yields
        // null.
        if (jsonObject.has(key)) {
            try {
                d = jsonObject.getDouble(key);
            } catch (JSONException ignored) {
            }
        }
        return d;
    }

    public static Integer optInt(String key, JSONObject jsonObject) {
        Integer i = null;
        if (jsonObject.has(key)) {
            try {
                i = jsonObject.getInt(key);
            } catch (JSONException ignored) {
            }
        }
        return i;
    }

    public static String optString(String key, JSONObject jsonObject) {
        String s = null;
        if (jsonObject.has(key)) {
            try {
                s = jsonObject.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return s;
    }

    public static JSONArray optJsonArray(String key, JSONObject jsonObject) {
        JSONArray a = null;
        if (jsonObject.has(key)) {
            try {
                a = jsonObject.getJSONArray(key);
            } catch (JSONException ignored) {
            }
        }
        return a;
    }

    public static JSONObject optJsonObject(String key, JSONObject jsonObject) {
        JSONObject o = null;
        if (jsonObject.has(key)) {
            try {
                o = jsonObject.getJSONObject(key);
            } catch (JSONException ignored) {
            }
        }
        return o;
    }
}
