/*
 * Shows one set of the user's orders in a swipeable list and lets the user delete an order from
 * its swipe menu. Each time the tab becomes visible, the list is emptied and the main activity is
 * asked for orders with the fixed argument "4". The reply text comes back through SplitList, which
 * parses ROW/COL-tagged rows into OrderBean objects and installs a fresh adapter. The inflated
 * view is cached across onCreateView calls, and isFirst decides whether listeners still need
 * attaching. A static mainWnd field exposes the instance to other classes.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.torvanor.hualan.mobileclassparents.weight.MyOrderAdapter;
import com.torvanor.hualan.mobileclassparents.weight.ReceivedActivity;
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

public class Fragment_received extends Fragment {
    /**
     * Assigned in both onCreate and onActivityCreated, so it points at the latest instance once
     * either has run.
     */
    public static Fragment_received mainWnd;
    /**
     * Inflated once and returned on every later onCreateView, which keeps the recycler view and
     * its listeners alive across view recreation.
     */
    private View mMainView;
    public LayoutInflater inflater;
    private boolean isFirst = true;
    private SwipeRecyclerView mSwipeRecyclerView;

    private MyOrderAdapter mMyOrderAdapter;
    private List<OrderBean> listOrder;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        // Listeners and the layout manager are attached only when onCreateView has just inflated
        // the view; a reused view already has them.
        if (isFirst) {
            mSwipeRecyclerView = mMainView.findViewById(R.id.swipe);
            mSwipeRecyclerView.setOnItemClickListener(new OnItemClickListener() { //单击条目打开详情
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the detail screen without passing the clicked position or its order.
                    Intent intent=new Intent(getActivity(), ReceivedActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            mSwipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            mSwipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

            mSwipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
                @Override
                public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                    int position = srcHolder.getAdapterPosition();
                    int headerCount = mSwipeRecyclerView.getHeaderCount(); // Header个数。
                }

                @Override
                public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    return false;
                }
            });

            mSwipeRecyclerView.setItemViewSwipeEnabled(false);   //关闭条目侧滑

        }
        // The list is created once and kept with the cached view, so the adapter and listOrder
        // stay the same list.
        if (listOrder == null) {
            listOrder=new ArrayList<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        mainWnd = this;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing and notifying first removes stale rows before the new reply arrives. The null
        // check covers a hint that comes before onActivityCreated has created the list.
        if (getUserVisibleHint()) {
            if (listOrder != null) {
                listOrder.clear();
                if (mMyOrderAdapter != null) {
                    mMyOrderAdapter.notifyDataSetChanged();
                }
            }
            requestMyOrderList();
            Log.e("fff","4显示了");
        }
    }
    private void requestMyOrderList(){
        // Goes through the static Activity_Main.mainWnd, which must already be set when the tab
        // becomes visible.
        Activity_Main.mainWnd.requestMyOrderList("4");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isFirst becomes true only on the call that inflates the view, so onActivityCreated sets
        // up listeners once.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_shipped, container, false);
            isFirst = true;
        } else {
            isFirst = false;
        }
        return mMainView;
    }
    private void deleOrder(String strOrderNo) {
        Activity_Main.mainWnd.deletaOrder( strOrderNo);
    }
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu closeMenu, SwipeMenu openMenu, int position) {
            // Item width comes from a dimension resource, and the height matches the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            // MATCH_PARENT 自适应高度，保持和Item一样高;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem closeItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // The creator adds two items to the openMenu argument. Their order sets the indexes
            // the click listener checks: the red item is 0 and the purple item is 1.
            openMenu.addMenuItem(closeItem); // 添加一个按钮到右侧侧菜单。

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_purple)
                    .setImage(R.mipmap.ic_action_close)
                    .setWidth(width)
                    .setHeight(height);
            openMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单
        }
    };
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before acting, so a row removed below does not stay drawn open.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // 参数position表示哪个Item被点击

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {

                if (menuPosition == 0) {
                    // The order number is read before remove(), because removal shifts later
                    // items. The click position is used directly as an index into listOrder.
                    String strOrderNo = listOrder.get(position).getOrderNumber();
                    deleOrder(strOrderNo);
                    listOrder.remove(position);
                    if (mMyOrderAdapter != null) {
                        // Notified after removal, so the adapter sees the list already one
                        // shorter.
                        mMyOrderAdapter.notifyItemRemoved(position);
                    }
                } else if (menuPosition == 1) {
                    // The second item only closes the menu, which has already been done above.
                    menuBridge.closeMenu();
                }


            } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                // The left-direction branch only shows a toast with the row and menu indexes.
                Toast.makeText(getContext(), "list第" + position + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds a new adapter around listOrder on every reply and replaces whatever adapter the view
     * held before.
     */
    private void freshList(List<OrderBean> listOrder) {
        mMyOrderAdapter = new MyOrderAdapter(listOrder, getContext(), R.layout.item_order);
        mSwipeRecyclerView.setAdapter(mMyOrderAdapter);
    }


    /**
     * Needs listOrder to exist, so it must not run before onActivityCreated. A reply of 0 or 1
     * characters leaves the list and the adapter as they were. Unlike the shop parser, the row
     * start is found by searching for "<ROW>". For example, in "<ROW><COL>A</COL></ROW>" the start
     * is 0 and the end is 17, so the row is substring(5, 17), "<COL>A</COL>".
     */
    public void SplitList(String strCourseInfo) {
        Log.e("123",strCourseInfo);
        String strCourseInfoRow = "";
        int iStartPos;
        int iEndPos;
        iStartPos = strCourseInfo.indexOf("<ROW>");
        iEndPos = strCourseInfo.indexOf("</ROW>");
        int iPos = 0;

        if (strCourseInfo.length() > 1) {
            listOrder.clear(); // a reply is the whole tab: one asked for again before it came is not added twice
            // 进行字符串分隔
            while (iStartPos >= 0 && iEndPos >= 0) {
                try {
                    strCourseInfoRow = strCourseInfo.substring(iStartPos + 5, iEndPos);
                } catch (Exception ett) {
                    // 取行失败时沿用上一行内容
                }
                iPos++;
                SplitSelfShoopDetailListRow(iPos, strCourseInfoRow);

                // 处理下一段
                strCourseInfo = strCourseInfo.substring(iEndPos + 6);
                iStartPos = strCourseInfo.indexOf("<ROW>");
                iEndPos = strCourseInfo.indexOf("</ROW>");
            }
            freshList(listOrder);
        }
    }

    /**
     * Each column's position picks the OrderBean setter to call. Columns past 13 are read but
     * ignored.
     */
    private void SplitSelfShoopDetailListRow(int iRowCount, String strRowValue) {
        Map<String, String> cols = new HashMap<>();
        String strAttName;
        int iStartPos;
        int iEndPos;
        iStartPos = strRowValue.indexOf("<COL>");
        iEndPos = strRowValue.indexOf("</COL>");
        int iPos = 0;

        OrderBean bean = new OrderBean();
        while (iStartPos >= 0 && iEndPos >= 0) {
            try {
                // substring throws when "</COL>" falls before the position after "<COL>". The loop
                // then stops, keeping the columns already read.
                strAttName = strRowValue.substring(iStartPos + 5, iEndPos);
            } catch (Exception ett) {
                break;
            }


            switch (iPos) {
                case 0:
                    bean.setOrderNumber(strAttName);
                case 1:
                    bean.setSellNumber(strAttName);
                    break;
                case 2:
                    bean.setSellName(strAttName);
                    break;
                case 3:
                    bean.setSellPc(strAttName);
                    break;
                case 4:
                    bean.setBuyNumber(strAttName);
                    break;
                case 5:
                    bean.setBuyName(strAttName);
                    break;
                case 6:
                    bean.setBuyDetail(strAttName);
                    break;
                case 7:
                    bean.setBuyPc(strAttName);
                    break;
                case 8:
                    bean.setAmount(strAttName);
                    break;
                case 9:
                    bean.setPrice(strAttName);
                    Log.e("123",strAttName);
                    break;
                case 10:
                    bean.setJifenAmount(strAttName);
                    break;
                case 11:
                    bean.setTime(strAttName);
                    break;
                case 12:
                    bean.setExpressPrice(strAttName);
                    break;
                case 13:
                    bean.setRemarks(strAttName);
                    break;
            }
            iPos++;
            // 处理下一段
            strRowValue = strRowValue.substring(iEndPos + 6);
            iStartPos = strRowValue.indexOf("<COL>");
            iEndPos = strRowValue.indexOf("</COL>");
        }

        // A bean is added even when the row had no columns, so each parsed row adds exactly one
        // list entry.
        listOrder.add(bean);

    }
    /**
     * Shows a long toast with fixed text.
     */
    public void showSuccessSure(String 申请开票成功) {
        Toast.makeText(getContext(), "申请开票成功",Toast.LENGTH_LONG).show();
    }

    public void showErrorSure(String 申请开票失败) {
        Toast.makeText(getContext(), "申请开票失败",Toast.LENGTH_LONG).show();
    }
}
