/*
 * Binds ShoppingBean items to recycler rows built by CommRecycleAdapter: image, name, sold count
 * against stock on a SeekBar, goods tag, price, points and a buy button. Tapping the image or the
 * button derives a goods type from the company string and opens Activity_ShoppingDetail through
 * ShowShoppingDetail. The button and image fields and iGoodsTypeValue are shared by every row and
 * hold whatever the latest bind or click wrote.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torvanor.hualan.mobileclassparents.Activity_ShoppingDetail;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

import java.util.List;

/**
 * （商铺）Adapter
 */
public class ShoppingAdapter extends CommRecycleAdapter<ShoppingBean> {

    private static final String TAG = "ShoppingAdapter";
    private Button buyThisBtn;
    private ImageView GoodsImageView;
    private Intent intent;
    private int iGoodsTypeValue = 0;

    public ShoppingAdapter(List<ShoppingBean> mDatas, Context context, int mLayoutId) {
        super(mDatas, context, mLayoutId);
    }

    @Override
    public void convert(CommRecycleViewHolder holder, final ShoppingBean shoppingBean) {
        ImageLoaderUtils.setRoundedImage(shoppingBean.getImgUrlPath(),13,0,((ImageView) holder.getView(R.id.sk_item_iv)));
        GoodsImageView = (ImageView) holder.getView(R.id.sk_item_iv);
        //点击图片进入详情
        GoodsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bracket test is followed by a prefix test that assigns in both branches, so
                // the first two characters decide the type sent. A company such as "10x" contains
                // "0" and gives 0, while "A1x" gives 1. The string needs at least two characters,
                // or substring throws.
                String sCompany = shoppingBean.getCompany().toString();
                int indexStart = sCompany.indexOf("[");
                int indexEnd = sCompany.indexOf("]");
                if (indexStart >= 0 && indexEnd >= 0)
                    iGoodsTypeValue = 0;
                else
                    iGoodsTypeValue = 1;
                String sub = sCompany.substring(0, 2);
                if (sub.contains("0"))
                {
                    iGoodsTypeValue = 0;
                }
                else {
                    iGoodsTypeValue = 1;
                }
                Log.e("sub",sub+"...iGoodsTypeValue"+iGoodsTypeValue);
                ShowShoppingDetail(shoppingBean.getGoodsNo(), iGoodsTypeValue);
            }
        });
        holder.setText(R.id.sk_item_title, shoppingBean.getGoodsName());
        //设置库存和进度条
        //库存
        SeekBar seekBar = (SeekBar) holder.getView(R.id.sk_item_mun);
        int stockCount = 0;
        try {
            stockCount = Integer.parseInt(shoppingBean.getStockCount());
        } catch (Exception e) {

        }
        // Stock and sold values that are missing or non-numeric fall back to 0. If the sold count
        // is above stock, the SeekBar clamps it to its maximum.
        seekBar.setMax(stockCount);
        //已售
        int saleCount = 0;
        try {
            saleCount = Integer.parseInt(shoppingBean.getSaleCount());
        } catch (Exception e) {

        }
        seekBar.setProgress(saleCount);
        holder.setText(R.id.sk_item_num, "已售" + saleCount + "件");
        //设置商品标识
        holder.setText(R.id.sk_goodstype, shoppingBean.getGoodsType());
        //设置价格
        String sPrice = shoppingBean.getRmb();
        Float fValue = 0.0f;
        try{
            fValue = Float.parseFloat(sPrice);
        } catch (Exception e) {

        }
        // The price is shown with two decimals: "12.5" becomes "¥ 12.50" and an unparseable price
        // becomes "¥ 0.00". String.format uses the default locale, so the decimal separator may
        // differ.
        holder.setText(R.id.sk_item_price, "¥ " + String.format("%.02f", fValue));
        //设置分贝
        holder.setText(R.id.sk_item_fenbei, " " + shoppingBean.getJiFen());
        //购买按钮
        buyThisBtn = (Button) holder.getView(R.id.sk_item_button);
        buyThisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the image-click rule, so both entry points open the same detail
                // page for a given item.
                String sCompany = shoppingBean.getCompany().toString();
                int indexStart = sCompany.indexOf("[");
                int indexEnd = sCompany.indexOf("]");
                if (indexStart >= 0 && indexEnd >= 0)
                    iGoodsTypeValue = 0;
                else
                    iGoodsTypeValue = 1;
                String sub = sCompany.substring(0, 2);
                if (sub.contains("0"))
                {
                    iGoodsTypeValue = 0;
                }
                else {
                    iGoodsTypeValue = 1;
                }
                Log.e("sub",sub+"...iGoodsTypeValue"+iGoodsTypeValue);
                ShowShoppingDetail(shoppingBean.getGoodsNo(), iGoodsTypeValue);
            }
        });
    }


    /**
     * Fragment_Main.mainWnd must be attached to an activity. The detail screen receives the goods
     * number as the "GoodsNo" string extra and the type as the "GoodsType" int extra.
     */
    public void ShowShoppingDetail(String sGoodsNo, int iGoodsType) {
        intent = new Intent(Fragment_Main.mainWnd.getActivity(), Activity_ShoppingDetail.class);
        intent.putExtra("GoodsNo", sGoodsNo);
        Log.e("999",iGoodsType+"");
        intent.putExtra("GoodsType", iGoodsType);
        Fragment_Main.mainWnd.getActivity().startActivity(intent);
    }

}
