package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.NoScrollGridView;

/**
 * A grid as tall as all its rows (a NoScrollGridView), so it can sit inside a list or a scroll
 * view. It never scrolls itself: the scroll view around it does, and its listener is told when
 * that scroll view is scrolled down to its end.
 */
public class NestingGridView extends NoScrollGridView {

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    private OnScrollBottomListener bottomListener;

    public NestingGridView(Context context) {
        super(context);
    }

    public NestingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        bottomListener = listener;
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((ScrollView) parent).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (y > oldY && !v.canScrollVertically(1) && getCount() > 0 && bottomListener != null) {
                        bottomListener.onScrollBottom();
                    }
                }
            });
        }
    }
}
