/*
 * Screen built around a LoginView that is handed to a LoginController. onCreate registers the
 * activity and exposes it through the static mainWnd. A back press ends the whole app. overtime()
 * shows a connection-timeout dialog whose two buttons either exit the same way or open
 * Activity_ResetIP.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.LoginController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.PostUtils;
import com.torvanor.hualan.mobileclassparents.View.LoginView;

public class Activity_Login extends Activity
{
    private static final String TAG = "Activity_Login";
    private LoginView mLoginView = null;
    private LoginController mLoginController;
    public static Activity_Login mainWnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        AppActivityManager.getInstance().addActivity(this);
        AppActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        PostUtils.getTime();
        mainWnd = this;
        mLoginView = (LoginView)this.findViewById(R.id.login_view);
        mLoginView.initModule();
        mLoginController = new LoginController(mLoginView, this);
        mLoginView.setListeners(mLoginController);
    }
    @Override
    public void finish(){
        super.finish();
    }
    @Override
    public void onBackPressed() {

        // Besides this screen, the back press finishes the activity held in Activity_Main.mainWnd
        // and then exits the process, so backing out of this screen quits the app.
        setResult(RESULT_OK, getIntent());
        Activity_Main.mainWnd.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onBackPressed();

    }

    /**
     * Builds and shows a modal dialog, so it has to be called on the UI thread while this activity
     * is still showing.
     */
    public void overtime(){
         new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("服务器连接超时")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reuses the back-press path, so the exit button quits the app rather than
                        // only closing the dialog.
                        Activity_Login.this.onBackPressed();
                    }
                })
                .setNegativeButton("设置",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens Activity_ResetIP with the string "0" under the "type" extra; this
                        // activity stays underneath it on the back stack.
                        Intent intent = new Intent(Activity_Login.this, Activity_ResetIP.class);
                        intent.putExtra("type","0");
                        Activity_Login.this.startActivity(intent);

                    }
                })
                .show();
    }
}
