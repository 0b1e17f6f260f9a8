/*
 * Drives the home-tile screens against one StandInServer shared by the whole class, with each test
 * logging in as the parent of s1 and opening one screen by an explicit Intent. Checks wait on
 * adapter contents, then compare them through rows(), which flattens every adapter row into its
 * visible texts joined by "|". Tests set up cases by editing server.data tables directly. Because
 * the server lives for the whole class, rows added for one test (s9) are removed at its end. pick,
 * pullDown and popup drive date dialogs, drag gestures and popup lists. The sign-in test changes
 * the default time zone, and closeScreens puts it back.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.Until.IniFile;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tiles: leave requests, call list, meals, weekly menu, course plans, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTiles1Test {

    static StandInServer server;
    final Host host = new Host();
    /**
     * JUnit makes a new instance per test, so this is non-null only in a test that replaced the
     * default zone, and it holds the zone to restore.
     */
    private TimeZone zone;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        host.close();
        if (zone != null) {
            TimeZone.setDefault(zone);
        }
    }

    /** Launches the app and logs in as the parent of s1 (李小明). */
    private void logIn() {
        host.logIn(server, "13800000001");
    }

    private <T extends android.app.Activity> T open(Class<T> screen) {
        return host.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The first list inside a view. */
    private static ListView list(View v) {
        // Depth-first search in child order that returns v itself if it is a ListView, or null
        // when the tree holds none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Each shown row of a list as the texts of its text views joined by "|". */
    private static List<String> rows(ListView list) {
        // Each row comes from getView(i, null, list), a freshly bound view, so rows not on screen
        // are included too. A null adapter gives an empty list.
        List<String> rows = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            rows.add(texts(a.getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // A hidden TextView, whether INVISIBLE or GONE, yields "" and is skipped below, so it
            // adds no empty "|" field. For example, the TextViews "王小红" and "13800000002" give
            // "王小红|13800000002".
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) {
                sb.append(sb.length() > 0 ? "|" : "").append(t);
            }
        }
        return sb.toString();
    }

    private static int pendingOfS1() {
        int n = 0;
        // A request counts as pending when its fifth field is "1", as in the rows the tests add
        // themselves.
        for (String[] r : server.data.where("leave", 1, "s1")) {
            n += r[4].equals("1") ? 1 : 0;
        }
        return n;
    }

    /** Sets the picker's wheels (year, month 1-12, day, hour, minute) and confirms. */
    private static void pick(View field, int yearsAhead, int hour) {
        // Clicking the field opens the dialog, and the NumberPickers are collected in view-tree
        // order. Only year, hour and minute are set, so month and day keep whatever the dialog
        // shows. For example, yearsAhead 1 and hour 8 give the same month and day next year at
        // 08:00, while -1 gives a date a year back.
        field.performClick();
        View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<NumberPicker> wheels = new ArrayList<>();
        collect(content, wheels);
        wheels.get(0).setValue(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead);
        wheels.get(3).setValue(hour);
        wheels.get(4).setValue(0);
        List<TextView> buttons = new ArrayList<>();
        collectText(content, "确定", buttons);
        // The first view whose text is "确定" is taken as the confirm button.
        buttons.get(0).performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void collectText(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** Drags a pull-to-refresh layout down by 400 px and lets go. */
    private static void pullDown(View layout) {
        // All events share the down time t and are 20 ms apart at x 50. The finger moves from y
        // 100 to 500, and ACTION_UP is sent at y 500 after 100 ms.
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 200, 300, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 500, 0));
    }

    private static PopupWindow popup() {
        // Robolectric's record of the latest popup the application showed, whether or not it is
        // still showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void leavePagesShowPendingAndAllRequestsWithBadgeAndApprover() {
        logIn();
        Activity_AskLeave screen = open(Activity_AskLeave.class);
        ListView pending = list(screen.findViewById(R.id.mAskLeaveNoView));
        ListView all = list(screen.findViewById(R.id.mAskLeaveView));
        Host.waitFor(() -> pending.getAdapter() != null && all.getAdapter() != null);

        // The expected counts are taken from the server table itself, so they follow any change to
        // the seeded leave rows.
        assertEquals(pendingOfS1(), pending.getAdapter().getCount());
        assertEquals(server.data.where("leave", 1, "s1").size(), all.getAdapter().getCount());
        String allRows = String.join("\n", rows(all));
        assertTrue(allRows, allRows.contains("李小明|已批准|审批人:王老师|时间:2026-11-02 08:00:00至2026-11-02 17:00:00|原因:发烧|备注:已看过医生"));
        assertTrue(allRows, allRows.contains("李小明|被拒绝|审批人:王老师|时间:2026-11-20 08:00:00至2026-11-21 17:00:00|原因:家中有事|备注:"));
        // Every pending row must start with the child's name and the withdraw label.
        for (String row : rows(pending)) {
            assertTrue(row, row.startsWith("李小明|撤回|时间:"));
        }
        assertFalse(allRows.contains("感冒")); // another child's request
    }

    @Test
    public void badgeOfPendingRequestWithdrawsItAndBothPagesDropIt() {
        logIn();
        // Fields 1 and 4 make this row a pending request of s1, so it appears on both pages.
        server.data.table("leave").add(new String[]{"L90", "s1", "王老师", "2", "1", "2027-02-01 08:00:00",
                "2027-02-01 17:00:00", "2026-12-12 10:00:00", "去医院复查", ""});
        Activity_AskLeave screen = open(Activity_AskLeave.class);
        ListView pending = list(screen.findViewById(R.id.mAskLeaveNoView));
        ListView all = list(screen.findViewById(R.id.mAskLeaveView));
        Host.waitFor(() -> rows(pending).stream().anyMatch(r -> r.contains("去医院复查")));
        int before = all.getAdapter().getCount();

        int at = 0;
        // The wait above guarantees the row exists, so this scan stops before running past the
        // end.
        while (!rows(pending).get(at).contains("去医院复查")) {
            at++;
        }
        // The click goes through a freshly bound row view, which carries the adapter's withdraw
        // listener for that position.
        pending.getAdapter().getView(at, null, pending).findViewById(R.id.tv_apply_for).performClick();

        // The whole-list count dropping by one, with the server no longer finding L90, shows the
        // withdraw reached the server and both pages reloaded.
        Host.waitFor(() -> all.getAdapter().getCount() == before - 1);
        assertNull(server.data.find("leave", 0, "L90"));
        assertFalse(String.join("\n", rows(pending)).contains("去医院复查"));
        assertFalse(String.join("\n", rows(all)).contains("去医院复查"));
    }

    @Test
    public void withdrawingARequestTheServerNoLongerHoldsTellsTheUser() {
        logIn();
        String[] row = {"L91", "s1", "王老师", "2", "1", "2027-03-01 08:00:00", "2027-03-01 17:00:00", "2026-12-12 10:00:00", "补牙", ""};
        // The same array object is kept, because List.remove compares arrays by identity and a
        // copy would not be removed.
        server.data.table("leave").add(row);
        Activity_AskLeave screen = open(Activity_AskLeave.class);
        ListView pending = list(screen.findViewById(R.id.mAskLeaveNoView));
        Host.waitFor(() -> rows(pending).stream().anyMatch(r -> r.contains("补牙")));
        server.data.table("leave").remove(row); // e.g. approved meanwhile on the teacher's side

        int at = 0;
        while (!rows(pending).get(at).contains("补牙")) {
            at++;
        }
        pending.getAdapter().getView(at, null, pending).findViewById(R.id.tv_apply_for).performClick();
        Host.waitFor(() -> "撤回失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newLeaveRequestIsSentClosesTheFormAndIsListedAsPending() {
        logIn();
        Activity_AskLeave screen = open(Activity_AskLeave.class);
        ListView pending = list(screen.findViewById(R.id.mAskLeaveNoView));
        Host.waitFor(() -> pending.getAdapter() != null);
        int before = pending.getAdapter().getCount();

        screen.findViewById(R.id.add).performClick();
        // Clicking add only records the Intent, so the test checks its target and then starts the
        // form itself.
        Intent form = Host.nextIntent();
        assertEquals(CreatAskForLeaveActivity.class.getName(), form.getComponent().getClassName());
        CreatAskForLeaveActivity create = host.start(CreatAskForLeaveActivity.class, form);
        ((EditText) create.findViewById(R.id.ed_title)).setText("参加比赛");
        ((EditText) create.findViewById(R.id.ed_remarks)).setText("市里的绘画比赛");
        create.findViewById(R.id.ll_video_live).performClick();
        // Both times fall next year, so the start is in the future and 17:00 is after 08:00 on the
        // same day.
        pick(create.findViewById(R.id.curr_starttime), 1, 8);
        pick(create.findViewById(R.id.curr_endttime), 1, 17);
        assertTrue(((TextView) create.findViewById(R.id.curr_time)).getText().toString().endsWith(" 08:00"));
        create.findViewById(R.id.tv_next).performClick();

        Host.waitFor(create::isFinishing);
        Host.waitFor(() -> pending.getAdapter().getCount() == before + 1);
        assertTrue(String.join("\n", rows(pending)).contains("原因:参加比赛"));
        String[] stored = null;
        // The stored row is found by its title in field 8. If several match, the last one wins.
        for (String[] r : server.data.where("leave", 1, "s1")) {
            stored = r[8].equals("参加比赛") ? r : stored;
        }
        assertEquals("王老师", stored[2]);
        assertEquals("1", stored[3]);
        assertEquals("1", stored[4]);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertTrue(stored[5], stored[5].startsWith(year) && stored[5].endsWith(" 08:00:00"));
        assertTrue(stored[6], stored[6].endsWith(" 17:00:00"));
        assertEquals("市里的绘画比赛", stored[9]);
    }

    @Test
    public void leaveFormRefusesMissingDataPastStartAndEndBeforeStart() {
        logIn();
        CreatAskForLeaveActivity create = open(CreatAskForLeaveActivity.class);
        // The leave table size is captured so the end of the test can prove no refused form
        // reached the server.
        int stored = server.data.table("leave").size();
        create.findViewById(R.id.tv_next).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.ed_title)).setText("事假");
        ((EditText) create.findViewById(R.id.ed_remarks)).setText("半天");
        // A year back makes the start lie in the past while everything else is valid, so only the
        // start-time check can fail.
        pick(create.findViewById(R.id.curr_starttime), -1, 8);
        pick(create.findViewById(R.id.curr_endttime), 1, 17);
        create.findViewById(R.id.tv_next).performClick();
        assertEquals("开始时间不能小于当前时间", ShadowToast.getTextOfLatestToast());

        // Both picks keep the same month and day, so 17:00 to 08:00 is an end before the start.
        pick(create.findViewById(R.id.curr_starttime), 1, 17);
        pick(create.findViewById(R.id.curr_endttime), 1, 8);
        create.findViewById(R.id.tv_next).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // The idle gives any stray send time to arrive before the table size is compared.
        Host.idle(200);
        assertEquals(stored, server.data.table("leave").size());
        assertFalse(create.isFinishing());
    }

    @Test
    public void callListPagesShowClassmatesTeachersDepartmentsAndPullReloads() {
        logIn();
        Activity_CallList screen = open(Activity_CallList.class);
        ListView classmates = list(screen.findViewById(R.id.mClassMateView));
        Host.waitFor(() -> classmates.getAdapter().getCount() > 0);
        // The page is expected to list one fewer than the children whose fifth field names the
        // class.
        int mates = server.data.where("child", 4, "三年级一班").size() - 1;
        assertEquals(mates, classmates.getAdapter().getCount());
        assertTrue(rows(classmates).containsAll(java.util.Arrays.asList("王小红|13800000002", "赵小刚|暂无号码")));

        screen.findViewById(R.id.teacher).performClick();
        ListView teachers = list(screen.findViewById(R.id.mTeacherView));
        Host.waitFor(() -> teachers.getAdapter().getCount() > 0);
        assertEquals("[王老师|13900000001, 陈老师|暂无号码]", rows(teachers).toString());

        screen.findViewById(R.id.department).performClick();
        ListView departments = list(screen.findViewById(R.id.mDepartment));
        Host.waitFor(() -> departments.getAdapter().getCount() > 0);
        assertEquals("[教务处|0571-88000001, 后勤处|0571-88000002]", rows(departments).toString());

        // a new classmate shows after pulling the classmate page down
        server.data.table("child").add(new String[]{"s9", "钱小多", "0", "", "三年级一班", "", "", "", "", "", ""});
        screen.findViewById(R.id.classmate).performClick();
        PullToRefreshLayout pull = (PullToRefreshLayout) screen.findViewById(R.id.mClassMateView).findViewById(R.id.refresh_view);
        pullDown(pull);
        Host.waitFor(() -> classmates.getAdapter().getCount() == mates + 1);
        assertEquals("钱小多|暂无号码", rows(classmates).get(mates));
        // The extra child is removed because later tests read the same shared table.
        server.data.table("child").removeIf(r -> r[0].equals("s9"));
    }

    @Test
    public void classmateWithoutPhotoShowsNoPhotoOfTheRowItReuses() {
        logIn();
        Activity_CallList screen = open(Activity_CallList.class);
        ListView classmates = list(screen.findViewById(R.id.mClassMateView));
        Host.waitFor(() -> classmates.getAdapter().getCount() > 0);
        List<String> names = rows(classmates);
        // The row indexes come from the first load, before any photo has been requested.
        int withPhoto = names.indexOf("王小红|13800000002");
        int without = names.indexOf("赵小刚|暂无号码");
        ListAdapter a = classmates.getAdapter();
        com.bumptech.glide.Glide.get(screen).clearMemory(); // no photo at hand yet, as after a start

        // a row asked for 王小红's photo, then reused for 赵小刚, who has none, before the photo came
        View row = a.getView(withPhoto, null, classmates);
        ImageView photo = (ImageView) row.findViewById(R.id.back_pic);
        // Rebinding the same row view for a child without a photo simulates list recycling while
        // the earlier photo request is still pending.
        a.getView(without, row, classmates);
        // The idle lets a late photo load land, so the check sees whether it overwrote the reused
        // row.
        Host.idle(1000);
        // A drawable whose class name lacks "glide" is the row's own image, not a loaded photo.
        assertTrue(photo.getDrawable() != null && !photo.getDrawable().getClass().getName().contains("glide"));

        // the same once the photo was shown
        a.getView(withPhoto, row, classmates);
        // Here the photo is shown first, then the row is reused, so the no-photo image must
        // replace it at once.
        Host.waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getClass().getName().contains("glide"));
        a.getView(without, row, classmates);
        assertTrue(photo.getDrawable() != null && !photo.getDrawable().getClass().getName().contains("glide"));
    }

    @Test
    public void callListPulledWhileDisconnectedLeavesTheRepliesAfterReconnectingToTheirPages() throws Exception {
        logIn();
        Activity_CallList screen = open(Activity_CallList.class);
        ListView classmates = list(screen.findViewById(R.id.mClassMateView));
        Host.waitFor(() -> classmates.getAdapter().getCount() > 0);
        int mates = classmates.getAdapter().getCount();
        screen.findViewById(R.id.teacher).performClick();
        ListView teachers = list(screen.findViewById(R.id.mTeacherView));
        Host.waitFor(() -> teachers.getAdapter().getCount() > 0);

        // the server is gone while the teacher page is pulled
        int dead;
        // Opening and closing a socket on port 0 yields a free local port with nothing listening
        // on it.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        // The config.ini change makes ConnectServer fail, while the logged-in screens stay open.
        IniFile file = new IniFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.ini"));
        file.set("Setup", "ServerPort", dead);
        file.save();
        Activity_Main hub = Activity_Main.mainWnd;
        hub.ConnectServer(1);
        pullDown(screen.findViewById(R.id.mTeacherView).findViewById(R.id.refresh_view));
        // The wait is for the hub's mutex flag to be set after the pull made while disconnected.
        Host.waitFor(() -> hub.mutex);

        // back again and logged in: the classmate page's pull fills the classmate page
        Host.writeConfig(server);
        // The real port is written back, and a fresh login follows before the next pull.
        hub.ConnectServer(5);
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
        Object before = hub.userInfo;
        hub.AskToLogin(hub.s_UserName, hub.s_UserPwd);
        // userInfo is compared by reference, so the wait ends when the login reply installs a new
        // object.
        Host.waitFor(() -> hub.userInfo != before);
        server.data.table("child").add(new String[]{"s9", "钱小多", "0", "", "三年级一班", "", "", "", "", "", ""});
        screen.findViewById(R.id.classmate).performClick();
        pullDown(screen.findViewById(R.id.mClassMateView).findViewById(R.id.refresh_view));
        Host.waitFor(() -> classmates.getAdapter().getCount() == mates + 1);
        // The teacher page must still show its old rows, so the classmate reply did not land on
        // the teacher page.
        assertEquals("[王老师|13900000001, 陈老师|暂无号码]", rows(teachers).toString());
        server.data.table("child").removeIf(r -> r[0].equals("s9"));
    }

    @Test
    public void dinnerListsMealsWithMealNamePriceAndRemarks() {
        logIn();
        Activity_Dinner screen = open(Activity_Dinner.class);
        ListView meals = (ListView) screen.findViewById(R.id.dinner_list);
        Host.waitFor(() -> meals.getAdapter() != null);
        // A free meal shows "免费" instead of a price line, and an empty remark still shows its "备注
        // :" label.
        assertEquals("[早餐|牛奶 鸡蛋 包子|免费|备注 :每日现做, 中餐|米饭 红烧鸡块 炒青菜|价格 ¥12.5|备注 :含汤, "
                + "晚餐|面条 番茄炒蛋|价格 ¥8|备注 :]", rows(meals).toString());
    }

    @Test
    public void weeklyMenuShowsSevenDayCardsAndWeekPickerChangesTheLabel() {
        logIn();
        Activity_Menu screen = open(Activity_Menu.class);
        // The menu pager always holds seven day cards, whatever week is chosen.
        assertEquals(7, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.menu_page)).getAdapter().getCount());
        TextView week = (TextView) screen.findViewById(R.id.menu_week);
        week.performClick();
        ListView weeks = (ListView) popup().getContentView();
        assertEquals(7, weeks.getAdapter().getCount());
        // Position 2 is zero-based, so it selects the third week, and the label, the toast and the
        // closed popup all follow.
        weeks.performItemClick(null, 2, 2);
        assertEquals("第三周", week.getText().toString());
        assertEquals("点击了:第三周", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
    }

    @Test
    public void planListsTheClassPlansWithTheTeacherPhotoOverHttp() {
        logIn();
        Activity_Plan screen = open(Activity_Plan.class);
        ListView plans = (ListView) screen.findViewById(R.id.plan_list);
        Host.waitFor(() -> plans.getAdapter() != null);
        assertEquals("[王老师|2026-12-14|第五单元：古诗两首, 陈老师|2026-12-15|两位数乘法复习]", rows(plans).toString());
        ImageView photo = (ImageView) plans.getAdapter().getView(0, null, plans).findViewById(R.id.teacher_photo);
        // The plan photo is loaded asynchronously, so the test waits until a Glide-provided
        // drawable replaces the initial image.
        Host.waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getClass().getName().contains("glide"));
    }

    @Test
    public void signInShowsTodayAndTheDayPickerAsksForTheChosenDay() {
        zone = TimeZone.getDefault();
        // The expected clock times assume GMT+8, and LocalDate.now() below uses the same default
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        logIn();
        Activity_SignIn screen = open(Activity_SignIn.class);
        ListView records = (ListView) screen.findViewById(R.id.message_list);
        TextView head = (TextView) screen.findViewById(R.id.head_text);
        TextView arrived = (TextView) screen.findViewById(R.id.sign_title);
        Host.waitFor(() -> records.getAdapter() != null);
        // The head line shows the newest record, and the list that follows is ordered newest
        // first.
        assertEquals("13:55:00  李小明签到了第5节课", head.getText().toString());
        assertEquals("李小明已于07:50:00左右到达学校", arrived.getText().toString());
        assertEquals("[13:55:00  李小明签到了第5节课,于16:30:00离开, 07:50:00  李小明签到了第1节课,于11:40:00离开]",
                rows(records).toString());

        screen.findViewById(R.id.sign_week).performClick();
        ListView days = (ListView) popup().getContentView();
        assertEquals(7, days.getAdapter().getCount());
        // Position 2 asks for the day two days before today, as the signin_asked check confirms.
        days.performItemClick(null, 2, 2);
        String asked = LocalDate.now().minusDays(2).toString();
        Host.waitFor(() -> head.getText().toString().startsWith("17:10:00"));
        // The last query the server logged carries the requested date in field 1, in ISO form.
        List<String[]> queries = server.data.table("signin_asked");
        assertEquals(asked, queries.get(queries.size() - 1)[1]);
        assertEquals("17:10:00  李小明放学后签到了", head.getText().toString());
        assertEquals("李小明已于08:05:00左右到达学校", arrived.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.sign_week)).getText().toString().endsWith(
                LocalDate.now().minusDays(2).getDayOfMonth() + ""));
    }

    @Test
    public void signInDayWithoutRecordsShowsAnEmptyList() {
        logIn();
        Activity_SignIn screen = open(Activity_SignIn.class);
        ListView records = (ListView) screen.findViewById(R.id.message_list);
        Host.waitFor(() -> records.getAdapter() != null);
        screen.findViewById(R.id.sign_week).performClick();
        ((ListView) popup().getContentView()).performItemClick(null, 6, 6);
        // The seventh day entry has no records, so the list empties and both header texts are
        // cleared to "".
        Host.waitFor(() -> records.getAdapter().getCount() == 0);
        assertEquals("", ((TextView) screen.findViewById(R.id.head_text)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.sign_title)).getText().toString());
    }
}
