/*
 * Parses a distance-matrix reply into a code, a message and an array of rows, passing each object
 * in result.routeRows to MatrixRow.parse.
 */
package directions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import map4d.net.JsonUtils;

public final class MatrixResponse {

    private final String code;
    private final String message;
    private final MatrixRow[] rows;

    public MatrixResponse(String code, String message, MatrixRow[] rows) {
        this.code = code;
        this.message = message;
        this.rows = rows;
    }

    public static MatrixResponse parse(JSONObject response) {
        String code = JsonUtils.optString("code", response);
        // A missing code becomes the empty string, so code is never null while message may be.
        if (code == null) {
            code = "";
        }
        String message = JsonUtils.optString("message", response);

        // Stays null when result is absent, or when any read below throws, since the assignment
        // comes after the loop. A present result with an empty or missing routeRows gives an empty
        // array instead, so callers can tell the two cases apart.
        MatrixRow[] rows = null;
        try {
            JSONObject result = JsonUtils.optJsonObject("result", response);
            if (result != null) {
                JSONArray rowArray = JsonUtils.optJsonArray("routeRows", result);
                List<MatrixRow> matrixRows = new ArrayList<>();
                int size = rowArray != null ? rowArray.length() : 0;
                for (int i = 0; i < size; i++) {
                    JSONObject rowObject = rowArray.getJSONObject(i);
                    if (rowObject != null) {
                        matrixRows.add(MatrixRow.parse(rowObject));
                    }
                }
                rows = matrixRows.toArray(new MatrixRow[0]);
            }
        } catch (Exception e) {
            //DO nothing
        }

        return new MatrixResponse(code, message, rows);
    }
}
