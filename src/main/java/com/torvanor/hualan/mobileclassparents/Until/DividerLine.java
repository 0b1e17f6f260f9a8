/*
 * RecyclerView item decoration that paints a solid bar of size pixels next to each visible child,
 * drawn over the children after they are drawn. The orientation names the list direction. VERTICAL
 * draws bars under each child across the padded width; any other value draws bars to the right of
 * each child across the padded height. Color and size are set after construction, and size starts
 * at 0, so nothing shows until setSize is called.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerLine extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private  int size;
    private int color;
    private  Paint paint;
    private int orientation;
    //默认垂直
    public DividerLine() {
        this(VERTICAL);
    }

    //选择水平或垂直
    public DividerLine(int orientation) {
        this.orientation = orientation;
        paint = new Paint();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // A vertical list stacks items top to bottom, so its dividers are the horizontal bars from
        // drawHorizontal, and the reverse for any other orientation.
        if (orientation == VERTICAL)
            drawHorizontal(canvas, parent);
        else
            drawVertical(canvas, parent);
    }

    //设置颜色
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    //设置宽度
    public void setSize(int size) {
        this.size = size;
    }

    //绘制垂直
    protected void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts past the child's right margin: with child right 200, right margin 8
            // and size 2 it covers x 208 to 210.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            canvas.drawRect(left, top, right, bottom, paint);// 绘制分隔线
        }
    }

    //绘制水平
    protected void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With a child bottom of 100, bottom margin 4 and size 2, the bar covers y 104 to 106
            // across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
