/*
 * Screen that lists goods in a two-column grid, requesting pages through Activity_Main.mainWnd and
 * parsing each text reply. onCreate sets the static mainWnd, registers with AppActivityManager,
 * wires the refresh and load-more gestures, asks for page 1 and sets up the grid. SplitSgTxtList
 * splits the reply into ROW and COL pieces and turns each row into a ShoppingBean appended to
 * listShopping. FreshSuggestShopingList then binds or refreshes the adapter. listShopping has to
 * be created before the first reply is parsed.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.ShoppingAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.weight.refresh.WReclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_SgTxtView extends FragmentActivity {

    private static final String TAG = "Activity_SgTxtView";
    /**
     * Static handle that other code uses to reach this screen; it is reset in onDestroy.
     */
    public static Activity_SgTxtView mainWnd;

    private SmartRefreshLayout mRefreshLayout;

    private WReclerView good_more_recycle;

    private List<ShoppingBean> listShopping;
    private List<ShoppingBean> listShoppingNew;

    private ShoppingAdapter adapter;
    /**
     * The list the current adapter was built on, compared by identity in FreshSuggestShopingList.
     */
    private List<ShoppingBean> adapterData;
    //manager对recyclerview进行控制，达到网格的效果
    public LinearLayoutManager layoutManager;

    private ScrollView scrollView;

    private Button fault;

    /**
     * Last page requested. It starts at 1, and each load more raises it by one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sgtxtview);

        mainWnd = this;

        AppActivityManager.getInstance().addActivity(this);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        fault = (Button) findViewById(R.id.fault);
        fault.setOnClickListener(listener);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down only closes the header after 2000 ms; no data is reloaded.
                refreshlayout.finishRefresh(2000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The footer closes on a 2000 ms timer rather than when the reply arrives. page is
                // bumped first so the request asks for the following page.
                refreshlayout.finishLoadMore(2000);
                page++;
                requestSgTxtList(page);
            }
        });

        good_more_recycle = (WReclerView) findViewById(R.id.good_more_recycle);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        requestSgTxtList(page);
        initRecycler();

        listShopping = new ArrayList<>();
        listShoppingNew = new ArrayList<>();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fault:
                    finish();
                    break;
            }
        }
    };

    private void initRecycler() {
        good_more_recycle.setHasFixedSize(true);
        good_more_recycle.setPullRefreshEnabled(false);

        good_more_recycle.setRefreshProgressStyle(22);
        good_more_recycle.setLaodingMoreProgressStyle(27);

        good_more_recycle.setItemAnimator(new DefaultItemAnimator());
        //设置layoutManager为网格型的
        layoutManager = new GridLayoutManager(mainWnd, 2);

        good_more_recycle.setLayoutManager(layoutManager);
    }

    public void FreshSuggestShopingList(List<ShoppingBean> listshopping) {

        // The adapter is created once per list and notified on later calls.
        if (adapter == null || adapterData != listshopping) {
            adapter = new ShoppingAdapter(listshopping, mainWnd, R.layout.item_shopping);
            // Recording the list here is what sends the next call with the same list down the
            // notify branch.
            adapterData = listshopping;
            good_more_recycle.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it is still this instance, so a later screen that replaced it
        // is not cut off.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

    private void requestSgTxtList(int i) {
        // Routed through Activity_Main's static handle, which must be set when this runs.
        Activity_Main.mainWnd.requestSgTxtList(i);
    }

    public void SplitSgTxtList(String strListInfo) {
        // The raw reply is written to the error log under the tag "sss".
        Log.e("sss", strListInfo);
        // A reply of 0 or 1 characters is skipped entirely.
        if (strListInfo.length() > 1) {
            String strRow = "<ROW>";
            String strRowEnd = "</ROW>";
            String strBuff = strListInfo;

            int irowPos1 = strBuff.indexOf(strRow);
            int irowPos2 = strBuff.indexOf(strRowEnd);

            int iRowCount = 0;
            // Each pass cuts out the text between the first <ROW> and the first </ROW> and
            // discards everything through that </ROW>. For example, "<ROW>x</ROW><ROW>y</ROW>"
            // handles "x", leaves "<ROW>y</ROW>", and then handles "y". The loop ends when either
            // tag is no longer found.
            while (irowPos1 >= 0 && irowPos2 >= 0) {

                String strListRow;

                irowPos1 += strRow.length();

                strListRow = strBuff.substring(irowPos1, irowPos2);
                iRowCount++;
                SplitSelfGoodsListRow(iRowCount, strListRow);

                irowPos2 += strRowEnd.length();

                strBuff = strBuff.substring(irowPos2);

                irowPos1 = strBuff.indexOf(strRow);
                irowPos2 = strBuff.indexOf(strRowEnd);
            }

            // listShopping is never cleared, so each page's rows are added after the earlier ones
            // and the same list object is passed every time.
            FreshSuggestShopingList(listShopping);
        }
    }

    /**
     * Builds one ShoppingBean from the row's COL values, assigned by position: 0 goods number, 1
     * name, 2 type, 3 Rmb, 4 Jifen, 5 stock count, 6 sale count, 7 company, 8 image path. Extra
     * columns are ignored, and absent ones leave the field unset.
     */
    private void SplitSelfGoodsListRow(int iRowCount, String strListRow) {
        Map<String, Object> map = new HashMap<String, Object>();

        String strCol = "<COL>";
        String strColEnd = "</COL>";
        String strBuff = strListRow;

        int icolPos1 = strBuff.indexOf(strCol);
        int icolPos2 = strBuff.indexOf(strColEnd);

        int iColCount = 0;
        ShoppingBean bean = new ShoppingBean();
        // strListRow is reused to hold the current column's text.
        while (icolPos1 >= 0 && icolPos2 >= 0) {

            icolPos1 += strCol.length();

            // When a </COL> comes before its <COL>, substring throws, and parsing of this row
            // stops with the columns already set.
            try {
                strListRow = strBuff.substring(icolPos1, icolPos2);
            } catch (Exception e) {
                break;
            }
            switch (iColCount) {
                case 0:
                    map.put("GoodsNo", strListRow);
                    bean.setGoodsNo(strListRow);
                    break;
                case 1:
                    map.put("GoodsName", strListRow);
                    bean.setGoodsName(strListRow);
                    break;
                case 2:
                    map.put("GoodsType", strListRow);
                    bean.setGoodsType(strListRow);
                    break;
                case 3:
                    map.put("Rmb", strListRow);
                    bean.setRmb(strListRow);
                    break;
                case 4:
                    map.put("Jifen", strListRow);
                    bean.setJiFen(strListRow);
                    break;
                case 5:
                    map.put("StockCount", strListRow);
                    bean.setStockCount(strListRow);
                    break;
                case 6:
                    map.put("SaleCount", strListRow);
                    bean.setSaleCount(strListRow);
                    break;
                case 7:
                    map.put("Company", strListRow);
                    bean.setCompany(strListRow);
                    break;
                case 8:
                    map.put("ImgUrlPath", strListRow);
                    bean.setImgUrlPath(strListRow);
                    break;
            }

            icolPos2 += strColEnd.length();

            try {
                strBuff = strBuff.substring(icolPos2);
            } catch (Exception e) {
                break;
            }

            icolPos1 = strBuff.indexOf(strCol);
            icolPos2 = strBuff.indexOf(strColEnd);
            iColCount++;
        }

        // Skips a bean that ShoppingBean's equals finds already in the list, so a repeated row is
        // not shown twice.
        if (!listShopping.contains(bean)) {
            listShopping.add(bean);
        }

    }
}
