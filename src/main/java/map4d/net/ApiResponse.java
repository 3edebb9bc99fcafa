/*
 * Plain holder pairing a status code and message with an optional payload.
 */
package map4d.net;

public class ApiResponse<T> {
    Integer code;
    String message;
    T data;

    public ApiResponse(Integer status, String description, T data) {
        this.code = status;
        this.message = description;
        this.data = data;
    }
}
