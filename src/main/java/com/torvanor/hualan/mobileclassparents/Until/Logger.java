package com.torvanor.hualan.mobileclassparents.Until;

import android.util.Log;

/** Error lines to the system log. */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
