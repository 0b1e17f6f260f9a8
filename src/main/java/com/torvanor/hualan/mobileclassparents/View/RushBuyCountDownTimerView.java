package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/** A clock counting down from the time set, shown as mm:ss, that stops at 00:00. */
public class RushBuyCountDownTimerView extends TextView {

    private int seconds;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (seconds > 0) {
                seconds--;
                show();
            }
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    /** Sets the time left: minutes, seconds and tenths of a second (tenths count as one more second). */
    public void setTime(int min, int sec, int tenth) {
        seconds = Math.max(0, min * 60 + sec + (tenth > 0 ? 1 : 0));
        show();
    }

    public void start() {
        stop();
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** The colour for a phone's title bar: white. */
    public void setTextColor() {
        setTextColor(Color.WHITE);
    }

    private void show() {
        setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }
}
