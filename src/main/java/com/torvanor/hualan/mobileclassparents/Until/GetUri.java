/*
 * Builds and launches view intents: one for this app's store page and one for any URL, plus a
 * check for whether some activity can handle an intent.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class GetUri {
    public static Intent getIntent(Context context){
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }
    public static void start(Context context, String url){
        //站外应用
        Uri uri = Uri.parse(url);
        //指定Action
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // NEW_TASK lets the start succeed when context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static boolean judge(Context context, Intent intent){
        //没有应用可以响应这个 Intent 时返回 true
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        // The result is inverted: true means nothing resolves, so callers should start the intent
        // only when this returns false.
        return activities == null || activities.size() <= 0;
    }
}
