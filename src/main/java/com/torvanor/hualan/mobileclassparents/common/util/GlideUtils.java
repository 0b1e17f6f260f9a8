package com.torvanor.hualan.mobileclassparents.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads pictures into image views through Glide: a web address, a file ("file://...") or a
 * resource id. No fade: the round avatar views cannot show Glide's cross-fade.
 */
public class GlideUtils {

    public static void display(Context context, ImageView imageView, String url) {
        request(context, url).into(imageView);
    }

    public static void display(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).dontAnimate().into(imageView);
    }

    /** Loads through the application's context, so the load outlives the screen that asked. */
    public static void display(Context context, ImageView imageView, String url, Context appContext) {
        request(appContext, url).into(imageView);
    }

    public static void display(Context context, ImageView imageView, String url, int placeholder, int error) {
        request(context, url).placeholder(placeholder).error(error).into(imageView);
    }

    /** For list rows: the picture is cached on disk as loaded, so scrolling back does not fetch it again. */
    public static void displayInlist(Context context, ImageView imageView, String url) {
        request(context, url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    private static DrawableRequestBuilder<String> request(Context context, String url) {
        return Glide.with(context).load(url).dontAnimate();
    }
}
