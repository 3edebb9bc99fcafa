/*
 * Runs an HttpRequester call on an AsyncTask background thread and hands the result to a
 * ResultCallback in onPostExecute on the main thread. Before the request it checks, through the
 * Context, for an active connected network; without one, doInBackground returns null instead of a
 * response.
 */
package map4d.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class RequestTask<T> extends AsyncTask<String, Void, ApiResponse<T>> implements ResponseHandler<T> {

    /**
     * Weak so a pending task does not keep the Context alive; once it has been collected, the
     * network check reports no connection.
     */
    private final WeakReference<Context> contextRef;
    final private Class<T> type;
    private final ResultCallback<T> callback;

    public RequestTask(Context context, Class<T> type, ResultCallback<T> callback) {
        this.contextRef = new WeakReference<>(context);
        this.type = type;
        this.callback = callback;
    }

    private boolean isNetworkConnected() {
        if (contextRef == null || contextRef.get() == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.isConnected();
    }

    @Override
    protected ApiResponse<T> doInBackground(String... args) {
        if (!isNetworkConnected()) {
            return null;
        }

        // Arguments are url, signature, method, timeout and, when there are five, a body; any
        // other count takes the bodyless get path.
        if (args.length == 5) {
            return new HttpRequester<T>(type).execute(args[0], args[1], args[2], args[3], args[4]);
        } else {
            return new HttpRequester<T>(type).get(args[0], args[1], args[2], args[3]);
        }
    }

    @Override
    protected void onPostExecute(ApiResponse<T> response) {
        super.onPostExecute(response);

        // Null only comes from the failed network check, since HttpRequester always returns a
        // response; it is reported as code 401.
        if (response == null) {
            callback.onError(401, "Please check network, then try again!!");
        } else if (response.code == HttpURLConnection.HTTP_OK) {
            callback.onSuccess(response.data);
        } else {
            callback.onError(response.code, response.message);
        }
    }
}
