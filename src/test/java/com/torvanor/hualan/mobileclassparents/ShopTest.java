package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.weight.Activity_shoppingCar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shop: goods detail, cart and ordering, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    static final String ACCOUNT = "13800000001";
    static StandInServer server;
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

    @Before
    public void logIn() {
        Host.writeConfig(server);
        host.launch();
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
        Activity_Main.mainWnd.AskToLogin(ACCOUNT, "Abc12345");
        Host.waitFor(() -> Activity_Main.mainWnd.userInfo != null);
        while (Host.nextIntent() != null) {
            // the splash and login screens are not opened here
        }
    }

    @After
    public void closeScreens() {
        host.close();
    }

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The row of the list whose view idText shows text, or null. */
    static View row(RecyclerView list, int idText, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView t = child.findViewById(idText);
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
            for (String[] c : server.data.where("cart", 1, ACCOUNT)) {
                if (c[2].equals(goodsNo)) {
                    return c[3];
                }
            }
            return null;
        }
    }

    static int cartRows() {
        synchronized (server.data) {
            return server.data.where("cart", 1, ACCOUNT).size();
        }
    }

    private Activity_shoppingCar openCart(String waitFor) {
        Activity_shoppingCar cart = host.start(Activity_shoppingCar.class, intent(Activity_shoppingCar.class));
        RecyclerView list = cart.findViewById(R.id.swipe);
        Host.waitFor(() -> row(list, R.id.taozhuang, waitFor) != null);
        return cart;
    }

    @Test
    public void cartTicksRowsIntoTotalsAndPlusMinusChangeTheStandInsCart() {
        Activity_shoppingCar cart = openCart("彩色铅笔36色");
        RecyclerView list = cart.findViewById(R.id.swipe);
        Host.waitFor(() -> text(cart, R.id.amount).equals("共" + cartRows() + "件宝贝"));
        View pencils = row(list, R.id.taozhuang, "彩色铅笔36色");
        assertEquals("¥ 8.1", text(pencils, R.id.money));
        assertEquals("36色", text(pencils, R.id.leixing));
        assertEquals("2", text(pencils, R.id.tv_amount));

        pencils.findViewById(R.id.choose).performClick();
        assertEquals("去结算(1)", text(cart, R.id.bt_check));
        assertEquals("¥:16.2", text(cart, R.id.total));
        assertEquals("4积分", text(cart, R.id.count));

        pencils.findViewById(R.id.iv_plus).performClick();
        assertEquals("¥:24.3", text(cart, R.id.total));
        Host.waitFor(() -> "3".equals(cartQty("g3")));
        pencils.findViewById(R.id.iv_reduce).performClick();
        Host.waitFor(() -> "2".equals(cartQty("g3")));
        assertEquals("¥:16.2", text(cart, R.id.total));

        // ticking the remaining rows one by one ticks select-all
        CheckBox all = cart.findViewById(R.id.tuoyuan);
        for (int i = 0; i < list.getChildCount(); i++) {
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
        cart.findViewById(R.id.shoopingcontorl).performClick();
        assertEquals("删除商品(0)", text(cart, R.id.bt_check));
        row(list, R.id.taozhuang, "数学练习册").findViewById(R.id.choose).performClick();
        assertEquals("删除商品(1)", text(cart, R.id.bt_check));
        cart.findViewById(R.id.bt_check).performClick();
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cartQty("g1"));
        assertNull(row(list, R.id.taozhuang, "数学练习册"));
        assertEquals("删除商品(0)", text(cart, R.id.bt_check));
    }

    @Test
    public void checkoutWithNothingTickedOnlyToasts() {
        Activity_shoppingCar cart = openCart("彩色铅笔36色");
        cart.findViewById(R.id.bt_check).performClick();
        assertEquals("未选中商品", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextIntent());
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
        assertEquals(before == null ? "1" : String.valueOf(Integer.parseInt(before) + 1), cartQty("g2"));

        detail.findViewById(R.id.layout_message).performClick();
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.data) {
            assertTrue(server.data.where("favourite", 1, ACCOUNT).stream().anyMatch(f -> f[2].equals("g2")));
        }
        detail.findViewById(R.id.layout_message).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        Activity_ShoppingDetail empty = host.start(Activity_ShoppingDetail.class,
                intent(Activity_ShoppingDetail.class).putExtra("GoodsNo", "g4").putExtra("GoodsType", 1));
        Host.waitFor(() -> text(empty, R.id.goods_name).equals("科学实验套装"));
        empty.findViewById(R.id.image_school).performClick();
        assertEquals("库存数为0无法加入购物车", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.layout_shopping).performClick();
        assertEquals("库存数为0无法购买", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextIntent());
    }
}
