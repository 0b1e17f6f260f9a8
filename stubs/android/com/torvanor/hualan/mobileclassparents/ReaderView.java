// Stand-in for MuPDF's viewer (its native core cannot run here): the paging view. It fills the space its
// parent offers and shows one page view of its adapter at a time; a tap calls onTapMainDocArea, a horizontal
// swipe turns the page, and every page change calls onMoveToChild.
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {

    public interface ViewMapper {
        void applyToView(View view);
    }

    private Adapter adapter;
    private int current;
    private View shown;
    private float downX;
    private float downY;

    public ReaderView(Context context) {
        super(context);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        show(Math.min(current, Math.max(adapter.getCount() - 1, 0)));
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public View getDisplayedView() {
        return shown;
    }

    public void setDisplayedViewIndex(int i) {
        if (adapter != null && i >= 0 && i < adapter.getCount()) {
            show(i);
        }
    }

    private void show(int i) {
        current = i;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        View v = adapter.getView(i, shown, this);
        if (v != shown) {
            removeAllViews();
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            shown = v;
        }
        onMoveToChild(i);
    }

    /** The page views are made again (search marks, reflow). */
    public void resetupChildren() {
        if (shown != null) {
            show(current);
        }
    }

    public void refresh(boolean reflow) {
        shown = null;
        removeAllViews();
        show(current);
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) {
            mapper.applyToView(getChildAt(i));
        }
    }

    /** Fills the space its parent offers, whatever its layout params. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    protected void onMoveToChild(int i) {
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                float slop = 20 * getResources().getDisplayMetrics().density;
                if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    onTapMainDocArea();
                } else if (Math.abs(dx) > Math.abs(dy)) {
                    onDocMotion();
                    setDisplayedViewIndex(current + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }
}
