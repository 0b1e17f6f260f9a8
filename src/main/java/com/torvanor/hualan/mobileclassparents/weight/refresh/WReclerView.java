/*
 * Wraps whatever adapter is set in WrapAdapter, which lists the header views, then the inner
 * adapter's items, then the footer views, and forwards the inner adapter's change events shifted
 * by the header count. Adding a header or footer also installs the wrapper, so they show even
 * before any adapter is set. With a GridLayoutManager, a span lookup gives headers and footers the
 * full row.
 */
package com.torvanor.hualan.mobileclassparents.weight.refresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header and footer views around its adapter's items; in a grid they take the
 * whole row. Pulling to refresh and the progress styles are kept as settings only (the screens
 * switch refreshing off and load more through their own refresh layout).
 */
public class WReclerView extends RecyclerView {

    /**
     * View types for fixed views count down from these: header p gets HEADER - p and footer k gets
     * FOOTER - k, keeping them apart from the inner adapter's own non-negative types.
     */
    private static final int HEADER = -1000;
    private static final int FOOTER = -2000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final WrapAdapter wrap = new WrapAdapter();
    private boolean pullRefreshEnabled = true;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;

    public WReclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        showWrap();
    }

    public void addFootView(View view) {
        footers.add(view);
        showWrap();
    }

    /**
     * The wrapper is installed once; later calls only tell it that its row count changed.
     */
    private void showWrap() {
        if (getAdapter() != wrap) {
            super.setAdapter(wrap);
        }
        wrap.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLaodingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The inner adapter goes into the wrapper and RecyclerView itself only ever sees the
        // wrapper, so getAdapter returns WrapAdapter, not the adapter passed in.
        wrap.setInner(adapter);
        if (getAdapter() != wrap) {
            super.setAdapter(wrap);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Example with 3 spans and one header: position 0 spans 3, the items from position 1
            // on span 1 each, and the footers span 3 again.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrap.isItem(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    /** Headers, then the inner adapter's items, then footers. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private Adapter inner;
        /**
         * Inner positions are shifted by the header count: with 2 headers, an inner insert of 3
         * items at 0 becomes an insert of 3 at 2. A move is sent on as a full change rather than
         * mapped.
         */
        private final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        void setInner(Adapter adapter) {
            // The old adapter's observer is removed first, so its later changes no longer reach
            // this wrapper.
            if (inner != null) {
                inner.unregisterAdapterDataObserver(forward);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(forward);
            }
            notifyDataSetChanged();
        }

        private int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        boolean isItem(int position) {
            return position >= headers.size() && position < headers.size() + innerCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER - position;
            }
            if (isItem(position)) {
                return inner.getItemViewType(position - headers.size());
            }
            // Footer k, counted from 0, gets FOOTER - k; with 2 headers and 5 items, position 8 is
            // footer 1 and gets type -2001.
            return FOOTER - (position - headers.size() - innerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            // Reverses the type: -1002 gives header 2, -2001 gives footer 1, and any other type
            // belongs to the inner adapter.
            if (viewType <= HEADER && viewType > FOOTER) {
                fixed = headers.get(HEADER - viewType);
            } else if (viewType <= FOOTER) {
                fixed = footers.get(FOOTER - viewType);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so a fixed view is taken out of any earlier box
            // before it goes into the new one.
            if (fixed.getParent() != null) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            box.addView(fixed, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(box) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer boxes need no binding; only items reach the inner adapter, with
            // the header count taken off their position.
            if (isItem(position)) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
