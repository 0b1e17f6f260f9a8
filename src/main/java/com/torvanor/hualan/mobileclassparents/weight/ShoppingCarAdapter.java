/*
 * Binds shopping cart entries to list rows. Each row shows the item's image, name, points, type
 * and price, shows or hides a selection checkbox, and reflects the entry's selected flag. A tap on
 * the checkbox flips that flag on the bean itself. It then reports the row position, the new state
 * and the bean's isAll and isAllFalse flags to the single listener set through
 * setCusClickListener. Without a listener, taps still flip the flag but nobody is told.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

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
public class ShoppingCarAdapter extends CommRecycleAdapter<ShoppingBean> {
    private static final String TAG = "ShoppingCarAdapter";
    /**
     * 选中按钮
     */
    private CheckBox choose;

    /**
     * 接口回调定义
     */
    interface addClickListener {
        //选中状态变化
        void addClick(int position, boolean b,boolean isAll,boolean isAllFalse );
    }

    /**
     * 接口回调
     */
    private addClickListener listener;

    /**
     * 构造函数
     * @param list
     * @param context
     * @param resLayout
     */
    public ShoppingCarAdapter(List<ShoppingBean> list, Context context, int resLayout) {
        super(list, context, resLayout);
    }

    /**
     * 设置点击回调
     * @param cusClickListener
     */
    public void setCusClickListener(addClickListener cusClickListener) {
        this.listener = cusClickListener;
    }

    /**
     * 绑定一条数据【在每个界面显示的头像和文字，处理点击事件】
     * @param holder
     * @param list
     */
    @Override
    public void convert(final CommRecycleViewHolder holder, final ShoppingBean list) {
        //网络下载的方式显示商品头像
        ImageView img = (ImageView) holder.getView(R.id.picture);
        // The image URL comes straight from the bean, and the two numbers are passed to the loader
        // unchanged.
        ImageLoaderUtils.setRoundedImage(list.getImgUrlPath(), 13, 0, img);

        //商品名称
        final TextView taozhuang = (TextView)holder.getView(R.id.taozhuang);
        //商品积分数量
        final TextView jifen = (TextView)holder.getView(R.id.tv_gold);
        //商品积分数量
        jifen.setText(list.getJiFen());

        //商品名称
        String goodsName = list.getGoodsName();
        // A null name clears the text rather than leaving the text of whatever entry this recycled
        // row showed before.
        if (goodsName !=null){
            taozhuang.setText(goodsName);
        }else {
            taozhuang.setText("");
        }
        //商品类型
        final TextView leixing = (TextView) holder.getView(R.id.leixing);
        //set类型
        String type = list.getGoodsType();
        if (type != null) {
            // Type codes "0" and "1" show the bean's separate new-type text instead. Any other
            // non-null type is shown as it is, and null clears the field.
            if (type.equals("0")||type.equals("1")){
                leixing.setText(list.getNewType());
            }else {
                leixing.setText(type);
            }
        }else {
            leixing.setText("");
        }

        //商品金额
        final TextView yuan = (TextView)holder.getView(R.id.money);
        //set金额
        String money = list.getRmb();
        // A null price shows "¥ 0". Otherwise the value is rounded half-up to two places, and
        // doubleValue then drops trailing zeros: "12.345" shows "¥ 12.35", while "12.50" shows "¥
        // 12.5". A non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        if (money !=null){
            //保留两位小数
            BigDecimal bet = new BigDecimal(money).setScale(2,BigDecimal.ROUND_HALF_UP);
            String rmb = "¥ "+ bet.doubleValue();
            yuan.setText(rmb);
        }else {
            yuan.setText("¥ 0");
        }

        //选中按钮
        choose = (CheckBox)holder.getView(R.id.choose);

        // Entries with the isBox flag set get no checkbox, and GONE also removes the space it
        // would take.
        if(list.getIsBox()){
            choose.setVisibility(View.GONE);
        }else{
            choose.setVisibility(View.VISIBLE);
        }

        // The checked state is read from the adapter's own list at the holder's current position,
        // not from the bean passed in. It is set on every bind because the row view may be
        // recycled from another entry.
        if (this.list.get(holder.getAdapterPosition()).getIsClicked()) {
            //勾选
            choose.setChecked(true);
        }else {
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
                // The bean's flag is flipped before the listener runs, so the listener sees the
                // new state in the list. The position sent is the holder's position at tap time.
                if (list.getIsClicked()) {
                    //取消选中
                    list.setIsClicked(false);
                    //回调监听
                    if (listener != null) {
                        listener.addClick(holder.getAdapterPosition(),false,list.getIsAll(),list.getIsAllFalse());
                    }
                }else {
                    list.setIsClicked(true);
                    if (listener != null) {
                        listener.addClick(holder.getAdapterPosition(),true,list.getIsAll(),list.getIsAllFalse());
                    }
                }
            }
        });
    }

    /**
     * 显示商品详情
     * @param goodsNo 商品代号
     * @param goodsType 商品类型
     */
    public void ShowShoppingDetail(String goodsNo, int goodsType) {
    }

}
