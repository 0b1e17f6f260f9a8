/*
 * Decodes a GIF stream into an AnimationDrawable whose frames and per-frame delays come from
 * GifDecoder, sized to the first frame. Playback is driven from outside. Each nextFrame call moves
 * mCurrentIndex forward and notifies the UpdateListener, and getDrawable and getFrameDuration read
 * the frame at that index.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AnimatedGifDrawable extends AnimationDrawable {

    public interface UpdateListener {
        void update();
    }

    private UpdateListener mListener;
    private int mCurrentIndex = 0;

    public AnimatedGifDrawable(InputStream gifInputStream, UpdateListener listener) {

        mListener = listener;
        GifDecoder gifDecoder = new GifDecoder();
        gifDecoder.read(gifInputStream);

        for (int i = 0, len = gifDecoder.getFrameCount(); i < len; i++) {
            Bitmap bitmap = gifDecoder.getFrame(i);   // 得到每一帧的图片
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            addFrame(drawable, gifDecoder.getDelay(i));
            if (i == 0) {
                // The drawable's own bounds come from frame 0 only, so later frames of another
                // size are still measured by the first one.
                setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    /**
     * Advances to the next frame (wrapping around) and notifies the listener.
     */
    public void nextFrame() {
        if (getNumberOfFrames() > 0) {
            // The index wraps with modulo, so with 3 frames it runs 0, 1, 2, 0. The guard avoids a
            // modulo by zero when no frame was decoded.
            mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
        }
        if (null != mListener) {
            mListener.update();
        }
    }

    public int getFrameDuration() {
        return getDuration(mCurrentIndex);
    }

    public Drawable getDrawable() {
        return getFrame(mCurrentIndex);
    }

}
