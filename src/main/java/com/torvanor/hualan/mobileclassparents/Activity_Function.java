/*
 * Screen built around a FunctionView that a FunctionController drives; onCreate also registers the
 * activity with AppActivityManager and asks Activity_Main for the shopping amount.
 * SplitShoppAmountInfo pulls the amount out of a <COL>-tagged string and hands it to the view. Two
 * back presses within two seconds open the login page and close this screen.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Controller.FunctionController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.FunctionView;

public class Activity_Function extends FragmentActivity
{
    private static final String TAG = "Activity_Function";
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always falls
     * outside the two-second window.
     */
    private long mPressedTime = 0;
    public static Activity_Function mainWnd = null;
    public FunctionView mFunctionView = null;
    private FunctionController mFunctionController;
    public Boolean isstart = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);
        mFunctionView = (FunctionView) this.findViewById(R.id.mFunctionView);
        mFunctionView.initModule();
        mFunctionController = new FunctionController(mFunctionView, this);
        mFunctionView.setListeners(mFunctionController);

        // This reads the static Activity_Main.mainWnd, so Activity_Main must already have been
        // created.
        Activity_Main.mainWnd.requestShoopingAmount();
    }

    //分割成功，mListInfo=金额
    public void SplitShoppAmountInfo(String mListInfo){
        // Takes the text between the first <COL> and the next </COL>: for "x<COL>12.5</COL>",
        // parts[1] is "12.5</COL>" and the amount is "12.5". Input with no <COL>, or ending in it
        // (split drops trailing empty parts), gives "0". mListInfo must not be null.
        String[] parts = mListInfo.split("<COL>");
        if(parts.length>1){
            String W1 = parts[1];
            String W2 = W1.split("</COL>")[0];
            mFunctionView.putAmount(W2);
        }else{
            mFunctionView.putAmount("0");
        }

    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onBackPressed()
    {

        setResult(RESULT_OK, getIntent());
        long mNowTime = System.currentTimeMillis();//获取本次按键时间
        // A press more than 2000 ms after the last one only shows the hint and restarts the
        // window. A second press inside the window opens Activity_Login and lets the default
        // handling close this screen.
        if((mNowTime - mPressedTime) > 2000){
            Toast.makeText(this,"再按一次退回到登录页面",Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        }else{//两次按键小于2秒时，退回到登录页面
            startActivity(new Intent(Activity_Function.this,Activity_Login.class));
            super.onBackPressed();
        }

    }

}
