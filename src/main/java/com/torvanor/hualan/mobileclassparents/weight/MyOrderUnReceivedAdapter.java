package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.OrderBean;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;

/**
 * An order on its way: the order row with buttons to extend the time to receive and to confirm
 * receipt. A confirmed order leaves this list at once (it is then among the completed ones).
 */
public class MyOrderUnReceivedAdapter extends MyOrderAdapter {

    public MyOrderUnReceivedAdapter(List<OrderBean> data, Context context, int resourceId) {
        super(data, context, resourceId);
    }

    @Override
    public void convert(final CommRecycleViewHolder holder, final OrderBean bean) {
        super.convert(holder, bean);
        holder.getView(R.id.tv_evaluate).setVisibility(View.GONE);
        holder.getView(R.id.tv_after_sale).setVisibility(View.GONE);
        holder.getView(R.id.tv_extend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Main.mainWnd.requestExtendReceipt(bean.getOrderNumber());
            }
        });
        holder.getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Main.mainWnd.requestSureReceipt(bean.getOrderNumber());
                int position = list.indexOf(bean);
                if (position >= 0) {
                    list.remove(position);
                    notifyItemRemoved(position);
                }
            }
        });
    }
}
