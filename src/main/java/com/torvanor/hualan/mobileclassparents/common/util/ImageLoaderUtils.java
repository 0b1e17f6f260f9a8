package com.torvanor.hualan.mobileclassparents.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows pictures through universal-image-loader (set up by ControlApplication): options with a
 * placeholder for loading, empty and failed addresses, kept in memory and on disk.
 */
public class ImageLoaderUtils {

    /** Options showing res while loading, for an empty address and when loading fails. */
    public static DisplayImageOptions getDisplayImageOptionDefault(int res) {
        return builder(res).build();
    }

    /** As the default options, with the corners rounded by radius pixels. */
    public static DisplayImageOptions getDisplayImageOptionRound(int res, int radius) {
        return builder(res).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /** A picture from this device's storage: a plain path is read as a file. */
    public static void displayImageLocal(String path, ImageView imageView) {
        String uri = path != null && !path.contains("://") ? "file://" + path : path;
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** The picture at uri with its corners rounded by radius pixels, inset by margin pixels. */
    public static void setRoundedImage(String uri, int radius, int margin, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(radius, margin)).build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    private static DisplayImageOptions.Builder builder(int res) {
        return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
    }
}
