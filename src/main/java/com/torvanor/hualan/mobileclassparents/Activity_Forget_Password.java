/*
 * Builds the forget-password screen in the same order as the other screens: no title bar, the
 * layout, and registration with AppActivityManager and as the static mainWnd. It then finds and
 * initialises ForgetPasswordView, builds a controller from it, and installs that controller as the
 * view's listener.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.ForgetPasswordController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.ForgetPasswordView;

/**
 * Forget-password screen, opened from the login screens.
 */
public class Activity_Forget_Password extends Activity
{
    public ForgetPasswordView forgetpasswordView = null;
    private ForgetPasswordController forgetPasswordController;
    public static Activity_Forget_Password mainWnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_password);
        AppActivityManager.getInstance().addActivity(this);
        mainWnd = this;

        forgetpasswordView = (ForgetPasswordView) this.findViewById(R.id.forgetpasswordView);
        forgetpasswordView.initModule();
        forgetPasswordController = new ForgetPasswordController(forgetpasswordView, this);
        forgetpasswordView.setListeners(forgetPasswordController);
    }
    @Override
    public void finish(){
        super.finish();
    }
}
