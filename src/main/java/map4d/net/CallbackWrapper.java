package map4d.net;

import app.service.request.RequestHandle;

/**
 * Holds the ResponseHandler it is built with, exposed as a RequestHandle.
 */
public class CallbackWrapper<T> implements RequestHandle {

    private final ResponseHandler<T> callback;

    public CallbackWrapper(ResponseHandler<T> callback) {
        this.callback = callback;
    }

    @Override
    public void cancel() {
        callback.cancel(true);
    }
}
