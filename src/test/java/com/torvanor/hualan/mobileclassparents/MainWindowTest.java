/*
 * Robolectric tests that drive the app from launch through phone login into the main window, then
 * check the five tabs, the home and Me tabs' content, and the child-record screen against the rows
 * held in the StandInServer's `data` tables. The server is started once for the whole class. Each
 * test logs in through `logIn`, which walks the splash, login and phone-login screens with `host`
 * and returns the main window. It returns only once the home and Me fragments have published their
 * static `mainWnd` and built their views. Clicks that open screens are checked through
 * `Host.nextIntent`, which each test reads in the same order as the clicks.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Me;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Back;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Notice;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Information;
import com.torvanor.hualan.mobileclassparents.weight.CollectActivity;
import com.torvanor.hualan.mobileclassparents.weight.FlowingWaterActivity;
import com.torvanor.hualan.mobileclassparents.weight.MyAddresssActivity;
import com.torvanor.hualan.mobileclassparents.weight.MyOrderActivity;
import com.torvanor.hualan.mobileclassparents.weight.RechargeActivity;
import com.torvanor.hualan.mobileclassparents.weight.WithdrawalActivity;
import com.torvanor.hualan.mobileclassparents.weight.Activity_shoppingCar;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main window: the way in after login, the five tabs, the home and Me tabs' own data, and the child's record. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    /**
     * Created and started once before the first test and stopped after the last one, so any change
     * a test makes to `server.data` stays in place for the tests that run after it.
     */
    static StandInServer server;
    /**
     * JUnit builds a new test instance per test method, so each test gets its own `Host`, and
     * `closeScreens` closes it after that test.
     */
    final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        // `httpPort()` on this instance later gives the port that expected addresses are built
        // from.
        server = new StandInServer();
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones, so the screens this test opened through
        // `host` are closed before the next test starts.
        host.close();
    }

    /** Start, splash, login screen, phone login: the app then opens the main window. */
    private Activity_Function logIn(String account) {
        // Called before `launch` so that whatever it writes is already in place when the app
        // starts.
        Host.writeConfig(server);
        host.launch();
        // Each `host.next` call takes the screen the previous step opened, in the order splash,
        // login, phone login, main window.
        host.next(Activity_Welcome.class);
        host.next(Activity_Login.class).findViewById(R.id.btn_phone).performClick();
        Activity_Login_PhoneNo phone = host.next(Activity_Login_PhoneNo.class);
        ((EditText) phone.findViewById(R.id.account)).setText(account);
        ((EditText) phone.findViewById(R.id.password)).setText("Abc12345");
        phone.findViewById(R.id.btn_login).performClick();
        Activity_Function main = host.next(Activity_Function.class);
        // Both the phone-login screen and the login screen (reached through its static `mainWnd`)
        // must be finishing, so neither one stays behind the main window.
        assertTrue(phone.isFinishing());
        assertTrue(Activity_Login.mainWnd.isFinishing());
        // The Me tab's view is checked here too, although that tab is not selected. Later tests
        // read views on both tabs right after `logIn` returns, so both must already be built.
        Host.waitFor(() -> Fragment_Main.mainWnd != null && Fragment_Main.mainWnd.mMainFragmentView != null
                && Fragment_Me.mainWnd != null && Fragment_Me.mainWnd.mMeFragmentView != null);
        return main;
    }

    /**
     * Throws `ClassCastException` if the view is not a `TextView`, and `NullPointerException` if
     * the id is not in the activity's layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The class name of each screen the app starts for the clicks, in order. */
    private static void assertOpens(android.app.Activity a, int[] ids, Class<?>[] screens) {
        // `ids` and `screens` are parallel arrays, and `screens` must be at least as long as
        // `ids`. Each click must start one screen, because `nextIntent` is read once per click. A
        // click that starts nothing fails the `assertNotNull`, and the message names the expected
        // screen.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent started = Host.nextIntent();
            assertNotNull(screens[i].getSimpleName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void loginOpensTheMainWindowWithTheTabsAndTheCartCount() {
        Activity_Function main = logIn("13800000001");
        // The title is the `welcome_to` string followed by the parent's name, for example
        // `welcome_to` plus "李小明家长" for this account.
        assertEquals(main.getString(R.string.welcome_to) + "李小明家长", text(main, R.id.main_title));
        // The expected badge count is the number of `cart` rows whose column 1 is this account.
        // The badge's private `msgNum` field is read by reflection and polled, because the count
        // arrives after login returns.
        int cart = server.data.where("cart", 1, "13800000001").size();
        Host.waitFor(() -> (int) ReflectionHelpers.getField(main.findViewById(R.id.gouwuche), "msgNum") == cart);

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        int blue = main.getResources().getColor(R.color.main_background);
        int grey = main.getResources().getColor(R.color.main_grey);
        main.findViewById(R.id.layout_school).performClick();
        // Tapping the school tab selects pager page 2, turns its label blue and turns the home
        // label grey.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(blue, ((TextView) main.findViewById(R.id.text_school)).getCurrentTextColor());
        assertEquals(grey, ((TextView) main.findViewById(R.id.text_main)).getCurrentTextColor());
        // The pager is moved directly, without a tap, and `text_me` still turns blue. This shows
        // the label colours follow the page change, not only the tab click.
        pager.setCurrentItem(4);
        assertEquals(blue, ((TextView) main.findViewById(R.id.text_me)).getCurrentTextColor());
        assertEquals(grey, ((TextView) main.findViewById(R.id.text_school)).getCurrentTextColor());

        main.findViewById(R.id.gouwuche).performClick();
        assertEquals(Activity_shoppingCar.class.getName(), Host.nextIntent().getComponent().getClassName());
    }

    @Test
    public void backTwiceReturnsToTheLoginScreen() {
        Activity_Function main = logIn("13800000001");
        // The first back press only shows the hint toast and starts nothing. The second one starts
        // the login screen and finishes the main window.
        main.onBackPressed();
        assertEquals("再按一次退回到登录页面", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.nextIntent());
        main.onBackPressed();
        assertEquals(Activity_Login.class.getName(), Host.nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsTheBannerTodaysLessonsAndRecentTestsAndOpensEachTile() {
        Activity_Function main = logIn("13800000001");
        // The Banner's first child is the ViewPager that holds its pictures, and its page count
        // must equal the number of `mainbanner` rows.
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        int pictures = server.data.table("mainbanner").size();
        RecyclerView tests = (RecyclerView) main.findViewById(R.id.sk_recler_main);
        Host.waitFor(() -> banner.getAdapter().getCount() == pictures && tests.getAdapter() != null);
        // today's lessons (none on some days): each row is "start~end  course——teacher" of a lesson of the child's class
        ListView classes = (ListView) main.findViewById(R.id.class_list);
        // Gives the lesson list time to arrive. The list may be empty on a day without lessons,
        // and then the check below is skipped.
        Host.idle(200);
        if (classes.getAdapter() != null && classes.getAdapter().getCount() > 0) {
            String row = ((TextView) classes.getAdapter().getView(0, null, classes).findViewById(R.id.txt_couser)).getText().toString();
            // The course is the text between the two spaces and "——". For example, "08:00~08:45
            // X——Y" gives "X".
            String course = row.substring(row.indexOf("  ") + 2, row.indexOf("——"));
            boolean known = false;
            // Column 5 of the `lesson` table holds the course name. The row is accepted if any
            // lesson has that name.
            for (String[] l : server.data.table("lesson")) {
                known |= l[5].equals(course);
            }
            assertTrue(row, known && row.matches("\\d\\d:\\d\\d~\\d\\d:\\d\\d  .*"));
            assertTrue(text(main, R.id.txt_time).startsWith("第"));
        }
        // a recent test opens its paper as a self-test
        tests.measure(0, 0);
        tests.layout(0, 0, 1000, 400);
        tests.getChildAt(0).performClick();
        // A one-element array lets the polling lambda store the intent it took, because a lambda
        // cannot assign a local variable.
        Intent[] paper = new Intent[1];
        Host.waitFor(() -> (paper[0] = Host.nextIntent()) != null);
        assertEquals("p1", paper[0].getStringExtra("FileNo"));

        // Nine home tiles, each opening the screen at the same index.
        assertOpens(main,
                new int[]{R.id.layout_signin, R.id.layout_classnews, R.id.layout_childscore, R.id.layout_calllist, R.id.layout_askleave,
                        R.id.layout_monitor, R.id.layout_dinner, R.id.layout_plan, R.id.layout_more},
                new Class<?>[]{Activity_SignIn.class, Activity_ShowHonor.class, Activity_Score.class, Activity_CallList.class, Activity_AskLeave.class,
                        Activity_Monitor.class, Activity_Dinner.class, Activity_Plan.class, Activity_More.class});
    }

    @Test
    public void homeBannerShowsAPictureWhoseNameHasNoPictureSuffix() {
        // The change is made while holding `server.data`'s lock, so it does not interleave with
        // other code that locks the same object.
        synchronized (server.data) {
            server.data.table("mainbanner").add(new String[]{"home_banner4.gif"});
        }
        try {
            Activity_Function main = logIn("13800000001");
            ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
            // A count of 4 means the three pictures already in the table plus the added `.gif`
            // name, so the added name must not be dropped from the banner.
            Host.waitFor(() -> banner.getAdapter().getCount() == 4);
        } finally {
            synchronized (server.data) {
                // Index 3 is the row appended above. It is removed in `finally` so the table is
                // back to its three rows for later tests, even when the wait fails.
                server.data.table("mainbanner").remove(3);
            }
        }
    }

    @Test
    public void messageTabSwitchesBetweenMessagesAndNotices() {
        Activity_Function main = logIn("13800000001");
        main.findViewById(R.id.layout_message).performClick();
        Host.waitFor(() -> Fragment_Message_Back.mainWnd != null && Fragment_Message_Back.mainWnd.isAdded());
        // the messages tab tapped before the notices were ever opened
        main.findViewById(R.id.layout_back).performClick();
        Host.idle(50);
        assertTrue(Fragment_Message_Back.mainWnd.isVisible());
        main.findViewById(R.id.layout_notice).performClick();
        Host.waitFor(() -> Fragment_Message_Notice.mainWnd != null && Fragment_Message_Notice.mainWnd.isVisible());
        assertTrue(Fragment_Message_Back.mainWnd.isHidden());
        main.findViewById(R.id.layout_back).performClick();
        // Switching back hides the notices page and shows the messages page again, so both
        // fragments are kept and toggled rather than replaced.
        Host.waitFor(() -> Fragment_Message_Notice.mainWnd.isHidden() && Fragment_Message_Back.mainWnd.isVisible());
    }

    @Test
    public void schoolTabShowsTheSchoolPage() {
        Activity_Function main = logIn("13800000001");
        main.findViewById(R.id.layout_school).performClick();
        Host.waitFor(() -> Fragment_School_Information.mainWnd != null && Fragment_School_Information.mainWnd.isAdded());
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.school_framelayout);
        // The school fragment's view is the first child of `school_framelayout`.
        assertEquals(Fragment_School_Information.mainWnd.getView(), frame.getChildAt(0));
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.school_banner)).getChildAt(0);
        int pictures = server.data.table("schoolbanner").size();
        Host.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == pictures);
    }

    @Test
    public void meTabShowsTheChildAndOpensEachRow() {
        Activity_Function main = logIn("13800000001");
        main.findViewById(R.id.layout_me).performClick();
        Host.waitFor(() -> "李小明".equals(text(main, R.id.son_txt1)));
        assertEquals("李小明家长", text(main, R.id.user_name));
        // The static head address must end in the photo path; the later child-info test checks
        // that it still ends this way after a change.
        assertTrue(Activity_Main.mainWnd.head_url.endsWith("/Temp/head_s1.jpg"));

        // Twelve Me-tab rows. Both `layout_info` and the child's photo `son_photo0` open
        // `Activity_ChildInfo`.
        assertOpens(main,
                new int[]{R.id.layout_info, R.id.son_photo0, R.id.layout_log, R.id.layout_collect, R.id.layout_address, R.id.layout_stream,
                        R.id.layout_recharge, R.id.layout_withdrawal, R.id.layout_order, R.id.layout_question, R.id.layout_setting, R.id.layout_forget},
                new Class<?>[]{Activity_ChildInfo.class, Activity_ChildInfo.class, Activity_MyHistory.class, CollectActivity.class,
                        MyAddresssActivity.class, FlowingWaterActivity.class, RechargeActivity.class, WithdrawalActivity.class,
                        MyOrderActivity.class, UseProblemActivity.class, Activity_ResetIP.class, Activity_Forget_Password.class});

        main.findViewById(R.id.quit_login).performClick();
        assertEquals(Activity_Login.class.getName(), Host.nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void childInfoShowsTheRecordAndStoresAChange() {
        // This account's child is read back below as row `s13` of the `child` table.
        Activity_Function main = logIn("13800000013");
        main.findViewById(R.id.layout_me).performClick();
        main.findViewById(R.id.layout_info).performClick();
        Activity_ChildInfo info = host.next(Activity_ChildInfo.class);
        assertEquals("陈小华", text(info, R.id.txt_username));
        assertEquals("女", text(info, R.id.txt_sex));
        // the class list arrives and picks the child's class; the balance and points come with the photo
        Host.waitFor(() -> text(info, R.id.txt_childclass).equals("[c2]三年级二班") && text(info, R.id.tv_money).length() > 0);
        assertEquals("0.00", text(info, R.id.tv_money));
        assertEquals("0", text(info, R.id.tv_jifen));

        info.findViewById(R.id.txt_childclass).performClick();
        AlertDialog classes = ShadowAlertDialog.getLatestAlertDialog();
        // The class dialog lists two classes, and picking item 0 changes the field to class c1.
        assertEquals(2, classes.getListView().getAdapter().getCount());
        shadowClick(classes, 0);
        assertEquals("[c1]三年级一班", text(info, R.id.txt_childclass));

        ((EditText) info.findViewById(R.id.txt_email)).setText("huahua@example.com");
        ((EditText) info.findViewById(R.id.txt_sex)).setText("男");
        ((EditText) info.findViewById(R.id.txt_username)).setText("陈华华");
        info.findViewById(R.id.sure).performClick();
        Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.welcome_to) + "陈华华家长", text(main, R.id.main_title));
        // the photo address the message list shows stays a full address after the change
        assertTrue(Activity_Main.mainWnd.head_url.endsWith(":" + server.httpPort() + "/Temp/head_s13.jpg"));
        // In the stored row, column 3 is the email and column 2 is the sex. Column 4 is the class
        // name without its "[c1]" prefix. The sex entered as "男" is stored as "0".
        String[] child = server.data.find("child", 0, "s13");
        assertEquals("huahua@example.com", child[3]);
        assertEquals("0", child[2]);
        assertEquals("三年级一班", child[4]);

        // Cancelling finishes the screen. A new `Activity_ChildInfo` then reads the record from
        // the server again, and the class prefix is stripped only if the screen shows one.
        info.findViewById(R.id.fault).performClick();
        assertTrue(info.isFinishing());
        Activity_ChildInfo again = host.start(Activity_ChildInfo.class, new Intent(main, Activity_ChildInfo.class));
        assertEquals("huahua@example.com", text(again, R.id.txt_email));
        assertEquals("男", text(again, R.id.txt_sex));
        assertEquals("三年级一班", text(again, R.id.txt_childclass).replaceFirst("^\\[c1\\]", ""));
    }

    @Test
    public void childInfoShowsTheWaitingSignUntilTheChangeIsAnswered() {
        Activity_Function main = logIn("13800000001");
        Activity_ChildInfo info = host.start(Activity_ChildInfo.class, new Intent(main, Activity_ChildInfo.class));
        // Waits until the class list has loaded, so that the form sent below has a class.
        Host.waitFor(() -> text(info, R.id.txt_childclass).startsWith("["));
        View waiting = info.findViewById(R.id.wait_reg_progress);
        info.findViewById(R.id.sure).performClick();
        // The progress view is visible immediately after the click. It goes back to `GONE` only
        // once the success toast shows that the answer has arrived.
        assertEquals(View.VISIBLE, waiting.getVisibility());
        Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, waiting.getVisibility());
    }

    /**
     * Builds the row's view and calls `performItemClick`, so the dialog's item listener runs as it
     * would for a tap on that row.
     */
    private static void shadowClick(AlertDialog dialog, int item) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    @Test
    public void childInfoChecksTheFormAndShowsARefusal() {
        Activity_Function main = logIn("13800000013");
        Activity_ChildInfo info = host.start(Activity_ChildInfo.class, new Intent(main, Activity_ChildInfo.class));
        Host.waitFor(() -> text(info, R.id.txt_childclass).startsWith("["));
        ((EditText) info.findViewById(R.id.txt_userpwd)).setText("short");
        info.findViewById(R.id.sure).performClick();
        assertEquals("密码长度8-15位", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.txt_userpwd)).setText("Abc12345");
        ((EditText) info.findViewById(R.id.txt_email)).setText("not-an-address");
        info.findViewById(R.id.sure).performClick();
        assertEquals("请输入合法的邮箱地址!", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.txt_email)).setText("a@example.com");
        ((EditText) info.findViewById(R.id.txt_childclass)).setText("五年级三班");
        info.findViewById(R.id.sure).performClick();
        Host.waitFor(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("三年级二班", server.data.find("child", 0, "s13")[4]);
    }
}
