/*
 * Shows a swipeable list of orders built from a text reply marked with <ROW> and <COL> tags. Each
 * time the fragment becomes visible it empties the list and asks Activity_Main.mainWnd for the
 * order list with argument "1". SplitList turns a reply into OrderBean objects and puts a new
 * adapter on the list. Swiping a row right shows a delete and a close button; delete asks the main
 * activity to remove that order and drops the row locally. The public static mainWnd gives outside
 * code a handle to this instance.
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
import com.torvanor.hualan.mobileclassparents.weight.MyOrderUnpayAdapter;
import com.torvanor.hualan.mobileclassparents.weight.UnpayActivity;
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

public class Fragment_unpay extends Fragment {

    /**
     * Looked up once, in onActivityCreated, from the cached mMainView.
     */
    private SwipeRecyclerView mSwipeRecyclerView;
    /**
     * Assigned in both onCreate and onActivityCreated, so it holds the instance that ran either
     * method most recently.
     */
    public static Fragment_unpay mainWnd;
    /**
     * Inflated only on the first onCreateView; later calls return the same view, so widgets found
     * in it stay valid.
     */
    private View mMainView;
    public LayoutInflater inflater;
    /**
     * Set by onCreateView: true just after a fresh inflate, false when the cached view is reused.
     */
    private Boolean isFirst = true;
    private List<OrderBean> listOrder;
    /**
     * Null until the first freshList call; replaced by a new adapter on every parsed reply.
     */
    private MyOrderUnpayAdapter mMyOrderAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        // Wiring runs only after a fresh inflate; a reused view keeps the layout manager and
        // listeners it already has.
        if (isFirst) {
            mSwipeRecyclerView = (SwipeRecyclerView) mMainView.findViewById(R.id.swipe);
            // Any row opens UnpayActivity with no extras; the tapped position is not passed on.
            mSwipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), UnpayActivity.class);
                    getContext().startActivity(intent);
                }
            });
            mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mSwipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            mSwipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
            // onItemMove returning false refuses every drag-to-reorder.
            mSwipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
                @Override
                public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    return false;
                }

                @Override
                public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                    int position = srcHolder.getAdapterPosition();
                    int header = mSwipeRecyclerView.getHeaderCount();

                }
            });
            // Whole-row swipe is off, so swiping only reveals the menu built by mSwipeMenuCreator.
            mSwipeRecyclerView.setItemViewSwipeEnabled(false);
        }
        // The list is made on the first call only, so it stays the one the adapter shows.
        // setUserVisibleHint checks for null because listOrder is created only here.
        if (listOrder == null) {
            listOrder = new ArrayList<>();
        }
    }

    /**
     * Needs Activity_Main.mainWnd to be assigned; "1" is passed through unchanged.
     */
    private void requestMyOrderList() {
        Activity_Main.mainWnd.requestMyOrderList("1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this inflater is ready before the view is built.
        inflater = getActivity().getLayoutInflater();
        mainWnd = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_shipped, container, false);
            isFirst = true;
        } else {
            isFirst = false;
        }
        return mMainView;
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Converts the dp_70 dimension to pixels; both menu buttons use this width.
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
            // Added first, so the delete button is right-menu position 0, as
            // mMenuItemClickListener expects.
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。

            SwipeMenuItem closeItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_purple)
                    .setImage(R.mipmap.ic_action_close)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Close button is right-menu position 1.
            rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧侧菜单。

            //  注意：哪边不想要菜单，那么不要添加即可。
        }
    };
    /**
     * 菜单点击监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         * @param menuBridge   menu的包装类，调用相应的方法来关闭或者获取一些别的。
         * @param adapterPosition   这个菜单所在的item在Adapter中position。
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu(); // 关闭被点击的菜单。

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // No left menu items are created, so the right branch handles every button shown.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {//删除
                    // The order number is read before the row is removed. adapterPosition is used
                    // directly as the list index, which matches only while the list has no header
                    // views.
                    String orderNum_ = listOrder.get(adapterPosition).getOrderNumber();
                    deleOrder(orderNum_);
                    // The row is removed locally at once, without waiting for the delete result.
                    listOrder.remove(adapterPosition);
                    if (mMyOrderAdapter != null) {
                        // Notifies only the removed row, so the remaining rows shift up in place.
                        mMyOrderAdapter.notifyItemRemoved(adapterPosition);
                    }
                } else if (menuPosition == 1) {
                    menuBridge.closeMenu();
                    return;
                }
            } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(getContext(), "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void deleOrder(String order) {
        Activity_Main.mainWnd.deletaOrder(order);
    }

    public void showSuccess(String msg) {
        // The msg argument is not displayed; a fixed text is shown.
        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_LONG).show();
    }

    public void showError(String msg) {
        // As in showSuccess, a fixed text is shown rather than msg.
        Toast.makeText(getContext(), "删除失败", Toast.LENGTH_LONG).show();
    }

    public void SplitList(String selfshopdetail) {
        Log.e("123", selfshopdetail);
        // A reply of zero or one character leaves the list and the adapter untouched.
        if (selfshopdetail.length() > 1)//如果不为空
        {
            listOrder.clear(); // a reply is the whole tab: one asked for again before it came is not added twice
            // The loop handles rows in order and stops as soon as either marker is missing. For
            // example, "<ROW>a</ROW><ROW>b</ROW>" yields two rows.
            int iStartPos = selfshopdetail.indexOf("<ROW>");
            int iEndPos = selfshopdetail.indexOf("</ROW>");

            int iRowCount = 0;
            String strRowValue = "";
            while (iStartPos >= 0 && iEndPos >= 0) {
                try {
                    // If "</ROW>" comes before "<ROW>", substring throws; the catch shows a toast
                    // and the loop still moves past that "</ROW>".
                    strRowValue = selfshopdetail.substring(iStartPos + "<ROW>".length(), iEndPos);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "角标越界", Toast.LENGTH_LONG).show();
                }
                iRowCount++;
                SplitSelfShoopDetailListRow(iRowCount, strRowValue);
                // Cutting the text after the closing marker makes the next indexOf search only the
                // unread remainder.
                selfshopdetail = selfshopdetail.substring(iEndPos + "</ROW>".length());
                iStartPos = selfshopdetail.indexOf("<ROW>");
                iEndPos = selfshopdetail.indexOf("</ROW>");
            }
            // Runs even when no rows were found, which installs an adapter over an empty list.
            freshList(listOrder);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//继承该类，然后重写该方法
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//getUserVisibleHint()方法能获得fragment的状态
            if(listOrder!=null)
            {
                listOrder.clear();
                if (mMyOrderAdapter != null) {
                    mMyOrderAdapter.notifyDataSetChanged();
                }
            }
            requestMyOrderList();
            Log.e("fff", "1显示了");
        }
    }

    private void freshList(List<OrderBean> listOrder) {
        // The parameter is the same list object as the field, so later removals in the menu
        // listener change what this adapter shows.
        mMyOrderAdapter = new MyOrderUnpayAdapter(listOrder, getContext(), R.layout.item_shipped);
        mSwipeRecyclerView.setAdapter(mMyOrderAdapter);
    }

    /**
     * Parses one row's <COL> values by position into a new OrderBean and appends it to listOrder.
     * Index 0 is the order number, 2 the seller name and 9 the price. Columns past index 13 are
     * ignored, and missing ones leave their fields unset.
     */
    private void SplitSelfShoopDetailListRow(int iRowCount, String strRowValue) {
        Map mapSelfshopRow = new HashMap();
        int iStartPos = strRowValue.indexOf("<COL>");
        int iEndPos = strRowValue.indexOf("</COL>");
        int iColCount = 0;
        OrderBean mOrderBean = new OrderBean();
        String strColValue = "";
        while (iStartPos >= 0 && iEndPos >= 0) {
            try {
                strColValue = strRowValue.substring(iStartPos + "<COL>".length(), iEndPos);
            } catch (Exception e) {
                // Stops at a malformed pair but keeps the fields already set; the bean is still
                // added below.
                break;
            }
            switch (iColCount) {
                case 0:
                    mOrderBean.setOrderNumber(strColValue);
                case 1:
                    mOrderBean.setSellNumber(strColValue);
                    break;
                case 2:
                    mOrderBean.setSellName(strColValue);
                    break;
                case 3:
                    mOrderBean.setSellPc(strColValue);
                    break;
                case 4:
                    mOrderBean.setBuyNumber(strColValue);
                    break;

                case 5:
                    mOrderBean.setBuyName(strColValue);
                    break;
                case 6:
                    mOrderBean.setBuyDetail(strColValue);
                    break;
                case 7:
                    mOrderBean.setBuyPc(strColValue);
                    break;
                case 8:
                    mOrderBean.setAmount(strColValue);
                    break;
                case 9:
                    mOrderBean.setPrice(strColValue);
                    Log.e("123", strColValue);
                    break;
                case 10:
                    mOrderBean.setJifenAmount(strColValue);
                    break;
                case 11:
                    mOrderBean.setTime(strColValue);
                    break;
                case 12:
                    mOrderBean.setExpressPrice(strColValue);
                    break;
                case 13:
                    mOrderBean.setRemarks(strColValue);
                    break;
            }
            iColCount++;
            // Drops the consumed column so the next search starts after it.
            strRowValue = strRowValue.substring(iEndPos + "</COL>".length());
            iStartPos = strRowValue.indexOf("<COL>");
            iEndPos = strRowValue.indexOf("</COL>");
        }
        // Appended even when no columns were parsed.
        listOrder.add(mOrderBean);
    }


}
