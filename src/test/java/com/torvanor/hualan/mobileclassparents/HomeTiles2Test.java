package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.darvds.ribbonmenu.RibbonMenuView;
import com.torvanor.hualan.mobileclassparents.View.MonitorView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tiles: timetable, scores with charts, questionnaires and votes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTiles2Test {

    /**
     * One instance for every test in the class, so lessons, answers and vote counts written by one
     * test are still there in the next.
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

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones, so screens opened by one test don't stay
        // up into the next.
        host.close();
    }

    /** Launches the app and logs in with the given account; the hub is returned. */
    private Activity_Main login(String account) {
        return host.logIn(server, account);
    }

    /** The values of a chart's first series, and its x labels after them. */
    private static List<Object> chart(ChartData<?> data) {
        // Flattens a chart into one list, first-series y values then x labels, so one assertEquals
        // checks points and axis together, e.g. [87.5, 93.5, 92.5, "1", "2", "3"].
        List<Object> values = new ArrayList<>();
        for (Entry e : data.getDataSetByIndex(0).getYVals()) {
            values.add(e.getVal());
        }
        values.addAll(data.getXVals());
        return values;
    }

    @Test
    public void scoreScreenShowsScoresThenClassAndGradeRanks() {
        Activity_Main hub = login("13800000001");
        Activity_Score screen = host.start(Activity_Score.class, new Intent(hub, Activity_Score.class));
        final LineChart chart = screen.findViewById(R.id.mLineChart);
        // The chart has no data until the score reply arrives, so polling on null is the only sign
        // the first load is done.
        Host.waitFor(() -> chart.getData() != null);
        // the mean of the subjects in each exam, numbered exams
        assertEquals(Arrays.asList(87.5f, 93.5f, 92.5f, "1", "2", "3"), chart(chart.getData()));
        assertEquals("(分数)", ((TextView) screen.findViewById(R.id.yzb)).getText().toString());

        screen.findViewById(R.id.classplaceRbtn).performClick();
        // Class rank changes the x axis from exam numbers to dates, so a date label showing up
        // marks the rank reply as drawn.
        Host.waitFor(() -> chart.getData().getXVals().contains("2026-09-25"));
        assertEquals(Arrays.asList(2f, 3f, 1f, "2026-09-25", "2026-10-30", "2026-11-27"), chart(chart.getData()));
        // The left axis is inverted so rank 1, the best, sits at the top.
        assertTrue(chart.getAxisLeft().isInverted());
        assertEquals("(名次)", ((TextView) screen.findViewById(R.id.yzb)).getText().toString());

        // Grade rank uses the same date labels as class rank, so the wait checks for a new data
        // object rather than a new label.
        final Object classData = chart.getData();
        screen.findViewById(R.id.gradeRbtn).performClick();
        Host.waitFor(() -> chart.getData() != classData);
        assertEquals(Arrays.asList(3f, 4f, 2f, "2026-09-25", "2026-10-30", "2026-11-27"), chart(chart.getData()));

        // the subject picker only changes its label
        TextView subject = screen.findViewById(R.id.tv_value);
        subject.performClick();
        // Robolectric's shadow application records the last popup shown, which is the subject list
        // opened by the click above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        // Position 1 is passed as both the position and the row id; that row is 数学, and the screen
        // both relabels the picker and toasts the choice.
        items.performItemClick(null, 1, 1);
        assertEquals("数学", subject.getText().toString());
        assertEquals("点击了:数学", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRankRowWithoutItsRankIsLeftOffBothRankCharts() throws Exception {
        // A server of its own, so the AskForTestRate override below leaves the shared server
        // alone; the finally block stops it even when an assertion fails.
        StandInServer ranks = new StandInServer();
        ranks.start(0, 0, 0);
        try {
            // an exam the child missed comes without a rank
            ranks.on("AskForTestRate", (session, args) -> StandInServer.row("2026-09-25", 2) + StandInServer.row("2026-10-30", ""));
            Activity_Main hub = host.logIn(ranks, "13800000001");
            Activity_Score screen = host.start(Activity_Score.class, new Intent(hub, Activity_Score.class));
            final LineChart chart = screen.findViewById(R.id.mLineChart);
            Host.waitFor(() -> chart.getData() != null);
            screen.findViewById(R.id.classplaceRbtn).performClick();
            Host.waitFor(() -> chart.getData().getXVals().contains("2026-09-25"));
            // Only one point is left: the row with an empty rank is dropped, not drawn as zero.
            assertEquals(Arrays.asList(2f, "2026-09-25"), chart(chart.getData()));
            final Object classData = chart.getData();
            screen.findViewById(R.id.gradeRbtn).performClick();
            Host.waitFor(() -> chart.getData() != classData);
            assertEquals(Arrays.asList(2f, "2026-09-25"), chart(chart.getData()));
        } finally {
            host.close();
            ranks.stop();
        }
    }

    @Test
    public void eachExamScreenShowsABarPerExam() {
        Activity_Main hub = login("13800000001");
        Activity_Score score = host.start(Activity_Score.class, new Intent(hub, Activity_Score.class));
        score.findViewById(R.id.subjctRbtn).performClick();
        // Clicking the subject button starts the per-exam screen, which host.next hands back
        // rather than the test starting it.
        Activity_Score_Near screen = host.next(Activity_Score_Near.class);
        final BarChart chart = screen.findViewById(R.id.mBarChart);
        Host.waitFor(() -> chart.getData() != null);
        // The same per-exam means as the line chart, but labelled by exam name instead of by
        // number.
        assertEquals(Arrays.asList(87.5f, 93.5f, 92.5f, "九月月考", "期中考试", "十一月月考"), chart(chart.getData()));
        assertEquals("(考试)", ((TextView) screen.findViewById(R.id.xzb)).getText().toString());
    }

    @Test
    public void eachExamScreenWithoutScoresSaysSo() {
        Activity_Main hub = login("13800000005");
        Activity_Score_Near screen = host.start(Activity_Score_Near.class, new Intent(hub, Activity_Score_Near.class));
        Host.waitFor(() -> "暂无成绩".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mBarChart).getVisibility());
    }

    /** Opens the timetable as its tile does and waits until this week's courses are in the grid. */
    private Activity_Monitor openTimetable() {
        Activity_Main hub = login("13800000001");
        final Activity_Monitor screen = host.start(Activity_Monitor.class, new Intent(hub, Activity_Monitor.class));
        // Cell bt11 fills once this week's table is drawn; an empty text means the reply hasn't
        // come yet.
        Host.waitFor(() -> text(screen, R.id.bt11).length() > 0);
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The week the stand-in counts from today (term from 2026-08-31, 20 weeks). */
    private static int thisWeek(Activity_Monitor screen) {
        // Reads the view's current-week field directly instead of parsing the header text.
        return ((MonitorView) screen.findViewById(R.id.mMonitorView)).iCurWeek;
    }

    /** Clicks a row of the popup list the timetable shows, then the first or second line of the dialog. */
    private static void pick(int row, int dialogLine) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.list_view)).performItemClick(null, row, row);
        clickDialogLine(dialogLine);
    }

    private static void clickDialogLine(int line) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(line == 1 ? R.id.item_tv1 : R.id.item_tv2).performClick();
    }

    @Test
    public void timetableShowsThisWeeksCoursesAndMergedCells() {
        Activity_Monitor screen = openTimetable();
        int week = thisWeek(screen);
        // Expected week is whole weeks since the term start plus one, clamped to 1..20. For
        // example, 14 days gives 14/7+1 = 3. Ten days before the start gives -10/7 = -1 (Java
        // truncates toward zero), plus 1 is 0, then clamped to 1. Day 200 gives 29, clamped to 20.
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 8, 31), java.time.LocalDate.now());
        assertEquals(Math.max(1, Math.min(20, (int) (days / 7) + 1)), week);
        assertEquals("课程表[第" + week + "周]", text(screen, R.id.header_text));
        // Cell ids read bt<day><period>, as bt27 below is checked with day "2" and period "7".
        assertEquals("语文\n王老师\n三年级一班", text(screen, R.id.bt11));
        // the double art lesson: period 4 hidden, period 3 twice as high
        assertEquals(View.GONE, screen.findViewById(R.id.bt34).getVisibility());
        // bt35 is a plain single-period cell, used as the unit height for the merged cell.
        assertEquals(2 * screen.findViewById(R.id.bt35).getLayoutParams().height,
                screen.findViewById(R.id.bt33).getLayoutParams().height);
    }

    @Test
    public void weekListPicksAnotherWeekAndGridAndDatesFollow() {
        Activity_Monitor screen = openTimetable();
        int week = thisWeek(screen);
        screen.findViewById(R.id.weeklist_btn).performClick();
        RibbonMenuView weeks = screen.findViewById(R.id.weeklist_view);
        assertTrue(weeks.isMenuVisible());
        assertEquals(week + "周(本周) √", weeks.getItemText(week));
        ((ListView) weeks.getChildAt(0)).performItemClick(null, 0, 0);
        // Week 1's day 3 period 3 holds music, so its text marks the new week's table as drawn.
        Host.waitFor(() -> text(screen, R.id.bt33).startsWith("音乐"));
        assertEquals("课程表[第1周]", text(screen, R.id.header_text));
        assertEquals("8月", text(screen, R.id.text_datemonth));
        // Week 1 starts Monday 31 August, so its Sunday falls on 6 September and the month label
        // stays 8月.
        assertEquals("周一\n31", text(screen, R.id.text_week1));
        assertEquals("周日\n6", text(screen, R.id.text_week7));
        // week 1 has two lessons where the other weeks have one double lesson
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt34).getVisibility());
        assertEquals("书法\n周老师\n三年级一班", text(screen, R.id.bt34));
        assertEquals(screen.findViewById(R.id.bt35).getLayoutParams().height,
                screen.findViewById(R.id.bt33).getLayoutParams().height);
        // Picking a week also closes the menu.
        assertTrue(!weeks.isMenuVisible());
    }

    @Test
    public void emptyCellTakesAChosenCourseForThisWeekOrTheTerm() {
        Activity_Monitor screen = openTimetable();
        String week = String.valueOf(thisWeek(screen));
        screen.findViewById(R.id.bt27).performClick();
        Host.waitFor(() -> "点击课程".equals(ShadowToast.getTextOfLatestToast()));
        pick(0, 1);
        Host.waitFor(() -> text(screen, R.id.bt27).length() > 0);
        assertEquals("围棋\n陈老师\n兴趣一班", text(screen, R.id.bt27));
        assertTrue(stored("s1", week, "2", "7", "围棋"));

        // Cleared so the wait below can't be met by the toast left over from the first cell.
        ShadowToast.reset();
        screen.findViewById(R.id.bt47).performClick();
        Host.waitFor(() -> "点击课程".equals(ShadowToast.getTextOfLatestToast()));
        pick(0, 2);
        Host.waitFor(() -> text(screen, R.id.bt47).length() > 0);
        assertEquals("舞蹈\n郑老师\n兴趣三班", text(screen, R.id.bt47));
        assertTrue(stored("s1", "0", "4", "7", "舞蹈"));
    }

    @Test
    public void cellWithoutChoicesSaysSo() {
        Activity_Monitor screen = openTimetable();
        screen.findViewById(R.id.bt18).performClick();
        Host.waitFor(() -> "该节次没有可选的课程".equals(ShadowToast.getTextOfLatestToast()));
        // With no choices, no popup opens and the cell stays empty.
        assertEquals("", text(screen, R.id.bt18));
    }

    @Test
    public void parentsOwnCourseIsChangedThenDeleted() {
        Activity_Monitor screen = openTimetable();
        String week = String.valueOf(thisWeek(screen));
        assertEquals("足球\n刘老师\n兴趣四班", text(screen, R.id.bt57));
        // change: the dialog's first line lists the choices again
        screen.findViewById(R.id.bt57).performClick();
        // On a filled cell the dialog's first line is "change"; it reopens the choice popup, and
        // pick(1, 1) then takes the second course for this week.
        clickDialogLine(1);
        Host.waitFor(() -> "点击课程".equals(ShadowToast.getTextOfLatestToast()));
        pick(1, 1);
        Host.waitFor(() -> text(screen, R.id.bt57).startsWith("篮球"));
        assertTrue(stored("s1", week, "5", "7", "篮球"));

        // delete for this week: the cell is empty, and stays so when the week is asked again
        screen.findViewById(R.id.bt57).performClick();
        clickDialogLine(2);
        clickDialogLine(1);
        Host.waitFor(() -> text(screen, R.id.bt57).isEmpty());
        // Asks the server for the same week again. The cell staying empty shows that the blank row
        // for this week wins over the term-wide row, which still holds 足球.
        Activity_Main.mainWnd.AskForCourseTableByWeekNo(Integer.parseInt(week));
        Host.idle(300);
        assertEquals("", text(screen, R.id.bt57));
        assertTrue(stored("s1", week, "5", "7", ""));
        assertTrue(stored("s1", "0", "5", "7", "足球"));
    }

    /** Whether the stand-in keeps the child's course in that cell for that week (0 = every week). */
    private static boolean stored(String child, String week, String day, String period, String course) {
        // Scans under the server.data lock, the same lock every helper here uses, so the rows
        // don't change during the loop.
        synchronized (server.data) {
            for (String[] l : server.data.table("lesson")) {
                // Columns: 0 child, 1 week, 2 day, 3 period, 5 course; column 4 is not compared.
                if (l[0].equals(child) && l[1].equals(week) && l[2].equals(day) && l[3].equals(period) && l[5].equals(course)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the questionnaire and vote screen as its tile does; it lists the questionnaires first. */
    private Activity_More openMore() {
        Activity_Main hub = login("13800000001");
        final Activity_More screen = host.start(Activity_More.class, new Intent(hub, Activity_More.class));
        // qlist is set once the questionnaire list reply has been handled.
        Host.waitFor(() -> screen.qlist != null);
        return screen;
    }

    /** The count of a vote's option at the stand-in. */
    private static int votes(String vote, String option) {
        synchronized (server.data) {
            // Only rows whose column 0 is the vote id; column 1 is the option id and column 4 its
            // count. Returns -1 when the option doesn't exist, which no real count can equal.
            for (String[] o : server.data.where("voteoption", 0, vote)) {
                if (o[1].equals(option)) {
                    return Integer.parseInt(o[4]);
                }
            }
        }
        return -1;
    }

    @Test
    public void questionnaireIsListedAnsweredAndStored() {
        Activity_More more = openMore();
        more.findViewById(R.id.more).performClick(); // the more button shows the second row of tabs
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_layout).getVisibility());
        ListView list = more.findViewById(R.id.more_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("课后服务调查", ((TextView) row.findViewById(R.id.more_things)).getText().toString());
        assertEquals("2026-12-31 18:00:00", ((TextView) row.findViewById(R.id.cutoff_time)).getText().toString());

        list.performItemClick(row, 0, 0);
        // the questionnaire is asked for before its screen starts: the answer waits for the screen
        Host.idle(500);
        final Activity_Questionnaire screen = host.next(Activity_Questionnaire.class);
        // qi stays null until the questionnaire's detail reaches the screen.
        Host.waitFor(() -> screen.qi != null);
        assertEquals("课后服务调查", text(screen, R.id.questionnaire_title));
        ListView questions = screen.findViewById(R.id.pull_list);
        // position 0 is the header: then one row per question
        View single = questions.getAdapter().getView(1, null, questions);
        RadioGroup choices = single.findViewById(R.id.rg);
        assertEquals(3, choices.getChildCount());
        // The second of the three options, stored as "optionb".
        choices.getChildAt(1).performClick();
        View multiple = questions.getAdapter().getView(2, null, questions);
        LinearLayout boxes = multiple.findViewById(R.id.checkboxs);
        assertEquals("其他", ((CheckBox) boxes.getChildAt(4)).getText().toString());
        boxes.getChildAt(0).performClick();
        // The fifth box, 其他, is stored as "else". The expected list puts it before optiona even
        // though optiona was clicked first, so the check fixes the stored order, not the click
        // order.
        boxes.getChildAt(4).performClick();
        View free = questions.getAdapter().getView(3, null, questions);
        ((EditText) free.findViewById(R.id.questionnaire_answer)).setText("多开展户外活动");

        screen.findViewById(R.id.finish_btn).performClick();
        // Four rows: one for the single choice, two for the multiple choice, one for the text.
        Host.waitFor(() -> answers("1").size() == 4);
        assertEquals(Arrays.asList("1:optionb", "2:else", "2:optiona", "3:多开展户外活动"), answers("1"));
    }

    @Test
    public void textAnswerStaysWithItsQuestionWhenARowAboveIsBoundAgain() {
        openMore().<ListView>findViewById(R.id.more_list).performItemClick(null, 0, 0);
        Host.idle(500);
        final Activity_Questionnaire screen = host.next(Activity_Questionnaire.class);
        Host.waitFor(() -> screen.qi != null);
        ListView questions = screen.findViewById(R.id.pull_list);
        View free = questions.getAdapter().getView(3, null, questions);
        // Binding row 1 again mimics scrolling; the text typed next into the row-3 view must still
        // be saved against question 3.
        questions.getAdapter().getView(1, null, questions); // scrolled back up: the first question's row is bound anew
        ((EditText) free.findViewById(R.id.questionnaire_answer)).setText("增加阅读课");
        synchronized (server.data) {
            // Clears answers left by the earlier questionnaire test, since the shared server keeps
            // them, so only this submission is counted.
            server.data.table("qanswer").removeIf(r -> r[0].equals("1"));
        }
        screen.findViewById(R.id.finish_btn).performClick();
        Host.waitFor(() -> !answers("1").isEmpty());
        // Only question 3 was answered here, and the unanswered questions store no rows.
        assertEquals(Arrays.asList("3:增加阅读课"), answers("1"));
    }

    /** The stored answers of a questionnaire: "question number:answer". */
    private static List<String> answers(String questionnaire) {
        List<String> list = new ArrayList<>();
        synchronized (server.data) {
            for (String[] a : server.data.where("qanswer", 0, questionnaire)) {
                // Column 3 is the question number and column 4 the answer text.
                list.add(a[3] + ":" + a[4]);
            }
        }
        return list;
    }

    @Test
    public void singleChoiceVoteAsksForAPickThenIsCounted() {
        Activity_More more = openMore();
        // This tab switches the list to votes; votelist is set once their reply arrives.
        more.findViewById(R.id.layout_subject).performClick();
        Host.waitFor(() -> more.votelist != null);
        ListView list = more.findViewById(R.id.more_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("春游地点投票", ((TextView) row.findViewById(R.id.more_things)).getText().toString());
        list.performItemClick(row, 0, 0);
        final Activity_VoteInfo screen = host.next(Activity_VoteInfo.class);
        Host.waitFor(() -> text(screen, R.id.questionnaire_title).equals("春游地点投票"));
        assertEquals("动物园", text(screen, R.id.radioButtonb));

        screen.findViewById(R.id.finish_btn).performClick();
        // Finishing with nothing picked only toasts; the wait below shows the count moves only
        // after a pick.
        assertEquals("请先投票！", ShadowToast.getTextOfLatestToast());

        // Read first because the shared server may already hold votes from earlier runs of this
        // screen.
        int before = votes("1", "2");
        screen.findViewById(R.id.radioButtonb).performClick();
        screen.findViewById(R.id.finish_btn).performClick();
        // radioButtonb is option 2, 动物园, so that count rises by exactly one.
        Host.waitFor(() -> votes("1", "2") == before + 1);
    }

    @Test
    public void multipleChoiceVoteCountsEachPick() {
        Activity_More more = openMore();
        more.findViewById(R.id.layout_subject).performClick();
        Host.waitFor(() -> more.votelist != null);
        ListView list = more.findViewById(R.id.more_list);
        // Position 1 is the second vote, the multiple-choice one.
        list.performItemClick(null, 1, 1);
        final Activity_VoteInfo screen = host.next(Activity_VoteInfo.class);
        Host.waitFor(() -> text(screen, R.id.checkboxc).equals("作品展"));
        int first = votes("2", "1");
        int third = votes("2", "3");
        screen.findViewById(R.id.checkboxa).performClick();
        screen.findViewById(R.id.checkboxc).performClick();
        screen.findViewById(R.id.finish_btn).performClick();
        // Waiting on the third option, then checking the first, shows both ticks were sent; option
        // 2 was not ticked and stays at 0.
        Host.waitFor(() -> votes("2", "3") == third + 1);
        assertEquals(first + 1, votes("2", "1"));
        assertEquals(0, votes("2", "2"));
    }

    @Test
    public void questionnaireOrVoteWithdrawnAfterTheListShowedSendsNothing() {
        Activity_More more = openMore();
        ListView list = more.findViewById(R.id.more_list);
        String[] questionnaire = server.data.find("questionnaire", 0, "2");
        synchronized (server.data) { // withdrawn by the school meanwhile: its detail never comes
            // Removed after the list is already on screen, so the row still shows but the detail
            // request finds nothing.
            server.data.table("questionnaire").remove(questionnaire);
        }
        list.performItemClick(null, 1, 1);
        Activity_Questionnaire form = host.next(Activity_Questionnaire.class);
        Host.idle(300);
        form.findViewById(R.id.finish_btn).performClick();
        Host.idle(300);
        // With no detail loaded, finishing stores no answers for questionnaire 2.
        assertTrue(answers("2").isEmpty());
        // Put back at index 1 so the list order later tests rely on is kept.
        server.data.table("questionnaire").add(1, questionnaire);

        more.findViewById(R.id.layout_subject).performClick();
        Host.waitFor(() -> more.votelist != null);
        String[] vote = server.data.find("vote", 0, "1");
        synchronized (server.data) {
            server.data.table("vote").remove(vote);
        }
        list.performItemClick(null, 0, 0);
        Activity_VoteInfo ballot = host.next(Activity_VoteInfo.class);
        Host.idle(300);
        ballot.findViewById(R.id.finish_btn).performClick();
        // With the vote gone, the screen has no options to pick, so finishing only shows the "vote
        // first" toast.
        assertEquals("请先投票！", ShadowToast.getTextOfLatestToast());
        // Restored at index 0, its former place in the vote table.
        server.data.table("vote").add(0, vote);
    }
}
