/*
 * Pairs a display text with a numeric value, as used for the distances and durations throughout
 * the directions replies.
 */
package directions;

import org.json.JSONObject;

import map4d.net.JsonUtils;

final class TextValue {

    private final String text;
    private final Double value;

    public TextValue(String text, Double value) {
        this.text = text;
        this.value = value;
    }

    /**
     * Returns an instance with both fields null for a null object, never null itself.
     */
    public static TextValue parse(JSONObject jo) {
        if (jo == null) {
            return new TextValue(null, null);
        } else {
            String text = JsonUtils.optString("text", jo);
            Double value = JsonUtils.optDouble("value", jo);
            return new TextValue(text, value);
        }
    }
}
