/*
 * Performs one blocking HTTPS request and turns its reply into an ApiResponse. The caller's class
 * token picks which response type's JSON parser runs on a 200 body, which is read whole, parsed,
 * and cast back to T. Every path returns a response: a non-200 status yields that code and
 * message, while any exception or an unsupported type yields code -1. The reader and connection
 * are released in a finally block on every path.
 */
package map4d.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.service.request.CommonResponse;

import directions.WaypointResponse;

import directions.RouteResponse;

import org.json.JSONObject;

import app.place.PlaceResponse;

import app.place.SearchResponse;

import directions.MatrixResponse;

import directions.RouteOptionsResponse;

public class HttpRequester<T> {

    /**
     * Compared by identity against the known response classes to choose a parser, then used to
     * cast the parsed result to T.
     */
    private final Class<T> type;

    public HttpRequester(Class<T> type) {
        this.type = type;
    }

    /**
     * Passes a null body, so no payload is written even when method is POST.
     */
    public ApiResponse<T> get(String url, String signature, String method, String timeout) {
        return execute(url, signature, method, timeout, null);
    }

    /**
     * Always returns a response, never null; on failure data is null and code is the status read
     * when it is not 200, else -1.
     */
    public ApiResponse<T> execute(String url, String signature, String method, String timeout, String body) {
        // Declared outside the try so the finally block can close and disconnect them.
        HttpsURLConnection connection = null;
        String responseMessage = "";
        int responseCode = -1;
        BufferedReader br = null;
        try {
            //Create HttpsURLConnection
            URL requestUrl = new URL(url);
            // A plain http URL yields a connection that is not an HttpsURLConnection, so this cast
            // throws and the call ends at the -1 response.
            connection = (HttpsURLConnection) requestUrl.openConnection();

            //Set methods and timeouts
            connection.setRequestMethod(method);

            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("sdk-platform", "AndroidApps");
            connection.setRequestProperty("sdk-version", "2.0.0");
            connection.setRequestProperty("sdk-signature", signature);
            // Connect timeout in milliseconds; a non-numeric string throws NumberFormatException,
            // which also ends at the -1 response.
            connection.setConnectTimeout(Integer.parseInt(timeout));

            // Headers and setDoOutput must be set before getOutputStream opens the connection; the
            // body is sent only for POST with a non-null body.
            if (method.equals("POST") && body != null) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                OutputStreamWriter output = new OutputStreamWriter(connection.getOutputStream());
                output.write(body);
                output.flush();
            }

            //Read
            responseCode = connection.getResponseCode();
            // Any status other than 200, other 2xx codes included, returns early with null data; a
            // 404, for example, gives ApiResponse(404, its message, null).
            if (responseCode != HttpURLConnection.HTTP_OK) {
                responseMessage = connection.getResponseMessage();
                return new ApiResponse<>(responseCode, responseMessage, null);
            }

            br = new BufferedReader(new InputStreamReader(new BufferedInputStream(connection.getInputStream())));

            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators, so the lines are joined without newlines, which
            // the JSON parsing tolerates.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            String responseBody = sb.toString();

            // Exact class match; if none of these types match, control leaves the try and even a
            // 200 reply ends at the -1 response.
            if (type == RouteResponse.class)
                return new ApiResponse<>(responseCode, null, type.cast(RouteResponse.parse(new JSONObject(responseBody))));
            if (type == MatrixResponse.class)
                return new ApiResponse<>(responseCode, null, type.cast(MatrixResponse.parse(new JSONObject(responseBody))));
            if (type == SearchResponse.class)
                return new ApiResponse<>(responseCode, null, type.cast(SearchResponse.fromJson(new JSONObject(responseBody))));
            if (type == PlaceResponse.class)
                return new ApiResponse<>(responseCode, null, type.cast(PlaceResponse.fromJson(new JSONObject(responseBody))));
            if (type == RouteOptionsResponse.class)
                return new ApiResponse<>(responseCode, null, type.cast(RouteOptionsResponse.parse(new JSONObject(responseBody))));
            if (type == WaypointResponse.class)
                return new ApiResponse<>(responseCode, null, type.cast(WaypointResponse.parse(new JSONObject(responseBody))));
            if (type == CommonResponse.class)
                return new ApiResponse<>(responseCode, null, type.cast(CommonResponse.parse(new JSONObject(responseBody))));

        } catch (Exception e) {
            // Every exception, including parse errors after a 200, ends at the generic failure
            // below.
            Log.e("Map4D Network", e.toString());
        } finally {
            // Runs on the early returns as well as after exceptions.
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only after an exception or when type matched no parser.
        return new ApiResponse<>(-1, "Something went wrong !", null);
    }
}
