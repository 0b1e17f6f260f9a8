/*
 * Shows a tab of orders fetched with status code "3" through the static Activity_Main.mainWnd,
 * where each row can be swiped to reveal delete and close buttons. Becoming visible clears
 * listOrder and asks for a fresh list. The reply string reaches SplitList, which splits it on
 * <ROW> and <COL> tags into OrderBean objects and hands them to freshList, which builds a new
 * MyOrderUnReceivedAdapter. The inflated view is kept in mMainView, so RecyclerView setup in
 * onActivityCreated happens only when that view was just created. Public toast methods report the
 * results of the delay and confirm actions, reached through the static mainWnd.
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
import com.torvanor.hualan.mobileclassparents.weight.MyOrderUnReceivedAdapter;
import com.torvanor.hualan.mobileclassparents.weight.UnReceivedActivity;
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

public class Fragment_unReceived extends Fragment {
    /**
     * Assigned in onCreate and again in onActivityCreated, so it refers to the instance that ran
     * either one most recently.
     */
    public static Fragment_unReceived mainWnd;
    private View mMainView;
    private SwipeRecyclerView mSwipeRecyclerView; // 实例化的RecyclerView
    private MyOrderUnReceivedAdapter mMyOrderAdapter; // 适配器对象
    /**
     * Records whether onCreateView inflated a new view (true) or returned the cached one (false).
     * The one-time RecyclerView setup in onActivityCreated depends on it.
     */
    private Boolean isFirst = true;
    public LayoutInflater inflater;
    /**
     * Shared by the delete handler, the visibility hook and the parsers. It is null until
     * onActivityCreated runs.
     */
    private List<OrderBean> listOrder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainWnd = this;

        if (isFirst) {
            // 拿到实例化的RecyclerView，必须使用控件全路径
            mSwipeRecyclerView = (SwipeRecyclerView) mMainView.findViewById(R.id.swipe);
            // 设置Item点击监听
            mSwipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int adapterPosition) {
                    // No row data goes into the intent, so each row opens the same screen.
                    Intent intent = new Intent(getActivity(), UnReceivedActivity.class);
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
            // Dismiss-by-swipe is disabled, so swiping does not trigger onItemDismiss above.
            mSwipeRecyclerView.setItemViewSwipeEnabled(false);// 关闭侧滑。
            // Attaches whatever adapter a reply has already built. Before any reply has been
            // parsed this field is null, and the list has no adapter until freshList sets one.
            mSwipeRecyclerView.setAdapter(mMyOrderAdapter);
        }

        // Created only once and then kept, so the adapter and the parsers keep working on the same
        // list object. setUserVisibleHint checks for null because it may run before this point.
        if (listOrder == null) {
            listOrder = new ArrayList<>();
        }

    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // A single pixel width from the dp_70 dimension is used for both buttons.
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
            // Adding delete first and close second gives them menu positions 0 and 1, the values
            // the click handler compares against.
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

            // -1 is taken as the right-side menu, where onCreateMenu put both buttons. Direction 1
            // only shows the row and button numbers in a toast.
            if (direction == -1) {
                if(menuPosition==0){
                    // The adapter position doubles as the listOrder index. The order number is
                    // read before the remove, because removing shifts every later row down by one.
                    String orderNumber=listOrder.get(position).getOrderNumber();
                    deleOrder(orderNumber);
                    listOrder.remove(position);
                    if(mMyOrderAdapter != null){
                        // Null until freshList has run once. After that, only the removed row is
                        // animated out rather than the whole list being rebound.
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

    private void deleOrder(String orderNumber){
        // Passes just the order number to the main activity. Removing the row locally is left to
        // the menu handler.
        Activity_Main.mainWnd.deletaOrder(orderNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        mainWnd = this;

    }
    //fragment的生命周期
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time this tab is shown, possibly before onActivityCreated, hence both null
        // checks. The shown list is emptied right away, and the new request then fills it through
        // SplitList.
        if ( getUserVisibleHint()) {
            if(listOrder != null){
                listOrder.clear();
                if (mMyOrderAdapter != null) {
                    mMyOrderAdapter.notifyDataSetChanged();
                }
            }
            requestMyOrderList();
            Log.e("fff","3显示了");
        }
    }

    //请求订单列表
    private void requestMyOrderList(){
        // "3" is this tab's status code, where Fragment_shipped sends "2".
        Activity_Main.mainWnd.requestMyOrderList("3");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once and then reused. It is the same fragment_shipped layout
        // that Fragment_shipped uses, so R.id.swipe is found the same way.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_shipped, container, false);
            isFirst = true;
        } else {
            isFirst = false;
        }


        return mMainView;
    }


    /**
     * Requires onActivityCreated to have run, because listOrder and mSwipeRecyclerView are used.
     * Input of length 0 or 1 returns without touching the list.
     */
    public void SplitList(String strItemInfo) {
        Log.e("123", strItemInfo);
        String strRowValue = "";
        int iRowCount = 0;
        if (strItemInfo.length() <= 1) {
            return;
        }
        listOrder.clear(); // a reply is the whole tab: one asked for again before it came is not added twice
        int i = 0;
        i = strItemInfo.indexOf("<ROW>");
        int j = strItemInfo.indexOf("</ROW>");
        // Each pass takes the text between "<ROW>" and "</ROW>", skipping 5 characters for the
        // opening tag. For example, "<ROW><COL>X</COL></ROW>" gives i = 0, j = 17 and row body
        // "<COL>X</COL>".
        while (i >= 0 && j >= 0) {
            try {
                strRowValue = strItemInfo.substring(i + 5, j);
            } catch (Exception localException1) {
            }
            iRowCount++;

            //把值传过去
            SplitSelfShoopDetailListRow(iRowCount, strRowValue);

            // Skip past the 6-character closing tag so the next search starts at the following
            // row.
            strItemInfo = strItemInfo.substring(j + 6);
            i = strItemInfo.indexOf("<ROW>");
            j = strItemInfo.indexOf("</ROW>");
        }
        // This runs even if no row tags were found, so a reply without rows shows an empty list.
        freshList(listOrder);
    }

    private void freshList(List<OrderBean> listOrder) {

        // Each reply gets a fresh adapter built on the listOrder reference, which the delete
        // handler then changes in place.
        mMyOrderAdapter = new MyOrderUnReceivedAdapter(listOrder, getContext(), R.layout.item_unreceived);

        mSwipeRecyclerView.setAdapter(mMyOrderAdapter);

    }

    /**
     * Turns one row body into an OrderBean and appends it to listOrder. A row without column tags
     * still appends a bean with nothing set.
     */
    private void SplitSelfShoopDetailListRow(int iRowCount, String strRowValue) {
        String strColValue = "";
        int j = 0;
        Map<String, String> map = new HashMap();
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
                // For the body "<COL>X</COL>", i = 0 and j = 6, so substring(5, 6) is "X". If a
                // closing tag comes before the next opening tag, substring throws and the bean is
                // kept with the columns read so far.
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
                    Log.e("123", strColValue);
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
                // Remove the parsed column and its closing tag so the next indexOf calls find the
                // following column.
                strRowValue = strRowValue.substring(j + 6);
            } catch (Exception localException2) {
                break SplitSelfShoopDetailListRow;
            }
            i = strRowValue.indexOf("<COL>");
            j = strRowValue.indexOf("</COL>");
        }
        listOrder.add(orderBean);
    }

    public void showSuccessAfter(String 延长发货成功) {
        // Shows a fixed long toast. The text does not come from the argument, and getContext()
        // needs the fragment to be attached.
        Toast.makeText(getContext(), "延长发货成功", Toast.LENGTH_LONG).show();
    }


    public void showErrorAfter(String 延长发货失败) {
        Toast.makeText(getContext(), "延长发货失败", Toast.LENGTH_LONG).show();
    }

    public void showSuccessSure(String 确认收货成功) {
        // Like the delay toasts, this shows a fixed message using the attached context.
        Toast.makeText(getContext(), "确认收货成功", Toast.LENGTH_LONG).show();
    }


    public void showErrorSure(String 确认收货失败) {
        Toast.makeText(getContext(), "确认收货失败", Toast.LENGTH_LONG).show();
    }
}
