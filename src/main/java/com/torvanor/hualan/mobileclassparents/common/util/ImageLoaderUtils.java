package com.torvanor.hualan.mobileclassparents.common.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Shows pictures through the universal image loader (set up by ControlApplication). */
public class ImageLoaderUtils {

    /** Options that show resId while loading, for an empty address and on failure. */
    public static DisplayImageOptions getDisplayImageOptionDefault(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** The default options with corners rounded by radius pixels. */
    public static DisplayImageOptions getDisplayImageOptionRound(int resId, int radius) {
        return new DisplayImageOptions.Builder()
                .cloneFrom(getDisplayImageOptionDefault(resId))
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /** A picture from a file on the device. */
    public static void displayImageLocal(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }

    /** A picture from url with corners rounded by radius pixels and margin pixels around it. */
    public static void setRoundedImage(String url, int radius, int margin, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius, margin))
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
