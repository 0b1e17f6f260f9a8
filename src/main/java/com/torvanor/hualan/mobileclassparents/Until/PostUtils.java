package com.torvanor.hualan.mobileclassparents.Until;

import com.torvanor.hualan.mobileclassparents.Activity_Main;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP calls to the school's server (the host of the main connection, on p_HttpPort).
 */
public class PostUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /** The server's clock as it last answered getTime. */
    public static String serverTime = "";

    static String url(String path) {
        return "http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + path;
    }

    /** Asks the server for its time. */
    public static void getTime() {
        client.newCall(new Request.Builder().url(url("/getTime")).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                serverTime = response.body().string();
            }
        });
    }
}
