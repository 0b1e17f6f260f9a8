/*
 * Checks the app's login paths against a local server shared by all tests: before each test Host
 * writes the server's address and ports into config.ini, and each test launches the app from its
 * launcher intent, through the welcome splash to the login screen and on to the phone-number or
 * student-number screen. The outcome is read from the static hub Activity_Main.mainWnd, from
 * toasts and from config.ini, where a successful login saves the account and password. The account
 * saved in config.ini decides whether the splash logs in by itself or opens the login screen.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Until.IniFile;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Shared by every test in the class, so accounts and replies are the same for all of them.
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

    @Before
    public void writeConfig() {
        // Each test needs the server's address and ports in config.ini before the app launches and
        // connects.
        Host.writeConfig(server);
    }

    @After
    public void closeScreens() {
        host.close();
    }

    /**
     * The hub starts the welcome screen, which starts the login screen; each is opened in that
     * order after its class is checked.
     */
    private Activity_Login loginScreen() {
        host.launch();
        host.next(Activity_Welcome.class);
        return host.next(Activity_Login.class);
    }

    private Activity_Login_PhoneNo phoneScreen() {
        loginScreen().findViewById(R.id.btn_phone).performClick();
        return host.next(Activity_Login_PhoneNo.class);
    }

    /**
     * Takes any screen that has account and password fields.
     */
    private static void type(android.app.Activity screen, String account, String pwd) {
        ((EditText) screen.findViewById(R.id.account)).setText(account);
        ((EditText) screen.findViewById(R.id.password)).setText(pwd);
    }

    /**
     * A new IniFile each call reads the file afresh, so values the app has just saved can be seen.
     */
    private static IniFile config() {
        return new IniFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.ini"));
    }

    @Test
    public void phoneNumberLoginFillsTheChildAndSavesTheAccount() {
        Activity_Login_PhoneNo phone = phoneScreen();
        type(phone, "13800000001", "Abc12345");
        phone.findViewById(R.id.btn_login).performClick();
        // Login answers come back asynchronously, so the test runs the looper until the hub has
        // the user info.
        Host.waitFor(() -> Activity_Main.mainWnd.userInfo != null);
        assertEquals("李小明", Activity_Main.mainWnd.s_StuName);
        assertEquals("三年级一班", Activity_Main.mainWnd.userInfo.getUserclass());
        assertTrue(Activity_Main.mainWnd.userInfo.getUsersex());
        assertEquals("登录成功啦！", ShadowToast.getTextOfLatestToast());
        // Success finishes both the phone screen and the login screen behind it, which is reached
        // through its static mainWnd.
        assertTrue(phone.isFinishing());
        assertTrue(Activity_Login.mainWnd.isFinishing());
        assertEquals("13800000001", config().get("Setup", "UserName", ""));
        assertEquals("Abc12345", config().get("Setup", "UserPwd", ""));
    }

    @Test
    public void wrongPasswordFailsAndEnablesTheButtonAgain() {
        Activity_Login_PhoneNo phone = phoneScreen();
        // userInfo is cleared first so the null check after the failure shows that this attempt
        // filled nothing in.
        Activity_Main.mainWnd.userInfo = null;
        type(phone, "13800000001", "wrong");
        phone.findViewById(R.id.btn_login).performClick();
        // The button is not clickable while the request is pending and becomes clickable again
        // after the failure toast.
        assertFalse(phone.findViewById(R.id.btn_login).isClickable());
        Host.waitFor(() -> "登录失败。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(phone.findViewById(R.id.btn_login).isClickable());
        assertNull(Activity_Main.mainWnd.userInfo);
        assertFalse(phone.isFinishing());
    }

    @Test
    public void emptyFieldsToastAndSendNothing() {
        Activity_Login_PhoneNo phone = phoneScreen();
        // Each empty field is caught before anything is sent, so the button stays clickable
        // throughout.
        type(phone, "", "Abc12345");
        phone.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(phone, "13800000001", "");
        phone.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.findViewById(R.id.btn_login).isClickable());
    }

    @Test
    public void studentNumberScreenIsFilledFromTheSavedAccountAndLogsIn() {
        // The saved UserName is filled into the account field when the student-number screen
        // opens.
        IniFile file = config();
        file.set("Setup", "UserName", "20230101");
        file.save();
        loginScreen().findViewById(R.id.btn_studentno).performClick();
        Activity_Login_StudentNo student = host.next(Activity_Login_StudentNo.class);
        assertEquals("20230101", ((TextView) student.findViewById(R.id.account)).getText().toString());
        ((EditText) student.findViewById(R.id.password)).setText("Abc12345");
        student.findViewById(R.id.btn_login).performClick();
        Host.waitFor(() -> student.isFinishing());
        assertEquals("李小明", Activity_Main.mainWnd.s_StuName);

        // its other link opens the phone-number screen
        Activity_Login_StudentNo again = host.start(Activity_Login_StudentNo.class, null);
        again.findViewById(R.id.use_studentno).performClick();
        assertEquals(Activity_Login_PhoneNo.class.getName(), Host.nextIntent().getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInFromTheSplash() {
        // With both a saved name and a saved password, the splash logs in by itself and finishes,
        // then asks for Activity_Function.
        IniFile file = config();
        file.set("Setup", "UserName", "13800000001");
        file.set("Setup", "UserPwd", "Abc12345");
        file.save();
        host.launch();
        Activity_Welcome welcome = host.next(Activity_Welcome.class);
        Host.waitFor(() -> welcome.isFinishing());
        assertEquals("李小明", Activity_Main.mainWnd.s_StuName);
        // the main window opens
        assertEquals(Activity_Function.class.getName(), Host.nextIntent().getComponent().getClassName());
    }

    @Test
    public void refusedSavedAccountOpensTheLoginScreen() {
        // When the server refuses the saved password, the splash opens the login screen and
        // finishes.
        IniFile file = config();
        file.set("Setup", "UserName", "13800000001");
        file.set("Setup", "UserPwd", "old");
        file.save();
        host.launch();
        Activity_Welcome welcome = host.next(Activity_Welcome.class);
        host.next(Activity_Login.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void forgetPasswordAsksForTheAccountAndTheNetwork() {
        Activity_Login_PhoneNo phone = phoneScreen();
        phone.findViewById(R.id.forget).performClick();
        Activity_Forget_Password forget = host.next(Activity_Forget_Password.class);
        forget.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // With a network and an empty account the toast asks for the account; with no active
        // network and the account still empty it reports no network instead, so the network is
        // checked before the account.
        ConnectivityManager cm = (ConnectivityManager) forget.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        forget.findViewById(R.id.btn_login).performClick();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        // phone_fault closes the screen.
        forget.findViewById(R.id.phone_fault).performClick();
        assertTrue(forget.isFinishing());
    }

    @Test
    public void aboutPageShowsTheVersion() {
        // btn_me on the login screen opens the about page, whose version line is checked.
        loginScreen().findViewById(R.id.btn_me).performClick();
        Activity_Me me = host.next(Activity_Me.class);
        assertEquals("当前版本:v9.10.1", ((TextView) me.findViewById(R.id.version)).getText().toString());
    }
}
