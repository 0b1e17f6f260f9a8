/*
 * Binds wallet history entries to list rows. Each row shows an optional image, a name with a fixed
 * fallback label, remarks, time, a signed amount, a payment status and the operator. The amount
 * and status arrive as strings and are interpreted here. The amount is parsed as a number only to
 * choose its sign prefix, and the status code picks both the label and its colour.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.WalletBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

import java.util.List;

public class WaterAdapter extends CommRecycleAdapter<WalletBean>{

    private static final String TAG = "WaterAdapter";

    interface addClickListener{
        void addClick(int position,boolean b);
    }
    private addClickListener listener;


    public WaterAdapter(List<WalletBean> list, Context context, int resLayout) {
        super(list,context,resLayout);
    }

    public void setCusClickListener(addClickListener cusClickListener){
        this.listener = cusClickListener;
    }

    /**
     * 绑定一条数据【显示图片和文字】
     * @param holder
     * @param list
     */
    @Override
    public void convert(final CommRecycleViewHolder holder, final WalletBean list) {
        // The image is loaded only for a non-empty URL; otherwise the image view is left as it is.
        if (!list.getImageUrl().isEmpty()) {
            ImageView img = (ImageView) holder.getView(R.id.iv_picture);
            ImageLoaderUtils.setRoundedImage(list.getImageUrl(), 13, 0, img);
        }
        final TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        final TextView tv_remarks = (TextView) holder.getView(R.id.tv_remarks);
        final TextView tv_dissipate = (TextView) holder.getView(R.id.tv_time);
        final TextView tv_money = (TextView) holder.getView(R.id.tv_money);
        final TextView tv_sign = (TextView) holder.getView(R.id.tv_sign);
        final TextView tv_opertor = (TextView) holder.getView(R.id.tv_opertor);

        // An empty name shows a fixed platform label instead.
        if (list.getName().isEmpty()){
            tv_name.setText("九一平台");
        }else {
            tv_name.setText(list.getName());
        }
        tv_remarks.setText(list.getRemarks());

        tv_dissipate.setText(list.getDissipate());

        // Positive amounts get a "+" prefix and all others are shown unchanged: "5.00" shows
        // "+5.00", "-3.5" shows "-3.5" and "0" shows "0". The original string is displayed, not
        // the parsed double. A non-numeric amount throws NumberFormatException.
        double money = Double.parseDouble(list.getMoney());
        if (money > 0) {
            tv_money.setText("+" + list.getMoney());
        } else {
            tv_money.setText(list.getMoney());
        }
        String sign = list.getSign();
        // Status "0" shows a red failure label and "1" a green success label. Any other code
        // leaves the view's text and colour unchanged.
        if (sign.equals("0")) {
            tv_sign.setText("付款失败");
            tv_sign.setTextColor(context.getResources().getColor(R.color.new_red));
        } else if (sign.equals("1")) {
            tv_sign.setText("付款成功");
            tv_sign.setTextColor(context.getResources().getColor(R.color.new_green));
        }
        tv_opertor.setText(list.getOperator());

    }


    /**
     * 显示商品详情
     * @param goodsNo       商品代号
     * @param goodsType     商品类型
     */
    public void ShowShoppingDetail(String goodsNo, int goodsType) {
    }

}
