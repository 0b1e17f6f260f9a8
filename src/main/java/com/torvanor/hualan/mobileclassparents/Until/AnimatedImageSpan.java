package com.torvanor.hualan.mobileclassparents.Until;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

/** An image span that shows an animated GIF face, stepping to the next frame after each frame's delay. */
public class AnimatedImageSpan extends DynamicDrawableSpan {

    private final Drawable drawable;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnimatedImageSpan(Drawable d) {
        this.drawable = d;
        if (d instanceof AnimatedGifDrawable) {
            final AnimatedGifDrawable gif = (AnimatedGifDrawable) d;
            if (gif.getNumberOfFrames() > 1) {
                handler.postDelayed(new Step(handler, gif), Math.max(gif.getFrameDuration(), 20));
            }
        }
    }

    /**
     * Steps a face on after each frame's delay. It holds the face only weakly, and not this span:
     * once the text with the span is gone, so is the face, and the stepping ends.
     */
    private static class Step implements Runnable {
        private final Handler handler;
        private final WeakReference<AnimatedGifDrawable> face;

        Step(Handler handler, AnimatedGifDrawable gif) {
            this.handler = handler;
            this.face = new WeakReference<>(gif);
        }

        @Override
        public void run() {
            AnimatedGifDrawable gif = face.get();
            if (gif != null) {
                gif.nextFrame();
                handler.postDelayed(this, Math.max(gif.getFrameDuration(), 20));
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
