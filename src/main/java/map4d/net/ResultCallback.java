/*
 * Receives a request's outcome: parsed data on success, else code and description.
 */
package map4d.net;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onError(Integer code, String description);
}
