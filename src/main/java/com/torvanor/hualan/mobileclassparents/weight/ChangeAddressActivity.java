/*
 * Lets the user pick one saved address for an order and re-address that order through
 * Activity_Main. The address list is requested on create, and SplitAddressInfo turns <ROW>/<COL>
 * reply text into AddressBean items shown in a swipe list with single selection. Confirming sends
 * an express fee request keyed by a short prefix of the chosen address and keeps the full address
 * in a field. SplitMoney then takes the fee reply and submits the order number, the rounded price,
 * jifen and that stored address. The show* methods report the outcome; the success and
 * order-failure ones also close the screen.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.AddressBean;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_unpay;
import com.torvanor.hualan.mobileclassparents.MyApplication;
import com.torvanor.hualan.mobileclassparents.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for choosing one saved address for an order. On confirm it asks for the express fee for
 * the chosen address, then submits the order with its price; the order keeps that fee apart.
 */
public class ChangeAddressActivity extends FragmentActivity {

    public static ChangeAddressActivity mainWnd;
    private SwipeRecyclerView mSwipeRecyclerView;
    private TextView tv_add_address;
    private AddressAdapterNew mAddressAdapter;
    private List<AddressBean> listAddress;
    private Button bt_addaddress;
    /**
     * Order data copied from the launching Intent in onCreate. sellNumber, buyNumber and amount
     * feed the fee request; orderNumber, price and jifen feed the final order update.
     */
    private String orderNumber;
    private String price;
    private String jifen;
    private String sellNumber;
    private String buyNumber;
    private String amount;
    /**
     * The chosen address. It is kept here because the fee reply arrives later, in SplitMoney, and
     * the order update needs it.
     */
    private String changgeAddresss;
    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both items share this width. The delete item is added first and so has menu position
            // 0, and the second item has position 1, which is what mMenuItemClickListener switches
            // on.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ChangeAddressActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

