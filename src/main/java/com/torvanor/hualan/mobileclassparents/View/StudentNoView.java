/*
 * Backs the student-number login form. initModule finds the child views and resizes the login
 * button, the fault button and five spacer views through Activity_Main.Adaptation using the screen
 * height. It sets text sizes from Activity_Main.iphone_64, reads stored credentials from
 * config.ini in the app's files directory and fills both fields from Activity_Main.mainWnd. The
 * host then hands one click listener to setListeners, reads the trimmed input, shows toasts for
 * the outcome and enables or disables the login button through canCheck.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.IniFile;

import java.io.File;

public class StudentNoView extends LinearLayout {

    public Button btn_login;
    private TextView forget;
    private EditText etUserName, etUserPwd;
    private String strUserName = "", strUserPwd = "";
    private TextView studentno_text;
    private TextView password_icon;
    private  TextView use_studentno;
    private Button phone_fault;

    private View viewnull;
    private View viewnull1;
    private View viewnull2;
    private View viewnull3;
    private View viewnull4;
    /**
     * Holds the ini reader and the Setup values read through it, each of which defaults to an
     * empty string.
     */
    private IniFile file;
    private String UserName;
    private String Password;
    private Context mContext;
    private TextView phone_login;


    public StudentNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initModule() {

        btn_login = (Button) findViewById(R.id.btn_login);
        etUserName = (EditText) findViewById(R.id.account);
        etUserPwd = (EditText) findViewById(R.id.password);
        forget = (TextView) findViewById(R.id.forget);
        studentno_text = (TextView) findViewById(R.id.studentno_text);
        password_icon = (TextView) findViewById(R.id.password_icon);
        use_studentno = (TextView) findViewById(R.id.use_studentno);
        phone_fault = (Button) findViewById(R.id.phone_fault);
        phone_login = (TextView) findViewById(R.id.phone_login);

        viewnull = findViewById(R.id.viewnull);
        viewnull1 = findViewById(R.id.viewnull1);
        viewnull2 = findViewById(R.id.viewnull2);
        viewnull3 = findViewById(R.id.viewnull3);
        viewnull4 = findViewById(R.id.viewnull4);

        Activity_Main.Adaptation(btn_login,Activity_Main.mScreenHeight,
                Activity_Main.mScreenHeight,16.0F); //调整登陆按钮

        Activity_Main.Adaptation(viewnull,-1, Activity_Main.mScreenHeight,21.33F); //调整空白框1
        Activity_Main.Adaptation(viewnull1,-1, Activity_Main.mScreenHeight,21.33F);//调整空白框2
        Activity_Main.Adaptation(viewnull2,-1, Activity_Main.mScreenHeight,53.33F);//调整空白框3
        Activity_Main.Adaptation(viewnull3,-1, Activity_Main.mScreenHeight,25.6F);//调整空白框4
        Activity_Main.Adaptation(viewnull4,-1, Activity_Main.mScreenHeight,3.2F);//调整空白框5

        Activity_Main.Adaptation(phone_fault,Activity_Main.mScreenHeight,
                Activity_Main.mScreenHeight,29.09F);

        // Sizes are raw pixels offset from iphone_64. If it were 64, forget would get 28 px, the
        // three labels 32 px and phone_login 64 px.
        forget.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-9*4);
        password_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-8*4);
        studentno_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-8*4);
        use_studentno.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-8*4);
        phone_login.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64);

        String addr=mContext.getFilesDir().getAbsolutePath();
        file=new IniFile(new File(addr+"/config.ini"));
        UserName= (String) file.get("Setup","UserName","");
        Password= (String) file.get("Setup","UserPwd","");
        // The fields are filled from the strings held by Activity_Main.mainWnd, not from the
        // UserName and Password just read.
        etUserName.setText(Activity_Main.mainWnd.s_UserName);
        etUserPwd.setText(Activity_Main.mainWnd.s_UserPwd);
    }

    /**
     * One listener serves all four views, so it has to tell them apart by view. This must follow
     * initModule, before which the fields are null.
     */
    public void setListeners(OnClickListener listener) {
        btn_login.setOnClickListener(listener);
        phone_fault.setOnClickListener(listener);
        forget.setOnClickListener(listener);
        use_studentno.setOnClickListener(listener);
    }

    /**
     * Trimmed, so input of only spaces reads as an empty string.
     */
    public String getUserName() {
        return etUserName.getText().toString().trim();
    }

    public String getPassword() {
        return etUserPwd.getText().toString().trim();
    }

    /**
     * The Context parameter shadows the field, so the toast uses the caller's context.
     */
    public void userNameError(Context mContext) {
        Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
    }

    public void passWordError(Context mContext) {
        Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
    }

    public void loginSuccess(Context mContext) {
        Toast.makeText(mContext, "登录成功啦！", Toast.LENGTH_SHORT).show();
    }

    public void loginFailure(Context mContext) {
        Toast.makeText(mContext, "登录失败。", Toast.LENGTH_SHORT).show();
    }

    /**
     * 0 disables the login button and 1 enables it; any other flag leaves it unchanged.
     */
    public void canCheck(int flag) {

        if (flag == 0) {
            btn_login.setClickable(false);
        } else if (flag == 1) {
            btn_login.setClickable(true);
        }
    }
}
