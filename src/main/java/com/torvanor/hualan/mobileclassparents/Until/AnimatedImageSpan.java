package com.torvanor.hualan.mobileclassparents.Until;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;

/** An image span that shows an animated GIF face, stepping to the next frame after each frame's delay. */
public class AnimatedImageSpan extends DynamicDrawableSpan {

    private final Drawable drawable;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnimatedImageSpan(Drawable d) {
        this.drawable = d;
        if (d instanceof AnimatedGifDrawable) {
            final AnimatedGifDrawable gif = (AnimatedGifDrawable) d;
            if (gif.getNumberOfFrames() > 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gif.nextFrame();
                        handler.postDelayed(this, Math.max(gif.getFrameDuration(), 20));
                    }
                }, Math.max(gif.getFrameDuration(), 20));
            }
        }
    }

    @Override
    public Drawable getDrawable() {
        if (drawable instanceof AnimatedGifDrawable) {
            Drawable frame = ((AnimatedGifDrawable) drawable).getDrawable();
            if (frame != null) {
                return frame;
            }
        }
        return drawable;
    }
}
