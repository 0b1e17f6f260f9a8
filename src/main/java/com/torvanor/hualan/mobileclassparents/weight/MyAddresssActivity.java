/*
 * Shows the user's address list in a swipeable RecyclerView and lets the user add, delete, or mark
 * a default address. Requests to load, delete and set a default are forwarded to
 * Activity_Main.mainWnd. Text replies come back through the public Split* methods.
 * SplitAddressInfo parses a reply made of <ROW>/<COL> blocks into listAddress and rebuilds the
 * adapter. The other handlers show a toast, and most of them clear listAddress and request the
 * list again. When started with the isConfirm extra, tapping a row returns that address to the
 * caller with result code 3 and closes the screen.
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
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.AddressBean;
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

/**
 * Parsed rows accumulate in listAddress, and that same list is handed to the adapter. Any code
 * that re-requests the list must therefore clear it first, or rows would be appended twice.
 */
public class MyAddresssActivity extends FragmentActivity {

    private SwipeRecyclerView mSwipeRecyclerView;
    protected RecyclerView.ItemDecoration mItemDecoration;

    private Button                  bt_addaddress;//创建地址
    private Button                  fault;//返回
    private List<AddressBean>       listAddress;
    private AddressAdapter          mAddressAdapter;

    /**
     * Points to the most recently created instance until it is destroyed. The add button uses it
     * as the context for starting the editor.
     */
    public static MyAddresssActivity mainWnd;
    /**
     * Read from the "isConfirm" extra, defaulting to false; only when it is true does tapping a
     * row pick an address and return it.
     */
    private boolean isConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaddress_activity);//加载布局
        // Set before any listener can fire, because the add button below uses mainWnd as its
        // context.
        mainWnd = this;
        listAddress = new ArrayList<>();//创建集合
        fault        = findViewById(R.id.fault);//返回键
        mItemDecoration = createItemDecoration();//返回显示模式
        Intent intent = getIntent();
        isConfirm = intent.getBooleanExtra("isConfirm",false);

        //fault键点击返回
        fault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns code 3 with no data Intent, while picking a row also uses code 3 but
                // attaches name, phone and address.
                MyAddresssActivity.this.setResult(3);
                MyAddresssActivity.this.finish();
            }
        });

        //设置按钮
        bt_addaddress        = (Button)findViewById(R.id.bt_addaddress);
        bt_addaddress.setOnClickListener(new View.OnClickListener() {//监听器
            @Override
            public void onClick(View v) {
                // The editor is opened with isSave=true and form "0", and this screen reloads in
                // onRestart when the user comes back.
                Intent intent = new Intent(mainWnd,EditAddressActivity.class);//意图跳转
                intent.putExtra("isSave",true);
                intent.putExtra("form","0");
                mainWnd.startActivity(intent);
            }
        });

        //显示
        mSwipeRecyclerView = (SwipeRecyclerView) findViewById(R.id.swipe);
        mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        // 为SwipeRecyclerView的Item创建菜单就两句话，不错就是这么简单：
        // 设置菜单创建器。
        mSwipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        // 当ItemDismiss的时候，这个方法会被调用，在这里你可以提示服务器删除等操作。
        mSwipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // Adapter positions include header rows, so the header count is subtracted to get
                // the index into listAddress.
                int position = srcHolder.getAdapterPosition();
                position -=mSwipeRecyclerView.getHeaderCount();
                listAddress.remove(position);
                mAddressAdapter.notifyDataSetChanged();
            }
        });

        mSwipeRecyclerView.setItemViewSwipeEnabled(false);// 关闭滑动删除功能。
        if(isConfirm){
            mSwipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // With no addresses, the caller still receives code 3, with a name of a single
                    // space and empty phone and address.
                    if(listAddress.size()>0){
                        Intent intent = new Intent();
                        intent.putExtra("name",listAddress.get(position).getStudentName());
                        intent.putExtra("phone",listAddress.get(position).getPhone());
                        intent.putExtra("address",listAddress.get(position).getAddresss());
                        MyAddresssActivity.this.setResult(3,intent);
                        MyAddresssActivity.this.finish();
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("name"," ");
                        intent.putExtra("phone","");
                        intent.putExtra("address","");
                        MyAddresssActivity.this.setResult(3,intent);
                        MyAddresssActivity.this.finish();
                    }

                }
            });
        }

        // Only requests the first load; the rows are filled later by SplitAddressInfo.
        requestAddressList();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here; a newer instance may already
        // have replaced it, and nulling it would break that one.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The row parser appends to listAddress, so the list is emptied before refetching;
        // otherwise each return to this screen would duplicate every address.
        listAddress.clear();
        requestAddressList();

    }

    //显示样式
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    //删除地址请求
    private void requestDeleteAddress(String addressNo){
        Activity_Main.mainWnd.requestDeletAddress(addressNo);
    }

    //显示显示列表并处理事件
    private void freshList(final List<AddressBean> listShopping){
        // A new adapter is built on each refresh, and its checkbox callback is bound to the list
        // passed in.
        mAddressAdapter = new AddressAdapter(listShopping, MyAddresssActivity.this, R.layout.item_address);
        mSwipeRecyclerView.setAdapter(mAddressAdapter);
        mAddressAdapter.setCusClickListener(new AddressAdapter.addClickListener() {
             @Override
             public void addClick(int postion,boolean isChecked) {
                 // A checked box sends "1" and an unchecked box sends "0", along with that row's
                 // addressNo.
                 String isDefault = isChecked?"1":"0";
                 requestDefaultAddress(listShopping.get(postion).getAddressNo(),isDefault);

             }
        });
    }

    //地址设成默认请求
    private void requestDefaultAddress(String addressNo, String isDefault) {
        Activity_Main.mainWnd.requestDefaultAddress(addressNo,isDefault);

    }

    //获取地址列表请求
    private void requestAddressList() {
        Activity_Main.mainWnd.requestAddressList();
    }

    //侧滑菜单创建器
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu LeftMenu,SwipeMenu RightMenu, int position) {
            // Both menu buttons share the width of the dp_70 dimension, converted to pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            SwipeMenuItem itemMsg = new SwipeMenuItem(MyAddresssActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            // Added first, so it has menu position 0, which the click listener treats as delete.
            RightMenu.addMenuItem(itemMsg); // 添加菜单到右侧

            SwipeMenuItem act = new SwipeMenuItem(MyAddresssActivity.this)
                    .setBackground(R.drawable.selector_purple)
                    .setImage(R.mipmap.ic_action_close)
                    .setWidth(width)
                    .setHeight(-1);
            // Added second, so it has menu position 1, which the listener only uses to close the
            // menu.
            RightMenu.addMenuItem(act); // 添加一个按钮到右侧
        }
    };

    /**
     * 菜单点击监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：-1、 1
            int direction = menuBridge.getDirection();
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                 if (menuPosition == 0) {
                    // The row is removed locally right after the delete request is sent. If the
                    // delete fails, SplitErrorDeleteInfo reloads the list, which brings the row
                    // back.
                    String addressNo = listAddress.get(adapterPosition).getAddressNo();
                    requestDeleteAddress(addressNo);
                    listAddress.remove(adapterPosition);
                    mAddressAdapter.notifyDataSetChanged();
                } else if (menuPosition == 1) {
                     // The close button does nothing beyond closing the menu, which was already
                     // done above.
                     menuBridge.closeMenu();
                }
            } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(MyAddresssActivity.this, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 解析服务器返回的地址列表并刷新显示
     **/
    public void SplitAddressInfo(String listInfo) {
        // A reply of length 0 or 1 is ignored completely, leaving both listAddress and the adapter
        // untouched.
        if (listInfo.length() > 1) {
            //RecordIndex
            int recordPosBegin = listInfo.indexOf("<ROW>");
            int recordPosEnd = listInfo.indexOf("</ROW>");
            int iRowCount = 0;

            while (recordPosBegin >= 0 && recordPosEnd >= 0) {
                // Example: for "<ROW>A</ROW><ROW>B</ROW>", begin=0 and end=6, and substring(5,6)
                // gives "A". Next, listInfo becomes the text after end+6, which is "<ROW>B</ROW>".
                // The +5 and +6 are the lengths of "<ROW>" and "</ROW>".
                String strRowValue = listInfo.substring(recordPosBegin + 5, recordPosEnd);
                iRowCount++;
                SplitSelfShoopDetailListRow(iRowCount, strRowValue);//strRowValue-> 第iRowCount行的地址值

                // The rest of the string is searched again from the start, so the tags of a row
                // are always looked up past the previous "</ROW>".
                listInfo = listInfo.substring(recordPosEnd + 6);
                recordPosBegin = listInfo.indexOf("<ROW>");
                recordPosEnd = listInfo.indexOf("</ROW>");
            }

            // Runs once after every row has been parsed, so the adapter is rebuilt with the
            // complete list.
            freshList(listAddress);
        }
    }

    //解析单行地址信息
    private void SplitSelfShoopDetailListRow(int iRowCount,String strRowValue){
        new HashMap<String, String>();
        // Column tags are located the same way as rows; "<COL>" is 5 characters and "</COL>" is 6.
        int colPosBegin = strRowValue.indexOf("<COL>");
        int colPosEnd = strRowValue.indexOf("</COL>");

        int iColCount = 0;
        AddressBean addressBean =new AddressBean();
        while(colPosBegin >=0 && colPosEnd >= 0){
            String strColValue;
            try {
                // If "</COL>" appears before the end of "<COL>", substring throws. The loop then
                // stops, and the row keeps only the columns read so far.
                strColValue = strRowValue.substring(colPosBegin+5, colPosEnd);
            }catch (Exception e ){
                break;
            }

            // Columns map by position. Column 0 sets both addressNo and studentName, and column 1
            // then overwrites the name. Columns after index 5 are read but dropped. Example:
            // "<COL>7</COL><COL>Li</COL>" gives addressNo "7" and name "Li".
            switch (iColCount){
                case 0:

                    addressBean.setAddressNo(strColValue);
                    addressBean.setStudentName(strColValue);
                    break;
                case 1:
                    addressBean.setStudentName(strColValue);
                    break;
                case 2:
                    addressBean.setPhone(strColValue);
                    break;
                case 3:
                    addressBean.setAddresss(strColValue);
                    break;
                case 4:
                    addressBean.setAddressForm(strColValue);
                    break;
                case 5:
                    addressBean.setRemarks(strColValue);
                    break;
            }

            iColCount++;

            try {
                strRowValue = strRowValue.substring(colPosEnd+6);
            }catch (Exception e ){
                break;
            }
            colPosBegin = strRowValue.indexOf("<COL>");
            colPosEnd = strRowValue.indexOf("</COL>");
        }

        // Added even when the row had no <COL> blocks, which yields a bean with no fields set.
        listAddress.add(addressBean);
    }

    /**
     * 删除地址成功提示
     **/
    public void SplitDeleteSuccessInfo(String listInfo) {
        // Only shows the message; the row was already removed from the list when the delete was
        // sent.
        Toast.makeText(MyAddresssActivity.this, listInfo, Toast.LENGTH_LONG).show();
    }

    /**
     * 删除地址失败提示
     **/
    public void SplitErrorDeleteInfo(String listInfo) {
        // Refetches the list so that the row removed optimistically on delete shows up again.
        Toast.makeText(MyAddresssActivity.this, listInfo, Toast.LENGTH_LONG).show();
        listAddress.clear();
        requestAddressList();
    }


    /**
     * Reloads the list so the default checkboxes show the state the server now reports.
     */
    public void SplitDefaultAddDetailInfo(String listInfo) {
        Toast.makeText(mainWnd, listInfo, Toast.LENGTH_LONG).show();
        listAddress.clear();
        requestAddressList();
        Log.e("111", listInfo);
    }

    /**
     * Reloading here as well returns a checkbox the user toggled to the server's state.
     */
    public void SplitDefaultAddErrorDetailInfo(String listInfo) {
        Toast.makeText(mainWnd, listInfo, Toast.LENGTH_LONG).show();
        listAddress.clear();
        requestAddressList();
        Log.e("111", listInfo);
    }


}
