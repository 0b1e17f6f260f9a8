/*
 * Shows a paged, two-column grid of goods. onCreate wires a back button and a refresh layout,
 * requests page 1 through Activity_Main.mainWnd and sets up the grid. Each load-more gesture
 * increments page and requests the next page the same way. Each reply is passed to
 * SplitSelfGoodsList, which cuts the tagged text into rows and columns and turns each row into a
 * ShoppingBean. A bean is appended to listShopping only when the list does not already contain it,
 * and after each reply the grid gets a new adapter built over the whole accumulated list.
 */
package com.torvanor.hualan.mobileclassparents;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import com.torvanor.hualan.mobileclassparents.Adapter.ShoppingAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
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

public class Activity_SelfGoodsMoreView extends FragmentActivity {
    private static final String TAG = "SelfGoodsMoreView";
    /**
     * Static handle to the most recently created instance, set in onCreate and not cleared in this
     * class.
     */
    public static Activity_SelfGoodsMoreView mainWnd = null;
    private SmartRefreshLayout mRefreshLayout;
    private Button fault;
    private WReclerView good_more_recycle;
    private ScrollView scrollView;


    //根据页数请求该页幼儿园商品列表
    private int page = 1;

    /**
     * Accumulates goods across every page parsed; it is never cleared, so later pages add to the
     * earlier ones.
     */
    private List<ShoppingBean> listShopping;

    //recycler专属leyoutmanager
    public LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selfgoodsmoreview);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);// 将当前Activity压入栈中

        /* 添加到监控列表 */

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        fault = (Button) findViewById(R.id.fault);


//页面刷新
        // 设置监听
        fault.setOnClickListener(listener);


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh only ends the refresh animation after 2000 ms and does not
                // request any data.
                refreshlayout.finishRefresh(2000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Ends the load-more animation after 2000 ms, then moves to the next page and
                // requests it, so page counts each load-more gesture, starting from 1.
                refreshlayout.finishLoadMore(2000);
                page++;
                requestSelfGoodsMoreList(page);
            }
        });
