/*
 * Shows a short toast on the activity reported as current, falling back to the application
 * context. When neither exists, the text is dropped without notice.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.content.Context;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.MyApplication;

/** A short toast from anywhere in the app. */
public class ToastUtil {

    public static void showToast(String text) {
        Context context = AppActivityManager.getInstance().currentActivity();
        if (context == null) {
            context = MyApplication.getContext();
        }
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