            SwipeMenuItem addItem = new SwipeMenuItem(ChangeAddressActivity.this)
                    .setBackground(R.drawable.selector_purple)
                    .setImage(R.mipmap.ic_action_close)
                    .setWidth(width)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(addItem); // 添加一个按钮到右侧侧菜单。
        }
    };
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // 菜单在Item中的Position：
                if (menuPosition == 0) {
                    // The address number is read before the row is removed. The delete goes out
                    // through Activity_Main while the local list drops the row at once, without
                    // waiting for a reply, and then the whole adapter is redrawn.
                    String number = listAddress.get(adapterPosition).getAddressNo();
                    Activity_Main.mainWnd.requestDeletAddress(number);
                    listAddress.remove(adapterPosition);
                    mAddressAdapter.notifyDataSetChanged();
                } else if (menuPosition == 1) {
                    // The second item only closes the menu, which was already closed above.
                    menuBridge.closeMenu();
                }
            } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(ChangeAddressActivity.this, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Fee text from the last SplitMoney reply; it stays empty until one arrives.
     */
    private String expressPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changeaddress);
        mainWnd = this;
        // The list is created before any parsing runs, because SplitAddressInfo only appends to
        // it.
        listAddress = new ArrayList<>();
        Intent intent = getIntent();
        orderNumber = intent.getStringExtra("orderNumber");
        price = intent.getStringExtra("price");
        jifen = intent.getStringExtra("jifen");
        sellNumber = intent.getStringExtra("sellNumber");
        buyNumber = intent.getStringExtra("buyNumber");
        amount = intent.getStringExtra("amount");
        mSwipeRecyclerView = (SwipeRecyclerView) findViewById(R.id.swipe);

        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult, together with result code 3, to
                // reload the list after this editor returns.
                Intent intent = new Intent(mainWnd, EditAddressActivity.class);
                intent.putExtra("isSave", true);
                intent.putExtra("form", "0");
                mainWnd.startActivityForResult(intent, 1);
            }
        });
        bt_addaddress = (Button) findViewById(R.id.bt_addaddress);
        bt_addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an item clears the mark on every other one (see freshList), so normally
                // just one bean is checked and one fee request is sent. With nothing checked, the
                // button does nothing.
                for (AddressBean addressBean : listAddress) {
                    if (addressBean.getIsChecked()) {
                        String addresss = addressBean.getAddresss();
                        // This local shadows the field of the same name, which is why the full
                        // address below is written through ChangeAddressActivity.this.
                        String changgeAddresss = "";
                        // The fee key is a prefix of the address: four characters when it starts
                        // with 内 or 钓, and three otherwise. For example, an address starting with
                        // 广 keys on its first three characters.
                        if (addresss.startsWith("黑")) {
                            changgeAddresss = addresss.substring(0, 3);
                        } else if (addresss.startsWith("广")) {
                            changgeAddresss = addresss.substring(0, 3);
                        } else if (addresss.startsWith("内")) {
                            changgeAddresss = addresss.substring(0, 4);
                        } else if (addresss.startsWith("澳")) {
                            changgeAddresss = addresss.substring(0, 3);
                        } else if (addresss.startsWith("新")) {
                            changgeAddresss = addresss.substring(0, 3);
                        } else if (addresss.startsWith("钓")) {
                            changgeAddresss = addresss.substring(0, 4);
                        } else {
                            changgeAddresss = addresss.substring(0, 3);
                        }
                        // The whole address is stored before the request, because SplitMoney sends
                        // it with the order when the fee reply comes back; the fee asks by the key.
                        ChangeAddressActivity.this.changgeAddresss = addresss;
                        requestExpressPrice(changgeAddresss);
                    }
                }

            }
        });

        // The adapter is attached later, in freshList, once the list reply has been parsed.
        mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));// 布局管理器。
        // 设置菜单创建器。
        mSwipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        // Moves are refused by returning false. onItemDismiss maps the holder's adapter position
        // back to a list index by subtracting the header count, e.g. adapter position 3 with one
        // header removes listAddress entry 2.
        mSwipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int position = srcHolder.getAdapterPosition() - mSwipeRecyclerView.getHeaderCount();
                listAddress.remove(position);
                mAddressAdapter.notifyDataSetChanged();
                return;
            }
        });
        //不能侧滑就设置SwipeMenuLayout是否能侧滑。
        mSwipeRecyclerView.setItemViewSwipeEnabled(false);

        // Requested last, after listAddress and the recycler view are set up, because the reply is
        // parsed into that list and shown in that view.
        requestAddressList();

    }

    /**
     * 请求快递费
     *
     * @param sendAddress
     */
    private void requestExpressPrice(String sendAddress) {
        Log.e("111", "请求快递费");
        String orderType = "";
        // The order type is "0" when sellNumber contains the digit 0 anywhere, and "1" otherwise:
        // "102" gives "0", while "15" gives "1".
        orderType = sellNumber.contains("0") ? "0" : "1";
        Activity_Main.mainWnd.requestExpressPrice(buyNumber, orderType, amount, sendAddress);
    }

    private void requestChangeAddressForOrder(String orderNumber, String mPrice, String jifen, String changgeAddresss) {
        Activity_Main.mainWnd.requestChangeAddaddressForOrder(orderNumber, mPrice, jifen, changgeAddresss);
    }

    private void requestAddressList() {
        Activity_Main.mainWnd.requestAddressList();
    }

    private void freshList(List<AddressBean> listShopping) {
        // A new adapter is built on each refresh, so the selection listener is attached again
        // every time.
        mAddressAdapter = new AddressAdapterNew(listShopping, this, R.layout.item_addressnew);
        mSwipeRecyclerView.setAdapter(mAddressAdapter);
        mAddressAdapter.setCusClickListener(new AddressAdapterNew.addClickListener() {
            @Override
            public void addClick(int position, boolean isCheck) {

                // Single selection: every bean is unchecked, then only the tapped one takes the
                // reported state. If the adapter reports false for a checked item, none is left
                // selected.
                for (AddressBean bean : listAddress) {
                    bean.setIsChecked(false);
                }
                AddressBean addressBean = listAddress.get(position);
                addressBean.setIsChecked(isCheck);
                mAddressAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Parses each <ROW>…</ROW> segment into one AddressBean appended to listAddress, then rebuilds
     * the adapter. A reply of length 0 or 1 is ignored and the list is left as it is. Because rows
     * are appended, a reload must clear the list first, as onActivityResult does.
     */
    public void SplitAddressInfo(String listInfo) {

        int Singi = 0;
        int Singj = 0;
        int rowCount = 0;
        int inLen = listInfo.length();

        if (inLen > 1) {
            Singi = listInfo.indexOf("<ROW>");
            Singj = listInfo.indexOf("</ROW>");

            while ((Singi >= 0) && (Singj >= 0)) {
                // 5 and 6 are the lengths of "<ROW>" and "</ROW>". For "<ROW><COL>7</COL></ROW>",
                // the row text is substring(5, 17), which is "<COL>7</COL>", and the rest of the
                // reply restarts at index 23.
                Singi = Singi + 5;
                String temp = listInfo.substring(Singi, Singj);
                rowCount++;
                SplitSelfShoopDetailListRow(rowCount, temp);

                Singj = Singj + 6;
                listInfo = listInfo.substring(Singj);

                Singi = listInfo.indexOf("<ROW>");
                Singj = listInfo.indexOf("</ROW>");
            }
            freshList(listAddress);
        }


    }

    /**
     * Reads the <COL> values of one row in order: column 0 is the address number and is also
     * written as the student name until column 1 replaces it. Then 1 is the student name, 2 the
     * phone, 3 the address, 4 the address form and 5 the remarks; later columns are ignored. If a
     * substring fails, the loop stops and the bean is still added with the fields read so far.
     */
    private void SplitSelfShoopDetailListRow(int iRowCount, String strRowValue) {
        Map<String, String> rowPair = new HashMap<String, String>();

        int Singi = 0;
        int Singj = 0;
        String value = "";

        Singi = strRowValue.indexOf("<COL>");
        Singj = strRowValue.indexOf("</COL>");
        int i = 0;

        AddressBean shoppingBean = new AddressBean();
        while ((Singi >= 0) && (Singj >= 0)) {
            Singi = Singi + 5;
            try {
                value = strRowValue.substring(Singi, Singj);
            } catch (Exception e) {
                break;
            }

            if (i == 0) {
                shoppingBean.setAddressNo(value);
                shoppingBean.setStudentName(value);
            } else if (i == 1) {
                shoppingBean.setStudentName(value);
            } else if (i == 2) {
                shoppingBean.setPhone(value);
            } else if (i == 3) {
                shoppingBean.setAddresss(value);
            } else if (i == 4) {
                shoppingBean.setAddressForm(value);
            } else if (i == 5) {
                shoppingBean.setRemarks(value);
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


        listAddress.add(shoppingBean);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 3 reloads the list. It is cleared first, because parsing
        // appends.
        if (requestCode == 1 && resultCode == 3) {
            listAddress.clear();
            requestAddressList();
        }
    }

    /**
     * Takes the first <COL> value as the express fee (kept in expressPrice) and submits the price,
     * rounded half up to 2 decimals, e.g. 10.333 is sent as 10.33.
     */
    public void SplitMoney(String listInfo) {

        Log.e("777", listInfo);
        if (listInfo.length() > 0) {
            // Splitting on "<COL>" and then on "</COL>" yields the first column's text:
            // "<ROW><COL>8</COL></ROW>" gives "8". An empty reply skips the whole update.
            String address = listInfo.split("<COL>")[1].split("</COL>")[0];
            Log.e("777", address);
            expressPrice = address;
            // 修改订单地址
            double mPrice = 0;
            // the order keeps its fee apart (its express price), so the price goes without it
            mPrice = Double.parseDouble(price);
            // The double passes through its string form into BigDecimal, so 12.345 rounds to
            // 12.35. The result is sent as a double's string, so a whole price of 10 goes out as
            // "10.0".
            BigDecimal bg = new BigDecimal(mPrice + "");
            double mNumber = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            // changgeAddresss here is the full address stored by the confirm click before the fee
            // request, not the short key.
            requestChangeAddressForOrder(orderNumber, mNumber + "", jifen, changgeAddresss);

        }
    }

    public void showErrorInfo(String listInfo) {
        // The reply text is not shown, and the screen stays open so the user can confirm again.
        Toast.makeText(mainWnd, "请求快递费失败，请重新尝试！", Toast.LENGTH_LONG).show();
    }

    public void showSuccessSure(String listInfo) {
        Toast.makeText(mainWnd, "修改地址成功", Toast.LENGTH_LONG).show();
        // the unpaid tab beneath reloads, so its total shows the order's new express fee
        if (Fragment_unpay.mainWnd != null && Fragment_unpay.mainWnd.isAdded() && Fragment_unpay.mainWnd.getUserVisibleHint()) {
            Fragment_unpay.mainWnd.setUserVisibleHint(true);
        }
        mainWnd.finish();
    }

    public void showErrorSure(String listInfo) {
        // Unlike a fee failure, a failed order update also closes the screen.
        Toast.makeText(mainWnd, "修改地址失败，请重新尝试！", Toast.LENGTH_LONG).show();
        mainWnd.finish();
    }
}
