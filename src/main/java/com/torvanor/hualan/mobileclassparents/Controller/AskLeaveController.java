/*
 * Stores the AskLeaveView and the host FragmentActivity passed to its constructor and acts as a
 * click listener, but its onClick body is empty, so clicks on any view it is attached to do
 * nothing.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.AskLeaveView;

/**
 * 实现了MVC模式，这是AskLeave的控制器(Controller)
 */


public class AskLeaveController implements View.OnClickListener{

    private AskLeaveView mAskLeaveView;//视图对象(专门负责UI展示)
    private FragmentActivity mContext;//上下文

    public AskLeaveController(AskLeaveView mAskLeaveView, FragmentActivity context) {
        super();
        this.mAskLeaveView = mAskLeaveView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {

    }


}
