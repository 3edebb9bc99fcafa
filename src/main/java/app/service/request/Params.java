/*
 * String-to-string map of request parameters; put hands straight to HashMap.
 */
package app.service.request;

import java.util.HashMap;

public class Params extends HashMap<String, String> {
  @Override
  public String put(String key, String value) {
    return super.put(key, value);
  }
}
