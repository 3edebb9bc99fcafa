package io.flutter.plugin.common;

/**
 * Stand-in for the cross-platform engine's method channel, over which the plug-in sends calls to
 * the host side. Each call goes to the handler that the host side registered; without one it is
 * dropped.
 */
public final class MethodChannel {

  /** The host side of the channel. */
  public interface MethodCallHandler {
    void onMethodCall(String method, Object arguments);
  }

  private MethodCallHandler handler;

  public void setMethodCallHandler(MethodCallHandler handler) {
    this.handler = handler;
  }

  /** Invokes method on the host side with its arguments. */
  public void invokeMethod(String method, Object arguments) {
    if (handler != null) {
      handler.onMethodCall(method, arguments);
    }
  }
}
