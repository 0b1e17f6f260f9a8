/*
 * Leave-request form that collects a title, remarks, a choice between two ways and a start and end
 * time, each time picked from a wheel picker. Picker callbacks store each choice in epoch
 * milliseconds and show it as text. On submit the form is checked in order: fields filled, start
 * not in the past, end not before start. The times are then formatted and passed with the other
 * values to Activity_Main.mainWnd.AskForCreatLeave. The form stays open until
 * responseCreatAskForLeave or the back button closes it.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.common.util.TimerUtils;
import com.torvanor.hualan.mobileclassparents.weight.timeclect.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreatAskForLeaveActivity extends Activity implements View.OnClickListener {
    private EditText ed_title;
    private EditText ed_remarks;
    private RelativeLayout ll_video_live;
    private ImageView curr_video_iv;
    private TextView curr_video_tv;
    private RelativeLayout ll_video_voice;
    private ImageView curr_voice_iv;
    private TextView curr_voice_tv;
    private RelativeLayout curr_starttime;
    private TextView curr_time;
    private RelativeLayout curr_endttime;
    private TextView curr_time_end;
    private TimePickerView pvStartTime,pvEndTime;
    /**
     * Both stay 0 until the matching picker fires, and submit treats 0 as not chosen.
     */
    private long startTime,endTime;
    /**
     * Set to 1 by the live row and to 2 by the voice row; it is 2 before any tap.
     */
    private int way=2;
    private TextView tv_next;
    private Button fault;
    /**
     * Points to the most recently created instance, so other code can reach this form.
     */
    public static CreatAskForLeaveActivity mainWnd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_creat_ask_for_leave);
        mainWnd=this;
        AppActivityManager.getInstance().addActivity(this);
        initData();
        initViews();
        initTimePicker();
    }

    private void initTimePicker() {
        //时间选择器
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();//起始时间
        // Calendar months are zero-based, so 0 is the first month and 11 the last; these bound the
        // years the wheels offer.
        startDate.set(1600,0,23);
        Calendar endDate = Calendar.getInstance();//终止时间
        endDate.set(2222,11,28);
        //时间选择器
        pvStartTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // HH gives hours on a 24-hour clock.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                curr_time.setText(simpleDateFormat.format(date));
                curr_time.setTextColor(getResources().getColor(R.color._4f4f4f));
                startTime=date.getTime();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setLabel("年","月","日","时","分","秒")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)
                .isCenterLabel(true)
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .build();
        // Configured like the start picker, but writes to the end label and endTime.
        pvEndTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                curr_time_end.setText(simpleDateFormat.format(date));
                curr_time_end.setTextColor(getResources().getColor(R.color._4f4f4f));
                endTime=date.getTime();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setLabel("年","月","日","时","分","秒")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)
                .isCenterLabel(true)
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .build();
    }

    private void initData() {
    }

    private void initViews() {
        fault= (Button) findViewById(R.id.fault);
        Activity_Main.AdaptationFrameLayout(fault,Activity_Main.mScreenHeight,Activity_Main.mScreenHeight,(float)29.09);
        tv_next= (TextView) findViewById(R.id.tv_next);
        ed_title= (EditText) findViewById(R.id.ed_title);
        ed_remarks= (EditText) findViewById(R.id.ed_remarks);
        ll_video_live= (RelativeLayout) findViewById(R.id.ll_video_live);
        curr_video_iv= (ImageView) findViewById(R.id.curr_video_iv);
        curr_video_tv= (TextView) findViewById(R.id.curr_video_tv);
        ll_video_voice= (RelativeLayout) findViewById(R.id.ll_video_voice);
        curr_voice_iv= (ImageView) findViewById(R.id.curr_voice_iv);
        curr_voice_tv= (TextView) findViewById(R.id.curr_voice_tv);
        curr_starttime= (RelativeLayout) findViewById(R.id.curr_starttime);
        curr_time= (TextView) findViewById(R.id.curr_time);
        curr_endttime= (RelativeLayout) findViewById(R.id.curr_endttime);
        curr_time_end= (TextView) findViewById(R.id.curr_time_end);
        fault.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        ll_video_live.setOnClickListener(this);
        ll_video_voice.setOnClickListener(this);
        curr_starttime.setOnClickListener(this);
        curr_endttime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, since this activity is the listener for all six
        // clickable views.
        switch (v.getId()){
            case R.id.fault:
                finish();
                break;
            case R.id.curr_endttime:
                // The keyboard is closed before the picker is shown, so the keyboard does not stay
                // open over it.
                hideInputMethod();
                pvEndTime.show();
                break;
            case R.id.curr_starttime:
                hideInputMethod();
                pvStartTime.show();
                break;
            case R.id.ll_video_voice:
                // Both rows are reset first, so only the tapped row ends up showing radio_yes.
                clean();
                way=2;
                curr_voice_iv.setImageResource(R.mipmap.radio_yes);
                curr_voice_tv.setTextColor(getResources().getColor(R.color._333333));
                break;
            case R.id.ll_video_live:
                clean();
                way=1;
                curr_video_iv.setImageResource(R.mipmap.radio_yes);
                curr_video_tv.setTextColor(getResources().getColor(R.color._333333));
                break;
            case R.id.tv_next:
                String title=ed_title.getText().toString().trim();
                String remarks=ed_remarks.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if(TextUtils.isEmpty(title)||TextUtils.isEmpty(remarks)||startTime==0||endTime==0){
                    Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The check uses the clock at tap time, so a start picked a few minutes ago can
                // fail if the user waits before submitting.
                if (startTime<currentTimeMillis){
                    Toast.makeText(this,"开始时间不能小于当前时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equal times pass because the difference is 0; a start at 10:00 with an end at
                // 09:30 gives a positive difference and is rejected.
                if((startTime-endTime)>0){
                    Toast.makeText(this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each time is converted twice, into the two string forms that TimerUtils
                // produces.
                String starttime6=TimerUtils.transferLongToDate6(startTime);
                String starttime8=TimerUtils.transferLongToDate8(startTime);
                String endtime6=TimerUtils.transferLongToDate6(endTime);
                String endtime8=TimerUtils.transferLongToDate8(endTime);
                // The form does not finish here; it stays open until responseCreatAskForLeave is
                // called.
                Activity_Main.mainWnd.AskForCreatLeave(String.valueOf(way),starttime6,starttime8,endtime6,endtime8,title,remarks);
                break;
        }
    }

    /**
     * Puts both way rows back into the unselected look.
     */
    public void clean(){
        curr_video_iv.setImageResource(R.mipmap.radio_no);
        curr_video_tv.setTextColor(getResources().getColor(R.color._8b8b8b));
        curr_voice_iv.setImageResource(R.mipmap.radio_no);
        curr_voice_tv.setTextColor(getResources().getColor(R.color._8b8b8b));
    }
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden through the window token, so it closes even when the remarks
        // field holds focus; only the title field's focus is cleared.
        imm.hideSoftInputFromWindow(ed_title.getWindowToken(), 0);
        ed_title.clearFocus();
    }
    public void responseCreatAskForLeave(){
        finish();
    }
}
