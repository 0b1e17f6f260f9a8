/*
 * Handles clicks on the student-number login screen and mirrors PhoneNoController. Login validates
 * both fields, saves them on Activity_Main.mainWnd and calls StudentNoModel.login. The remaining
 * buttons open the forgot-password screen, switch to phone-number login, or close the activity.
 * Nothing happens on login while Activity_Main.b_ConnectServer is false.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Forget_Password;
import com.torvanor.hualan.mobileclassparents.Activity_Login_PhoneNo;
import com.torvanor.hualan.mobileclassparents.Activity_Login_StudentNo;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Model.StudentNoModel;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.StudentNoView;

public class StudentNoController implements View.OnClickListener{

    private StudentNoView studentnoView;
    private StudentNoModel mStudentNoModel;
    private Activity_Login_StudentNo mContext;

    public StudentNoController(StudentNoView studentnoView,Activity_Login_StudentNo context){
        this.studentnoView = studentnoView;
        this.mContext = context;
        // Each controller creates its own StudentNoModel instance.
        mStudentNoModel = new StudentNoModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // When the server flag is false, the click is dropped with no message.
                if(Activity_Main.b_ConnectServer){
                    String StudentNo = studentnoView.getUserName();
                    String Password = studentnoView.getPassword();
                    // The student number is validated first, so with both fields empty only the
                    // user-name error shows. Null and "" are both treated as empty.
                    if(TextUtils.isEmpty(StudentNo)){
                        studentnoView.userNameError(mContext);
                        return;
                    }
                    if(TextUtils.isEmpty(Password)){
                        studentnoView.passWordError(mContext);
                        return;
                    }
                    // These values are written before the model call, which requires
                    // Activity_Main.mainWnd to be non-null.
                    Activity_Main.mainWnd.s_UserName = StudentNo;
                    Activity_Main.mainWnd.s_UserPwd = Password;
                    mStudentNoModel.login(StudentNo,Password);
                }
                break;
            case R.id.forget:
                Intent mForgetIntent = new Intent(mContext, Activity_Forget_Password.class);
                mContext.startActivity(mForgetIntent);
                break;
            case R.id.use_studentno:
                // The id use_studentno leads to the phone-number login here, the reverse of the
                // same id in PhoneNoController.
                Intent mUsePhoneNoIntent = new Intent(mContext, Activity_Login_PhoneNo.class);
                mContext.startActivity(mUsePhoneNoIntent);
                // Finishing after starting the other login screen swaps the screens instead of
                // stacking them.
                mContext.finish();
                break;
            case R.id.phone_fault:
                // Closing this activity returns to whatever screen launched it.
                mContext.finish();
                break;
            default:
                break;
        }
    }
}
