package com.torvanor.hualan.mobileclassparents.Until;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/** Media helpers. */
public class Utils {

    /** A frame of the video at path as a small picture, or null when none can be read. */
    public static Bitmap createVideoThumbnail(String path) {
        try {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
