package com.torvanor.hualan.mobileclassparents;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torvanor.hualan.mobileclassparents.Until.ControlApplication;

/**
 * The application: ControlApplication sets up the crash report and the image loader; this class
 * keeps the context for the screens that ask for it.
 */
public class MyApplication extends ControlApplication {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
