/*
 * Watches touches before its first child sees them. Once that child cannot scroll further down and
 * the finger moves up, it swallows the moves, counts half their travel in pulled, and shows a
 * footer whose text tells whether letting go will load. A release at or past footerHeight sets
 * refreshing and calls the listener; until onFooterRefreshComplete clears it, all touches go
 * straight to the children. A shorter release resets at once.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a list with a footer: pulling up past the footer's height while the
 * list shows its last row and letting go calls the footer listener, which ends the state with
 * onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnFooterRefreshListener footerListener;
    private TextView footer;
    /**
     * 50 dp in pixels, used both as the footer's height and as the pull needed to load.
     */
    private final int footerHeight;
    private float lastY;
    private float pulled;
    private boolean refreshing;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        footerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so getChildAt(0) stays the list and the footer sits
        // below it.
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setText("上拉加载更多");
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    /** Hides the footer after a load. */
    public void onFooterRefreshComplete() {
        refreshing = false;
        pulled = 0;
        footer.setVisibility(GONE);
        footer.setText("上拉加载更多");
    }

    private View list() {
        return getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing || list() == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            pulled = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Positive when the finger moves up: 30 px up adds 15 to pulled. Pulled is held at 0
            // or more, so dragging back down only hides the footer.
            float dy = lastY - ev.getY();
            lastY = ev.getY();
            if (pulled > 0 || (dy > 0 && !list().canScrollVertically(1))) {
                pulled = Math.max(0, pulled + dy / 2);
                footer.setVisibility(pulled > 0 ? VISIBLE : GONE);
                footer.setText(pulled >= footerHeight ? "松开加载" : "上拉加载更多");
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulled > 0) {
            if (pulled >= footerHeight && footerListener != null) {
                refreshing = true;
                footer.setText("加载中...");
                footerListener.onFooterRefresh(this);
            } else {
                onFooterRefreshComplete();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
