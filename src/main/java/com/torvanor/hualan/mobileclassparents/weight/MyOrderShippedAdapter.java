/*
 * Shows orders that still await shipping: the shared order row from MyOrderAdapter with its
 * evaluate and after-sale buttons hidden, and a remind button that asks the main activity to
 * remind the seller about that row's order.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.OrderBean;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;

/** An order waiting to be shipped: the order row with a button reminding the seller to ship. */
public class MyOrderShippedAdapter extends MyOrderAdapter {

    public MyOrderShippedAdapter(List<OrderBean> data, Context context, int resourceId) {
        super(data, context, resourceId);
    }

    @Override
    public void convert(CommRecycleViewHolder holder, final OrderBean bean) {
        super.convert(holder, bean);
        holder.getView(R.id.tv_evaluate).setVisibility(View.GONE);
        holder.getView(R.id.tv_after_sale).setVisibility(View.GONE);
        // The listener is set on each bind, so a recycled row reminds for the order it now shows;
        // Activity_Main.mainWnd must already be set, or the tap throws a NullPointerException.
        holder.getView(R.id.tv_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Main.mainWnd.requestRemindShip(bean.getOrderNumber());
            }
        });
    }
}
