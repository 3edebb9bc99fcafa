/*
 * Lists the HTTP verbs a request can use and lets each one travel inside an Android Parcel as the
 * verb's text.
 */
package app.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public enum HttpMethod implements Parcelable {
  GET("GET"),
  POST("POST");

  private final String value;

  HttpMethod(String value) {
    this.value = value;
  }

  public final String getValue() {
    return value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<HttpMethod> CREATOR = new Creator<HttpMethod>() {
    @Override
    public HttpMethod createFromParcel(Parcel in) {
      // valueOf works here because each constant's value is the same as its name, so the text
      // written by writeToParcel maps back to the same constant. Unknown text throws
      // IllegalArgumentException.
      return HttpMethod.valueOf(in.readString());
    }

    @Override
    public HttpMethod[] newArray(int size) {
      return new HttpMethod[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(value);
  }
}
