/*
 * Gives the banner library a new plain ImageView for each createImageView call and leaves
 * displayImage abstract.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoaderInterface;

/**
 * <p>描述：轮播图片加载器</p>
 * 子类重写displayImage()方法加载图片，这里重写createImageView方法创建imageview
 */


public abstract class ImageLoaderNew implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        // Each call returns a fresh view with no image set.
        return new ImageView(context);
    }
}
