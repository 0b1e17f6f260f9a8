package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torvanor.hualan.mobileclassparents.Until.IniFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for tests and StartApp: writes config.ini for the stand-in server,
 * launches the app from its launcher intent, opens each screen the app starts, and runs the main
 * looper while waiting for the server's replies.
 */
public class Host {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** config.ini pointing at the stand-in server on this machine. */
    public static void writeConfig(StandInServer server) {
        IniFile file = new IniFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.ini"));
        file.set("Setup", "ServerAddr", "127.0.0.1");
        file.set("Setup", "ServerPort", server.port());
        file.set("Setup", "HttpPort", server.httpPort());
        file.set("Setup", "FtpPort", server.ftpPort());
        file.save();
    }

    /** Launches the app the way the launcher does. */
    public Activity_Main launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Activity_Main.class.getName(), intent.getComponent().getClassName());
        return start(Activity_Main.class, intent);
    }

    /**
     * Launches the app against the server and logs in through the hub as the account (the seed's
     * password); the screens the hub asks for on the way are not opened.
     */
    public Activity_Main logIn(StandInServer server, String account) {
        writeConfig(server);
        Activity_Main hub = launch();
        waitFor(() -> Activity_Main.b_ConnectServer);
        hub.s_UserName = account;
        hub.s_UserPwd = "Abc12345";
        hub.AskToLogin(account, hub.s_UserPwd);
        waitFor(() -> hub.userInfo != null);
        while (nextIntent() != null) {
            // the splash and the main window are not opened here
        }
        return hub;
    }

    /** Creates and resumes a screen for the intent, as the system does for startActivity. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** Waits for the next screen the app starts, checks its class and opens it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return start(cls, started[0]);
    }

    /** The next intent the app started, or null; it is not opened. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper (real time and looper time go on together) until cond holds, at most 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(10);
        }
    }

    /** Runs the main looper for ms milliseconds of looper time, taking that long in real time. */
    public static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Closes every screen it opened, the hub last, so the next test starts afresh. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    c.destroy();
                }
            }
        }
        screens.clear();
        while (nextIntent() != null) {
            // drop screens that were asked for and never opened
        }
    }
}
