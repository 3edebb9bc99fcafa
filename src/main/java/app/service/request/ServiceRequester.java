/*
 * Turns a Request into a signed HTTP task and maps the outcome onto the caller's Callback. The
 * query URL is built from the request's URL, its parameters and an access key, then a RequestTask
 * is started. A CommonResponse reaches onSuccess only when it has data and code "ok"; every other
 * outcome goes to onError. One instance is shared, and each execute overwrites the url field that
 * path() returns, so that field holds only the latest request's URL.
 */
package app.service.request;

import map4d.net.CallbackWrapper;
import map4d.net.QueryUrlBuilder;
import map4d.net.RequestTask;
import map4d.net.ResultCallback;
import org.json.JSONObject;
import vn.tormerel.services.internal.SignatureGenerator;

final class ServiceRequester extends QueryUrlBuilder<String> {
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static ServiceRequester instance;
  private String url = "";

  public static ServiceRequester getInstance() {
    if (instance == null) {
      instance = new ServiceRequester();
    }
    return instance;
  }

  @Override
  protected String path() {
    return url;
  }

  public final RequestHandle execute(SignatureGenerator signatureGenerator, Request request, final Callback<JSONObject> callback) {
    // Stored before buildUrl runs, because path() returns this field.
    url = request.getUrl();
    Params params;
    // Only GET puts the request's parameters into the URL. Other methods get a fresh map that
    // carries just the key, and their payload goes in the body.
    params = request.getMethod() == HttpMethod.GET ? request.getParams() : new Params();
    params.put("key", signatureGenerator.getAccessKey());

    String httpUrl = buildUrl(params);

    RequestTask<CommonResponse> task = new RequestTask<>(signatureGenerator.getContext(), CommonResponse.class, new ResultCallback<CommonResponse>() {
      @Override
      public void onError(Integer responseCode, String message) {
        // A null message gets a fixed fallback, and the numeric code gets a prefix; for example,
        // 404 becomes "Error: 404".
        String msg = (message == null) ? "Something went wrong when use Map4dServices !" : message;
        callback.onError("Error: " + responseCode, msg);
      }

      @Override
      public void onSuccess(CommonResponse result) {
        if (result == null) {
          callback.onError("Error", "CommonResponse value null !");
          return;
        }

        JSONObject data = result.getData();
        // Success needs both a data object and a code of exactly "ok". A reply with "OK", or with
        // no code (empty after parse), goes to onError with that code.
        if (data == null || !result.getCode().equals("ok")) {
          String msg = result.getMessage() == null ? "Something went wrong !" : result.getMessage();
          callback.onError(result.getCode(), msg);
        } else {
          callback.onSuccess(data);
        }
      }
    });

    // Arguments are passed by position: the URL, the signature, the verb text, the timeout as a
    // string (10000 becomes "10000"), and the body, which may be null.
    task.execute(httpUrl, signatureGenerator.getSignature(), request.getMethod().getValue(), String.valueOf(request.getTimeout()), request.getBody());

    return new CallbackWrapper<>(task);
  }
}