//end页面刷新

        good_more_recycle = (WReclerView)findViewById(R.id.good_more_recycle);
        scrollView = (ScrollView)findViewById(R.id.scrollView);

        //请求第一页幼儿园商品列表
        requestSelfGoodsMoreList(page);

        //商品列表样式
        initRecycler();

        // The list is created only here, after the first request has been sent, and
        // SplitSelfGoodsListRow adds to it, so it must exist before a reply is parsed.
        listShopping = new ArrayList<>();//实例化商品列表
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fault) {
                finish();
            }

        }
    };
    /*
    *初始化reclerview样式
     */

    private void initRecycler() {

        good_more_recycle.setHasFixedSize(true);  //固定大小，提高recyclerview的执行效率，减少ui刷新时重新调用onchange()
        good_more_recycle.setPullRefreshEnabled(false);//禁用下拉刷新
        good_more_recycle.setRefreshProgressStyle(22);
        good_more_recycle.setLaodingMoreProgressStyle(27);
        good_more_recycle.setItemAnimator(new DefaultItemAnimator());

        //gridlayout实现两列宫格显示
        layoutManager = new GridLayoutManager(mainWnd, 2);
        // GridLayoutManager extends LinearLayoutManager, so the grid manager can be held in the
        // public field and cast back here.
        GridLayoutManager manager = (GridLayoutManager) layoutManager;
        good_more_recycle.setLayoutManager(manager);
    }

    /*
    *更新商品列表样式
     */
    public void FreshSuggestShopingList(List<ShoppingBean> listShopping) {
        // Each call builds a new adapter over the full list instead of updating the existing one.
        ShoppingAdapter greadAdapter = new ShoppingAdapter(listShopping, mainWnd, R.layout.item_shopping);
        good_more_recycle.setAdapter(greadAdapter);
    }


    @Override
    public void finish() {
        super.finish();
    }
    /*
     * 根据页数请求shopping商品列表
     */
    private void requestSelfGoodsMoreList(int iPageNo) {
        // Sends the request through the main activity, which must already exist.
        Activity_Main.mainWnd.requestSelfGoodsMoreList(iPageNo);
    }


    public void SplitSelfGoodsList(String sListInfo) {

        // sListInfo must be non-null, since length() is called on it directly; a one-character
        // reply neither parses rows nor refreshes the grid.
        if (sListInfo.length() > 1 ) {	//商品列表至少有一个以上

            int indexRowStart = sListInfo.indexOf("<ROW>");
            int indexRowEnd = sListInfo.indexOf("</ROW>");
            int iRowCount = 0;

            //将1行行数据拆开存储，从这行里拆出多个字段，分别存储至对应的数据表行的字段位置
            //若有多1行，循环获取行数据，直至取完最后一行
            while(indexRowStart >= 0 && indexRowEnd >= 0){

                // Takes the text between the row tags; for example, "<ROW><COL>7</COL></ROW>"
                // gives "<COL>7</COL>".
                String strListRow = sListInfo.substring(indexRowStart + 5,indexRowEnd);
                iRowCount ++;
                SplitSelfGoodsListRow(iRowCount,strListRow);
                // Cuts past the six-character closing tag so both indexes are searched again in
                // the remaining text.
                sListInfo = sListInfo.substring(indexRowEnd + 6);

                indexRowStart = sListInfo.indexOf("<ROW>");
                indexRowEnd = sListInfo.indexOf("</ROW>");
            }

            //拆分完所有行数据，刷新商品列表
            FreshSuggestShopingList(listShopping);
        }
    }
    private void SplitSelfGoodsListRow (int iRowCount, String strListRow) {

        Map<String,String> listItem = new HashMap<String,String>();
        int indexColStart = strListRow.indexOf("<COL>");
        // indexOf finds the first opening and first closing tag in what remains of the row, and
        // the loop needs both to be present.
        int indexColEnd = strListRow.indexOf("</COL>"); //有<COL>就有</COL>
        int iColCount = 0;
        ShoppingBean sGoodsInfoBean =new ShoppingBean();
        //将该行数据的9个字段存入一个商品对象
        while(indexColStart >= 0 && indexColEnd >= 0){
            String strListColVal = null;
            try {//将字段以string形式取出
                // If a closing tag comes before its opening tag, substring throws and the loop
                // stops; the bean keeps the columns read so far and is still added.
                strListColVal = strListRow.substring(indexColStart + 5,indexColEnd);
            }catch(Exception ex){
                break;
            }
            // Columns 0 to 8 fill the bean in order, and any further columns are read but ignored.
            switch(iColCount){
                case 0:
                    listItem.put("GoodsNo", strListColVal);
                    sGoodsInfoBean.setGoodsNo(strListColVal);//取出第一个字段，并存入字段GoodsNo中
                    break;
                case 1:
                    listItem.put("GoodsName", strListColVal);
                    sGoodsInfoBean.setGoodsName(strListColVal);//取出第二个字段，并存入字段GoodsName中
                    break;
                case 2:
                    listItem.put("GoodsType", strListColVal);//放入第三个字段
                    sGoodsInfoBean.setGoodsType(strListColVal);
                    break;
                case 3:
                    listItem.put("Rmb", strListColVal);//放入第四个字段
                    sGoodsInfoBean.setRmb(strListColVal);
                    break;
                case 4:
                    listItem.put("Jifen", strListColVal);//放入第五个字段
                    sGoodsInfoBean.setJiFen(strListColVal);
                    break;
                case 5:
                    listItem.put("StockCount", strListColVal);//放入第六个字段
                    sGoodsInfoBean.setStockCount(strListColVal);
                    break;
                case 6:
                    listItem.put("SaleCount", strListColVal);//放入第七个字段
                    sGoodsInfoBean.setSaleCount(strListColVal);
                    break;
                case 7:
                    listItem.put("Company", strListColVal);//放入第八个字段
                    sGoodsInfoBean.setCompany(strListColVal);
                    break;
                case 8:
                    listItem.put("ImgUrlPath", strListColVal);//放入第九个字段
                    sGoodsInfoBean.setImgUrlPath(strListColVal);
                    break;
                default:
                    break;
            }
            iColCount ++;
            // Skips past the six-character closing tag so the next column is found in the
            // remaining text.
            strListRow = strListRow.substring(indexColEnd + 6);
            indexColStart = strListRow.indexOf("<COL>");
            indexColEnd = strListRow.indexOf("</COL>");

        }
        // The duplicate check uses ShoppingBean's equals, so a row counts as a repeat only as that
        // method defines it.
        if(!listShopping.contains(sGoodsInfoBean)) {//若列表中尚无该商品
            listShopping.add(sGoodsInfoBean);//存入商品列表
        }
    }
}
