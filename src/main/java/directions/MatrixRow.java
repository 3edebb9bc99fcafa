/*
 * Turns one matrix row object into a list of MatrixElement, one per entry of its elements array.
 */
package directions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import map4d.net.JsonUtils;

final class MatrixRow {

    private final List<MatrixElement> elements;

    public MatrixRow(List<MatrixElement> elements) {
        this.elements = elements;
    }

    public static MatrixRow parse(JSONObject rowObject) {
        List<MatrixElement> matrixElements = new ArrayList<>();
        JSONArray elementArray = JsonUtils.optJsonArray("elements", rowObject);
        // When the elements array is missing, size is 0 and the row gets an empty list rather than
        // null.
        int size = elementArray != null ? elementArray.length() : 0;
        for (int i = 0; i < size; i++) {
            // An entry that is not an object is logged and still added, as an element with null
            // distance, duration and status. Position i in the list therefore always matches entry
            // i of the JSON array.
            JSONObject elementObject = null;
            try {
                elementObject = elementArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TextValue distance = elementObject != null ? TextValue.parse(JsonUtils.optJsonObject("distance", elementObject)) : null;
            TextValue duration = elementObject != null ? TextValue.parse(JsonUtils.optJsonObject("duration", elementObject)) : null;
            String status = elementObject != null ? JsonUtils.optString("status", elementObject) : null;
            matrixElements.add(new MatrixElement(distance, duration, status));
        }
        return new MatrixRow(matrixElements);
    }
}
