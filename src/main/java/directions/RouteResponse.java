/*
 * Parses a directions reply into a code, a message and an array of Route, taking each object in
 * result.routes through Route.parse.
 */
package directions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import map4d.net.JsonUtils;

public final class RouteResponse {

    private final String code;
    private final String message;
    private final Route[] routes;

    RouteResponse(String code, String message, Route[] routes) {
        this.code = code;
        this.message = message;
        this.routes = routes;
    }

    public static RouteResponse parse(JSONObject response) {
        String code = JsonUtils.optString("code", response);
        // A missing code becomes the empty string, keeping code non-null for callers.
        if (code == null) {
            code = "";
        }

        String message = JsonUtils.optString("message", response);

        // Null unless result exists and every entry is read without an exception. Any exception is
        // caught below and discards the routes parsed so far, while an empty routes array gives an
        // empty array.
        Route[] routes = null;
        try {
            JSONObject result = JsonUtils.optJsonObject("result", response);
            if (result != null) {
                JSONArray routeArray = JsonUtils.optJsonArray("routes", result);
                List<Route> routeList = new ArrayList<>();
                for (int i = 0; i < routeArray.length(); i++) {
                    JSONObject routeObject = routeArray.getJSONObject(i);
                    if (routeObject != null) {
                        routeList.add(Route.parse(routeObject));
                    }
                }
                routes = routeList.toArray(new Route[]{});
            }
        } catch (Exception e) {
            //Do nothing
        }

        return new RouteResponse(code, message, routes);
    }
}
