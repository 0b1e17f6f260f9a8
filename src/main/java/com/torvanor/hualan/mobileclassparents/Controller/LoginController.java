/*
 * Routes taps on the login screen to the me page, phone-number login, student-number login, the
 * server address settings, or back. The three connection-gated cases share the same
 * check-or-reconnect branch. The settings and back cases run whatever the connection state.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Login;
import com.torvanor.hualan.mobileclassparents.Activity_Login_PhoneNo;
import com.torvanor.hualan.mobileclassparents.Activity_Login_StudentNo;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_Me;
import com.torvanor.hualan.mobileclassparents.Activity_ResetIP;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.LoginView;

/**
 * Login screen clicks. The me page and both login routes open only while
 * Activity_Main.b_ConnectServer is true; otherwise a reconnecting toast shows, the hub connects again
 * (unless it is already trying) and nothing opens.
 */
public class LoginController implements View.OnClickListener {
    private LoginView mLoginView;
    private Activity_Login mContext;
    /**
     * Holds the last intent started; each gated case replaces it before starting it.
     */
    private Intent loginIntent;

    public LoginController(LoginView mLoginView, Activity_Login mContext) {
        this.mLoginView = mLoginView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_me:
                if ( Activity_Main.b_ConnectServer )
                {
                    loginIntent = new Intent(mContext,Activity_Me.class);
                    mContext.startActivity(loginIntent);
                }
                else
                {
                    Toast.makeText(mContext,"正在尝试重连服务器。。。。",Toast.LENGTH_SHORT).show();
                    // The reconnect goes through the static Activity_Main.mainWnd, which must be
                    // set. The tap itself is not replayed here, so the user taps again once
                    // connected.
                    Activity_Main.mainWnd.ConnectServer(5);
                }
                break;
            case R.id.btn_more:
            {
                Intent intent = new Intent(mContext,Activity_ResetIP.class);
                // The "type" extra "0" is the same value the me fragment's setting row sends to
                // Activity_ResetIP.
                intent.putExtra("type","0");
                mContext.startActivity(intent);
                break;
            }
            case R.id.btn_phone:
                if (Activity_Main.b_ConnectServer) {
                    loginIntent =new Intent(mContext, Activity_Login_PhoneNo.class);
                    mContext.startActivity(loginIntent);
                }
                else
                {
                    Toast.makeText(mContext,"正在尝试重连服务器。。。。",Toast.LENGTH_SHORT).show();
                    Activity_Main.mainWnd.ConnectServer(5);
                }
                break;

            case R.id.btn_studentno:

                if ( Activity_Main.b_ConnectServer)
                {
                    loginIntent =new Intent(mContext, Activity_Login_StudentNo.class);
                    mContext.startActivity(loginIntent);
                }
                else
                {
                    Toast.makeText(mContext,"正在尝试重连服务器。。。。",Toast.LENGTH_SHORT).show();
                    Activity_Main.mainWnd.ConnectServer(5);
                }
                break;


            case R.id.fault:
                // onBackPressed is used rather than finish, so the activity's own back handling
                // runs.
                mContext.onBackPressed();   //返回键
                break;
        }
    }
}
