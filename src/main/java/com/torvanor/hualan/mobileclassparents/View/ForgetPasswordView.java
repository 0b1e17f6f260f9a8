/*
 * Form for entering an account to recover a password. initModule binds the views, sizes buttons
 * and spacer views through Activity_Main.Adaptation from the screen height, and sets pixel text
 * sizes from Activity_Main.iphone_64. setListeners routes both buttons to one listener.
 * CheckToUserLogin reads the account field and shows a long toast when it is empty. initModule
 * must run before the other two methods.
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

public class ForgetPasswordView extends LinearLayout {

    /**
     * Public, unlike the other views, so outside code can reach this button directly.
     */
    public Button btn_login;
    private EditText etUserName;
    private Context mContext;
    private TextView title2, phone_login, phone_text, phone_86;
    /**
     * Holds the text read by the last CheckToUserLogin call; it starts empty.
     */
    private String strUserName = "";
    private Button phone_fault;
    private View viewnull, viewnull1, viewnull2, viewnull3, viewnull4;

    public ForgetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must run after the layout is inflated into this view; setListeners and CheckToUserLogin
     * otherwise hit null fields.
     */
    public void initModule() {
        title2 = (TextView) findViewById(R.id.title2);
        btn_login = (Button) findViewById(R.id.btn_login);
        etUserName = (EditText) findViewById(R.id.account);
        phone_text = (TextView) findViewById(R.id.phone_text);
        phone_86 = (TextView) findViewById(R.id.phone_86);
        phone_fault = (Button) findViewById(R.id.phone_fault);
        phone_login = (TextView) findViewById(R.id.phone_login);

        viewnull = findViewById(R.id.viewnull);
        viewnull1 = findViewById(R.id.viewnull1);
        viewnull2 = findViewById(R.id.viewnull2);
        viewnull3 = findViewById(R.id.viewnull3);
        viewnull4 = findViewById(R.id.viewnull4);

        Activity_Main.Adaptation(btn_login, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 16f);
        // Spacers pass -1 as the first size argument, while the buttons pass the screen height
        // twice; only the last factor differs between spacers.
        Activity_Main.Adaptation(viewnull, -1, Activity_Main.mScreenHeight, 21.33f);
        Activity_Main.Adaptation(viewnull1, -1, Activity_Main.mScreenHeight, 21.33f);
        Activity_Main.Adaptation(viewnull2, -1, Activity_Main.mScreenHeight, 53.33f);
        Activity_Main.Adaptation(viewnull3, -1, Activity_Main.mScreenHeight, 2.7f);
        Activity_Main.Adaptation(phone_fault, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 29.09f);
        Activity_Main.Adaptation(viewnull4, -1, Activity_Main.mScreenHeight, 25.6f);

        // If iphone_64 were 64, the subtitle, prompt and prefix texts would be 32 px and
        // phone_login the full 64 px.
        title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
        phone_login.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64);
        phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
        phone_86.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);

    }

    public void setListeners(OnClickListener click) {

        // One listener serves both buttons, so it has to tell them apart by the clicked view.
        btn_login.setOnClickListener(click);
        phone_fault.setOnClickListener(click);
    }

    /**
     * Only validates: an empty field shows the toast, while any other text is just stored. A
     * string of spaces passes the length check, and nothing is returned to tell the caller which
     * case happened.
     */
    public void CheckToUserLogin() {
        strUserName = etUserName.getText().toString();
        if (strUserName.length() < 1)
            Toast.makeText(mContext, "请输入账号", Toast.LENGTH_LONG).show();
    }

}
