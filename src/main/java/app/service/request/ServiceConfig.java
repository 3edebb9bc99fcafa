/*
 * Holds the Android Context that MapServices gives to its signature generator. The Builder takes
 * the context up front, and build wraps it.
 */
package app.service.request;

import android.content.Context;

public class ServiceConfig {
  private final Context context;

  private ServiceConfig(Context context) {
    this.context = context;
  }

  public static class Builder {
    private final Context context;

    public Builder(Context context) {
      this.context = context;
    }

    public ServiceConfig build() {
      return new ServiceConfig(context);
    }
  }

  public Context getContext() {
    return context;
  }
}
