/*
 * Wraps one scrollable child and shifts it down or up with the finger, through translationY, when
 * a drag starts at the child's top or bottom edge, while a head or foot text view in the gap shows
 * the state. dispatchTouchEvent drives a small state machine held in state, and the current shift
 * is held in offset. moveTo keeps offset, the translation and the head or foot visibility in step.
 * Letting go past triggerDistance parks the child at that distance and calls the listener;
 * refreshFinish or loadmoreFinish then sets DONE, and 300 ms later the child slides back.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A layout around one scrollable view (its pullable view, a PullToRefreshListView in the layouts).
 * Pulling down while the list is at its top past the head's height and letting go starts a
 * refresh; pulling up at its bottom starts a load-more. The listener does the work and ends the
 * state with refreshFinish / loadmoreFinish (0 = done, anything else = failed).
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public static final int SUCCEED = 0;
    private static final int INIT = 0, PULL = 1, RELEASE = 2, REFRESHING = 3, LOADING = 4, DONE = 5;

    private int state = INIT;
    private OnPullListener listener;
    private View pullableView;
    private TextView headView, footView;
    /**
     * 60 dp in pixels, e.g. 180 px at density 3; it is both the pull needed to arm a refresh or
     * load and the height of the head and foot views.
     */
    private final int triggerDistance;
    private float lastY;
    private float offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    /** The scrollable child the layout wraps (the first child that is not its own head or foot). */
    public View getPullableView() {
        // Cached on the first find. onFinishInflate calls this before the head and foot are added,
        // so the first inflated child is the one taken.
        if (pullableView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headView && child != footView) {
                    pullableView = child;
                    break;
                }
            }
        }
        return pullableView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getPullableView();
        headView = stateText(ALIGN_PARENT_TOP);
        footView = stateText(ALIGN_PARENT_BOTTOM);
    }

    /**
     * Builds a hidden text view triggerDistance tall, pinned to the top or bottom by rule, and
     * adds it after the pullable view.
     */
    private TextView stateText(int rule) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.DKGRAY);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance);
        lp.addRule(rule);
        t.setVisibility(GONE);
        addView(t, lp);
        return t;
    }

    /** Ends a refresh: 0 shows success, anything else failure; the list goes back in place. */
    public void refreshFinish(int refreshResult) {
        finish(headView, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /** Ends a load-more the same way. */
    public void loadmoreFinish(int refreshResult) {
        finish(footView, refreshResult == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(final TextView view, String text) {
        // DONE lets either a new touch or the delayed task reset the view; the task checks state,
        // so it does nothing once a touch-down has already reset to INIT.
        state = DONE;
        if (view != null) {
            view.setText(text);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == DONE) {
                    moveTo(0);
                    state = INIT;
                }
            }
        }, 300);
    }

    /** True while a refresh or load-more runs. */
    private boolean isBusy() {
        return state == REFRESHING || state == LOADING;
    }

    private boolean atTop(View v) {
        return !v.canScrollVertically(-1);
    }

    private boolean atBottom(View v) {
        return !v.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getPullableView();
        // During a refresh or load, touches go straight to the child, so the list still scrolls
        // while it is parked.
        if (v == null || isBusy()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (state == DONE) {
                    moveTo(0);
                }
                offset = 0;
                state = INIT;
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel: a 40 px move down shifts the view 20 px, which gives
                // the pull its resistance.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // Takes the move if a pull is already under way in either direction, or starts
                // one: downward when the child cannot scroll further up, upward when it cannot
                // scroll further down.
                if ((offset > 0 || (offset == 0 && dy > 0 && atTop(v)))
                        || (offset < 0 || (offset == 0 && dy < 0 && atBottom(v)))) {
                    boolean starting = offset == 0;
                    float next = offset + dy;
                    // A drag back past zero stops at 0 instead of crossing over. For example,
                    // offset 10 with dy -25 gives next -15, which becomes 0; that ends the pull so
                    // the list scrolls again.
                    if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                        next = 0;
                    }
                    moveTo(next);
                    // With triggerDistance 180, an offset of 170 gives PULL and 185 gives RELEASE.
                    state = Math.abs(offset) >= triggerDistance ? RELEASE : PULL;
                    showState();
                    if (offset != 0) {
                        // On the first move of a pull the child gets a CANCEL so it drops its own
                        // press or scroll; returning true keeps the later moves from it.
                        if (starting) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE && listener != null) {
                    boolean refresh = offset > 0;
                    // Parks the child exactly triggerDistance away, so the head or foot stays
                    // fully shown while the work runs.
                    moveTo(refresh ? triggerDistance : -triggerDistance);
                    state = refresh ? REFRESHING : LOADING;
                    showState();
                    if (refresh) {
                        listener.onRefresh(this);
                    } else {
                        listener.onLoadMore(this);
                    }
                    return true;
                } else if (offset != 0) {
                    moveTo(0);
                    state = INIT;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Relies on onFinishInflate having created headView and footView.
     */
    private void moveTo(float y) {
        offset = y;
        getPullableView().setTranslationY(y);
        headView.setVisibility(y > 0 ? VISIBLE : GONE);
        footView.setVisibility(y < 0 ? VISIBLE : GONE);
    }

    private void showState() {
        // An offset of 0 counts as downward, so a state shown at rest is written into the head.
        TextView t = offset >= 0 ? headView : footView;
        boolean down = offset >= 0;
        switch (state) {
            case PULL:
                t.setText(down ? "下拉刷新" : "上拉加载更多");
                break;
            case RELEASE:
                t.setText(down ? "释放立即刷新" : "释放立即加载");
                break;
            case REFRESHING:
                t.setText("正在刷新...");
                break;
            case LOADING:
                t.setText("正在加载...");
                break;
            default:
                break;
        }
    }
}
