/*
 * LoginView is a login screen container that binds its title, spacer views, buttons and notice
 * text. It scales each of these from Activity_Main.mainWnd's screen height, screen width and
 * iphone_64 values. initModule does the binding and sizing and sets the notice text. It must run
 * before setListeners, which wires five controls to one caller-supplied listener. Layout
 * proportions come from the ratio passed with each Adaptation call.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.MyView.AutoFitTextView;
import com.torvanor.hualan.mobileclassparents.R;

public class LoginView extends LinearLayout{
    private Context mContext;
    private View viewnull1, viewnull2, viewnull3, viewnull4;
    private TextView btn_me;
    private Button btn_phone;
    private Button btn_studentno;
    private Button btn_more;
    private Button fault;
    private TextView login_title_text;
    private LinearLayout login_up, login_title, login_text_layout, login_layout;
    private AutoFitTextView login_text;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Every view is looked up first, then sized, so the child views must already be inflated and
     * Activity_Main.mainWnd must be set.
     */
    public void initModule(){
        fault = (Button) findViewById(R.id.fault);
        btn_phone = (Button) findViewById(R.id.btn_phone);
        btn_studentno = (Button)findViewById(R.id.btn_studentno);
        login_up = (LinearLayout)findViewById(R.id.login_up);
        login_title = (LinearLayout)findViewById(R.id.login_title);
        login_text_layout = (LinearLayout)findViewById(R.id.login_text_layout);
        login_layout = (LinearLayout)findViewById(R.id.login_layout);
        btn_me = (TextView) findViewById(R.id.btn_me);
        btn_more = (Button)findViewById(R.id.btn_more);
        login_title_text = (TextView) findViewById(R.id.login_title_text);
        viewnull1 = findViewById(R.id.viewnull1);
        viewnull2 = findViewById(R.id.viewnull2);
        viewnull3 = findViewById(R.id.viewnull3);
        viewnull4 = findViewById(R.id.viewnull4);
        login_text = (AutoFitTextView) findViewById(R.id.login_text);
        // Text sizes are raw pixels relative to iphone_64. For example, if iphone_64 were 100, the
        // title would be 100 px, btn_me 64 px and btn_more 68 px.
        login_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64);
        btn_me.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
        btn_more.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
        // Most calls pass -1 as the first size argument, which equals LayoutParams.MATCH_PARENT.
        // The login_layout call passes screen width and -2, which equals WRAP_CONTENT. Each call
        // also passes screen height and its own ratio.
        Activity_Main.mainWnd.Adaptation(login_title,-1, Activity_Main.mainWnd.mScreenHeight, (float) 3.12);
        Activity_Main.mainWnd.Adaptation(btn_phone,-1, Activity_Main.mainWnd.mScreenHeight, (float) 12.8);
        Activity_Main.mainWnd.Adaptation(btn_studentno,-1, Activity_Main.mainWnd.mScreenHeight, (float) 12.8);
        // The four spacer views get different ratios, so together they set the vertical gaps
        // between the title, the buttons and the notice.
        Activity_Main.mainWnd.Adaptation(viewnull1,-1, Activity_Main.mainWnd.mScreenHeight, (float) 42.7);
        Activity_Main.mainWnd.Adaptation(viewnull2,-1, Activity_Main.mainWnd.mScreenHeight, (float) 23.7);
        Activity_Main.mainWnd.Adaptation(viewnull3,-1, Activity_Main.mainWnd.mScreenHeight, (float) 13.76);
        Activity_Main.mainWnd.Adaptation(viewnull4,-1, Activity_Main.mainWnd.mScreenHeight, (float) 19.4);
        Activity_Main.mainWnd.Adaptation(fault,Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, (float) 29.01);
        Activity_Main.mainWnd.Adaptation(login_text_layout, -1, Activity_Main.mainWnd.mScreenHeight, (float) 4.8);
        Activity_Main.mainWnd.Adaptation(login_layout, Activity_Main.mainWnd.mScreenWidth, -2, (float) 1.2);
        Activity_Main.mainWnd.Adaptation(login_up, -1, Activity_Main.mainWnd.mScreenHeight, (float) 10.0);
        // The notice text is set on an AutoFitTextView, which sizes it to fit the space given by
        // login_text_layout.
        login_text.setText("家长可随时查看相关资讯和成绩情况，我们推送最新的消息，部分信息将按照相关法律存储和处理，包括隐私及信息披露条款");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("家长可随时查看相关资讯和成绩情况，我们推送最新的消息，部分信息将按照相关法律存储和处理，包括隐私及信息披露条款");
    }

    /**
     * The phone, student-number, more, back and btn_me controls share a single listener, so it
     * must tell them apart by the View it receives. Call this only after initModule, or these
     * fields are null.
     */
    public void setListeners(OnClickListener listener){
        btn_phone.setOnClickListener(listener);
        btn_studentno.setOnClickListener(listener);
        btn_more.setOnClickListener(listener);
        fault.setOnClickListener(listener);
        btn_me.setOnClickListener(listener);
    }
}
