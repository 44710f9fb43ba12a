/*
 * Turns every Retrofit reply into text plus a success flag, so screens handle one callback shape
 * for success, HTTP error and network failure.
 */
package core.app.base.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a call in the background and hands its text to the callback on the client's callback
 * thread.
 */
public class CallHelper {

    /**
     * The context parameter is not read in the shown body.
     */
    public static void enqueue(Call<ResponseBody> call, final ResponseCallback callback, Context context) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // isSuccessful means a 2xx code. string() reads the whole body into memory.
                    if (response.isSuccessful()) {
                        callback.onResult(response.body().string(), true);
                    } else {
                        // For a non-2xx reply, the error body's text goes to the callback, for
                        // example "Request service is down" for a 500.
                        callback.onResult(response.errorBody().string(), false);
                    }
                } catch (IOException e) {
                    // If reading either body fails, its message is passed on as a failure.
                    callback.onResult(e.getMessage(), false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure passes only the throwable's message.
                callback.onResult(t.getMessage(), false);
            }
        });
    }
}
