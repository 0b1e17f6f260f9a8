/*
 * Binds shopping cart rows like ShoppingCarAdapter: image, name, points, type, price and a
 * selection checkbox whose taps flip the bean's selected flag and go to the first listener. It
 * adds a quantity counter with minus and plus buttons. Each button updates the shown count and the
 * bean's amount together, then tells the optional second listener the row position. After that it
 * sends a request through Activity_Main.mainWnd: a delete by record ID on minus, an add by goods
 * number on plus. That static reference must be non-null whenever a counter button is tapped.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

import java.math.BigDecimal;
import java.util.List;

/*
 * 购物车界面recycleview适配器
 */
public class ShoppingCarNewForAdapter extends CommRecycleAdapter<ShoppingBean> {

    private static final String TAG = "ShoppingCarNewForAdapter";

    /**
     * 选中按钮
     */
    private CheckBox choose;

    /**
     * 接口回调定义
     */
    interface addClickListener {
        //选中状态变化
        void addClick(int position, boolean b, boolean isAll, boolean isAllFalse);
    }

    /**
     * 接口回调
     */
    private addClickListener listener;

    /**
     * 接口回调定义
     */
    interface addClickListener2 {
        //数量变化
        void addClick2(int position);
    }

    /**
     * 接口回调
     */
    private addClickListener2 listener2;

    /**
     * 构造函数
     *
     * @param list
     * @param context
     * @param resLayout
     */
    public ShoppingCarNewForAdapter(List<ShoppingBean> list, Context context, int resLayout) {
        super(list, context, resLayout);
    }

    /**
     * 设置选中回调
     *
     * @param cusClickListener
     */
    public void setCusClickListener(addClickListener cusClickListener) {
        this.listener = cusClickListener;
    }

    /**
     * 设置数量变化回调
     *
     * @param cusClickListener2
     */
    public void setCusClickListener2(addClickListener2 cusClickListener2) {
        this.listener2 = cusClickListener2;
    }

    /**
     * 绑定一条数据【在每个界面显示的头像和文字，处理点击事件】
     *
     * @param holder
     * @param list
     */
    @Override
    public void convert(final CommRecycleViewHolder holder, final ShoppingBean list) {
        //网络下载的方式显示商品头像
        ImageView img = (ImageView) holder.getView(R.id.picture);
        ImageLoaderUtils.setRoundedImage(list.getImgUrlPath(), 13, 0, img);
        //商品名称
        final TextView taozhuang = (TextView) holder.getView(R.id.taozhuang);
        //商品积分数量
        final TextView jifen = (TextView) holder.getView(R.id.tv_gold);

        //商品数量
        final TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
        // The counter starts from the bean's stored amount. Both buttons later read the count back
        // from this text, so it must hold a plain integer string.
        tv_amount.setText(list.getShopingAmount());
        ImageView iv_reduce = (ImageView) holder.getView(R.id.iv_reduce);
        ImageView iv_plus = (ImageView) holder.getView(R.id.iv_plus);

        iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number1 = tv_amount.getText().toString();
                // The lowest count is 1: at exactly "1" only a toast is shown and nothing else
                // changes. Otherwise, for example, "3" becomes 2, both the text and the bean are
                // updated, and then the listener and the delete request follow. Integer.parseInt
                // throws NumberFormatException on non-integer text.
                if (number1.equals("1")) {
                    Toast.makeText(context, "数量为1，不可再减少", Toast.LENGTH_LONG).show();
                } else {
                    int number = Integer.parseInt(number1) - 1;
                    tv_amount.setText(number + "");
                    list.setShopingAmount(number + "");
                    if (listener2 != null) {
                        listener2.addClick2(holder.getAdapterPosition());
                    }
                    // Each decrement sends one delete request for this entry's record ID; the new
                    // count itself is not sent.
                    Activity_Main.mainWnd.requestDelete(list.getRecordID());
                }
            }
        });

        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number1 = tv_amount.getText().toString();
                // For example, "2" becomes 3, and the text and bean are updated before any request
                // is made.
                int number = Integer.parseInt(number1) + 1;
                tv_amount.setText(number + "");
                list.setShopingAmount(number + "");
                // Takes the second character of the company string, so the string needs at least
                // two characters or substring throws StringIndexOutOfBoundsException. A second
                // character of "0" sends "0", and anything else sends "1".
                String al = list.getCompany().substring(1, 2);
                String equipmentID = list.getGoodsNo();
                String amount;
                if (al.equals("0")) {
                    amount = "0";
                } else {
                    amount = "1";
                }
                // The bean already holds the new amount when the listener runs, so the listener
                // can recompute from the list.
                if (listener2 != null) {
                    listener2.addClick2(holder.getAdapterPosition());
                }
                // The add request carries the goods number and the 0/1 value chosen above, not the
                // new count.
                Activity_Main.mainWnd.requesetAdd(equipmentID, amount);
            }
        });
        //商品积分数量赋值
        jifen.setText(list.getJiFen());

        //商品名称
        String goodsName = list.getGoodsName();
        // A null name clears the text so a recycled row does not keep the previous entry's name.
        if (goodsName != null) {
            taozhuang.setText(goodsName);
        } else {
            taozhuang.setText("");
        }
        //商品类型
        final TextView leixing = (TextView) holder.getView(R.id.leixing);
        //商品类型赋值
        String type = list.getGoodsType();
        if (type != null) {
            // Codes "0" and "1" show the bean's new-type text, other codes are shown as they are,
            // and null clears the field.
            if (type.equals("0") || type.equals("1")) {
                leixing.setText(list.getNewType());
            } else {
                leixing.setText(type);
            }
        } else {
            leixing.setText("");
        }

        //商品金额
        final TextView yuan = (TextView) holder.getView(R.id.money);
        //商品金额赋值
        String money = list.getRmb();
        // The price is rounded half-up to two places and printed through doubleValue, so "8.5"
        // shows "¥ 8.5" and "8.456" shows "¥ 8.46". Null shows "¥ 0", and non-numeric text throws
        // NumberFormatException.
        if (money != null) {
            //保留两位小数
            BigDecimal bet = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
            String rmb = "¥ " + bet.doubleValue();
            yuan.setText(rmb);
        } else {
            yuan.setText("¥ 0");
        }

        //选中按钮
        choose = (CheckBox) holder.getView(R.id.choose);

        // Rows flagged isBox hide the checkbox completely.
        if (list.getIsBox()) {
            choose.setVisibility(View.GONE);
        } else {
            choose.setVisibility(View.VISIBLE);
        }

        // The checked state is taken from the adapter's list at the holder's position and set on
        // every bind, because recycled rows keep their old checked state otherwise.
        if (this.list.get(holder.getAdapterPosition()).getIsClicked()) {
            //勾选
            choose.setChecked(true);
        } else {
            //不勾选
            choose.setChecked(false);
        }

        //无作用
        choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        //复选框点击事件，点击时完成回传实体类
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's flag is flipped first, so the listener receives, and can read from
                // the list, the new state.
                if (list.getIsClicked()) {
                    //取消选中
                    list.setIsClicked(false);
                    //回调监听
                    if (listener != null) {
                        listener.addClick(holder.getAdapterPosition(), false, list.getIsAll(), list.getIsAllFalse());
                    }
                } else {
                    list.setIsClicked(true);
                    if (listener != null) {
                        listener.addClick(holder.getAdapterPosition(), true, list.getIsAll(), list.getIsAllFalse());
                    }
                }
            }
        });
    }


}
