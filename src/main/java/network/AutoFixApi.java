/*
 * Sends one photo to the background-removal endpoint through the shared api client and sorts the
 * outcome into a single listener callback. A body on success goes to onSuccess, a 402 goes to
 * onQuotaFinished, and other HTTP errors go to onError with the error text. Transport failures
 * split into connection problems and everything else. The error and failure callbacks receive both
 * the call and this callback object.
 */
package network;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;

import api.ApiClient;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The auto-fix service (background removal on the server, removebg/multi of api.ApiService): the
 * photo goes up, the cut-out image comes back to the listener on the main thread.
 */
public abstract class AutoFixApi {

    /** HTTP 402: the user's auto-fix credits are used up. */
    private static final int QUOTA_FINISHED = 402;

    public interface Listener {
        void onConnectionError(String errorString);

        void onFailure(Call call, Callback callback, String errorString);

        void onSuccess(Call call, InputStream inStream);

        void onError(Call call, Callback callback, String errorString);

        void onStarted(String errorString, Call call);

        void onQuotaFinished(String errorString);
    }

    /** Starts the upload; the returned call cancels it. */
    public static Call upload(String token, MultipartBody.Part photo, final Listener listener) {
        Call<ResponseBody> call = ApiClient.api().removeBackground(token, photo);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful response with a null body falls through to the 402 check and then
                // to onError.
                if (response.isSuccessful() && response.body() != null) {
                    // Nothing here closes the stream, so the listener is left to read and close
                    // it.
                    listener.onSuccess(call, response.body().byteStream());
                } else if (response.code() == QUOTA_FINISHED) {
                    listener.onQuotaFinished(errorText(response));
                } else {
                    listener.onError(call, this, errorText(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Refused connections and unresolved hosts count as no connection. Timeouts and
                // other errors go to onFailure.
                if (t instanceof ConnectException || t instanceof UnknownHostException) {
                    // String.valueOf turns a null message into the text "null".
                    listener.onConnectionError(String.valueOf(t.getMessage()));
                } else {
                    listener.onFailure(call, this, String.valueOf(t.getMessage()));
                }
            }
        });
        return call;
    }

    private static String errorText(Response response) {
        try {
            // Prefers the server's error body text. If there is none, or reading it throws, this
            // falls back to the HTTP status message.
            return response.errorBody() != null ? response.errorBody().string() : response.message();
        } catch (IOException e) {
            return response.message();
        }
    }
}
