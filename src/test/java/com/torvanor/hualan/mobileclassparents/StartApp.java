/*
 * Walks the app from its launcher through the welcome, login and phone-login screens into the main
 * window, then opens each of its five tabs and prints what each one shows. Host moves from one
 * screen to the next, and each next call names the activity class that must come up. The server is
 * started first and stopped last, in the finally block, after the host has closed its screens.
 */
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
            // This runs before host.launch(), so the app starts with the config file already in
            // place.
            Host.writeConfig(server);
            show(host.launch());
            // The screens must come in this order: welcome, then login. Calling next with the
            // wrong class fails the run.
            show(host.next(Activity_Welcome.class));
            Activity_Login login = host.next(Activity_Login.class);
            show(login);
            // log in with the stand-in's parent account: the app opens the main window
            login.findViewById(R.id.btn_phone).performClick();
            Activity_Login_PhoneNo phone = host.next(Activity_Login_PhoneNo.class);
            ((android.widget.EditText) phone.findViewById(R.id.account)).setText("13800000001");
            ((android.widget.EditText) phone.findViewById(R.id.password)).setText("Abc12345");
            phone.findViewById(R.id.btn_login).performClick();
            Activity_Function main = host.next(Activity_Function.class);
            System.out.println("== " + main.getClass().getSimpleName());
            System.out.println("   " + ((TextView) main.findViewById(R.id.main_title)).getText());
            // tabs and the pages array below are index-aligned, so clicking tabs[i] is followed by
            // printing the view of pages[i].
            int[] tabs = {R.id.layout_main, R.id.layout_message, R.id.layout_school, R.id.layout_shopping, R.id.layout_me};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                // This waits after each click so the chosen fragment can be created before its
                // view is read.
                Host.idle(1500);
                // The array is rebuilt on every pass, after the click and wait. The static mainWnd
                // fields are therefore read only once their tab has been opened.
                android.support.v4.app.Fragment[] pages = {com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main.mainWnd, com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message.mainWnd,
                        com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School.mainWnd, com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Shoping.mainWnd, com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Me.mainWnd};
                System.out.println("-- tab " + i + ": " + pages[i].getClass().getSimpleName());
                print(pages[i].getView());
            }
        } finally {
            // This runs even when a step above throws, so screens and the server port are always
            // released.
            host.close();
            server.stop();
        }
    }

    /**
     * This prints the activity's class name and then every visible non-empty text in its window.
     */
    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * The tree is printed depth first in child order. An INVISIBLE or GONE view is skipped
     * together with its whole subtree, and TextViews with empty text are left out.
     */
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
