package map4d.net;

import request.ResponseCallback;

/**
 * Holds the ResponseHandler it is built with, exposed as a ResponseCallback.
 */
public class CallbackWrapper<T> implements ResponseCallback {

    private final ResponseHandler<T> callback;

    public CallbackWrapper(ResponseHandler<T> callback) {
        this.callback = callback;
    }
}
