/*
 * Keeps the AskLeaveNoView and the FragmentActivity given at construction and implements
 * View.OnClickListener with an empty onClick, so any view using it as a listener gets no response
 * to clicks.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.AskLeaveNoView;

/**
 * 实现了MVC模式，这是AskLeaveNo的控制器(Controller)
 */


public class AskLeaveNoController implements View.OnClickListener{

    private AskLeaveNoView mAskLeaveNoView;//视图对象(专门负责UI展示)
    private FragmentActivity mContext;//上下文

    public AskLeaveNoController(AskLeaveNoView mAskLeaveNoView, FragmentActivity context) {
        super();
        this.mAskLeaveNoView = mAskLeaveNoView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {

    }


}
