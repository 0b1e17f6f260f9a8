/*
 * Shows unpaid orders: the shared order row with evaluate and after-sale hidden, a pay button that
 * runs pay with the order's number and price, and a change-address button that opens
 * ChangeAddressActivity with the order's fields as extras. pay only reports the billing answer in
 * a toast, and neither button changes the list.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.OrderBean;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;

import payment.PaymentService;

/**
 * An unpaid order row: the order as MyOrderAdapter shows it, with a pay button and a button that
 * changes the order's address (ChangeAddressActivity).
 */
public class MyOrderUnpayAdapter extends MyOrderAdapter {

    public MyOrderUnpayAdapter(List<OrderBean> data, Context context, int resourceId) {
        super(data, context, resourceId);
    }

    @Override
    public void convert(CommRecycleViewHolder holder, final OrderBean bean) {
        super.convert(holder, bean);
        holder.getView(R.id.tv_evaluate).setVisibility(View.GONE);
        holder.getView(R.id.tv_after_sale).setVisibility(View.GONE);
        holder.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(context, bean.getOrderNumber(), bean.getPrice());
            }
        });
        holder.getView(R.id.tv_change_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six extras carry the order number, price, jifen amount, sell and buy numbers
                // and amount, under the same keys AddressWalletTest uses when it opens
                // ChangeAddressActivity itself.
                Intent intent = new Intent(context, ChangeAddressActivity.class);
                intent.putExtra("orderNumber", bean.getOrderNumber());
                intent.putExtra("price", bean.getPrice());
                intent.putExtra("jifen", bean.getJifenAmount());
                intent.putExtra("sellNumber", bean.getSellNumber());
                intent.putExtra("buyNumber", bean.getBuyNumber());
                intent.putExtra("amount", bean.getAmount());
                context.startActivity(intent);
            }
        });
    }

    /** Hands the order to the billing service; an order it does not pay stays unpaid. */
    static void pay(Context context, String orderNo, String money) {
        // Only PaymentService.PAID counts as paid; any other answer shows the unpaid toast, and
        // the order stays in this list either way since nothing here removes it.
        if (PaymentService.pay(context, orderNo, money) == PaymentService.PAID) {
            Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "支付未完成，订单待付款", Toast.LENGTH_LONG).show();
        }
    }
}
