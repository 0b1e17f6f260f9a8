/*
 * Handles the two buttons of the forgot-password screen. One closes Activity_Forget_Password; the
 * other calls the view's CheckToUserLogin, but only when the device reports a network connection.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Forget_Password;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.ForgetPasswordView;

/**
 * 实现了MVC模式，这是ForgetPassword的控制器(Controller)
 */

public class ForgetPasswordController implements View.OnClickListener {
    private ForgetPasswordView mForgetPasswordView;//视图对象(专门负责UI展示)
    private Activity_Forget_Password mContext;//上下文

    /**
     * 构造函数
     *
     * @param forgetpasswordView 忘记密码视图对象
     * @param context            上下文
     */
    public ForgetPasswordController(ForgetPasswordView forgetpasswordView, Activity_Forget_Password context) {
        super();
        this.mForgetPasswordView = forgetpasswordView;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_fault:
                mContext.finish();
                break;
            case R.id.btn_login:
                // Asks the static Activity_Main.mainWnd for connectivity, so Activity_Main must
                // have set that reference before this click, or the call throws a
                // NullPointerException.
                if (Activity_Main.mainWnd.isNetworkConnected()) {
                    mForgetPasswordView.CheckToUserLogin();
                } else {
                    // With no network the view is never called; a short toast is shown and the
                    // screen stays open.
                    Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
