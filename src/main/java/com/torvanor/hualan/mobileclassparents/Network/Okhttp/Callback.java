package com.torvanor.hualan.mobileclassparents.Network.Okhttp;

import okhttp3.Response;

/**
 * What to do with an answer fetched by OkHttpUtils: parseNetworkResponse runs on the fetching
 * thread, onResponse and onError on the main thread.
 */
public abstract class Callback<T> {

    /** Turns a successful answer into the result (e.g. a saved file or the text). */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(T result);

    /** The request failed: no connection, an error status, or parseNetworkResponse threw. */
    public abstract void onError(Exception e);
}
