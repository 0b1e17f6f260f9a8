/*
 * Handles taps on the goods detail screen: close, add the shown goods to the cart or to the
 * collection, buy it, or open the cart. The three setters store the goods, stock count and
 * collected flag that onClick checks. Cart and collect requests go to the static
 * Activity_Main.mainWnd, while buy starts ConfirmOrderActivity with the goods fields as extras.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_ShoppingDetail;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.GoodsDetailView;
import com.torvanor.hualan.mobileclassparents.weight.Activity_shoppingCar;
import com.torvanor.hualan.mobileclassparents.weight.ConfirmOrderActivity;

/**
 * Click handler for the goods detail screen. Cart, buy and collect read mBean: until setInformation
 * has run (the goods not yet arrived, or not found) the zero stock blocks cart and buy, and collect
 * sends nothing. canClick and setIsClick set the stock count and collected state.
 */
public class GoodsDetailController implements View.OnClickListener{
    private GoodsDetailView mGoodsDetailView;
    private Activity_ShoppingDetail mContext;
    private ShoppingBean mBean;
    /**
     * Collected flag from setIsClick; while true, a collect tap only shows a toast and sends
     * nothing.
     */
    private boolean isClick =false;
    /**
     * Stock count from canClick; zero, the starting value, blocks both the cart and buy taps.
     */
    private int count = 0;
    public GoodsDetailController(GoodsDetailView mGoodsDetailView, Activity_ShoppingDetail mContext) {
        this.mGoodsDetailView = mGoodsDetailView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fault:
                mContext.finish();
                break;
            case R.id.image_school:
                if (count==0){
                    Toast.makeText(mContext,"库存数为0无法加入购物车",Toast.LENGTH_LONG).show();
                }else {
                    requestCollect();
                }
                break;
            case R.id.layout_message:
                if (isClick){
                    Toast.makeText(mContext,"已收藏",Toast.LENGTH_LONG).show();
                }else if (mBean != null) {
                    requestCollectAdd();
                }
                break;
            case R.id.layout_shopping:
                if (count==0){
                    Toast.makeText(mContext,"库存数为0无法购买",Toast.LENGTH_LONG).show();
                }else {
                    // Each goods field is sent as a string-keyed extra, so ConfirmOrderActivity
                    // must read the same keys. The intent's context comes from Fragment_Main's
                    // static instance, not from mContext.
                    Intent intent = new Intent(Fragment_Main.mainWnd.getActivity(),ConfirmOrderActivity.class);
                    intent.putExtra("goodImageUrl",mBean.getImgUrlPath());
                    intent.putExtra("goodName",mBean.getGoodsName());
                    intent.putExtra("goodMoney",mBean.getRmb());
                    intent.putExtra("goodType",mBean.getGoodsType());
                    intent.putExtra("goodJifen",mBean.getJiFen());
                    intent.putExtra("goodCompany",mBean.getCompany());
                    intent.putExtra("goodNo",mBean.getGoodsNo());
                    // Started for a result with request code 1, so the outcome comes back to the
                    // detail activity's onActivityResult.
                    mContext.startActivityForResult(intent,1);
                }
                break;
            case R.id.gouwuche:
                // The cart screen opens with no stock or goods check, from the main fragment's
                // activity.
                Intent intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_shoppingCar.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * 加入收藏
     */
    private void requestCollectAdd() {
        String str = mBean.getCompany();
        Log.e("收藏夹",str);
        // The second character of the company string picks the id sent with the request. For
        // example, "X0abc" gives "0" and "X2abc" gives "1". The string needs at least two
        // characters for substring(1,2).
        String stg = str.substring(1,2);
        String goodnNo = mBean.getGoodsNo();
        String msdID="1";
        if(stg.equals("0")){
            msdID="0";
        }
        Activity_Main.mainWnd.requesetCollectAdd(goodnNo,msdID);
    }



    /**
     * 加入购物车
     */
    private void requestCollect() {
        // Same id rule as requestCollectAdd, but the request goes to requesetCollect, the call
        // made by the image_school tap.
        String str = mBean.getCompany();
        Log.e("购物车",str);
        String stg = str.substring(1,2);
        String goodnNo = mBean.getGoodsNo();
        String msdID="1";
        if(stg.equals("0")){
            msdID="0";
        }
        Activity_Main.mainWnd.requesetCollect(goodnNo,msdID);
    }
    public void setInformation(ShoppingBean mBean){
        this.mBean = mBean;
    }

    public void setIsClick(boolean isClick) {
        this.isClick=isClick;
    }

    /**
     * Any nonzero value, negative included, lets the cart and buy taps proceed.
     */
    public void canClick(int iStockCount) {
        this.count = iStockCount;
    }
}
