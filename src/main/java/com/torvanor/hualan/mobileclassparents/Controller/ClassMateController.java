/*
 * Holds the ClassMateView and the host FragmentActivity it was built with and serves as a click
 * listener, but onClick is empty, so clicks routed here are simply dropped.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.ClassMateView;

/**
 * 实现了MVC模式，这是ClassMate的控制器(Controller)
 */


public class ClassMateController implements View.OnClickListener{

    private ClassMateView mClassMateView;//视图对象(专门负责UI展示)
    private FragmentActivity mContext;//上下文

    public ClassMateController(ClassMateView mClassMateView, FragmentActivity context) {
        super();

        this.mClassMateView = mClassMateView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {

    }
}
