/*
 * Wraps a phone-number login form whose widgets are already inflated as this layout's children.
 * initModule looks up the fields, buttons and spacer views, sizes them through the main activity's
 * Adaptation helper, and sets text sizes from its iphone_64 value. The host then registers one
 * click listener via setListeners, reads trimmed input through getUserName and getPassword,
 * reports results with the toast methods, and toggles the login button with canCheck. initModule
 * has to run before setListeners, getUserName, getPassword and canCheck, because they use the
 * fields it assigns.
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

public class PhoneNoView extends LinearLayout {
    private Context mContext;
    public Button btn_login;
    private EditText etUserName;
    private EditText etUserPwd;
    private TextView forget,phone_text,phone_86,password_icon,phone_login,use_studentno;
    private String strUserName = "";
    private String strUserPwd = "";
    private Button phone_fault;
    private View viewnull,viewnull1,viewnull2,viewnull3,viewnull4,viewnull5;
    /**
     * Constructor used when the view is inflated from XML; the children are not attached yet at
     * this point, so all lookups wait for initModule.
     */
    public PhoneNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initModule() {
        btn_login = (Button) findViewById(R.id.btn_login);
        etUserName = (EditText) findViewById(R.id.account);
        etUserPwd = (EditText) findViewById(R.id.password);
        forget = (TextView) findViewById(R.id.forget);
        phone_text = (TextView) findViewById(R.id.phone_text);
        phone_86 = (TextView) findViewById(R.id.phone_86);
        password_icon = (TextView) findViewById(R.id.password_icon);
        use_studentno = (TextView) findViewById(R.id.use_studentno);
        phone_fault = (Button) findViewById(R.id.phone_fault);
        phone_login= (TextView) findViewById(R.id.phone_login);
        viewnull = findViewById(R.id.viewnull);
        viewnull1 = findViewById(R.id.viewnull1);
        viewnull2 = findViewById(R.id.viewnull2);
        viewnull3 = findViewById(R.id.viewnull3);
        viewnull4 = findViewById(R.id.viewnull4);
        // Each Adaptation call takes the screen-height value plus a per-view factor; the two
        // buttons pass it in both slots, while the spacers pass -1 first.
        Activity_Main.mainWnd.Adaptation(btn_login, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 16);
        Activity_Main.mainWnd.Adaptation(viewnull, -1, Activity_Main.mScreenHeight,(float) 21.33);
        Activity_Main.mainWnd.Adaptation(viewnull1, -1, Activity_Main.mScreenHeight,(float) 21.33);
        Activity_Main.mainWnd.Adaptation(viewnull2, -1, Activity_Main.mScreenHeight,(float) 53.33);
        Activity_Main.mainWnd.Adaptation(viewnull3, -1, Activity_Main.mScreenHeight,(float) 25.6);
        Activity_Main.mainWnd.Adaptation(viewnull4, -1, Activity_Main.mScreenHeight,(float) 3.2);
        Activity_Main.mainWnd.Adaptation(phone_fault, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, (float) 29.09);
        // Sizes are raw pixels offset from iphone_64, so they scale together: with iphone_64 at
        // 64px, forget gets 28px, the next four get 32px, and phone_login gets the full 64px.
        forget.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-36);
        password_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);
        phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);
        use_studentno.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);
        phone_86.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);
        phone_login.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64);

    }

    /**
     * One listener serves all four clickable views, so it must tell them apart by view id; calling
     * this before initModule fails because the fields are still null.
     */
    public void setListeners(OnClickListener listener) {
        btn_login.setOnClickListener(listener);
        phone_fault.setOnClickListener(listener);
        forget.setOnClickListener(listener);
        use_studentno.setOnClickListener(listener);
    }

    public String getUserName() {
        // Trimming turns "  138 " into "138", and input of only spaces into an empty string.
        return etUserName.getText().toString().trim();
    }

    public String getPassword() {
        return etUserPwd.getText().toString().trim();
    }

    /**
     * Shows a short toast with a fixed empty-username message on the given context; the three
     * methods below work the same way with their own messages.
     */
    public void userNameError(Context context) {
        Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
    }

    public void passWordError(Context context) {
        Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
    }

    public void loginSuccess(Context context) {
        Toast.makeText(context, "登录成功啦！", Toast.LENGTH_SHORT).show();
    }

    public void loginFailure(Context context) {
        Toast.makeText(context, "登录失败。", Toast.LENGTH_SHORT).show();
    }
    //控制登陆按钮，防止误操作
    public void canCheck(int userinfo) {
        // Only 0 and 1 are handled: 0 makes the login button ignore taps, 1 restores them, and any
        // other value leaves its state unchanged.
        switch (userinfo)
        {
            case 0:
                btn_login.setClickable(false);
                break;
            case 1:
                btn_login.setClickable(true);
                break;
        }
    }
}
