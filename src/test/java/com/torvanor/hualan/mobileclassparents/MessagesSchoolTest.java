package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and school pages, each started the way the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesSchoolTest {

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
        Host.writeConfig(server);
        host.launch();
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
        Activity_Main.mainWnd.AskToLogin("13800000001", "Abc12345");
        Host.waitFor(() -> Activity_Main.mainWnd.userInfo != null);
        while (Host.nextIntent() != null) {
            // the splash and login screens the hub asked for are not needed here
        }
    }

    @After
    public void closeScreens() {
        host.close();
    }

    /** The texts a list shows, row by row (the row's text views joined by "|"). */
    static List<String> rows(ListView list) {
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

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
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("[1]无法登录|输入手机号和密码后提示登录失败", rows(list).get(0));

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
}
