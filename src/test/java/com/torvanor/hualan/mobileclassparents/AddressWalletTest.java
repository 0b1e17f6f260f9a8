/*
 * Robolectric tests that drive the address list and editor, an unpaid order's change-address
 * screen, favourites, the wallet record screen and the recharge and withdrawal screens against a
 * StandInServer started once for the class. Each test logs in through Host first, and the activity
 * controllers kept in own are finished and destroyed afterwards. Checks read the server's tables
 * directly while holding the lock of server.data, and Host.waitFor is used wherever a screen
 * answers only after a server round trip. Static helpers find rows, open swipe menus and work the
 * region and month pickers.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.weight.ChangeAddressActivity;
import com.torvanor.hualan.mobileclassparents.weight.CollectActivity;
import com.torvanor.hualan.mobileclassparents.weight.EditAddressActivity;
import com.torvanor.hualan.mobileclassparents.weight.FlowingWaterActivity;
import com.torvanor.hualan.mobileclassparents.weight.MyAddresssActivity;
import com.torvanor.hualan.mobileclassparents.weight.RechargeActivity;
import com.torvanor.hualan.mobileclassparents.weight.WithdrawalActivity;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, favourites, wallet records, recharge and withdrawal, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AddressWalletTest {

    static final String ACCOUNT = "13800000001";
    static StandInServer server;
    /**
     * A fresh Host for each test, since JUnit makes a new instance for each test method;
     * closeScreens closes it.
     */
    final Host host = new Host();
    /**
     * Controllers built here with Robolectric.buildActivity are added so closeScreens can tear
     * them down; screens from host.start are not in this list.
     */
    final List<ActivityController<?>> own = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        host.logIn(server, ACCOUNT);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : own) {
            // Skips screens that are already destroyed; the others are finished, then taken
            // through pause, stop and destroy.
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        host.close();
    }

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The row of the list whose view idText shows text, or null. */
    static View row(RecyclerView list, int idText, String text) {
        // Only attached children are searched, so a row outside the visible part of the
        // RecyclerView is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(idText);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the n-th button of the row's swipe menu (0 = 删除), as a swipe and a tap do. */
    static void swipeMenu(View row, int n) {
        List<View> found = new ArrayList<>();
        find(row, SwipeMenuView.class, found);
        for (View menu : found) {
            // The first swipe menu with more than n buttons gets the tap; a row with no such menu
            // fails the test.
            if (((ViewGroup) menu).getChildCount() > n) {
                ((ViewGroup) menu).getChildAt(n).performClick();
                return;
            }
        }
        throw new AssertionError("no swipe menu");
    }

    /**
     * Depth-first over the view tree, the root included, collecting every view of the class in
     * child order.
     */
    static void find(View v, Class<?> cls, List<View> found) {
        if (cls.isInstance(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), cls, found);
            }
        }
    }

    static <T extends View> List<T> inDialog(Dialog dialog, Class<T> cls) {
        List<View> found = new ArrayList<>();
        // Searches from the dialog window's decor view, so every view in the dialog is found.
        find(dialog.getWindow().getDecorView(), cls, found);
        List<T> typed = new ArrayList<>();
        for (View v : found) {
            typed.add(cls.cast(v));
        }
        return typed;
    }

    /** Taps the entries named so, level by level, in the open region picker. */
    static void pickRegion(String... names) {
        // Uses the first ListView of the latest dialog for every level, so each tap must refill
        // that same list with the next level; the caller checks that the dialog closes after the
        // last level.
        ListView list = inDialog(ShadowDialog.getLatestDialog(), ListView.class).get(0);
        for (String name : names) {
            int i = 0;
            while (!name.equals(list.getAdapter().getItem(i))) {
                i++;
            }
            // performItemClick is given a null view and the index as both position and id.
            list.performItemClick(null, i, i);
        }
    }

    static String[] address(String receiver) {
        // Returns a clone, so later server changes do not show in the array the test holds;
        // columns as the asserts use them: 2 receiver, 3 phone, 4 full address, 5 default flag 1
        // or 0.
        synchronized (server.data) {
            for (String[] r : server.data.where("address", 1, ACCOUNT)) {
                if (r[2].equals(receiver)) {
                    return r.clone();
                }
            }
            return null;
        }
    }

    static void setText(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anAddedAddressIsListedEditedMadeDefaultAndDeleted() {
        // setup runs create, start and resume, so the list's first load starts here; the wait
        // below is for the account's existing address.
        ActivityController<MyAddresssActivity> c = Robolectric.buildActivity(MyAddresssActivity.class, intent(MyAddresssActivity.class)).setup();
        own.add(c);
        MyAddresssActivity list = c.get();
        RecyclerView rows = list.findViewById(R.id.swipe);
        Host.waitFor(() -> row(rows, R.id.name, "李大明") != null);

        // add: each empty field is named, the region comes from the picker
        list.findViewById(R.id.bt_addaddress).performClick();
        EditAddressActivity add = host.next(EditAddressActivity.class);
        // The list is paused and stopped while the editor is in front, so restart and resume later
        // make it reload, as returning to it does.
        c.pause().stop();
        // Saving with fields missing names the first missing one: receiver, then region, then
        // detail address, each checked by the toast asserts below.
        add.findViewById(R.id.bt_saveaddress).performClick();
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        setText(add, R.id.ed_addressname, "张老师");
        setText(add, R.id.ed_addressphone, "13700000003");
        add.findViewById(R.id.bt_saveaddress).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ed_address).performClick();
        pickRegion("广东省", "深圳市", "南山区", "粤海街道");
        assertEquals("广东省 深圳市 南山区 粤海街道", text(add, R.id.ed_address));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        add.findViewById(R.id.bt_saveaddress).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        setText(add, R.id.ed_detailaddress, "科技园1栋");
        add.findViewById(R.id.bt_saveaddress).performClick();
        Host.waitFor(add::isFinishing);
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        // The editor finishes with result code 3 after a successful add.
        assertEquals(3, shadowOf(add).getResultCode());
        // The stored address is the region text followed directly by the detail, and a new address
        // is not the default (flag 0).
        assertEquals("广东省 深圳市 南山区 粤海街道科技园1栋", address("张老师")[4]);
        assertEquals("0", address("张老师")[5]);
        c.restart().resume();
        Host.waitFor(() -> row(rows, R.id.name, "张老师") != null);
        // Exactly one row, so reloading on resume does not list the new address twice.
        assertEquals(1, countRows(rows, "张老师"));

        // edit: the pencil opens the editor with the row's fields
        row(rows, R.id.name, "张老师").findViewById(R.id.edit).performClick();
        EditAddressActivity edit = host.next(EditAddressActivity.class);
        c.pause().stop();
        assertEquals("张老师", text(edit, R.id.ed_addressname));
        setText(edit, R.id.ed_addressphone, "13700000009");
        edit.findViewById(R.id.select).performClick();
        pickRegion("北京市", "北京市", "海淀区", "学院路街道");
        setText(edit, R.id.ed_detailaddress, "学院路5号");
        edit.findViewById(R.id.bt_saveaddress).performClick();
        Host.waitFor(edit::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000009", address("张老师")[3]);
        assertEquals("北京市 北京市 海淀区 学院路街道学院路5号", address("张老师")[4]);
        c.restart().resume();
        Host.waitFor(() -> row(rows, R.id.phone, "13700000009") != null);

        // the tick makes it the one default; the list reloads from the server
        View mine = row(rows, R.id.name, "张老师");
        assertEquals(View.GONE, mine.findViewById(R.id.default_name).getVisibility());
        // The tick makes it the default: the server flags it 1 and the former default 0, and after
        // the reload only its row shows the default label.
        mine.findViewById(R.id.chexk_box).performClick();
        Host.waitFor(() -> row(rows, R.id.name, "张老师") != null
                && row(rows, R.id.name, "张老师").findViewById(R.id.default_name).getVisibility() == View.VISIBLE);
        assertEquals("已设为默认地址", ShadowToast.getTextOfLatestToast());
        assertEquals("1", address("张老师")[5]);
        assertEquals("0", address("李大明")[5]);
        assertEquals(View.GONE, row(rows, R.id.name, "李大明").findViewById(R.id.default_name).getVisibility());

        // swipe 删除 deletes it on the server
        swipeMenu(row(rows, R.id.name, "张老师"), 0);
        Host.waitFor(() -> address("张老师") == null);
        // Idles briefly after the server row is gone, so the screen has handled the delete's
        // answer before the toast and the rows are checked.
        Host.idle(50);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(row(rows, R.id.name, "张老师"));
        assertNotNull(row(rows, R.id.name, "李大明"));
    }

    static int countRows(RecyclerView list, String name) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.name);
            n += t != null && name.equals(t.getText().toString()) ? 1 : 0;
        }
        return n;
    }

    static String[] order(String no) {
        synchronized (server.data) {
            // Looks the order up by column 0; the clone keeps the test's copy apart from the
            // server row.
            return server.data.find("order", 0, no).clone();
        }
    }

    /** An unpaid order's screen for a new address, with the extras of its order. */
    private ChangeAddressActivity changeAddress(String[] o) {
        // Extras as MyOrderUnpayAdapter sets them, reading columns 0 number, 5 price, 6 jifen, 3
        // buy number and 4 amount, with sell number 1.
        Intent i = intent(ChangeAddressActivity.class).putExtra("orderNumber", o[0]).putExtra("price", o[5])
                .putExtra("jifen", o[6]).putExtra("sellNumber", "1").putExtra("buyNumber", o[3]).putExtra("amount", o[4]);
        ActivityController<ChangeAddressActivity> c = Robolectric.buildActivity(ChangeAddressActivity.class, i).setup();
        own.add(c);
        return c.get();
    }

    @Test
    public void aChangedOrderAddressIsStoredWithItsFeeOnce() {
        String[] before = order("D1004");
        assertEquals("1", before[2]);
        ChangeAddressActivity change = changeAddress(before);
        RecyclerView rows = change.findViewById(R.id.swipe);
        Host.waitFor(() -> row(rows, R.id.name, "李大明") != null);
        // The ck box picks the address, and bt_addaddress then submits it for the order.
        row(rows, R.id.name, "李大明").findViewById(R.id.ck).performClick();
        change.findViewById(R.id.bt_addaddress).performClick();
        Host.waitFor(change::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        String[] after = order("D1004");
        // Column 12 of the order gets the chosen address's full text; column 5 keeps the goods'
        // price and column 8 holds the express fee.
        assertEquals(address("李大明")[4], after[12]);
        // the price stays the goods' price, the fee of Jiangsu (0) is kept apart
        assertEquals(Double.parseDouble(before[5]), Double.parseDouble(after[5]), 0.001);
        assertEquals("0", after[8]);
    }

    @Test
    public void anAddressAddedWhileChangingAnOrdersAddressIsListedAndASwipeDeletesIt() {
        ChangeAddressActivity change = changeAddress(order("D1004"));
        RecyclerView rows = change.findViewById(R.id.swipe);
        Host.waitFor(() -> row(rows, R.id.name, "王丽") != null);
        change.findViewById(R.id.tv_add_address).performClick();
        // The editor is started for a result, so the test starts it from the captured intent and
        // passes its result back with receiveResult, as the framework does when it finishes.
        Intent started = shadowOf(change).getNextStartedActivityForResult().intent;
        EditAddressActivity add = host.start(EditAddressActivity.class, started);
        setText(add, R.id.ed_addressname, "赵叔叔");
        setText(add, R.id.ed_addressphone, "13600000004");
        add.findViewById(R.id.ed_address).performClick();
        pickRegion("内蒙古自治区", "呼和浩特市", "新城区", "海东路街道");
        setText(add, R.id.ed_detailaddress, "海东路2号");
        add.findViewById(R.id.bt_saveaddress).performClick();
        Host.waitFor(add::isFinishing);
        shadowOf(change).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Host.waitFor(() -> row(rows, R.id.name, "赵叔叔") != null);
        // Adding an address must not duplicate rows already listed.
        assertEquals(1, countRows(rows, "王丽"));

        // swipe 删除 deletes it on the server too
        swipeMenu(row(rows, R.id.name, "赵叔叔"), 0);
        Host.waitFor(() -> address("赵叔叔") == null && row(rows, R.id.name, "赵叔叔") == null);
    }

    @Test
    public void aRegionWithoutAnExpressPriceLeavesTheOrderAsItWas() {
        synchronized (server.data) {
            // An address in a region whose fee request fails, as the awaited toast shows; the
            // columns follow the layout that address reads.
            server.data.table("address").add(new String[]{"90", ACCOUNT, "钱阿姨", "13500000005", "上海市 浦东新区 世纪大道1号", "0", ""});
        }
        String[] before = order("D1004");
        ChangeAddressActivity change = changeAddress(before);
        RecyclerView rows = change.findViewById(R.id.swipe);
        Host.waitFor(() -> row(rows, R.id.name, "钱阿姨") != null);
        row(rows, R.id.name, "钱阿姨").findViewById(R.id.ck).performClick();
        change.findViewById(R.id.bt_addaddress).performClick();
        Host.waitFor(() -> "请求快递费失败，请重新尝试！".equals(ShadowToast.getTextOfLatestToast()));
        // After that failure the screen stays open and column 12 of the order is unchanged.
        assertFalse(change.isFinishing());
        assertEquals(before[12], order("D1004")[12]);
    }

    @Test
    public void aFavouriteOpensItsGoodsAndIsDeletedBySwipe() {
        synchronized (server.data) {
            server.data.table("favourite").add(new String[]{"91", ACCOUNT, "g6"});
        }
        // The main screen is started first and its Fragment_Main view awaited, because the goods
        // detail is started from it: getNextStartedActivity is read on main, not on collect.
        Activity_Function main = host.start(Activity_Function.class, intent(Activity_Function.class));
        Host.waitFor(() -> Fragment_Main.mainWnd != null && Fragment_Main.mainWnd.mMainFragmentView != null);
        CollectActivity collect = host.start(CollectActivity.class, intent(CollectActivity.class));
        RecyclerView rows = collect.findViewById(R.id.swipe);
        Host.waitFor(() -> row(rows, R.id.taozhuang, "保温水杯") != null);
        View cup = row(rows, R.id.taozhuang, "保温水杯");
        assertEquals("¥ 45.9", ((TextView) cup.findViewById(R.id.money)).getText().toString());
        assertEquals(View.GONE, cup.findViewById(R.id.choose).getVisibility());

        View v = cup.findViewById(R.id.taozhuang);
        // Walks up from the title to the first view with a click listener, the one a tap on the
        // row reaches.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_ShoppingDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("g6", detail.getStringExtra("GoodsNo"));
        // The goods detail opens with GoodsNo g6 and GoodsType 1.
        assertEquals(1, detail.getIntExtra("GoodsType", -1));

        swipeMenu(cup, 0);
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.data) {
            assertNull(server.data.find("favourite", 0, "91"));
        }
        assertNull(row(rows, R.id.taozhuang, "保温水杯"));
    }

    /** Picks year and month in the open year-month picker. */
    static void pickMonth(int year, int month) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = inDialog(dialog, NumberPicker.class);
        // Two wheels means the picker is in YEAR_MONTH mode. setValue sets the wheels directly
        // without firing their change listeners, and the month is 1-based, as the wheel shows it.
        assertEquals(2, wheels.size());
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        for (Button b : inDialog(dialog, Button.class)) {
            if (b.getText().toString().equals("确定")) {
                b.performClick();
            }
        }
    }

    @Test
    public void walletShowsAMonthsRecordsAndTotalsAndAnEmptyMonthResetsThem() {
        FlowingWaterActivity water = host.start(FlowingWaterActivity.class, intent(FlowingWaterActivity.class));
        RecyclerView rows = water.findViewById(R.id.recycle_view);
        // The totals text is filled once the first load has been answered.
        Host.waitFor(() -> !text(water, R.id.tv_money).isEmpty());

        water.findViewById(R.id.layout_item).performClick();
        pickMonth(2026, 11);
        assertEquals("2026-11", text(water, R.id.tv_month));
        // Totals are spending and then income for the picked month; rows show signed amounts with
        // two decimals.
        Host.waitFor(() -> text(water, R.id.tv_money).equals("支出 ¥-32.0  收入 ¥200.0"));
        Host.waitFor(() -> rows.getChildCount() == 2);
        View spent = row(rows, R.id.tv_remarks, "作文素材大全");
        assertEquals("-32.00", ((TextView) spent.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("九一平台", ((TextView) spent.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("付款成功", ((TextView) spent.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("+200.00", ((TextView) row(rows, R.id.tv_remarks, "充值").findViewById(R.id.tv_money)).getText().toString());

        water.findViewById(R.id.layout_item).performClick();
        pickMonth(2026, 10);
        // A month with no records shows zero totals and no rows, not the previous month's.
        Host.waitFor(() -> text(water, R.id.tv_money).equals("支出 ¥0.0  收入 ¥0.0"));
        Host.waitFor(() -> rows.getChildCount() == 0);
    }

    @Test
    public void rechargeAndWithdrawalShowTheirScreensAndTheBillingStandInAnswersUnpaid() {
        RechargeActivity recharge = host.start(RechargeActivity.class, intent(RechargeActivity.class));
        assertEquals("充值", text(recharge, R.id.money_title));
        setText(recharge, R.id.money_amount, "50");
        recharge.findViewById(R.id.money_submit).performClick();
        // The test expects PaymentService to answer something other than PAID, so submit shows the
        // not-completed toast, and the back button finishes the screen.
        assertEquals("支付未完成，未充值", ShadowToast.getTextOfLatestToast());
        recharge.findViewById(R.id.money_back).performClick();
        assertTrue(recharge.isFinishing());

        WithdrawalActivity withdrawal = host.start(WithdrawalActivity.class, intent(WithdrawalActivity.class));
        assertEquals("提现", text(withdrawal, R.id.money_title));
        setText(withdrawal, R.id.money_amount, "20");
        withdrawal.findViewById(R.id.money_submit).performClick();
        assertEquals("支付未完成，未提现", ShadowToast.getTextOfLatestToast());
        withdrawal.findViewById(R.id.money_back).performClick();
        assertTrue(withdrawal.isFinishing());
    }
}
