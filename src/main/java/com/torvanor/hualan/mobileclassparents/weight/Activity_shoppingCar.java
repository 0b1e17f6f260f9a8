/*
 * Shows the shopping cart as a swipeable list, lets the user tick rows, and keeps a running money
 * total, points total and ticked count on the action button. Cart rows, the item count and delete
 * results arrive as tagged text through the public Split… and show… methods, while all requests go
 * out through Activity_Main.mainWnd. The list, the adapter and the select-all box share the
 * isClicked flag on each ShoppingBean, and refreshTotals recomputes the summary from it. The same
 * button deletes ticked rows in manage mode or starts checkout otherwise, and a result with code 3
 * from checkout removes the bought rows and reloads the cart.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_shoppingCar extends FragmentActivity {
    private SwipeRecyclerView mSwipeRecyclerView;
    /**
     * Rows backing the adapter, appended in SplitSelfShoopDetailListRow; whether a row is ticked
     * lives on the bean itself, not in a separate selection set.
     */
    private List<ShoppingBean> listShopping;
    /**
     * Scratch copy used to build the surviving rows during bulk delete, so the loop over
     * listShopping never removes from the list it iterates.
     */
    private List<ShoppingBean> listShoppingNew;
    private TextView tv_choose;
    private TextView amount,count;
    private Button bt_check,back;
    private List<ShoppingBean>forBackList= new ArrayList<>();

    /**
     * Set in onCreate so the current instance is reachable through the class; the back, toast,
     * intent and checkout calls below go through it.
     */
    public static  Activity_shoppingCar mainWnd;
    /**
     * Item的分割线。
     */
    protected RecyclerView.ItemDecoration mItemDecoration;

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Both menu buttons share this width, and MATCH_PARENT height makes them as tall as
            // the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            {  // 添加右侧的，如果不添加，则右侧不会出现菜单。

                // Order matters: this is added first, so it reports menu position 0 in the click
                // listener, and the close item reports 1.
                SwipeMenuItem deleteItem = new SwipeMenuItem(Activity_shoppingCar.this)
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete)
                        .setText("删除") // 文字。
                        .setTextColor(Color.WHITE) // 文字颜色。
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

                SwipeMenuItem closeItem = new SwipeMenuItem(Activity_shoppingCar.this)
                        .setBackground(R.drawable.selector_purple)
                        .setImage(R.mipmap.ic_action_close)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。
            }
        }
    };

    /**
     * RecyclerView的Item的菜单Click监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the swiped menu before acting, so a deleted row does not leave an open menu
            // on the row that slides into its place.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    // recordID must hold a plain integer; anything else makes parseInt throw
                    // before any delete is sent.
                    String recordID = listShopping.get(position).getRecordID();
                    List<Integer>list = new ArrayList<>();
                    list.add(Integer.parseInt(recordID));
                    requestDeletShoopDate(list);
                    // The row is removed locally right after the delete request is sent, without
                    // waiting for the success or failure callback.
                    listShopping.remove(position);
                    if (shoppingCarAdapter != null) {
                        shoppingCarAdapter.notifyItemRemoved(position);
                    }
                    // Recomputes totals because the removed row may have been ticked and counted.
                    refreshTotals();
                    requestShoopingAmount();
                } else if (menuPosition == 1) {
                    menuBridge.closeMenu();
                }
            } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(Activity_shoppingCar.this, "list第" + position + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Stays null until the first row list arrives and freshList builds it, hence the null checks
     * before each notify.
     */
    private ShoppingCarNewForAdapter shoppingCarAdapter;
    private TextView total;
    private CheckBox tuoyuan;
    private TextView heji;
    private ProgressBar progressBar;
    private TextView shoopingcontorl;
    private Boolean isClicked=false;
    /**
     * Rounded money total kept by refreshTotals and the select-all branch so checkout receives the
     * same value that is shown.
     */
    private Double totalMoneyForIntent=0.00;
    private int totalJifenForIntent=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingcar_activity);
        mainWnd = this;
        // SplitShoppDetailInfo later needs listShopping and the views found below, so it must not
        // run before onCreate finishes.
        requestShooping();
        //向主控项请求消息总数
        requestShoopingAmount();

       listShopping = new ArrayList<>();
       listShoppingNew = new ArrayList<>();
        //标题
        amount = (TextView) findViewById(R.id.amount); //加进度条
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        heji = (TextView) findViewById(R.id.heji);
        total = (TextView) findViewById(R.id.total);
        //靠右按钮
        bt_check = (Button) findViewById(R.id.bt_check);
        //返回按钮
        back = (Button) findViewById(R.id.back);
        //全选按钮
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        //积分总量
        count = (TextView) findViewById(R.id.count);

        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the box here fires its OnCheckedChangeListener, which does the actual
                // select-all or clear-all work.
                if(tuoyuan.isChecked() == false){
                    tuoyuan.setChecked(true);
                }else{
                    tuoyuan.setChecked(false);
                }
            }
        });

        //按钮返回功能
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mainWnd.finish();
            }
        });

        //点击结算进行选中商品的结算
        bt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text decides the mode: it starts with 删除商品 only while manage mode is
                // on.
                if(((String) bt_check.getText()).startsWith("删除商品")){
                    listShoppingNew.clear();
                    listShoppingNew.addAll(listShopping);
                    List<Integer>list = new ArrayList<>();
                    // Ticked ids are gathered and those beans are dropped from the copy;
                    // listShopping is then replaced by the copy, so only unticked rows remain.
                    for (ShoppingBean bean:listShopping
                            ) {
                       if(bean.getIsClicked()){
                           list.add(Integer.parseInt(bean.getRecordID()));
                           listShoppingNew.remove(bean);
                       }
                    }
                    // An empty id list is still sent when nothing was ticked.
                    requestDeletShoopDate(list);
                    listShopping.clear();
                    listShopping.addAll(listShoppingNew);
                    if (shoppingCarAdapter != null) {
                        shoppingCarAdapter.notifyDataSetChanged();
                    }
                    refreshTotals();

                }else {
                    // Both bracket forms are checked; the toggle and the listeners write the ASCII "(0)".
                    if (bt_check.getText().toString().equals("去结算（0）")
                            || bt_check.getText().toString().equals("去结算(0)")) {

                        Toast.makeText(Activity_shoppingCar.mainWnd, "未选中商品", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Only ticked rows are sent, with the rounded total and points total as
                        // strings; request code 1 is matched again in onActivityResult.
                        Intent intent = new Intent(Activity_shoppingCar.mainWnd, CarConfirmOrderActivity.class);
                        List<ShoppingBean> list = new ArrayList<>();
                        for (ShoppingBean bean : listShopping
                                ) {
                            if (bean.getIsClicked() == true) {
                                list.add(bean);
                            }
                        }

                        //传递选中的商品集合
                        intent.putExtra("expressList", (Serializable) list);
                        //传递选中商品的总金额
                        intent.putExtra("totalMoney",""+String.valueOf(totalMoneyForIntent));
                        //传递选中商品的总积分
                        intent.putExtra("totalJifen", ""+totalJifenForIntent);
                        //这里打开代表购物订单的Activity界面
                        Activity_shoppingCar.mainWnd.startActivityForResult(intent, 1);
                    }
                }
                // Runs after both branches, but not after the early return for zero ticked rows.
                requestShoopingAmount();
            }
        });

        shoopingcontorl = (TextView)findViewById(R.id.shoopingcontorl);
        shoopingcontorl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 管理 means normal mode; tapping it enters manage mode (label 完成), hides the totals
                // and starts the delete count at 0.
                if(shoopingcontorl.getText().equals("管理")){
                    // Unticking the box first runs its clear-all branch while the label is still
                    // 管理, then every bean is cleared again below.
                    tuoyuan.setChecked(false);
                    shoopingcontorl.setText("完成");
                     //隐藏合计资费信息
                    heji.setVisibility(View.GONE);
                    total.setVisibility(View.GONE);
                    count.setVisibility(View.GONE);
                    bt_check.setText("删除商品(0)");
                   for (ShoppingBean bean: listShopping){
                       bean.setIsClicked(false);

                       shoppingCarAdapter.notifyDataSetChanged();
                   }

                }else {

                    tuoyuan.setChecked(false);
                     shoopingcontorl.setText("管理");
                    heji.setVisibility(View.VISIBLE);
                    total.setVisibility(View.VISIBLE);
                    //显示合计积分
                    count.setVisibility(View.VISIBLE);
                    for (ShoppingBean bean : listShopping) {
                        bean.setIsClicked(false);

                        shoppingCarAdapter.notifyDataSetChanged();
                    }
                    // Leaving manage mode recomputes totals, which, with every row unticked, shows
                    // ¥:0.0, 0积分 and 去结算(0).
                    refreshTotals();
                }

            }
        });

        mItemDecoration = createItemDecoration(); // 添加分割线。

        mSwipeRecyclerView = (SwipeRecyclerView) findViewById(R.id.swipe);
        mSwipeRecyclerView.addItemDecoration(mItemDecoration);
        mSwipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });

        tuoyuan = (CheckBox) findViewById(R.id.tuoyuan);
        tuoyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int i = 0;
                // A negative flag means the user changed the box directly; a flag at or above 0
                // means addClick unticked it after one row was cleared.
                if(flag<0){

                    if (isChecked) {
                        Double totalPrice = 0.00;
                        int totalJiFen=0;

                        for (ShoppingBean bean : listShopping) {
                            bean.setIsClicked(true);
                            i++;
                            String rmb = bean.getRmb();  //单价
                            String shopingAmount = bean.getShopingAmount();  //数量
                            // Price and quantity are parsed strings; a row with non-numeric rmb,
                            // jiFen or amount throws here.
                            totalPrice = totalPrice + Double.parseDouble(rmb)*Double.parseDouble(shopingAmount);

                            totalJiFen =totalJiFen+Integer.parseInt(bean.getJiFen())*Integer.parseInt(shopingAmount);
                            bean.setIsAll(true);
                            bean.setIsAllFalse(false);
                        }
                        //限制总金额小数点后面两位数字
                        BigDecimal bigDecimal = new BigDecimal(""+totalPrice);
                        BigDecimal    b   =   bigDecimal.setScale(2,  BigDecimal.ROUND_HALF_UP);
                        String totalDouble =String.valueOf(b.doubleValue());

                        Double totalMoney = Double.parseDouble(totalDouble);
                        //显示积分总金额
                        total.setText("¥:"+totalMoney);
                        totalMoneyForIntent = totalMoney;
                        totalJifenForIntent = totalJiFen;
                        count.setText(totalJiFen+"积分");

                        // The label keeps the current mode's prefix and shows how many rows were
                        // ticked, which here is every row.
                        if(shoopingcontorl.getText().equals("管理")){
                            bt_check.setText("去结算(" + i + ")");
                        }else{
                            bt_check.setText("删除商品(" + i + ")");
                        }

                        if (shoppingCarAdapter != null) {
                            shoppingCarAdapter.notifyDataSetChanged();
                        }
                          all = true;
                    } else {
                        for (ShoppingBean bean : listShopping) {
                            bean.setIsClicked(false);
                            bean.setIsAll(false);
                            bean.setIsAllFalse(true);

                        }
                        total.setText("¥:0.0");
                        totalMoneyForIntent = 0.00;
                        totalJifenForIntent=0;
                        count.setText("0"+"积分");
                        if(shoopingcontorl.getText().equals("管理")){
                            bt_check.setText("去结算(0" + ")");
                        }else{
                            bt_check.setText("删除商品(0" + ")");
                        }
                        if (shoppingCarAdapter != null) {
                            shoppingCarAdapter.notifyDataSetChanged();
                        }
                    }

                }else{
                    // Reached when addClick set flag; all is then false because one row is
                    // unticked, so the box stays off, flag returns to -1 and no row loses its
                    // tick.
                    if(all){
                        tuoyuan.setChecked(true);
                        all =true;
                    }else{
                        tuoyuan.setChecked(false);
                        flag = -1;
                        all =true;
                    }
                }

            }
        });

        // 为SwipeRecyclerView的Item创建菜单就两句话，不错就是这么简单：
        // 设置菜单创建器。
        mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getContext())); // 布局管理器。
        // The creator runs per row, so every row gets the same two right-side items.
        mSwipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);


        // 和拖拽一起使用请注意此处，拖拽需要打开onItemMove。
        mSwipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() { // 监听拖拽，更新UI。
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Returning false refuses every drag move.
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int position = srcHolder.getAdapterPosition();
                // Item被侧滑删除时，删除数据。
                position -= mSwipeRecyclerView.getHeaderCount();
                listShopping.remove(position);
                if (shoppingCarAdapter != null) {
                    shoppingCarAdapter.notifyItemRemoved(position);
                }
            }
        });

        // 不需要左右侧滑删除，关闭。
        mSwipeRecyclerView.setItemViewSwipeEnabled(false);

    }


    //全选必须应用的变量
    private  int flag=-1;

    /**
     * True only when every row was ticked at the last addClick scan; read by the select-all
     * listener's flag branch.
     */
    private boolean all =true;

    private List<ShoppingBean>newBackList=new ArrayList<>();
    private List<ShoppingBean>recordList=new ArrayList<>();



    /**
     * 向购物车请求消息数量
     */
    private void requestShoopingAmount() {
        // Every server request is delegated to Activity_Main.mainWnd, so that instance must exist
        // while this screen is open.
        Activity_Main.mainWnd.requestShoopingAmount();
    }

    /**
     * 向购物车请求删除购物车商品信息
     */
    private void requestDeletShoopDate(List<Integer> recordID) {
        Activity_Main.mainWnd.requesetDeletShoopDate(recordID);
    }

    /**
     * 向购物车请求商品列表
     */
    private void requestShooping() {
        Activity_Main.mainWnd.requestShooping();
    }
    /**
     * 创建分割线。
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    /**
     * Cuts each <ROW>…</ROW> block out of the reply and parses it into a bean appended to
     * listShopping; existing rows are not cleared here.
     */
    public void SplitShoppDetailInfo(String listInfo) {
        Log.e("123",listInfo);
        String tmpList = listInfo;
        // Input of length 0 or 1 is ignored: no adapter is built and the progress bar stays
        // visible.
        if (tmpList.length() > 1){
            int iStartTagIndex = tmpList.indexOf("<ROW>");
            int iEndTagIndex = tmpList.indexOf("</ROW>");
            int iRowCount = 0;
            while(iStartTagIndex >= 0 && iEndTagIndex >= 0){
                // Offsets 5 and 6 are the lengths of <ROW> and </ROW>; e.g.
                // "<ROW>a</ROW><ROW>b</ROW>" yields "a", then the rest after the first end tag
                // yields "b".
                String strCurRow = tmpList.substring(iStartTagIndex + 5, iEndTagIndex);
                iRowCount++;
                SplitSelfShoopDetailListRow(iRowCount, strCurRow);

                tmpList =  tmpList.substring(iEndTagIndex + 6);
                iStartTagIndex = tmpList.indexOf("<ROW>");
                iEndTagIndex = tmpList.indexOf("</ROW>");
            }

            // Builds a fresh adapter over the whole list after all rows are parsed.
            freshList(listShopping);

            //记录做选的数据
            listShoppingNew.clear();
            listShoppingNew.addAll(listShopping);

           // The cache holds a view for every row, so views of rows scrolled off screen are kept
           // rather than rebound.
           mSwipeRecyclerView.setItemViewCacheSize(listShopping.size());
           requestShoopingAmount();
        }
    }

    /**
     * Each call replaces the adapter and listeners, so the list's scroll position and bindings
     * start over.
     */
    private void freshList(final List<ShoppingBean> listShopping) {
        progressBar.setVisibility(View.GONE);

        shoppingCarAdapter = new ShoppingCarNewForAdapter(listShopping,Activity_shoppingCar.this, R.layout.item_shoppingcarnew);
        mSwipeRecyclerView.setAdapter(shoppingCarAdapter);

        shoppingCarAdapter.setCusClickListener(new ShoppingCarNewForAdapter.addClickListener() {

            @Override
            public void addClick(int position, boolean click, boolean isall, boolean isAllFalse) {
                int positionA = position;
                // all ends true only if every row is ticked; with an empty list it stays true and
                // the box gets ticked.
                all = true;
                for (ShoppingBean bean : listShopping) {
                    if (bean.getIsClicked()){

                    }else {
                        all = false;
                    }
                 }
                if(all){
                    tuoyuan.setChecked(true);
                }


                //去结算的数字统计
                Log.e("123",""+click);
                // When select-all is still ticked and one item is unticked, flag gets that position
                // before the box is unticked. The listener then skips its clear-all branch and the
                // other items stay selected.
                if(tuoyuan.isChecked()&&click==false){
                    flag= positionA;
                    tuoyuan.setChecked(false);

                }

                // Totals are recomputed on every tick change, whether or not the select-all box
                // changed.
                refreshTotals();
            }
        });

        //-+调用的接口
        shoppingCarAdapter.setCusClickListener2(new ShoppingCarNewForAdapter.addClickListener2() {
            @Override
            public void addClick2(int position) {
                refreshTotals();
            }
        });
    }

    /** Totals, points and the button's count from the ticked rows. */
    private void refreshTotals() {
        Double totalPrice=0.00;
        int totalJiFen=0;
        int number=0;
        for (ShoppingBean bean : listShopping) {
            //判断是否有选中的
            if (bean.getIsClicked()) {
                String rmb = bean.getRmb();
                String inventory = bean.getShopingAmount();
                totalPrice = totalPrice + Double.parseDouble(rmb) * Double.parseDouble(inventory);
                // Points are integers per unit, so jiFen and amount must both parse as int here,
                // unlike the price which is parsed as double.
                totalJiFen = totalJiFen +(Integer.parseInt(bean.getJiFen())* Integer.parseInt(inventory));

                number++;
            }
        }

        //保留金额的小数点后两位数字四舍五入
        BigDecimal bigDecimal = new BigDecimal(""+totalPrice);
        BigDecimal b = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        String totalDouble =String.valueOf(b.doubleValue());

        Double totalDoubleNew= Double.parseDouble(totalDouble);
        total.setText("¥:" + totalDoubleNew);
        totalMoneyForIntent = totalDoubleNew ;
        totalJifenForIntent = totalJiFen;
        count.setText(totalJiFen+"积分");

        // The label prefix follows the mode toggle, so the count stays correct after switching
        // modes.
        if(shoopingcontorl.getText().equals("管理")){
            bt_check.setText("去结算(" + number + ")");
        }else{
            bt_check.setText("删除商品(" + number + ")");
        }
    }


    /**
     * Maps the <COL> blocks of one row to bean fields by position: 0 recordID, 1 goodsNo, 2 name,
     * 3 spec, 4 price, 5 points, 6 stock, 7 sales, 8 unit, 9 image path, 10 quantity.
     */
    private void SplitSelfShoopDetailListRow(int iRowCount, String strRowValue) {
        String tmpRow = strRowValue;
        Map<String, String> mapRow = new HashMap<String, String>();
        int iStartTagIndex = tmpRow.indexOf("<COL>");
        int iEndTagIndex = tmpRow.indexOf("</COL>");
        int iColCount = 0;

        ShoppingBean mshoppinBean = new ShoppingBean();

        while(iStartTagIndex >= 0 && iEndTagIndex >= 0){
            String strCurCol = "";
            try{
                // Offsets 5 and 6 are the lengths of <COL> and </COL>; columns past index 10 are
                // counted but ignored.
                strCurCol = tmpRow.substring(iStartTagIndex + 5, iEndTagIndex);

                switch(iColCount){
                    // Without a break, column 0 also goes to setGoodsNo; column 1 then replaces
                    // it.
                    case 0:
                       mshoppinBean.setRecordID(strCurCol);
                    case 1:
                        mshoppinBean.setGoodsNo(strCurCol);
                        break;
                    case 2:
                        mshoppinBean.setGoodsName(strCurCol);
                        break;
                    case 3:
                        mshoppinBean.setGoodsType(strCurCol);//规格
                        break;
                    case 4:
                        mshoppinBean.setRmb(strCurCol);//单价
                        break;
                    case 5:
                        mshoppinBean.setJiFen(strCurCol);
                        break;
                    case 6:
                        mshoppinBean.setStockCount(strCurCol);//库存数
                        break;
                    case 7:
                        mshoppinBean.setSaleCount(strCurCol);//销量
                        break;
                    case 8:
                        mshoppinBean.setCompany(strCurCol);//单位角标
                        break;
                    case 9:
                        mshoppinBean.setImgUrlPath(strCurCol);
                        Log.e("123",strCurCol);
                        break;
                    case 10:
                        mshoppinBean.setShopingAmount(strCurCol);
                        break;
                }
                iColCount++;
                tmpRow = tmpRow.substring(iEndTagIndex + 6);
            }catch (Exception e){
                break;
            }

            iStartTagIndex = tmpRow.indexOf("<COL>");
            iEndTagIndex = tmpRow.indexOf("</COL>");
        }
        // One bean is added per row block, even when the row held no columns.
        listShopping.add(mshoppinBean);

    }

    /**
     * Shows the total item count from the first <COL> value of the reply, or 0 and hides the
     * progress bar if there is none.
     */
    public void SplitShoppAmountInfo(String listInfo) {
        String number="0";
        // Example: "<COL>3</COL>" splits into "" and "3</COL>", and cutting at </COL> leaves "3",
        // shown as 共3件宝贝.
        String[] split = listInfo.split("<COL>");
        if(split.length>1){
            // The count shown is the text of the first <COL>…</COL>; input without one counts 0.
            String number1 = split[1];
            number = number1.split("</COL>")[0];
            amount.setText("共" + number+"件宝贝");
        }else{
            Log.e("111","为0");
            progressBar.setVisibility(View.GONE);
            amount.setText("共0件宝贝");
        }
    }

    /**
     * Only hides the progress bar; the list and labels keep what they show.
     */
    public void showZeroInfo() {
        progressBar.setVisibility(View.GONE);
    }

    //访问后台删除购物车商品信息返回成功信息
    public void SplitCollectDetailDeleteInfo(String 删除成功) {
        Toast.makeText(Activity_shoppingCar.this,"删除成功",Toast.LENGTH_LONG).show();
    }

    //访问后台删除购物车商品信息返回失败信息
    public void SplitCollectErrorDetailDeleteInfo(String 删除失败) {
        Toast.makeText(Activity_shoppingCar.this,"删除失败",Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 (checkout) with result code 3 triggers cleanup; other results leave the
        // cart as is.
        if (requestCode == 1 && resultCode==3){
            forBackList.clear();
            recordList.clear();
            forBackList.addAll(listShopping);
            newBackList.clear();
           // The extra must be a List of ShoppingBean; the cast is unchecked, so a different
           // element type only fails later when beans are read.
           newBackList.addAll((List<ShoppingBean>)data.getSerializableExtra("expressList"));
            for (ShoppingBean bean: listShopping) {
                for (ShoppingBean bean1:newBackList){
                    // Rows are matched by goodsNo; a goodsNo appearing twice in the returned list
                    // adds the same row to recordList twice.
                    if(bean1.getGoodsNo().equals(bean.getGoodsNo())){
                        forBackList.remove(bean);
                        recordList.add(bean);
                    }

                }
            }
            List<Integer>list =new ArrayList<>();
            for (ShoppingBean bean:
            recordList) {
                // Only matched rows still ticked are deleted, as ints parsed from recordID.
                if(bean.getIsClicked()){
                  list.add(Integer.parseInt(bean.getRecordID()));
                }
            }
            requestDeletShoopDate(list);
            // The local list is emptied and the totals reset before requestShooping refills it,
            // since SplitShoppDetailInfo only appends.
            listShopping.clear();
            if (shoppingCarAdapter != null) {
                shoppingCarAdapter.notifyDataSetChanged();
            }
            refreshTotals();
            requestShooping();
            requestShoopingAmount();
        }
    }
}
