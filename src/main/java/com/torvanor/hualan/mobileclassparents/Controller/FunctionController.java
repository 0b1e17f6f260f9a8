/*
 * Switches the pages of Activity_Function: each of its five tab layouts selects a page index from
 * 0 to 4 on the FunctionView.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Function;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.FunctionView;

/**
 * 实现了MVC模式，这是Function的控制器(Controller)
 */

public class FunctionController implements View.OnClickListener {

    private FunctionView meView;//视图对象(专门负责UI展示)
    private Activity_Function mContext;//上下文

    public FunctionController(FunctionView meView, Activity_Function mContext) {
        super();
        this.meView = meView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        // Indexes follow the tab order: main 0, message 1, school 2, shopping 3, me 4. Other ids
        // match no case.
        switch (v.getId()) {
            case R.id.layout_main:

                // Goes through the static Activity_Function.mainWnd rather than the meView field,
                // so that reference must be set before any tab is tapped, or a
                // NullPointerException is thrown.
                Activity_Function.mainWnd.mFunctionView.Selectpage(0);
                break;
            case R.id.layout_message:

                Activity_Function.mainWnd.mFunctionView.Selectpage(1);
                break;
            case R.id.layout_school:
                Activity_Function.mainWnd.mFunctionView.Selectpage(2);
                break;
            case R.id.layout_shopping:
                Activity_Function.mainWnd.mFunctionView.Selectpage(3);
                break;
            case R.id.layout_me:
                Activity_Function.mainWnd.mFunctionView.Selectpage(4);
                break;
        }
    }
}
