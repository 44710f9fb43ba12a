package core.app.base.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sytalor.app.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * Holds the one Retrofit client of the app, pointed at the base URL setting.
 */
public class ServiceProvider {

    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    // Callbacks touch views, so they run on the main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
