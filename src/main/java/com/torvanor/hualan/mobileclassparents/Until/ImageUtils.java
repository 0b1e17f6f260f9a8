/*
 * Calls OkHttpUtils.displayImage for an ImageView on a newly created thread for each call, so the
 * caller's thread does not wait for it; an IOException is only printed.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.os.Message;
import android.widget.ImageView;

import com.torvanor.hualan.mobileclassparents.Network.Okhttp.OkHttpUtils;

import java.io.IOException;

public class ImageUtils {
    public static void postAskImage(final ImageView imageView, final String url, final int errorResId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    OkHttpUtils.displayImage(imageView,url,errorResId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
