package map4d.net;

import app.service.request.RequestHandle;

/**
 * Holds the ResponseHandler it is built with, exposed as a RequestHandle.
 */
public class CallbackWrapper<T> implements RequestHandle {

    private final ResponseHandler<T> responseHandler;

    public CallbackWrapper(ResponseHandler<T> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void cancel() {
        responseHandler.cancel(true);
    }
}
