/*
 * A cancellable handle for one in-flight request typed by its result.
 */
package map4d.net;

/**
 * A request in flight whose result goes to a ResultCallback; cancelling it means the callback is
 * not called.
 */
public interface ResponseHandler<T> {
    boolean cancel(boolean mayInterruptIfRunning);
}
