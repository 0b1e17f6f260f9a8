package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.NoScrollGridView;

/**
 * A grid as tall as all its rows (a NoScrollGridView), so it can sit inside a list or a scroll
 * view. It tells its listener when a scroll comes to rest with the last item shown.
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
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() == getCount() - 1 && bottomListener != null) {
                    bottomListener.onScrollBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }
}
