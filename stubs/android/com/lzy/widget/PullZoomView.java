package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stands in for the PullZoomView library's scroll view (a ScrollView whose header zooms when
 * pulled). The app only declares a field of this type; here it is a plain ScrollView.
 */
public class PullZoomView extends ScrollView {

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
