/*
 * Keeps registered drag children where they were dragged when the layout runs again. onLayout
 * first records the corner of each registered child that isDrag and has been laid out, then lets
 * RelativeLayout place every child by its rules, and then moves those children back to their
 * recorded corners. Only children passed to addDragChildView are kept.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** A RelativeLayout whose drag children stay where the finger left them when it lays out again. */
public class DragRelativeLayout extends RelativeLayout {

    private final List<DragView> dragViews = new ArrayList<>();

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDragChildView(DragView child) {
        dragViews.add(child);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A row stays null for a child that is not dragged or has width 0, so RelativeLayout's
        // placement stands for it.
        int[][] at = new int[dragViews.size()][];
        for (int i = 0; i < at.length; i++) {
            DragView v = dragViews.get(i);
            if (v.isDrag() && v.getWidth() > 0) {
                at[i] = new int[]{v.getLeft(), v.getTop()};
            }
        }
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < at.length; i++) {
            DragView v = dragViews.get(i);
            if (at[i] != null) {
                v.layout(at[i][0], at[i][1], at[i][0] + v.getMeasuredWidth(), at[i][1] + v.getMeasuredHeight());
            }
        }
    }
}
