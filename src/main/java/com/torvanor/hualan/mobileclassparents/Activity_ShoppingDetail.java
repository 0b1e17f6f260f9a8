/*
 * Shows one goods item named by the GoodsNo and GoodsType extras. On create it asks
 * Activity_Main.mainWnd for the item's details and for the cart count. The replies come back
 * through SplitGoodsDetail, SplitCollectInfo and SplitCollectAddInfo. The detail row fills a
 * ShoppingBean, which goes to GoodsDetailController and into the screen's text and image views.
 * Cart and favourite replies count as success only when the text contains "<COL>1</COL>". Coming
 * back from request code 1 fetches the details again.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.Controller.GoodsDetailController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.View.GoodsDetailView;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

import java.util.List;

/**
 * One goods item (extras GoodsNo and GoodsType 0/1): its picture, name, spec, price, points,
 * stock and description, with add to cart, add to favourites and buy now (GoodsDetailController).
 * The cart icon shows the cart's count.
 */
public class Activity_ShoppingDetail extends FragmentActivity {

    public static Activity_ShoppingDetail mainWnd;
    public GoodsDetailView mGoodsDetailView;
    private GoodsDetailController mGoodsDetailController;
    private String goodsNo;
    private int goodsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes even ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingdetail);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);
        goodsNo = getIntent().getStringExtra("GoodsNo");
        goodsType = getIntent().getIntExtra("GoodsType", 0);

        mGoodsDetailView = (GoodsDetailView) findViewById(R.id.mGoodsDetailView);
        mGoodsDetailView.initModule();
        mGoodsDetailController = new GoodsDetailController(mGoodsDetailView, this);
        mGoodsDetailView.setListeners(mGoodsDetailController);

        // Both requests go through Activity_Main.mainWnd, which must already be set, or these
        // calls throw NullPointerException.
        requestDetail();
        Activity_Main.mainWnd.requestShoopingAmount();
    }

    private void requestDetail() {
        // A missing GoodsNo is sent as an empty string, and the type as its decimal text, e.g. 1
        // becomes "1".
        Activity_Main.mainWnd.requestGoodsDetail(goodsNo == null ? "" : goodsNo, String.valueOf(goodsType));
    }

    /**
     * The goods row: no, name, spec, price, points, stock, sold, company, picture, knowledge,
     * memo, memo detail, and "1" when it is among the favourites. No row: the goods is gone.
     */
    public void SplitGoodsDetail(String info) {
        List<List<String>> rows = MySpiltUtil.splitString(info);
        // The row needs at least 13 columns, indexes 0 to 12. If there are no rows or fewer
        // columns, a toast shows and the screen closes before any column is read.
        if (rows.isEmpty() || rows.get(0).size() < 13) {
            Toast.makeText(this, "没有查询到商品信息", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        List<String> c = rows.get(0);
        ShoppingBean bean = new ShoppingBean();
        bean.setGoodsNo(c.get(0));
        bean.setGoodsName(c.get(1));
        bean.setGoodsType(c.get(2));
        bean.setRmb(c.get(3));
        bean.setJiFen(c.get(4));
        bean.setStockCount(c.get(5));
        bean.setSaleCount(c.get(6));
        bean.setCompany(c.get(7));
        bean.setImgUrlPath(c.get(8));
        bean.setKnowPoint(c.get(9));
        bean.setMemo(c.get(10));
        bean.setMemoDetail(c.get(11));
        mGoodsDetailController.setInformation(bean);
        // canClick gets column 5, the stock, as an int. Text that is not a whole number throws
        // NumberFormatException here.
        mGoodsDetailController.canClick(Integer.parseInt(c.get(5)));
        // Column 12 equal to "1" marks the item as already a favourite. Any other value, empty
        // included, means it is not.
        mGoodsDetailController.setIsClick("1".equals(c.get(12)));

        ImageLoaderUtils.setRoundedImage(bean.getImgUrlPath(), 13, 0, (ImageView) findViewById(R.id.goods_picture));
        ((TextView) findViewById(R.id.goods_name)).setText(bean.getGoodsName());
        ((TextView) findViewById(R.id.goods_spec)).setText(bean.getGoodsType());
        ((TextView) findViewById(R.id.goods_price)).setText("¥ " + bean.getRmb());
        ((TextView) findViewById(R.id.goods_jifen)).setText(bean.getJiFen() + "积分");
        ((TextView) findViewById(R.id.goods_stock)).setText("库存" + bean.getStockCount() + "件  已售" + bean.getSaleCount() + "件");
        ((TextView) findViewById(R.id.goods_memo)).setText(bean.getKnowPoint() + "\n" + bean.getMemo() + "\n" + bean.getMemoDetail());
    }

    /** Reply to adding to the cart: "1" added. */
    public void SplitCollectInfo(String info) {
        if (info.contains("<COL>1</COL>")) {
            Toast.makeText(this, "已加入购物车", Toast.LENGTH_LONG).show();
            // After a successful add the cart count is requested again, so the cart icon can show
            // the new number.
            Activity_Main.mainWnd.requestShoopingAmount();
        } else {
            Toast.makeText(this, "加入购物车失败", Toast.LENGTH_LONG).show();
        }
    }

    /** Reply to adding to the favourites: "1" added. */
    public void SplitCollectAddInfo(String info) {
        if (info.contains("<COL>1</COL>")) {
            // A successful add marks the item as a favourite in the controller, the same state
            // column 12 sets on load.
            mGoodsDetailController.setIsClick(true);
            Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "收藏失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return for request 1 reloads the details, a
        // cancelled one too.
        super.onActivityResult(requestCode, resultCode, data);
        // back from ordering: the stock has changed
        if (requestCode == 1) {
            requestDetail();
        }
    }
}
