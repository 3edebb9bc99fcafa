/*
 * Receives a request's outcome: the data on success, or an error code and message.
 */
package app.service.request;

public interface Callback<T> {
  void onSuccess(T data);

  void onError(String responseCode, String message);
}
