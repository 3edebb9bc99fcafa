/*
 * Declares the one operation a MapServices caller holds for a sent request.
 */
package app.service.request;

/**
 * Returned for each request sent through MapServices; cancelling it keeps the callback from being
 * called.
 */
public interface RequestHandle {
  void cancel();
}
