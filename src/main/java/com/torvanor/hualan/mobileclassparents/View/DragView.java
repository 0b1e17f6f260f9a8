/*
 * Lets the user drag this FrameLayout with one finger while keeping it on screen. onMeasure caches
 * the view's own size and the screen size, minus the status bar height. onTouchEvent records the
 * down point, then on each move beyond 10 px repositions the view by calling layout() directly,
 * clamping each axis to the cached bounds. isDrag lets callers tell a moved gesture from a tap.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.torvanor.hualan.mobileclassparents.ShowHonor.DisplayUtil;

public class DragView extends FrameLayout {

    private int screenWidth;
    private int screenHeight;

    private float x;//ACTION_DOWN的时候rawX值
    private float y;//ACTION_DOWN的时候rawY值
    private float downX;//ACTION_DOWN的时候x值
    private float downY;//ACTION_DOWN的时候y值

    /**
     * Starts true, is reset to false on every ACTION_DOWN and set true once a move passes the 10
     * px threshold, so after a plain tap isDrag() returns false.
     */
    private boolean isDrag = true;// 证明拖动的动作
    private Context context;
    private int width = 0;
    private int height = 0;


    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        screenWidth = DisplayUtil.getScreenWidth(context);
        // Clamping compares getLeft and getTop, which are relative to the parent, against these
        // screen-derived bounds.
        screenHeight = DisplayUtil.getScreenHeight(context) - getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        // If the platform name were not found, resourceId would be 0 and getDimensionPixelSize
        // would throw Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Base handling runs for its side effects, but its result is ignored; returning true below
        // keeps this view receiving the rest of the gesture.
        super.onTouchEvent(ev);
        // A disabled view returns false here, so it stops receiving the remaining events of the
        // gesture.
        if (!isEnabled())
            return false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = ev.getX();
                downY = ev.getY();
                x = ev.getRawX();
                y = ev.getRawY();
                Log.e("kid", "ACTION_DOWN downX = " + downX + " ,downY = " + downY);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("kid", "ACTION_MOVE");
                // getX is relative to the view, which moves with the finger after each layout(),
                // so the offset from the unchanged downX stays the per-event step.
                float moveX = ev.getX() - downX;
                float moveY = ev.getY() - downY;
                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                    Log.e("kid", "Drag");
                    isDrag = true;
                    // Example: left 100, width 200, screenWidth 1080, moveX 900 gives left 1000
                    // and right 1200; right is clamped to 1080 and left becomes 880.
                    int left = (int) (getLeft() + moveX);
                    int right = left + width;
                    int top = (int) (getTop() + moveY);
                    int bottom = top + height;
                    if (left < 0) {// 看左边是否出界
                        left = 0;
                        right = left + width;
                    } else if (right > screenWidth) {// 看右边是否出界
                        right = screenWidth;
                        left = right - width;
                    }
                    if (top < 0) {// 看上面是否出界
                        top = 0;
                        bottom = top + height;
                    } else if (bottom > screenHeight) {// 看下面是否出界
                        bottom = screenHeight;
                        top = bottom - height;
                    }
                    layout(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("kid", "ACTION_DOWN downX = " + downX + " ,downY = " + downY);
                // Raw screen coordinates are used because view-relative ones shift as the view is
                // moved during the gesture.
                moveX = ev.getRawX() - x;
                moveY = ev.getRawY() - y;
                if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
                }

                // Clears the pressed state at the end of the gesture, as the cancel branch also
                // does.
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }

}
