/*
 * Robolectric tests of app start-up: the launcher-to-login path with a reachable server and with a
 * config that points where nothing listens. They also cover saving server settings from
 * Activity_ResetIP, IniFile sections and defaults, and the scaling done by Adaptation. One
 * StandInServer is shared by every test in the class and is started and stopped once. Each test
 * gets a fresh Host whose screens are closed after it. Static fields of Activity_Main, such as
 * mainWnd and b_ConnectServer, carry state between the screens that a test checks.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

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
import java.io.FileWriter;
import java.net.ServerSocket;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    static StandInServer server;
    /**
     * JUnit makes a new instance for each test method, so each test starts with its own Host.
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

    @After
    public void closeScreens() {
        host.close();
    }

    /** config.ini pointing at a port where nothing listens. */
    private static void writeDeadConfig() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        IniFile file = new IniFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.ini"));
        file.set("Setup", "ServerAddr", "127.0.0.1");
        file.set("Setup", "ServerPort", port);
        file.save();
    }

    @Test
    public void launcherStartsHubThenSplashThenLogin() {
        Host.writeConfig(server);
        Activity_Main hub = host.launch();
        assertEquals(hub, Activity_Main.mainWnd);
        assertTrue(Activity_Main.iphone_64 > 42);
        host.next(Activity_Welcome.class);
        Activity_Login login = host.next(Activity_Login.class);
        assertTrue(Activity_Main.b_ConnectServer);
        assertEquals("127.0.0.1", Activity_Main.strServerIp);
        assertEquals(server.httpPort(), Activity_Main.p_HttpPort);
        assertEquals("手机号登录", ((Button) login.findViewById(R.id.btn_phone)).getText().toString());
    }

    @Test
    public void withoutServerSplashGivesUpAfterSixChecksAndTimeoutDialogOffersSettings() throws Exception {
        writeDeadConfig();
        host.launch();
        host.next(Activity_Welcome.class);
        Activity_Login login = host.next(Activity_Login.class);
        assertEquals("自动登录失败，请手动登陆", ShadowToast.getTextOfLatestToast());
        assertTrue(!Activity_Main.b_ConnectServer);

        // the hub's buttons only toast while there is no connection
        login.findViewById(R.id.btn_phone).performClick();
        assertEquals("正在尝试重连服务器。。。。", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextIntent());

        // a connection attempt that times out while the login screen is open: it shows its dialog
        Host.waitFor(() -> Activity_Main.mainWnd.mutex);
        Activity_Main.mainWnd.ConnectServer(1);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(2, Activity_Main.mainWnd.overtime);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The idle lets the button's click handler run before the started intent is read.
        Host.idle(10);
        Intent settings = Host.nextIntent();
        assertEquals(Activity_ResetIP.class.getName(), settings.getComponent().getClassName());
        assertEquals("0", settings.getStringExtra("type"));

        // once the server is there, a tap while disconnected connects again
        Host.writeConfig(server);
        // The config now points at the live server, so the next tap while disconnected must bring
        // b_ConnectServer to true.
        Host.waitFor(() -> Activity_Main.mainWnd.mutex);
        login.findViewById(R.id.btn_phone).performClick();
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
    }

    @Test
    public void savedSettingsGoToConfigAndHubReconnects() throws Exception {
        writeDeadConfig();
        host.launch();
        Activity_ResetIP reset = host.start(Activity_ResetIP.class, new Intent().putExtra("type", "0"));
        ((EditText) reset.findViewById(R.id.ServerAddressEdit)).setText("127.0.0.1");
        ((EditText) reset.findViewById(R.id.ServerPortEdit)).setText(String.valueOf(server.port()));
        ((RadioButton) reset.findViewById(R.id.radio_button_passtive)).setChecked(true);
        // The count is taken before the save because the server is shared, so only an increase is
        // checked, not an absolute number.
        int sessions = server.sessionCount();
        reset.findViewById(R.id.ServerInfo_Save_button).performClick();

        IniFile file = new IniFile(new File(reset.getFilesDir(), "config.ini"));
        assertEquals("127.0.0.1", file.get("Setup", "ServerAddr", ""));
        assertEquals(String.valueOf(server.port()), file.get("Setup", "ServerPort", ""));
        // Choosing the passive radio button is expected to store FTPMode as "2".
        assertEquals("2", file.get("Setup", "FTPMode", ""));
        Host.waitFor(() -> Activity_Main.b_ConnectServer && server.sessionCount() > sessions);

        // back starts the app again from a new hub; the old one, closed later, leaves the new connection alone
        Host.nextIntent();
        // The old hub is kept before the new one starts, because mainWnd is a static field the
        // next hub may overwrite.
        Activity_Main old = Activity_Main.mainWnd;
        reset.findViewById(R.id.fault).performClick();
        host.next(Activity_Main.class);
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
        // onDestroy is called directly on the replaced hub, and the connection flag must still be
        // true afterwards.
        old.onDestroy();
        assertTrue(Activity_Main.b_ConnectServer);
    }

    @Test
    public void iniFileKeepsSectionsAndGivesDefaults() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.ini");
        try (FileWriter w = new FileWriter(f)) {
            // Sections and lines are written by hand with CRLF endings, so this checks that
            // IniFile reads a file it did not write.
            w.write("[Setup]\r\nServerAddr=10.1.1.1\r\n[HomeWork]\r\nAnsMaxCount=3\r\n");
        }
        IniFile ini = new IniFile(f);
        assertEquals("10.1.1.1", ini.get("Setup", "ServerAddr", "x"));
        assertEquals("x", ini.get("Setup", "Missing", "x"));
        // AnsMaxCount exists only under HomeWork, so looking it up under Other returns the
        // default: keys belong to their section.
        assertEquals("x", ini.get("Other", "AnsMaxCount", "x"));
        ini.set("HomeWork", "AnsMaxCount", 4);
        ini.save();
        IniFile again = new IniFile(f);
        // The int set above comes back as the string "4", and the untouched Setup entry survives
        // the save.
        assertEquals("4", again.get("HomeWork", "AnsMaxCount", ""));
        assertEquals("10.1.1.1", again.get("Setup", "ServerAddr", ""));
        // A file that does not exist gives the default rather than an error.
        assertEquals("x", new IniFile(new File(f.getParent(), "none.ini")).get("Setup", "ServerAddr", "x"));
    }

    @Test
    public void adaptationDividesByRatioAndKeepsMatchAndWrap() {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        // Here 640 / 2f gives a width of 320, while -2 (WRAP_CONTENT) is kept as it is.
        Activity_Main.Adaptation(v, 640, -2, 2f);
        assertEquals(320, v.getLayoutParams().width);
        assertEquals(-2, v.getLayoutParams().height);
        // With a ratio of 0, -1 (MATCH_PARENT) is kept and 459 stays unscaled.
        Activity_Main.Adaptation(v, -1, 459, 0);
        assertEquals(-1, v.getLayoutParams().width);
        assertEquals(459, v.getLayoutParams().height);
        View bare = new View(RuntimeEnvironment.getApplication());
        // The view has no layout params, so the method must create them. With a ratio of 4f, 100
        // becomes 25 and 50 / 4 = 12.5 is truncated to 12.
        Activity_Main.AdaptationFrameLayout(bare, 100, 50, 4f);
        assertEquals(25, bare.getLayoutParams().width);
        assertEquals(12, bare.getLayoutParams().height);
    }
}
