/*
 * Robolectric tests for the message and school screens: the usage-problem list, the school page
 * and its news lists, web pages, teacher messages and their threads, class-circle posts and
 * homework notices. Each screen is started directly, or, for a tab fragment, placed in a bare
 * `FragmentActivity` by `showInTab`. Before each test, `host` logs in a parent against the
 * class-wide server, and `closeScreens` closes the screens afterwards. List rows are flattened by
 * `rows` and `texts` into "|"-joined strings and compared with the rows in `server.data`. `drag`
 * feeds a finger gesture to a `PullToRefreshLayout` to trigger pull-down refresh or pull-up
 * paging. Server requests can be intercepted with `server.on` to record their arguments.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Back;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Notice;
import com.torvanor.hualan.mobileclassparents.View.MessageNoticeView;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Information;
import com.torvanor.hualan.mobileclassparents.weight.dialog.CustomDialogMessage;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.TinyWebView;
import com.youth.banner.Banner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and school pages, each started the way the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesSchoolTest {

    /**
     * Started once for all tests here, so messages and replies added by one test stay in
     * `server.data` for the tests that run after it.
     */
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

    /** The hub connected and the seed's parent logged in. */
    @Before
    public void logIn() {
        // Runs before each test, so every screen started below has this account logged in.
        host.logIn(server, "13800000001");
    }

    @After
    public void closeScreens() {
        host.close();
    }

    /** The texts a list shows, row by row (the row's text views joined by "|"). */
    static List<String> rows(ListView list) {
        // `populateItems` makes the ListView lay out rows. Only rows that are laid out become
        // children, so the result can be shorter than the adapter's count, which is why the tests
        // call `setSelection` before reading the last rows.
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * A `TextView`, or any subclass such as a button, gives its own text, even when empty. A
     * `ViewGroup` joins its non-empty parts depth-first with "|", and any other view gives "". For
     * example, a row holding "A", an empty label and a group with "B" gives "A|B".
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void usageProblemsAreListedAndOneOpensWithItsSolution() {
        UseProblemActivity screen = host.start(UseProblemActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.problemlist);
        // Three problems. Each row shows its numbered title, then its description.
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("[1]无法登录|输入手机号和密码后提示登录失败", rows(list).get(0));

        // The second row carries `ProblemNo` "2", and the content screen is started with that same
        // intent.
        shadowOf(list).performItemClick(1);
        Intent open = Host.nextIntent();
        assertEquals(UseProblemContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("ProblemNo"));
        UseProblemContentActivity content = host.start(UseProblemContentActivity.class, open);
        TextView solution = (TextView) content.findViewById(R.id.problemcontent);
        Host.waitFor(() -> solution.getText().length() > 0);
        assertEquals("收不到作业通知\n消息页没有新的作业通知", ((TextView) content.findViewById(R.id.problemtitle)).getText().toString());
        assertEquals("解决办法:\n\n请下拉刷新消息页，并检查网络连接。", solution.getText().toString());
    }

    /** A tab's page: the fragment in a FragmentActivity's container, as the main window's tab holds it. */
    <F extends Fragment> F showInTab(F fragment) {
        // The container is given a generated id because the fragment transaction adds by container
        // id. `commitNow` makes the fragment's view exist when this method returns.
        FragmentActivity tab = host.start(FragmentActivity.class, new Intent());
        FrameLayout box = new FrameLayout(tab);
        box.setId(View.generateViewId());
        tab.setContentView(box);
        tab.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        return fragment;
    }

    /** A finger drawn over the pull layout: down, dy pixels in steps (negative: upwards), up. */
    static void drag(PullToRefreshLayout layout, float dy) {
        // The gesture is a down at (100, 400), ten moves each covering a tenth of `dy` at 10 ms
        // steps, and an up at 120 ms. For example, `dy` = -600 moves to 340, 280 and so on up to
        // -200, which is where the up lands.
        long t = SystemClock.uptimeMillis();
        float y = 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /**
     * Reads the whole response and decodes it as UTF-8. The stream is closed by
     * try-with-resources.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void schoolPageShowsBannerAndLatestNewsAndARowOpensItsPage() throws Exception {
        Fragment_School_Information page = showInTab(new Fragment_School_Information());
        ViewPager banner = (ViewPager) ((Banner) page.getActivity().findViewById(R.id.school_banner)).getChildAt(0);
        ListView news = (ListView) page.getActivity().findViewById(R.id.school_list);
        // The school page shows two banner pictures and the five latest news rows.
        Host.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 && news.getAdapter().getCount() == 5);
        List<String> rows = rows(news);
        assertEquals("元旦联欢会筹备|2026-12-11", rows.get(0));
        assertEquals("科学小实验|2026-11-30", rows.get(3));

        // a row opens its page, which the stand-in serves
        shadowOf(news).performItemClick(1);
        Intent open = Host.nextIntent();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the address with backslashes before the path parts. `fetch` gets the
        // same page after turning them into forward slashes.
        String url = "http://127.0.0.1:" + server.httpPort() + "\\news\\11.html";
        assertEquals(url, open.getStringExtra("webview_url"));
        assertEquals("班级新闻 手抄报评比", open.getStringExtra("webview_title"));
        assertTrue(fetch(url.replace('\\', '/')).contains("<h1>班级新闻 手抄报评比</h1>"));

        WebViewActivity web = host.start(WebViewActivity.class, open);
        TinyWebView view = (TinyWebView) web.findViewById(R.id.progress_webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("班级新闻 手抄报评比", ((TextView) web.findViewById(R.id.textView_title_white)).getText().toString());
        // a link followed inside the page; back walks back to the first page, then closes the screen
        // (the test WebView keeps no history of its own: the two pages are entered as a device would)
        shadowOf(view).pushEntryToHistory(url);
        view.loadUrl("http://127.0.0.1:" + server.httpPort() + "/news/10.html");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:" + server.httpPort() + "/news/10.html");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void newsTilesOpenTheirTabsAndEachListPagesOn() {
        Fragment_School_Information page = showInTab(new Fragment_School_Information());
        int[] tiles = {R.id.layout_news, R.id.layout_notice, R.id.layout_bignews, R.id.layout_studentsquare};
        // Each tile's position, from 0 to 3, is the `type` extra it sends.
        for (int tab = 0; tab < tiles.length; tab++) {
            page.getActivity().findViewById(tiles[tab]).performClick();
            Intent open = Host.nextIntent();
            assertEquals(Activity_SchoolNews.class.getName(), open.getComponent().getClassName());
            assertEquals(tab, open.getIntExtra("type", -1));
        }

        // class news (tab 0): ten rows, then pull-up asks page 2 and adds the last two
        Activity_SchoolNews screen = host.start(Activity_SchoolNews.class, new Intent().putExtra("type", 0));
        ListView list = (ListView) ((PullToRefreshLayout) screen.findViewById(R.id.mSchoolNewsView)
                .findViewById(R.id.refresh_school_news)).getPullableView();
        Host.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("元旦联欢会筹备|2026-12-11", rows(list).get(0));
        // Selecting row 9 and laying the list out puts the last row on screen, which the pull-up
        // needs in order to ask for page 2.
        list.setSelection(9);
        rows(list);
        drag((PullToRefreshLayout) list.getParent(), -600);
        Host.waitFor(() -> list.getAdapter().getCount() == 12);
        // The news fragment's static `page` shows that the second page was the one requested.
        assertEquals("2", String.valueOf(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_News.mainWnd.page));

        // the students' tab shows its own type
        screen.findViewById(R.id.student_square).performClick();
        // The students' tab's view is built only after the tap, so the wait comes before the
        // lookup.
        Host.waitFor(() -> screen.findViewById(R.id.mSchoolstudentView) != null);
        ListView students = (ListView) ((PullToRefreshLayout) screen.findViewById(R.id.mSchoolstudentView)
                .findViewById(R.id.refresh_school_news)).getPullableView();
        Host.waitFor(() -> students.getAdapter().getCount() == 1);
        assertEquals("我的小狗|2026-12-09", rows(students).get(0));

        // a row opens its page
        shadowOf(students).performItemClick(0);
        Intent open = Host.nextIntent();
        assertEquals("http://127.0.0.1:" + server.httpPort() + "\\news\\17.html", open.getStringExtra("webview_url"));
    }

    @Test
    public void schoolDataTilesOpenTheirTypeAndARowOpensItsPage() {
        Fragment_School_Information page = showInTab(new Fragment_School_Information());
        int[] tiles = {R.id.layout_brief_introduction, R.id.layout_teacher, R.id.layout_recruit_students, R.id.layout_honor};
        // `types` and `titles` are parallel to `tiles`. The last intent, for the honor tile, is
        // the one the screen is started with below.
        String[] types = {"5", "6", "4", "8"};
        String[] titles = {"学校简介", "教师风采", "招生", "荣誉勋章"};
        Intent last = null;
        for (int i = 0; i < tiles.length; i++) {
            page.getActivity().findViewById(tiles[i]).performClick();
            last = Host.nextIntent();
            assertEquals(SchoolDataActivity.class.getName(), last.getComponent().getClassName());
            assertEquals(types[i], last.getStringExtra("view_type"));
            assertEquals(titles[i], last.getStringExtra("view_title"));
        }
        SchoolDataActivity screen = host.start(SchoolDataActivity.class, last);
        ListView list = (ListView) screen.ptrl.getPullableView();
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("全国青少年科技创新大赛二等奖|2026-10-15", rows(list).get(0));
        assertEquals("荣誉勋章", ((TextView) screen.findViewById(R.id.textView_title_white)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent open = Host.nextIntent();
        assertEquals("http://127.0.0.1:" + server.httpPort() + "\\news\\21.html", open.getStringExtra("webview_url"));
        assertEquals("荣誉勋章", open.getStringExtra("webview_title"));
    }

    /** The message list of the Message tab's first page. */
    ListView messageList(Fragment_Message_Back page) {
        // The path is the page's container, then its pull layout, then the ListView it pulls.
        return (ListView) ((PullToRefreshLayout) page.getActivity().findViewById(R.id.mMessageBackView)
                .findViewById(R.id.refresh_view)).getPullableView();
    }

    @Test
    public void messagesToTheTeacherAreListedWithTheirReplyCounts() {
        Fragment_Message_Back page = showInTab(new Fragment_Message_Back());
        ListView list = messageList(page);
        // The wait is for at least two rows, not exactly two, because a message added by another
        // test in this class stays in `server.data` and is listed above the two expected ones. So
        // those two are checked as the last rows.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        List<String> rows = rows(list);
        int n = rows.size();
        assertEquals("李小明|2026-12-12 19:05|孩子最近作业写得很慢，请老师多关注|未回复|查看", rows.get(n - 2));
        assertEquals("李小明|2026-12-10 08:30|明天孩子需要请假半天，下午回校|"
                + server.data.where("messagereply", 1, "1").size() + "次回复|查看", rows.get(n - 1));
    }

    @Test
    public void anAddedMessageIsStoredAndThenListedFirst() {
        Fragment_Message_Back page = showInTab(new Fragment_Message_Back());
        ListView list = messageList(page);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        int before = list.getAdapter().getCount();

        page.getActivity().findViewById(R.id.ll_add_message).performClick();
        CustomDialogMessage dialog = (CustomDialogMessage) ShadowDialog.getLatestDialog();
        // nothing typed: it asks for the text and sends nothing
        dialog.findViewById(R.id.dialog_message_right).performClick();
        assertEquals("请输入留言", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_message_input)).setText("周五的家长会几点开始？");
        dialog.findViewById(R.id.dialog_message_right).performClick();
        assertFalse(dialog.isShowing());

        Host.waitFor(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("留言添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list).get(0).contains("|周五的家长会几点开始？|未回复|"));
        // Column 3 of the `message` table is the text and column 1 is "s1", so exactly one row
        // with this text is stored for that child.
        List<String[]> stored = server.data.where("message", 3, "周五的家长会几点开始？");
        assertEquals(1, stored.size());
        assertEquals("s1", stored.get(0)[1]);
    }

    @Test
    public void aMessageOpensItsThreadAndAReplyIsThenInIt() {
        Fragment_Message_Back page = showInTab(new Fragment_Message_Back());
        ListView list = messageList(page);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The last row is the message with id "1".
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        Intent open = Host.nextIntent();
        assertEquals(MessageCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("Id"));
        assertEquals("2026-12-10 08:30", open.getStringExtra("time"));
        assertEquals("明天孩子需要请假半天，下午回校", open.getStringExtra("message"));

        MessageCommentActivity thread = host.start(MessageCommentActivity.class, open);
        ListView replies = (ListView) thread.findViewById(R.id.comment_list);
        // `count` is read from `server.data` rather than fixed, because the reply sent below stays
        // in the table. The new reply is expected at index `count`, after the existing ones.
        int count = server.data.where("messagereply", 1, "1").size();
        Host.waitFor(() -> replies.getAdapter().getCount() == count);
        assertEquals("明天孩子需要请假半天，下午回校", ((TextView) thread.findViewById(R.id.comment_message)).getText().toString());
        List<String> rows = rows(replies);
        assertEquals("王老师|李小明|好的，已收到", rows.get(0));
        assertEquals("李小明家长|李小明|谢谢老师", rows.get(1));

        ((EditText) thread.findViewById(R.id.comment_edit)).setText("好的，谢谢王老师");
        thread.findViewById(R.id.comment_send).performClick();
        Host.waitFor(() -> replies.getAdapter().getCount() == count + 1);
        assertEquals("李小明家长|李小明|好的，谢谢王老师", rows(replies).get(count));
        assertEquals(count + 1, server.data.where("messagereply", 1, "1").size());
    }

    @Test
    public void oldClassNewsShowsAPostOfItsCircleAndSendsAReply() {
        Activity_ClassNews news = host.start(Activity_ClassNews.class, new Intent());
        // The info screen is started only once the circle's posts are loaded, and its texts are
        // then checked without waiting.
        Host.waitFor(() -> news.mClassNewsView.circle != null);
        assertEquals(2, news.mClassNewsView.circle.getData().size());

        Activity_ClassNewsInfo info = host.start(Activity_ClassNewsInfo.class, new Intent().putExtra("position", 0));
        assertEquals("王老师", ((TextView) info.findViewById(R.id.sender)).getText().toString());
        assertEquals("2026-12-08 10:00", ((TextView) info.findViewById(R.id.class_time)).getText().toString());
        assertEquals("今天同学们在操场上放风筝，玩得很开心！", ((TextView) info.findViewById(R.id.class_info)).getText().toString());
        // two pictures: the grid shows them, the single picture is hidden
        android.widget.GridView grid = (android.widget.GridView) info.findViewById(R.id.gridview);
        // With two pictures, the grid holds both, and the single-picture view is hidden.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, info.findViewById(R.id.item_class_img).getVisibility());
        ListView replies = (ListView) info.findViewById(R.id.back_list);
        assertEquals("张小红家长|2026-12-08 12:00|风筝飞得真高", rows(replies).get(0));

        ((EditText) info.findViewById(R.id.back_edit)).setText("谢谢老师的照片");
        info.findViewById(R.id.sender_btn).performClick();
        // Three `classreply` rows for post "1" are expected after sending, and the new reply is
        // the one at index 2. In it, column 1 is the sender's name and column 3 is the text.
        Host.waitFor(() -> server.data.where("classreply", 0, "1").size() == 3);
        String[] sent = server.data.where("classreply", 0, "1").get(2);
        assertEquals("李小明家长", sent[1]);
        assertEquals("谢谢老师的照片", sent[3]);
    }

    @Test
    public void homeworkNoticesAreListedPagedOnAndARowOpensItsHomework() {
        // A concurrent list, so the handler can add to it while `waitFor` reads it.
        List<List<String>> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // the homework screen is another part's: only the request it is opened with is looked at
        server.on("requestForHomeworkInfo", (session, args) -> {
            asked.add(args);
            return null;
        });
        Fragment_Message_Notice page = showInTab(new Fragment_Message_Notice());
        PullToRefreshLayout pull = (PullToRefreshLayout) page.getActivity().findViewById(R.id.mMessageNoticeView)
                .findViewById(R.id.refresh_view);
        ListView list = (ListView) pull.getPullableView();
        Host.waitFor(() -> list.getAdapter().getCount() == 10);
        List<String> rows = rows(list);
        assertEquals("认识钟表 练习|发布时间：2026-12-15 16:00|截止时间：2026-12-16 20:00|发布老师：张老师|作业类型：客观题|已布置|已完成|未批阅|查看",
                rows.get(0));
        assertEquals("科学 观察日记|发布时间：2026-12-10 16:00|截止时间：2026-12-11 20:00|发布老师：陈老师|作业类型：主观题|已布置|已完成|已批阅|查看",
                rows.get(3));
        // a row drawn in the reviewed row's recycled view is not reviewed
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(3, null, list), list);
        assertEquals("未批阅", ((TextView) reused.findViewById(R.id.not_batch)).getText().toString());

        // pull-up asks from the id below the last row and adds the last two
        list.setSelection(9);
        rows(list);
        drag(pull, -600);
        Host.waitFor(() -> list.getAdapter().getCount() == 12);
        // After the two extra rows arrive, the last row on screen is the new last homework.
        assertEquals("古诗两首 朗读", rows(list).get(list.getChildCount() - 1).split("\\|")[0]);

        // a row's 查看 asks for its homework and opens the homework screen with its extras
        list.setSelection(0);
        rows(list);
        // The down and up land 5 pixels inside the 查看 view, in the row's coordinates. Because they
        // are sent to the row, they reach that view rather than the list's item click.
        View row = list.getChildAt(0), look = row.findViewById(R.id.homework_start);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, look.getLeft() + 5, look.getTop() + 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, look.getLeft() + 5, look.getTop() + 5, 0));
        Host.idle(20);
        Intent open = Host.nextIntent();
        assertEquals(DoMyHomeworkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("thisWorkId"));
        assertEquals("0", open.getStringExtra("schedule"));
        // The notice view's static flags are set by the tap: `TxtSelfTest` is true and `type1` is
        // 4.
        assertTrue(MessageNoticeView.mainWnd.TxtSelfTest);
        assertEquals(4, MessageNoticeView.type1);
        Host.waitFor(() -> asked.size() == 1);
        // The intercepted request carries "2" and the homework id "12", the same id as the
        // `thisWorkId` extra.
        assertEquals(java.util.Arrays.asList("2", "12"), asked.get(0));
    }

    @Test
    public void aTapRightAfterAPullDownRefreshPutsTheListBackInPlace() {
        Fragment_Message_Notice page = showInTab(new Fragment_Message_Notice());
        PullToRefreshLayout pull = (PullToRefreshLayout) page.getActivity().findViewById(R.id.mMessageNoticeView)
                .findViewById(R.id.refresh_view);
        ListView list = (ListView) pull.getPullableView();
        Host.waitFor(() -> list.getAdapter().getCount() == 10);
        drag(pull, 600);
        // A pull down of 600 pixels moves the list down while the refresh runs.
        assertTrue(list.getTranslationY() > 0);
        // the finger comes down again before the finished refresh has slid the list back
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 400, 0));
        Host.waitFor(() -> list.getAdapter().getCount() == 10);
        // Gives the slide-back time to end after the refresh finishes. The list must then sit at a
        // translation of exactly 0, even though a tap came during the refresh.
        Host.idle(400);
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
