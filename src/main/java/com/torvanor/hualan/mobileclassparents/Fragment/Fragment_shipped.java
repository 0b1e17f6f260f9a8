/*
 * Shows one tab of orders, fetched under status code "2" through the static Activity_Main.mainWnd,
 * with a swipe menu on each row for deleting an order. Each time the tab becomes visible,
 * setUserVisibleHint empties the shared listOrder and requests the list again. SplitList then
 * parses a reply string of <ROW> and <COL> tags into OrderBean objects, and freshList binds them
 * to the RecyclerView through a new MyOrderShippedAdapter. The view is inflated once and cached,
 * so the RecyclerView setup in onActivityCreated runs only after that first inflation. The static
 * mainWnd field gives other code the live instance for SplitList and the toast methods.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.OrderBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.weight.MyOrderShippedAdapter;
import com.torvanor.hualan.mobileclassparents.weight.ShopDetailActivity;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_shipped extends Fragment {
    /**
     * Set in both onCreate and onActivityCreated, so it holds whichever instance of this fragment
     * ran one of those last.
     */
    public static Fragment_shipped mainWnd;
    private View mMainView;
    private SwipeRecyclerView mSwipeRecyclerView; // 实例化的RecyclerView
    private MyOrderShippedAdapter mMyOrderAdapter; // 适配器对象
    /**
     * True when onCreateView has just inflated mMainView and false when it returned the cached
     * view. onActivityCreated wires up the RecyclerView only when this is true, so listeners and
     * the layout manager are not set a second time on the same view.
     */
    private Boolean isFirst = true;
    public LayoutInflater inflater;
    /**
     * Used by the menu click handler, setUserVisibleHint and the parsers. It stays null until
     * onActivityCreated creates it.
     */
    private List<OrderBean> listOrder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainWnd = this;

        if(isFirst){
            // 拿到实例化的RecyclerView，必须使用控件全路径
            mSwipeRecyclerView = (SwipeRecyclerView) mMainView.findViewById(R.id.swipe);
            // 设置Item点击监听
            mSwipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int adapterPosition) {
                    // The clicked position is not passed on, so every row opens the same detail
                    // screen.
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            // 设置菜单Item点击监听。
            mSwipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
            // LayoutManager。
            mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // 侧滑菜单。
            mSwipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

            // 设置Item移动监听。
            mSwipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
                @Override
                public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    // 不允许移动。
                    return false;
                }

                @Override
                public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                    int position = srcHolder.getAdapterPosition();
                    int headerCount = mSwipeRecyclerView.getHeaderCount();
                }
            });
            // Swipe-to-dismiss is turned off, so swiping does not reach onItemDismiss above.
            mSwipeRecyclerView.setItemViewSwipeEnabled(false);// 关闭侧滑。
        }

        // Made on the first activity creation only, so it stays the list the adapter shows; null
        // before that, which is why setUserVisibleHint checks for null.
        if (listOrder == null) {
            listOrder = new ArrayList<>();
        }

    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both buttons get the same pixel width, which getDimensionPixelSize converts from the
            // dp_70 dimension for the screen density.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order in which buttons are added sets the menu positions that the click handler
            // checks: delete is 0 and the close button below is 1.
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

            SwipeMenuItem closeItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_purple)
                    .setImage(R.mipmap.ic_action_close)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。关闭菜单。
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // -1 is handled as the right-side menu, the only side that onCreateMenu fills.
            // Direction 1 only shows a toast with the row and button numbers.
            if (direction == -1) {
                if(menuPosition==0){
                    // position is used directly as the listOrder index, so the list and the
                    // adapter must keep the same order. The order number is read before the
                    // remove, because the remove shifts later rows down by one.
                    String orderNumber=listOrder.get(position).getOrderNumber();
                    deleOrder(orderNumber);
                    listOrder.remove(position);
                    if(mMyOrderAdapter != null){
                        // The adapter is null until the first reply has gone through freshList.
                        // After that, only the removed row is redrawn.
                        mMyOrderAdapter.notifyItemRemoved(position);
                    }
                }
                //关闭菜单
                if(menuPosition==1){
                    menuBridge.closeMenu();
                }
            } else if (direction == 1) {
                Toast.makeText(getContext(), "list第" + position + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater=getActivity().getLayoutInflater();
        mainWnd = this;

    }

    //fragment的生命周期
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on each switch to this tab and can run before onActivityCreated, which is why
        // both listOrder and the adapter are null-checked. Clearing the list and notifying the
        // adapter first empties the shown list while the new request is pending.
        if ( getUserVisibleHint()) {
            if(listOrder != null){
                listOrder.clear();
                if(mMyOrderAdapter != null){
                    mMyOrderAdapter.notifyDataSetChanged();
                }
            }
            requestMyOrderList();
            Log.e("fff","2显示了");
        }
    }

    //请求订单列表
    private void requestMyOrderList(){
        // Status code "2" selects this tab's orders. Fragment_unReceived sends "3" through the
        // same call.
        Activity_Main.mainWnd.requestMyOrderList("2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and is reused whenever onCreateView is called again.
        // isFirst tells onActivityCreated which of the two cases happened.
        if(mMainView == null){
            mMainView = inflater.inflate(R.layout.fragment_shipped, container, false);
            isFirst = true;
        }else {
            isFirst = false;
        }

        return mMainView;
    }

    private void deleOrder(String orderNumber){
        // Only the order number is handed to the main activity. The menu handler that calls this
        // updates the local list itself.
        Activity_Main.mainWnd.deletaOrder(orderNumber);
    }

    /**
     * Needs onActivityCreated to have run first: this method uses listOrder, and freshList uses
     * mSwipeRecyclerView. A string of length 0 or 1 returns at once and leaves the list as it was.
     */
    public void SplitList(String strItemInfo)
    {
        Log.e("123",strItemInfo);
        String strRowValue = "";
        int iRowCount = 0;
        if (strItemInfo.length() <= 1)
        {
            return;
        }
        listOrder.clear(); // a reply is the whole tab: one asked for again before it came is not added twice
        int i = 0;
        i = strItemInfo.indexOf("<ROW>");
        int j = strItemInfo.indexOf("</ROW>");
        // Example: for "<ROW><COL>A</COL><COL>B</COL></ROW>", i = 0 and j = 29, and substring(5,
        // 29) is the row body between the tags. 5 and 6 are the lengths of "<ROW>" and "</ROW>".
        // The loop stops once either tag is missing from the remaining text.
        while(i>=0&&j>=0)
        {
            try {
                strRowValue = strItemInfo.substring(i + 5, j);
            } catch (Exception localException1) {
            }
            iRowCount++;

            //把值传过去
            SplitSelfShoopDetailListRow(iRowCount, strRowValue);

            // Keep only the text after this row's closing tag, so the next indexOf calls find the
            // following row.
            strItemInfo = strItemInfo.substring(j + 6);
            i = strItemInfo.indexOf("<ROW>");
            j = strItemInfo.indexOf("</ROW>");
        }
        // This is reached even when no row was found, so a reply without rows still shows an empty
        // list.
        freshList(listOrder);
    }

    private void freshList(List<OrderBean> listOrder){

        // A new adapter is built for each reply and replaces the old one. It gets the same
        // listOrder reference that the menu handler later edits in place.
        mMyOrderAdapter = new MyOrderShippedAdapter(listOrder,getContext(),R.layout.item_shippednew);

        mSwipeRecyclerView.setAdapter(mMyOrderAdapter);

    }

    /**
     * Parses one row body of <COL> pieces into a new OrderBean and appends it to listOrder. A row
     * with no columns still adds an empty bean.
     */
    private  void SplitSelfShoopDetailListRow(int iRowCount, String strRowValue)
    {
        String strColValue = "";
        int j = 0;
        Map<String,String> map = new HashMap();
        int i = strRowValue.indexOf("<COL>");
        j = strRowValue.indexOf("</COL>");
        int iColCount = 0;

        OrderBean orderBean = new OrderBean();

        SplitSelfShoopDetailListRow:
        while (true) {
            if ((i < 0) || (j < 0)) {
                break;
            }
            try {
                // The column text lies between i + 5 and j. If a "</COL>" comes before the next
                // "<COL>", substring throws and parsing stops, keeping the columns read so far.
                strColValue = strRowValue.substring(i + 5, j);
            } catch (Exception localException1) {
                break SplitSelfShoopDetailListRow;
            }
            //                  只是获取需要的数据，并不需要全部获取
            switch (iColCount) {
                case 0://订单编号
                    orderBean.setOrderNumber(strColValue);
                case 1:
                    orderBean.setSellNumber(strColValue);
                    break;
                case 2://商家名称
                    orderBean.setSellName(strColValue);
                    break;
                case 3:
                    orderBean.setSellPc(strColValue);
                    break;
                case 4://商品id
                    orderBean.setBuyNumber(strColValue);
                    break;
                case 5://商品名称
                    orderBean.setBuyName(strColValue);
                    break;
                case 6://商品详情描述
                    orderBean.setBuyDetail(strColValue);
                    break;
                case 7://商品大图URL
                    orderBean.setBuyPc(strColValue);
                    break;
                case 8://商品数量
                    orderBean.setAmount(strColValue);
                    break;
                case 9://价格
                    orderBean.setPrice(strColValue);
                    Log.e("123",strColValue);
                    break;
                case 10://积分
                    orderBean.setJifenAmount(strColValue);
                    break;
                case 11://时间

                    orderBean.setTime(strColValue);
                    break;
                case 12://运费

                    orderBean.setExpressPrice(strColValue);
                    break;
                case 13://备注

                    orderBean.setRemarks(strColValue);
                    break;
            }
            iColCount++;
            strColValue = "";
            try {
                // Drop the parsed column and its 6-character closing tag, so the next search
                // starts at the following column.
                strRowValue = strRowValue.substring(j + 6);
            } catch (Exception localException2) {
                break SplitSelfShoopDetailListRow;
            }
            i = strRowValue.indexOf("<COL>");
            j = strRowValue.indexOf("</COL>");
        }
        listOrder.add(orderBean);
    }

    public void showSuccess(String 提醒发货成功) {
        // Shows a fixed long toast. The context comes from getContext(), so this needs the
        // fragment to be attached.
        Toast.makeText(getContext(), "提醒发货成功", Toast.LENGTH_LONG).show();
    }


    public void showError(String 提醒发货失败) {
        Toast.makeText(getContext(), "提醒发货失败", Toast.LENGTH_LONG).show();
    }
}
