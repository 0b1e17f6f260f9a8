/*
 * Binds each OrderBean to an order row. It loads the rounded product and seller images, fills the
 * text fields and wires two actions. Evaluate opens SpeakActivity with the order's details, and
 * after-sale forwards the order number to Activity_Main.mainWnd.requestPepper. The shown total is
 * the item price plus the shipping price, each parsed and rounded half-up to two decimals.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.OrderBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

import java.math.BigDecimal;
import java.util.List;

public class MyOrderAdapter extends CommRecycleAdapter<OrderBean> {

    public MyOrderAdapter(List<OrderBean> data, Context context, int resourceId) {
        super(data, context, resourceId);
    }

    @Override
    public void convert(CommRecycleViewHolder holder, final OrderBean bean) {

        //判断购买商品
        if(!bean.getBuyPc().isEmpty()){
            ImageLoaderUtils.setRoundedImage(bean.getBuyPc(), 13,0,(ImageView) holder.getView(R.id.iv_buy_pc));
        }

        if(!bean.getSellPc().isEmpty()){
            ImageLoaderUtils.setRoundedImage(bean.getSellPc(), 13,0,(ImageView) holder.getView(R.id.iv_sell_pc));
        }
        //商家名字
        TextView sellName = (TextView)holder.getView(R.id.tv_sell_name);
        //购买商品名称
        TextView buyName = (TextView)holder.getView(R.id.tv_buy_name);
        //商品详情描述
        TextView buyDetail = (TextView)holder.getView(R.id.tv_buy_detail);
        //商品总价
        TextView tv_price = (TextView)holder.getView(R.id.tv_price);
        //积分返还
        TextView jifen = (TextView)holder.getView(R.id.tv_jifen);
        //获取购买商品数目
        TextView amount = (TextView)holder.getView(R.id.tv_amount);
        //商品评价
        TextView evaluate = (TextView)holder.getView(R.id.tv_evaluate);
        //售后
        TextView afterSale = (TextView)holder.getView(R.id.tv_after_sale);

        //商品评价监听
        evaluate.setOnClickListener(new View.OnClickListener() {
            // Listeners are set again on every bind and capture this bean, so a recycled row
            // always acts on the order it currently shows.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpeakActivity.class);
                intent.putExtra("orderNumber",bean.getOrderNumber());
                intent.putExtra("buyPc",bean.getBuyPc());
                intent.putExtra("buyName",bean.getBuyName());
                intent.putExtra("price",bean.getPrice());
                intent.putExtra("buyDetail",bean.getBuyDetail());
                intent.putExtra("amount",bean.getAmount());
                context.startActivity(intent);
            }
        });
        //售后监听
        afterSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Main.mainWnd.requestPepper(bean.getOrderNumber());
            }
        });
        //填充数据
        sellName.setText(bean.getSellName());
        // An empty product name is shown as "已下架" rather than as a blank field.
        if (bean.getBuyName().isEmpty()){
            buyName.setText("已下架");
        }else {
            buyName.setText(bean.getBuyName());
        }
        buyDetail.setText(bean.getBuyDetail());
        amount.setText("X "+bean.getAmount());
        jifen.setText(bean.getJifenAmount());
        // Both "0" and an empty string give 0. Any other text goes through Double.parseDouble,
        // which throws on non-numeric input. Example: "12.345" becomes BigDecimal("12.345"), which
        // rounds half-up to 12.35.
        double price = 0;
        if (!bean.getPrice().equals("0")){
            if (bean.getPrice().isEmpty()){
                price = 0;
            }else {
               price = Double.parseDouble(bean.getPrice());
                //获取精确后两位浮点值
                price = new BigDecimal(price+"").setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }

        double expressPrice = 0;
        if (!bean.getExpressPrice().equals("0")){
            if (bean.getExpressPrice().isEmpty()){
                expressPrice = 0;
            }else {
                expressPrice =Double.parseDouble(bean.getExpressPrice());
                //获取精确后两位浮点值
                expressPrice = new BigDecimal(expressPrice+"").setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

            }
        }
        // Example: 12.35 + 5.0 gives 17.35, which is rounded again to guard against double error
        // and shown as "17.35". A whole total such as 10 is shown as "10.0", because it is printed
        // as a double.
        price =price+expressPrice;
        //获取精确后两位浮点值
        price = new BigDecimal(price+"").setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_price.setText(price+"");
    }
}
