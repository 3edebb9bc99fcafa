/*
 * Wraps a JSON reply as its code, its message and the whole JSON object. ServiceRequester checks
 * the code against "ok" before passing the data on.
 */
package app.service.request;

import map4d.net.JsonUtils;
import org.json.JSONObject;

public class CommonResponse {
  private final String code;
  private final String message;
  private final JSONObject data;

  public CommonResponse(String code, String message, JSONObject data) {
    this.code = code;
    this.message = message;
    this.data = data;
  }

  public static CommonResponse parse(JSONObject json) {
    String code = JsonUtils.optString("code", json);
    // A null code becomes an empty string, so callers can call getCode().equals(...) without a
    // null check.
    code = code == null ? "" : code;

    String message = JsonUtils.optString("message", json);
    // The whole reply object becomes the data, not a nested field of it.
    return new CommonResponse(code, message, json);
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public JSONObject getData() {
    return data;
  }
}
