package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tiles, part 2: timetable, scores with charts, questionnaires and votes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTiles2Test {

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
        host.close();
    }

    /** Launches the app and logs in with the given account; the hub is returned. */
    private Activity_Main login(String account) {
        Host.writeConfig(server);
        final Activity_Main hub = host.launch();
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
        hub.AskToLogin(account, "Abc12345");
        Host.waitFor(() -> hub.userInfo != null);
        while (Host.nextIntent() != null) {
            // the splash and the screens after login are not needed here
        }
        return hub;
    }

    /** The values of a chart's first series, and its x labels after them. */
    private static List<Object> chart(ChartData<?> data) {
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
        Host.waitFor(() -> chart.getData() != null);
        // the mean of the subjects in each exam, numbered exams
        assertEquals(Arrays.asList(87.5f, 93.5f, 92.5f, "1", "2", "3"), chart(chart.getData()));
        assertEquals("(分数)", ((TextView) screen.findViewById(R.id.yzb)).getText().toString());

        screen.findViewById(R.id.classplaceRbtn).performClick();
        Host.waitFor(() -> chart.getData().getXVals().contains("2026-09-25"));
        assertEquals(Arrays.asList(2f, 3f, 1f, "2026-09-25", "2026-10-30", "2026-11-27"), chart(chart.getData()));
        assertTrue(chart.getAxisLeft().isInverted());
        assertEquals("(名次)", ((TextView) screen.findViewById(R.id.yzb)).getText().toString());

        final Object classData = chart.getData();
        screen.findViewById(R.id.gradeRbtn).performClick();
        Host.waitFor(() -> chart.getData() != classData);
        assertEquals(Arrays.asList(3f, 4f, 2f, "2026-09-25", "2026-10-30", "2026-11-27"), chart(chart.getData()));

        // the subject picker only changes its label
        TextView subject = screen.findViewById(R.id.tv_value);
        subject.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, 1, 1);
        assertEquals("数学", subject.getText().toString());
        assertEquals("点击了:数学", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachExamScreenShowsABarPerExam() {
        Activity_Main hub = login("13800000001");
        Activity_Score score = host.start(Activity_Score.class, new Intent(hub, Activity_Score.class));
        score.findViewById(R.id.subjctRbtn).performClick();
        Activity_Score_Near screen = host.next(Activity_Score_Near.class);
        final BarChart chart = screen.findViewById(R.id.mBarChart);
        Host.waitFor(() -> chart.getData() != null);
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
}
