/*
 * RecyclerView adapter over ExpressBean items; it passes the list, context and row layout id to
 * CommRecycleAdapter, and its convert binds no data to the rows.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;

import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;

import java.util.List;

public class ExpressAdapter extends CommRecycleAdapter<ExpressBean> {
    private static final String TAG = "ExpressAdapter";
    private addClickListener listener;

    public ExpressAdapter(List<ExpressBean> list, Context mContext, int layoutId) {
        super(list, mContext, layoutId);
    }


    /**
     * Leaves each row exactly as inflated from layoutId.
     */
    @Override
    public void convert(CommRecycleViewHolder viewHolder, final ExpressBean walletBean) {

    }


    /**
     * Callback shape carrying a row position and an add/remove flag.
     */
    interface addClickListener {
        public void addClick(int position, boolean isAdd);
    }

    public void setCusClickListener(addClickListener listener) {
        this.listener = listener;
    }
}
