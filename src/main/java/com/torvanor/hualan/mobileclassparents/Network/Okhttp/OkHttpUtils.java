/*
 * Holds one lazily made OkHttpClient (10 s connect, 30 s read) and a delivery executor that posts
 * to the main looper. get enqueues a request; on OkHttp's thread it checks the status, runs
 * parseNetworkResponse, and then posts either onResponse or, through fail, onError. This way the
 * callback's UI methods run on the main thread. displayImage instead blocks the calling thread and
 * posts the bitmap, or the error picture, to the view.
 */
package com.torvanor.hualan.mobileclassparents.Network.Okhttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The app's one HTTP client: fetches with a Callback and hands results to the main thread. */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Executor delivery = new Executor() {
        @Override
        public void execute(Runnable r) {
            main.post(r);
        }
    };

    /**
     * Synchronized so that two threads asking at the same first moment cannot build two clients.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /** Runs its tasks on the main thread. */
    public Executor getDelivery() {
        return delivery;
    }

    /** Fetches url on a worker thread; the callback gets the parsed result or the failure. */
    public <T> void get(String url, final Callback<T> callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException so it reaches onError like a
                        // network failure; a 404 gives "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing runs here, on OkHttp's thread, while the body is still open; only
                    // the finished result is posted.
                    final T result = callback.parseNetworkResponse(response);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    // The response is closed after parsing whatever the outcome, so
                    // parseNetworkResponse must take everything it needs from the body before it
                    // returns.
                    response.close();
                }
            }
        });
    }

    private void fail(final Callback<?> callback, final Exception e) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    /**
     * Fetches a picture on the calling (worker) thread and shows it in the view, or the picture
     * errorResId when it cannot be fetched or read.
     */
    public static void displayImage(final ImageView view, String url, final int errorResId) throws IOException {
        Bitmap bitmap = null;
        try (Response response = getInstance().client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                byte[] data = response.body().bytes();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } finally {
            // The finally block posts even when the fetch throws, so the view gets either the
            // decoded bitmap or the error picture, while the exception still goes up to the
            // caller.
            final Bitmap shown = bitmap;
            getInstance().delivery.execute(new Runnable() {
                @Override
                public void run() {
                    if (shown != null) {
                        view.setImageBitmap(shown);
                    } else {
                        view.setImageResource(errorResId);
                    }
                }
            });
        }
    }
}
