/*
 * ListView meant to sit inside a scrolling parent, with the two sharing one vertical drag. On
 * touch-down it asks the parent not to intercept. On each move it compares the drag since
 * touch-down with mTouchSlop and hands the gesture back to the parent when the list is at its top
 * and the finger moves down, or at its bottom and the finger moves up. scrollToTop and
 * scrollToBottom find those edges from the visible children.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class InScrollViewListView extends ListView {

    public InScrollViewListView(Context context) {
        super(context);
    }

    public InScrollViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InScrollViewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float y;
    private float downY;
    private float mTouchSlop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the reference point does not move as the list itself
                // scrolls.
                downY =y= ev.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                y= ev.getRawY();
                if (scrollToTop() && (y - downY) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returns without calling super, so the list does not scroll on this move.
                    return false;
                } else if (scrollToTop() && (y - downY) < -mTouchSlop) {
                    // Dragging up from the top keeps the events with the list, so it can scroll
                    // through its items.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollToBottom() && (y - downY) < -mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else if (scrollToBottom() && (y - downY) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public boolean scrollToBottom() {
        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();
        int visibleItemCount = getChildCount();
        int totalItemCount = getCount();
        // For example, first 5 with 5 children and 10 items is the bottom once the last row is fully
        // shown. An empty list gives 0+0 == 0 and also counts as the bottom.
        return ((firstVisibleItem + visibleItemCount) == totalItemCount)
                && (visibleItemCount == 0
                || getChildAt(visibleItemCount - 1).getBottom() <= getHeight() - getPaddingBottom());
    }

    public boolean scrollToTop() {
        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();
        int visibleItemCount = getChildCount();
        int totalItemCount = getCount();
        // The first child must sit exactly at y 0. An empty list has no child 0, so it never
        // counts as at the top.
        return firstVisibleItem == 0
                && (getChildAt(0) != null && getChildAt(0).getTop() == 0);
    }
}
