/*
 * Sets the status bar colour of one activity's window from a colour resource, but only after
 * setStatusBarTintEnabled(true). With tinting off, setStatusBarTintResource does nothing.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar of a screen with a colour resource once tinting is enabled. */
public class SystemBarTintManager {

    private final Window window;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int res) {
        if (enabled) {
            // The bar colour is drawn only when the window draws the system bar backgrounds and
            // translucent status is off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(window.getContext().getResources().getColor(res));
        }
    }
}
