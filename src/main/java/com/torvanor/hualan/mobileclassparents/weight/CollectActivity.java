/*
 * Shows the user's collected goods in a swipe list and lets the user open or delete each one. The
 * list is requested from Activity_Main on create, and SplitCollectShoppDetailInfo turns
 * <ROW>/<COL> reply text into ShoppingBean items shown through ShoppingCarAdapter. The first
 * right-swipe menu item sends a delete by record ID and drops the row locally; the two
 * SplitCollect*DeleteInfo methods show a delete reply as a toast. Tapping a row opens
 * Activity_ShoppingDetail with its goods number and type.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_ShoppingDetail;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.MyApplication;
import com.torvanor.hualan.mobileclassparents.R;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends FragmentActivity {

    /**
     * Static handle to the live instance, so other code can reach the public Split* methods.
     * onDestroy clears it only if it still points here.
     */
    public static CollectActivity mainWnd;
    protected RecyclerView.ItemDecoration mItemDecoration;
    private List<ShoppingBean> listShopping;
    private SwipeRecyclerView mSwipeRecyclerView;
    /**
     * Stays null until the first list reply has been parsed, which is why the delete and dismiss
     * paths check it.
     */
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The delete item is added first, so it is menu position 0; the second item is
            // position 1.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(CollectActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

            SwipeMenuItem addItem = new SwipeMenuItem(CollectActivity.this)
                    .setBackground(R.drawable.selector_purple)
                    .setImage(R.mipmap.ic_action_close)
                    .setWidth(width)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(addItem); // 添加一个按钮到右侧侧菜单。

        }
    };
    private Button back;

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // 菜单在Item中的Position：
                if (menuPosition == 0) {
                    // The delete goes to the server by record ID and the row is removed locally at
                    // once. notifyItemRemoved then updates only that one position, after the list
                    // is already shorter.
                    String number = listShopping.get(adapterPosition).getRecordID();
                    requestCollectDeletShoopDate(number);
                    listShopping.remove(adapterPosition);
                    if (shoppingCarAdapter != null) {
                        shoppingCarAdapter.notifyItemRemoved(adapterPosition);
                    }
                } else if (menuPosition == 1) {
                    menuBridge.closeMenu();
                }
            } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(CollectActivity.this, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private int totalRmb = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_activity);
        mainWnd = this;
        requestCollectShooping();
        listShopping = new ArrayList<>();

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainWnd.finish();
            }
        });

        mItemDecoration = createItemDecoration();

        mSwipeRecyclerView = (SwipeRecyclerView) findViewById(R.id.swipe);
        mSwipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen is started from Fragment_Main's activity, not from this one.
                // GoodsType is sent as int 0 when the string is "0" and as 1 for any other value,
                // so "2" also gives 1.
                Intent intent = new Intent(Fragment_Main.mainWnd.getActivity(), Activity_ShoppingDetail.class);
                intent.putExtra("GoodsNo", listShopping.get(position).getGoodsNo());
                if (listShopping.get(position).getGoodsType().equals("0")) {
                    intent.putExtra("GoodsType", 0);
                    Log.e("value", listShopping.get(position).getGoodsNo() + "....." + listShopping.get(position).getGoodsType());
                } else {
                    intent.putExtra("GoodsType", 1);
                    Log.e("value", listShopping.get(position).getGoodsNo() + "....." + listShopping.get(position).getGoodsType());
                }
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
            }
        });
        mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));// 布局管理器。
        // 设置菜单创建器。
        mSwipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        // Moves are refused. onItemDismiss turns the adapter position into a list index by
        // subtracting the header count before removing.
        mSwipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int position = srcHolder.getAdapterPosition() - mSwipeRecyclerView.getHeaderCount();
                listShopping.remove(position);
                if (shoppingCarAdapter != null) {
                    shoppingCarAdapter.notifyItemRemoved(position);
                }
                return;
            }
        });
        //不能侧滑就设置SwipeMenuLayout是否能侧滑。
        mSwipeRecyclerView.setItemViewSwipeEnabled(false);

    }


    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still refers to this instance, so a newer
        // CollectActivity that has already replaced it keeps its reference.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

    private void requestCollectDeletShoopDate(String recordID) {
        Activity_Main.mainWnd.requesetCollectDeletShoopDate(recordID);
    }

    private void requestCollectShooping() {
        Activity_Main.mainWnd.requestCollectShooping();
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    /**
     * Splits the reply into <ROW> segments, where 5 and 6 are the lengths of the opening and
     * closing tags. It appends one ShoppingBean per row to listShopping and then rebuilds the
     * adapter; a reply of length 0 or 1 is ignored. Because rows are appended, a second reply adds
     * to the items already listed.
     */
    public void SplitCollectShoppDetailInfo(String listInfo) {

        int Singi = 0;
        int Singj = 0;
        int rowCount = 0;
        int inLen = listInfo.length();

        if (inLen > 1) {
            Singi = listInfo.indexOf("<ROW>");
            Singj = listInfo.indexOf("</ROW>");

            while ((Singi >= 0) && (Singj >= 0)) {
                Singi = Singi + 5;
                String temp = listInfo.substring(Singi, Singj);
                rowCount++;
                SplitSelfShoopDetailListRow(rowCount, temp);

                Singj = Singj + 6;
                listInfo = listInfo.substring(Singj);

                Singi = listInfo.indexOf("<ROW>");
                Singj = listInfo.indexOf("</ROW>");
            }
            freshList(listShopping);
        }
    }

    private void freshList(List<ShoppingBean> listShopping) {
        // Every bean is marked with setIsBox(true) before the adapter is built on this same list
        // object.
        for (ShoppingBean shoppingBean : listShopping) {
            shoppingBean.setIsBox(true);
        }
        shoppingCarAdapter = new ShoppingCarAdapter(listShopping, this, R.layout.item_shoppingcar);
        mSwipeRecyclerView.setAdapter(shoppingCarAdapter);
    }

    /**
     * Columns map by position: 0 record ID, 1 goods type, 2 goods number, 3 setGoodsName, 4
     * setNewType, 5 setRmb, 6 setJiFen, 7 setStockCount, 8 setSaleCount, 9 setCompany and 10
     * setImgUrlPath; any further columns are ignored. A failing substring stops the loop, and the
     * bean is still added.
     */
    private void SplitSelfShoopDetailListRow(int iRowCount, String strRowValue) {
        Map<String, String> rowPair = new HashMap<String, String>();

        int Singi = 0;
        int Singj = 0;
        String value = "";

        Singi = strRowValue.indexOf("<COL>");
        Singj = strRowValue.indexOf("</COL>");
        int i = 0;

        ShoppingBean shoppingBean = new ShoppingBean();
        while ((Singi >= 0) && (Singj >= 0)) {
            Singi = Singi + 5;
            try {
                value = strRowValue.substring(Singi, Singj);
            } catch (Exception e) {
                break;
            }

            // Cases 0 and 1 have no break and fall through. Column 0 is written to record ID,
            // goods type and goods number, and column 1 to goods type and goods number. Later
            // columns overwrite those, so a full row ends with each field taken from its own
            // column, while a one-column row "5" leaves all three set to "5".
            switch (i) {
                case 0:
                    shoppingBean.setRecordID(value);
                case 1:
                    shoppingBean.setGoodsType(value);
                case 2:
                    shoppingBean.setGoodsNo(value);
                    break;
                case 3:
                    shoppingBean.setGoodsName(value);
                    break;
                case 4:
                    shoppingBean.setNewType(value);
                    break;
                case 5:
                    shoppingBean.setRmb(value);
                    break;
                case 6:
                    shoppingBean.setJiFen(value);
                    break;
                case 7:
                    shoppingBean.setStockCount(value);
                    break;
                case 8:
                    shoppingBean.setSaleCount(value);
                    break;
                case 9:
                    shoppingBean.setCompany(value);
                    break;
                case 10:
                    shoppingBean.setImgUrlPath(value);
                    break;
            }
            i++;
            Singj = Singj + 6;
            try {
                strRowValue = strRowValue.substring(Singj);
            } catch (Exception e) {
                break;
            }
            Singi = strRowValue.indexOf("<COL>");
            Singj = strRowValue.indexOf("</COL>");
        }


        listShopping.add(shoppingBean);

    }

    public void SplitCollectDetailDeleteInfo(String listInfo) {
        // Shows the reply text as it is; the row was already removed locally when the delete was
        // sent.
        Toast.makeText(CollectActivity.this, listInfo, Toast.LENGTH_LONG).show();

    }

    public void SplitCollectErrorDetailDeleteInfo(String listInfo) {
        // Displays the reply exactly as the success path does, and the list is left as it is.
        Toast.makeText(CollectActivity.this, listInfo, Toast.LENGTH_LONG).show();

    }
}
