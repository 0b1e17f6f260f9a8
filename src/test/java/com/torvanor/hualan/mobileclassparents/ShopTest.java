/*
 * Exercises the shop under Robolectric, against one StandInServer started for the class: goods
 * detail, cart, checkout through the address list, and the order tabs. Every test logs in as
 * ACCOUNT first. It then drives screens started through Host and checks both what they show and
 * the server's cart, order and favourite tables. Those tables are read under server.data's lock
 * and filtered by the account in column 1. Rows are found by the text of one of their views, among
 * attached rows only, so grid searches scroll first. Activity results are handed back by hand with
 * receiveResult.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Shoping;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_received;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_shipped;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_unReceived;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_unpay;
import com.torvanor.hualan.mobileclassparents.weight.Activity_SgTxtView;
import com.torvanor.hualan.mobileclassparents.weight.Activity_shoppingCar;
import com.torvanor.hualan.mobileclassparents.weight.CarConfirmOrderActivity;
import com.torvanor.hualan.mobileclassparents.weight.ChangeAddressActivity;
import com.torvanor.hualan.mobileclassparents.weight.ConfirmOrderActivity;
import com.torvanor.hualan.mobileclassparents.weight.ConfirmOrderBase;
import com.torvanor.hualan.mobileclassparents.weight.MyAddresssActivity;
import com.torvanor.hualan.mobileclassparents.weight.MyOrderActivity;
import com.torvanor.hualan.mobileclassparents.weight.SpeakActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop: goods detail, cart and ordering, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Column 1 of the cart, order and favourite rows holds this account, and every server lookup
     * here filters by it.
     */
    static final String ACCOUNT = "13800000001";
    static StandInServer server;
    /**
     * A new Host per test method; logIn and closeScreens run on it around each test.
     */
    final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test starts logged in, before any screen is opened.
     */
    @Before
    public void logIn() {
        host.logIn(server, ACCOUNT);
    }

    @After
    public void closeScreens() {
        host.close();
    }

    static Intent intent(Class<? extends Activity> cls) {
        // Built on the application context, for screens started directly rather than from another
        // screen.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The row of the list whose view idText shows text, or null. */
    static View row(RecyclerView list, int idText, String text) {
        // Searches only the children the RecyclerView has attached, so a row scrolled out of view
        // gives null. The first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView t = child.findViewById(idText);
            // t is null for a child whose layout has no view with idText; such children are
            // skipped.
            if (t != null && text.equals(t.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The quantity of the goods in the account's cart on the server, or null. */
    static String cartQty(String goodsNo) {
        synchronized (server.data) {
            // Cart rows hold the account in column 1, the goods number in column 2 and the
            // quantity as text in column 3.
            for (String[] c : server.data.where("cart", 1, ACCOUNT)) {
                if (c[2].equals(goodsNo)) {
                    return c[3];
                }
            }
            // Null means the goods is not in this account's cart.
            return null;
        }
    }

    static int cartRows() {
        synchronized (server.data) {
            return server.data.where("cart", 1, ACCOUNT).size();
        }
    }

    /** Adds the goods to the cart from its detail screen, then opens the cart once it lists it. */
    private Activity_shoppingCar addToCartAndOpenIt(String goodsNo, int type, String name) {
        Activity_ShoppingDetail detail = host.start(Activity_ShoppingDetail.class,
                intent(Activity_ShoppingDetail.class).putExtra("GoodsNo", goodsNo).putExtra("GoodsType", type));
        // Waits for the name, so the detail has loaded before the add-to-cart click.
        Host.waitFor(() -> text(detail, R.id.goods_name).equals(name));
        detail.findViewById(R.id.image_school).performClick();
        // The cart is opened only once the server holds the row, so the cart's first load includes
        // it.
        Host.waitFor(() -> cartQty(goodsNo) != null);
        return openCart(name);
    }

    private Activity_shoppingCar openCart(String waitFor) {
        Activity_shoppingCar cart = host.start(Activity_shoppingCar.class, intent(Activity_shoppingCar.class));
        RecyclerView list = cart.findViewById(R.id.swipe);
        // waitFor is the name text of a row that must appear.
        Host.waitFor(() -> row(list, R.id.taozhuang, waitFor) != null);
        return cart;
    }

    @Test
    public void cartTicksRowsIntoTotalsAndPlusMinusChangeTheStandInsCart() {
        Activity_shoppingCar cart = openCart("彩色铅笔36色");
        RecyclerView list = cart.findViewById(R.id.swipe);
        // The count label must equal the number of cart rows on the server; for example, 3 rows
        // give "共3件宝贝".
        Host.waitFor(() -> text(cart, R.id.amount).equals("共" + cartRows() + "件宝贝"));
        View pencils = row(list, R.id.taozhuang, "彩色铅笔36色");
        assertEquals("¥ 8.1", text(pencils, R.id.money));
        assertEquals("36色", text(pencils, R.id.leixing));
        // The seed cart holds 2 of the pencils at 8.1 each.
        assertEquals("2", text(pencils, R.id.tv_amount));

        pencils.findViewById(R.id.choose).performClick();
        assertEquals("去结算(1)", text(cart, R.id.bt_check));
        // Ticking the pencils adds 2 × 8.1 = 16.2 to the total.
        assertEquals("¥:16.2", text(cart, R.id.total));
        assertEquals("4积分", text(cart, R.id.count));

        pencils.findViewById(R.id.iv_plus).performClick();
        // Plus changes the total at once, to 3 × 8.1 = 24.3; the server's quantity follows.
        assertEquals("¥:24.3", text(cart, R.id.total));
        Host.waitFor(() -> "3".equals(cartQty("g3")));
        pencils.findViewById(R.id.iv_reduce).performClick();
        // Minus brings the quantity back to 2 and the total back to 16.2.
        Host.waitFor(() -> "2".equals(cartQty("g3")));
        assertEquals("¥:16.2", text(cart, R.id.total));

        // ticking the remaining rows one by one ticks select-all
        CheckBox all = cart.findViewById(R.id.tuoyuan);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows already ticked are left alone, since a second click would untick them.
            CheckBox choose = list.getChildAt(i).findViewById(R.id.choose);
            if (!choose.isChecked()) {
                choose.performClick();
            }
        }
        assertTrue(all.isChecked());
        assertEquals("去结算(" + list.getChildCount() + ")", text(cart, R.id.bt_check));
    }

    @Test
    public void cartManageModeDeletesTheTickedRowsFromTheStandIn() {
        Activity_shoppingCar cart = openCart("数学练习册");
        RecyclerView list = cart.findViewById(R.id.swipe);
        // Switches to manage mode, where the check button counts the rows to delete.
        cart.findViewById(R.id.shoopingcontorl).performClick();
        assertEquals("删除商品(0)", text(cart, R.id.bt_check));
        row(list, R.id.taozhuang, "数学练习册").findViewById(R.id.choose).performClick();
        assertEquals("删除商品(1)", text(cart, R.id.bt_check));
        cart.findViewById(R.id.bt_check).performClick();
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cartQty("g1"));
        assertNull(row(list, R.id.taozhuang, "数学练习册"));
        assertEquals("删除商品(0)", text(cart, R.id.bt_check));
        // The deleted row was the only ticked one, so the count and the total drop to zero.
        assertEquals("¥:0.0", text(cart, R.id.total));
        // a row ticked in manage mode is unticked on leaving it, and the totals follow
        row(list, R.id.taozhuang, "彩色铅笔36色").findViewById(R.id.choose).performClick();
        // Leaving manage mode unticks the row that was ticked there.
        cart.findViewById(R.id.shoopingcontorl).performClick();
        assertEquals("去结算(0)", text(cart, R.id.bt_check));
        assertEquals("¥:0.0", text(cart, R.id.total));
    }

    @Test
    public void checkoutWithNothingTickedOnlyToasts() {
        Activity_shoppingCar cart = openCart("彩色铅笔36色");
        cart.findViewById(R.id.bt_check).performClick();
        assertEquals("未选中商品", ShadowToast.getTextOfLatestToast());
        // No order screen was started.
        assertNull(Host.nextIntent());
    }

    @Test
    public void selectAllWorksAgainAfterEveryRowWasUntickedByHand() {
        Activity_shoppingCar cart = addToCartAndOpenIt("g5", 0, "作文素材大全");
        RecyclerView list = cart.findViewById(R.id.swipe);
        // tv_choose ticks every row. Unticking each by hand then leaves zero, and tv_choose must
        // tick them all again.
        cart.findViewById(R.id.tv_choose).performClick();
        Host.idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.choose).performClick();
        }
        assertEquals("去结算(0)", text(cart, R.id.bt_check));
        cart.findViewById(R.id.tv_choose).performClick();
        assertTrue(((CheckBox) cart.findViewById(R.id.tuoyuan)).isChecked());
        assertEquals("去结算(" + list.getChildCount() + ")", text(cart, R.id.bt_check));
    }

    @Test
    public void detailAddsToCartAndFavouritesAndStockZeroBlocks() {
        Activity_ShoppingDetail detail = host.start(Activity_ShoppingDetail.class,
                intent(Activity_ShoppingDetail.class).putExtra("GoodsNo", "g2").putExtra("GoodsType", 0));
        Host.waitFor(() -> text(detail, R.id.goods_name).equals("英语点读笔"));
        assertEquals("¥ 199.00", text(detail, R.id.goods_price));
        String before = cartQty("g2");
        detail.findViewById(R.id.image_school).performClick();
        Host.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // Adding raises an existing quantity by one, or stores 1 for a new row; for example, "2"
        // before gives "3".
        assertEquals(before == null ? "1" : String.valueOf(Integer.parseInt(before) + 1), cartQty("g2"));

        detail.findViewById(R.id.layout_message).performClick();
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.data) {
            // The favourite row has the account in column 1 and the goods in column 2.
            assertTrue(server.data.where("favourite", 1, ACCOUNT).stream().anyMatch(f -> f[2].equals("g2")));
        }
        detail.findViewById(R.id.layout_message).performClick();
        // A second tap only says it is already a favourite.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        Activity_ShoppingDetail empty = host.start(Activity_ShoppingDetail.class,
                intent(Activity_ShoppingDetail.class).putExtra("GoodsNo", "g4").putExtra("GoodsType", 1));
        Host.waitFor(() -> text(empty, R.id.goods_name).equals("科学实验套装"));
        // g4's stock is 0, so both add-to-cart and buy are refused with a toast, and no screen
        // starts.
        empty.findViewById(R.id.image_school).performClick();
        assertEquals("库存数为0无法加入购物车", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.layout_shopping).performClick();
        assertEquals("库存数为0无法购买", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextIntent());

        // 收藏 tapped while no goods is shown (one the server has not) sends nothing and does not crash
        Activity_ShoppingDetail none = host.start(Activity_ShoppingDetail.class,
                intent(Activity_ShoppingDetail.class).putExtra("GoodsNo", "g99").putExtra("GoodsType", 0));
        // Tapped before any goods has loaded. The screen then finishes with a not-found toast.
        none.findViewById(R.id.layout_message).performClick();
        Host.waitFor(none::isFinishing);
        assertEquals("没有查询到商品信息", ShadowToast.getTextOfLatestToast());
    }

    /** The server's order row, or null. */
    static String[] order(String no) {
        synchronized (server.data) {
            String[] o = server.data.find("order", 0, no);
            // A copy, so later changes the server makes to the row do not show in the caller's
            // array.
            return o == null ? null : o.clone();
        }
    }

    /** The newest order of the goods on the server. */
    static String[] lastOrderOf(String goodsNo) {
        synchronized (server.data) {
            // Keeps the last matching row in the order where() gives them. Null when the goods was
            // never ordered.
            String[] last = null;
            for (String[] o : server.data.where("order", 1, ACCOUNT)) {
                if (o[3].equals(goodsNo)) {
                    last = o.clone();
                }
            }
            return last;
        }
    }

    /** The main window, whose home tab the shop's screens start from. */
    private Activity_Function mainWindow() {
        Activity_Function main = host.start(Activity_Function.class, intent(Activity_Function.class));
        // Fragment_Main exposes itself through the static mainWnd. Waiting for its view makes sure
        // the shop tab can be clicked.
        Host.waitFor(() -> Fragment_Main.mainWnd != null && Fragment_Main.mainWnd.mMainFragmentView != null);
        return main;
    }

    /** The view of the grid's item whose title is text, scrolling to it. */
    static View goods(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // row() sees only attached children, so each position is scrolled into view and given
            // 10 ms before the search. At most itemCount positions are tried.
            grid.scrollToPosition(i);
            Host.idle(10);
            View row = row(grid, R.id.sk_item_title, text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void shopTabShowsSelfGoodsAndBothGridsAndOpensTheDetail() {
        Activity_Function main = mainWindow();
        main.findViewById(R.id.layout_shopping).performClick();
        RecyclerView suggested = main.findViewById(R.id.sk_recler);
        RecyclerView newest = ((com.torvanor.hualan.mobileclassparents.View.ShopingFragmentView) main.findViewById(R.id.m_shoping_fragment))
                .footView.findViewById(R.id.wr_new);
        // The footer's grid gets its adapter only once its reply has arrived.
        Host.waitFor(() -> newest.getAdapter() != null);
        // header, the six goods best-selling first, footer
        assertEquals(8, suggested.getAdapter().getItemCount());
        View pencils = goods(suggested, "彩色铅笔36色");
        assertEquals("已售80件", text(pencils, R.id.sk_item_num));
        assertEquals("¥ 8.10", text(pencils, R.id.sk_item_price));
        pencils.findViewById(R.id.sk_item_button).performClick();
        // The item's button starts the detail screen with the goods number and type as extras.
        Intent detail = Host.nextIntent();
        assertEquals(Activity_ShoppingDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("g3", detail.getStringExtra("GoodsNo"));
        assertEquals(1, detail.getIntExtra("GoodsType", -1));

        // the first self-run goods, in the header
        suggested.scrollToPosition(0);
        Host.idle(10);
        // The first header image opens g1.
        main.findViewById(R.id.sk_item_iv1).performClick();
        assertEquals("g1", Host.nextIntent().getStringExtra("GoodsNo"));
        main.findViewById(R.id.m_shoping_fragment).findViewById(R.id.txt_more).performClick();
        assertEquals(Activity_SelfGoodsMoreView.class.getName(), Host.nextIntent().getComponent().getClassName());

        // the new goods, newest first, in the footer's grid
        assertEquals(6, newest.getAdapter().getItemCount());
    }

    @Test
    public void moreGoodsLoadTheNextPageOnPullUp() {
        Activity_SgTxtView more = host.start(Activity_SgTxtView.class, intent(Activity_SgTxtView.class));
        RecyclerView list = more.findViewById(R.id.good_more_recycle);
        // The first page holds 4 goods, and the pull-up brings the total to 6.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        View pull = more.findViewById(R.id.refreshLayout);
        long t = android.os.SystemClock.uptimeMillis();
        // A finger moving up from y=600 to y=100 within 100 ms, a pull-up that asks for the next
        // page.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 600, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        Host.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // best-selling first: page 2 holds the two least sold
        assertEquals("¥ 68.00", text(list.getChildAt(list.getChildCount() - 1), R.id.sk_item_price));
    }

    /** Picks the receiver in the address list opened from the order screen, and submits. */
    private void pickAddressAndSubmit(ConfirmOrderBase confirm, String receiver) {
        confirm.findViewById(R.id.bt_submit).performClick();
        // Submitting before an address is picked only shows a toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.tv_address).performClick();
        MyAddresssActivity addresses = host.next(MyAddresssActivity.class);
        // The address list is opened in its confirm mode.
        assertTrue(addresses.getIntent().getBooleanExtra("isConfirm", false));
        RecyclerView list = addresses.findViewById(R.id.swipe);
        Host.waitFor(() -> row(list, R.id.name, receiver) != null);
        // the list's item click is on the row's own view, inside the swipe menu's frame
        View v = row(list, R.id.name, receiver).findViewById(R.id.name);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // The click lands on the ancestor that owns the click listener, which picks the address
        // and finishes the list.
        v.performClick();
        assertTrue(addresses.isFinishing());
        // Robolectric does not pass a finished screen's result back on its own, so it is handed to
        // the order screen here.
        shadowOf(confirm).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(text(confirm, R.id.tv_address).startsWith(receiver));
        confirm.findViewById(R.id.bt_submit).performClick();
        Host.waitFor(confirm::isFinishing);
        // Submitting leaves the order unpaid: it is stored, and the screen finishes with the
        // pending-payment toast.
        assertEquals("支付未完成，订单待付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowOrdersOneToThePickedAddressAndItStaysUnpaid() {
        mainWindow();
        Activity_ShoppingDetail detail = host.start(Activity_ShoppingDetail.class,
                intent(Activity_ShoppingDetail.class).putExtra("GoodsNo", "g5").putExtra("GoodsType", 0));
        Host.waitFor(() -> text(detail, R.id.goods_name).equals("作文素材大全"));
        String stock = text(detail, R.id.goods_stock);
        detail.findViewById(R.id.layout_shopping).performClick();
        ConfirmOrderActivity confirm = host.next(ConfirmOrderActivity.class);
        // Buy-now passes the goods number as "goodNo".
        assertEquals("g5", confirm.getIntent().getStringExtra("goodNo"));
        pickAddressAndSubmit(confirm, "王丽");

        String[] o = lastOrderOf("g5");
        // Status "1" is what the unpaid tab counts (see orders("1")), so the new order is unpaid.
        // Column 4 is "1", column 12 holds the picked address and column 8 holds 10.
        assertEquals("1", o[2]);
        assertEquals("1", o[4]);
        assertEquals("浙江省 杭州市 西湖区 文三路8号", o[12]);
        assertEquals("10", o[8]);
        // back on the detail, the stock is one less
        shadowOf(detail).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
        Host.waitFor(() -> !text(detail, R.id.goods_stock).equals(stock));
    }

    @Test
    public void cartCheckoutMakesUnpaidOrdersAndTheCartDropsThoseRows() {
        Activity_shoppingCar cart = addToCartAndOpenIt("g6", 1, "保温水杯");
        RecyclerView list = cart.findViewById(R.id.swipe);
        row(list, R.id.taozhuang, "保温水杯").findViewById(R.id.choose).performClick();
        // One cup ticked gives ¥45.9, which is passed on as totalMoney.
        assertEquals("¥:45.9", text(cart, R.id.total));
        cart.findViewById(R.id.bt_check).performClick();
        CarConfirmOrderActivity confirm = host.next(CarConfirmOrderActivity.class);
        assertEquals("45.9", confirm.getIntent().getStringExtra("totalMoney"));
        pickAddressAndSubmit(confirm, "李大明");

        String[] o = lastOrderOf("g6");
        assertEquals("1", o[2]);
        // Column 10 holds the receiver picked in the list, and column 8 is "0" for this address.
        assertEquals("李大明", o[10]);
        assertEquals("0", o[8]);
        shadowOf(cart).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // The cart reloads: the ordered row leaves both the server and the list, while other rows
        // stay.
        Host.waitFor(() -> cartQty("g6") == null && row(list, R.id.taozhuang, "保温水杯") == null
                && row(list, R.id.taozhuang, "彩色铅笔36色") != null);
        assertEquals("去结算(0)", text(cart, R.id.bt_check));
        // Nothing remains ticked after the reload, so the count and the total are zero.
        assertEquals("¥:0.0", text(cart, R.id.total));
    }

    static RecyclerView list(android.support.v4.app.Fragment tab) {
        // Throws if the fragment has no view, so callers check getView() first.
        return tab.getView().findViewById(R.id.swipe);
    }

    @Test
    public void ordersTabsListByStatusPayAnswersUnpaidAndAConfirmedOrderMovesToCompleted() {
        MyOrderActivity orders = host.start(MyOrderActivity.class, intent(MyOrderActivity.class));
        // Fragment_unpay exposes itself through mainWnd. Its view must exist before its list is
        // read.
        Host.waitFor(() -> Fragment_unpay.mainWnd.getView() != null && row(list(Fragment_unpay.mainWnd), R.id.tv_buy_name, "英语点读笔") != null);
        View unpaid = row(list(Fragment_unpay.mainWnd), R.id.tv_buy_name, "英语点读笔");
        // 209.0 is the 199.0 price plus 10. After the address moves to one with no fee, the row
        // reads 199.0.
        assertEquals("209.0", text(unpaid, R.id.tv_price));
        unpaid.findViewById(R.id.tv_pay).performClick();
        // Paying only shows a toast, and the order stays at status 1.
        assertEquals("支付未完成，订单待付款", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("D1004")[2]);
        unpaid.findViewById(R.id.tv_change_address).performClick();
        Intent change = Host.nextIntent();
        assertEquals(ChangeAddressActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("D1004", change.getStringExtra("orderNumber"));
        // Changing the address passes both the order number and the goods number.
        assertEquals("g2", change.getStringExtra("buyNumber"));
        // a new address in Jiangsu (no fee): the tab shows the new total
        ChangeAddressActivity ch = host.start(ChangeAddressActivity.class, change);
        Host.waitFor(() -> row(ch.findViewById(R.id.swipe), R.id.name, "李大明") != null);
        row(ch.findViewById(R.id.swipe), R.id.name, "李大明").findViewById(R.id.ck).performClick();
        ch.findViewById(R.id.bt_addaddress).performClick();
        // The unpaid list reloads with the new total once the change is saved.
        Host.waitFor(() -> row(list(Fragment_unpay.mainWnd), R.id.tv_price, "199.0") != null);

        orders.findViewById(R.id.classmate).performClick();
        // The classmate button shows the shipped tab, which lists status "2" orders.
        Host.waitFor(() -> Fragment_shipped.mainWnd.getView() != null && row(list(Fragment_shipped.mainWnd), R.id.tv_buy_name, "作文素材大全") != null);
        row(list(Fragment_shipped.mainWnd), R.id.tv_buy_name, "作文素材大全").findViewById(R.id.tv_remind).performClick();
        Host.waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Column 15 records the shipping reminder.
        assertEquals("1", order("D1001")[15]);

        orders.findViewById(R.id.teacher).performClick();
        Host.waitFor(() -> Fragment_unReceived.mainWnd.getView() != null && row(list(Fragment_unReceived.mainWnd), R.id.tv_buy_name, "彩色铅笔36色") != null);
        row(list(Fragment_unReceived.mainWnd), R.id.tv_buy_name, "彩色铅笔36色").findViewById(R.id.tv_sure).performClick();
        Host.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming receipt sets status 4. The row then leaves the teacher tab and appears under
        // the department tab.
        assertEquals("4", order("D1002")[2]);
        Host.idle(50);
        assertNull(row(list(Fragment_unReceived.mainWnd), R.id.tv_buy_name, "彩色铅笔36色"));

        orders.findViewById(R.id.department).performClick();
        Host.waitFor(() -> Fragment_received.mainWnd.getView() != null && row(list(Fragment_received.mainWnd), R.id.tv_buy_name, "彩色铅笔36色") != null);
    }

    @Test
    public void completedOrderTakesAReviewAndAnInvoiceRequest() {
        MyOrderActivity orders = host.start(MyOrderActivity.class, intent(MyOrderActivity.class));
        orders.findViewById(R.id.department).performClick();
        // The department button shows the completed tab.
        Host.waitFor(() -> Fragment_received.mainWnd.getView() != null && row(list(Fragment_received.mainWnd), R.id.tv_buy_name, "保温水杯") != null);
        View done = row(list(Fragment_received.mainWnd), R.id.tv_buy_name, "保温水杯");
        done.findViewById(R.id.tv_after_sale).performClick();
        Host.waitFor(() -> "申请开票成功".equals(ShadowToast.getTextOfLatestToast()));
        // Column 14 marks the invoice request; the review below goes into column 13.
        assertEquals("1", order("D1003")[14]);

        done.findViewById(R.id.tv_evaluate).performClick();
        SpeakActivity speak = host.next(SpeakActivity.class);
        assertEquals("保温水杯", text(speak, R.id.shoop_name));
        speak.findViewById(R.id.bt_addaddress).performClick();
        // An empty review only shows a toast.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) speak.findViewById(R.id.et)).setText("保温效果很好");
        speak.findViewById(R.id.bt_addaddress).performClick();
        Host.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保温效果很好", order("D1003")[13]);
        // A saved review closes the review screen.
        assertTrue(speak.isFinishing());
    }

    @Test
    public void anUnpaidOrderDeletedBySwipeLeavesTheStandInAndARowTapOpensItsPage() {
        host.start(MyOrderActivity.class, intent(MyOrderActivity.class));
        Host.waitFor(() -> Fragment_unpay.mainWnd.getView() != null && row(list(Fragment_unpay.mainWnd), R.id.tv_buy_name, "数学练习册") != null);
        RecyclerView list = list(Fragment_unpay.mainWnd);
        View row = row(list, R.id.tv_buy_name, "数学练习册");
        View content = row.findViewById(R.id.tv_buy_name);
        // Climbs to the first ancestor with a click listener, since the text view sits inside the
        // swipe frame whose content takes the click.
        while (!content.hasOnClickListeners()) {
            content = (View) content.getParent();
        }
        content.performClick();
        assertEquals(com.torvanor.hualan.mobileclassparents.weight.UnpayActivity.class.getName(), Host.nextIntent().getComponent().getClassName());

        ((com.yanzhenjie.recyclerview.SwipeRecyclerView) list).smoothOpenRightMenu(list.getChildAdapterPosition(row));
        Host.idle(500);
        // the swipe menu's delete item
        View delete = null;
        // The delete item is a touchable with a click listener whose subtree shows "删除". The last
        // one found is used.
        for (View v : row.getTouchables()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty() && v.hasOnClickListeners()) {
                delete = v;
            }
        }
        delete.performClick();
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(order("D1005"));
        Host.idle(50);
        // The row also leaves the unpaid list.
        assertNull(row(list, R.id.tv_buy_name, "数学练习册"));
    }

    static int orders(String status) {
        synchronized (server.data) {
            // Counts the account's orders with the given status, read from the server at call
            // time.
            return (int) server.data.where("order", 1, ACCOUNT).stream().filter(o -> o[2].equals(status)).count();
        }
    }

    @Test
    public void tabsSwitchedBackAndForthBeforeTheirListsArriveListEachOrderOnce() {
        MyOrderActivity orders = host.start(MyOrderActivity.class, intent(MyOrderActivity.class));
        // Waits for the first tab's list to be set up before any switching.
        Host.waitFor(() -> Fragment_unpay.mainWnd.getView() != null && list(Fragment_unpay.mainWnd).getAdapter() != null);
        // each tab asked for twice before its list comes (the pager keeps the current tab and its neighbour)
        int[] tabs = {R.id.classmate, R.id.teacher, R.id.department, R.id.unpay, R.id.classmate, R.id.teacher, R.id.department, R.id.unpay};
        for (int tab : tabs) {
            orders.findViewById(tab).performClick();
        }
        Host.idle(500);
        // Each list must hold exactly the server's count for its status, so a reply that came for
        // each request was not added twice.
        assertEquals(orders("1"), list(Fragment_unpay.mainWnd).getAdapter().getItemCount());
        assertEquals(orders("2"), list(Fragment_shipped.mainWnd).getAdapter().getItemCount());
        // The first seven clicks end on the department tab, so the completed tab and its
        // neighbour, the teacher tab, are the pages checked next.
        for (int i = 0; i < 7; i++) {
            orders.findViewById(tabs[i]).performClick();
        }
        Host.idle(500);
        assertEquals(orders("3"), list(Fragment_unReceived.mainWnd).getAdapter().getItemCount());
        assertEquals(orders("4"), list(Fragment_received.mainWnd).getAdapter().getItemCount());
    }

    @Test
    public void anOrderTabShownAgainAfterItsPageWasDroppedListsNoneOfItsOldRowsTillItsListComes() {
        MyOrderActivity orders = host.start(MyOrderActivity.class, intent(MyOrderActivity.class));
        Host.waitFor(() -> Fragment_unpay.mainWnd.getView() != null && row(list(Fragment_unpay.mainWnd), R.id.tv_buy_name, "英语点读笔") != null);
        orders.findViewById(R.id.classmate).performClick();
        Host.waitFor(() -> row(list(Fragment_shipped.mainWnd), R.id.tv_buy_name, "作文素材大全") != null);
        // the pager keeps the current tab and its neighbours: the unpaid tab's page is dropped, then the shipped one's
        orders.findViewById(R.id.teacher).performClick();
        // The unpaid page's view is gone once the teacher tab shows.
        Host.waitFor(() -> Fragment_unpay.mainWnd.getView() == null && list(Fragment_unReceived.mainWnd).getAdapter() != null);
        orders.findViewById(R.id.department).performClick();
        Host.waitFor(() -> Fragment_shipped.mainWnd.getView() == null && list(Fragment_received.mainWnd).getAdapter() != null);
        // back one tab at a time: each page is made again beside the shown tab, then shown
        orders.findViewById(R.id.teacher).performClick();
        // Lets the shipped page be made again beside the teacher tab before it is shown.
        Host.idle(100);
        orders.findViewById(R.id.classmate).performClick();
        // The remade page starts with no rows, so its old rows do not come back before its own
        // reply.
        assertEquals(0, list(Fragment_shipped.mainWnd).getAdapter().getItemCount());
        Host.waitFor(() -> list(Fragment_shipped.mainWnd).getAdapter().getItemCount() == orders("2"));
        orders.findViewById(R.id.unpay).performClick();
        assertEquals(0, list(Fragment_unpay.mainWnd).getAdapter().getItemCount());
        // The unpaid page, made again, fills only once its list arrives.
        Host.waitFor(() -> list(Fragment_unpay.mainWnd).getAdapter().getItemCount() == orders("1"));
    }
}
