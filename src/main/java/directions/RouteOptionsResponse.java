/*
 * Parses a route-options reply into a code, a message and a list of RouteOption built from the
 * top-level result array.
 */
package directions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import map4d.net.JsonUtils;

public class RouteOptionsResponse {

    private final String code;
    private final String message;
    private final List<RouteOption> options;

    public RouteOptionsResponse(String code, String message, List<RouteOption> options) {
        this.code = code;
        this.message = message;
        this.options = options;
    }

    public static RouteOptionsResponse parse(JSONObject response) {
        String code = JsonUtils.optString("code", response);
        // An absent code becomes the empty string, so code is never null.
        if (code == null) {
            code = "";
        }

        String message = JsonUtils.optString("message", response);

        // Remains null when result is missing, or when reading any entry throws; in that case
        // options already parsed are discarded along with the rest. An empty result array gives an
        // empty list.
        List<RouteOption> options = null;
        try {
            JSONArray optionArray = JsonUtils.optJsonArray("result", response);
            if (optionArray != null) {
                List<RouteOption> routeOptions = new ArrayList<>();
                for (int i = 0; i < optionArray.length(); i++) {
                    JSONObject optionObject = optionArray.getJSONObject(i);
                    if (optionObject != null) {
                        routeOptions.add(RouteOption.parse(optionObject));
                    }
                }
                options = routeOptions;
            }
        } catch (Exception e) {
            //Do nothing
        }
        return new RouteOptionsResponse(code, message, options);

    }
}
