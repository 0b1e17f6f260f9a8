/*
 * Handles clicks on the phone-number login screen. The login button checks both fields, stores
 * them on the shared Activity_Main.mainWnd instance and passes them to PhoneNoModel.login. Other
 * buttons open the forgot-password screen, switch to student-number login, or close this activity.
 * Login is attempted only while the static Activity_Main.b_ConnectServer flag is true.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Forget_Password;
import com.torvanor.hualan.mobileclassparents.Activity_Login_PhoneNo;
import com.torvanor.hualan.mobileclassparents.Activity_Login_StudentNo;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Model.PhoneNoModel;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.PhoneNoView;

public class PhoneNoController implements View.OnClickListener{

    private PhoneNoView phonenoView;
    private PhoneNoModel mPhoneNoModel;
    /**
     * The hosting activity. It serves as the Context for intents and error prompts, and it is the
     * activity finished when this screen is left.
     */
    private Activity_Login_PhoneNo mContext;

    /**
     * Each controller builds its own PhoneNoModel, so the model's lifetime matches this
     * controller's.
     */
    public PhoneNoController(PhoneNoView phonenoView,Activity_Login_PhoneNo context){
        this.phonenoView = phonenoView;
        this.mContext = context;
        mPhoneNoModel = new PhoneNoModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // While the connection flag is false, the whole login branch is skipped and the
                // user sees no prompt.
                if(Activity_Main.b_ConnectServer){
                    String Accounts = phonenoView.getUserName();
                    String Password = phonenoView.getPassword();
                    // The account is checked before the password, so with both empty only the
                    // user-name error appears. TextUtils.isEmpty treats null and "" the same way.
                    if(TextUtils.isEmpty(Accounts)){
                        phonenoView.userNameError(mContext);
                        return;
                    }
                    if(TextUtils.isEmpty(Password)){
                        phonenoView.passWordError(mContext);
                        return;
                    }
                    // Credentials are stored on Activity_Main.mainWnd before the model call, so
                    // that instance must already exist here.
                    Activity_Main.mainWnd.s_UserName = Accounts;
                    Activity_Main.mainWnd.s_UserPwd = Password;
                    mPhoneNoModel.login(Accounts,Password);
                }
                break;
            case R.id.forget:
                Intent mForgetIntent = new Intent(mContext, Activity_Forget_Password.class);
                // The forgot-password screen is pushed on top, and this login activity stays in
                // the back stack.
                mContext.startActivity(mForgetIntent);
                break;
            case R.id.use_studentno:
                Intent mUseStudentNoIntent = new Intent(mContext, Activity_Login_StudentNo.class);
                mContext.startActivity(mUseStudentNoIntent);
                // Finishing after starting the student-number login replaces this screen instead
                // of stacking on it.
                mContext.finish();
                break;
            case R.id.phone_fault:
                mContext.finish();
            default:
                break;
        }
    }
}
