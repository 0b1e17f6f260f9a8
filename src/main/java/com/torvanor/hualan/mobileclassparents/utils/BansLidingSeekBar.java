package com.torvanor.hualan.mobileclassparents.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar the user can drag only while sliding is true (a class test may forbid seeking). */
public class BansLidingSeekBar extends SeekBar {

    public boolean sliding = true;

    public BansLidingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return sliding && super.onTouchEvent(event);
    }
}
