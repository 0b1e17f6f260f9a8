package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.StandInServer;

/**
 * Starts the program here (not a test): the stand-in server on 127.0.0.1, config.ini pointing at
 * it, then the app from its launcher intent under Robolectric, printing what each screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        server.start(0, 0, 0);
        Host host = new Host();
        try {
            Host.writeConfig(server);
            show(host.launch());
            show(host.next(Activity_Welcome.class));
            show(host.next(Activity_Login.class));
        } finally {
            host.close();
            server.stop();
        }
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
