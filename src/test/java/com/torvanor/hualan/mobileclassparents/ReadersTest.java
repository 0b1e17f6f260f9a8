package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 10: my history, the readers and the players, opened from the history as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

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

    /** The hub connected and logged in as the seed's parent. */
    private Activity_Main login() {
        Host.writeConfig(server);
        Activity_Main hub = host.launch();
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
        hub.s_UserName = "13800000001";
        hub.s_UserPwd = "Abc12345";
        hub.AskToLogin(hub.s_UserName, hub.s_UserPwd);
        Host.waitFor(() -> hub.userInfo != null);
        while (Host.nextIntent() != null) {
            // the splash the hub asked for is not needed here
        }
        return hub;
    }

    /** The history screen as the Me page opens it. */
    private Activity_MyHistory openHistory(Activity_Main hub) {
        return host.start(Activity_MyHistory.class, new Intent(hub, Activity_MyHistory.class));
    }

    /** The rows the history list shows once its reply came: title and info of each. */
    private static List<String> rows(Activity_MyHistory h) {
        ListView lv = h.findViewById(R.id.historylist);
        Host.waitFor(() -> lv.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.sItemTitle)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.sItemInfo)).getText());
        }
        return rows;
    }

    private static void tab(Activity_MyHistory h, int id) {
        ((RadioButton) h.findViewById(id)).performClick();
    }

    private static void clickRow(Activity_MyHistory h, int position) {
        ListView lv = h.findViewById(R.id.historylist);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static String url(String name) {
        return "http://127.0.0.1:" + server.httpPort() + "/Temp/" + name;
    }

    /** The stand-in's "opened" row of the child for a resource: position, last opened, seconds used. */
    private static String[] opened(String id) {
        synchronized (server.data) {
            for (String[] o : server.data.where("opened", 0, "s1")) {
                if (o[1].equals(id)) {
                    return o.clone();
                }
            }
        }
        return null;
    }

    @Test
    public void eachHistoryTabListsTheStandInsRows() {
        Activity_MyHistory h = openHistory(login());
        assertEquals("[a1]春晓朗读.mp3 | 上次于 2026-12-10 19:20 播放到 00:30", rows(h).get(0));
        tab(h, R.id.button_two);
        assertEquals("[v1]认识分数.mp4 | 上次于 2026-12-11 20:05 播放到 01:02", rows(h).get(0));
        tab(h, R.id.button_three);
        assertEquals("[d1]古诗三首.txt | 上次于 2026-12-12 18:30 阅读到第 1 页", rows(h).get(0));
        tab(h, R.id.button_four);
        assertEquals("[r1]课文朗读.mp3 | 录制于 2026-12-09 19:45 时长：01:05", rows(h).get(0));
        tab(h, R.id.button_five);
        assertEquals("[1]第一单元单词得分：0.90 | 详情：题数 20，答对 18，完成 20", rows(h).get(0));
        tab(h, R.id.button_six);
        assertEquals("[t1]数学自测一.txt | 上次做到第 4 题，限时：30:00，剩余时间：20:00", rows(h).get(0));
    }
}
