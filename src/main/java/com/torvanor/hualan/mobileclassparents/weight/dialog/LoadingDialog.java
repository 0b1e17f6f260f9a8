package com.torvanor.hualan.mobileclassparents.weight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The one "loading" dialog of the app: shown over a screen while a request is pending. */
public class LoadingDialog {

    private static Dialog dialog;

    /** Shows the dialog over the activity; cancelable lets the back key close it. */
    public static Dialog showDialogForLoading(Activity context, boolean cancelable) {
        cancelDialogForLoading();
        if (context == null || context.isFinishing()) {
            return null;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(40, 30, 40, 30);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(20, 0, 0, 0);
        box.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** Closes the dialog if one is showing. */
    public static void cancelDialogForLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException e) {
                    // its screen is already gone
                }
            }
            dialog = null;
        }
    }

    /** True while the dialog is showing. */
    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
