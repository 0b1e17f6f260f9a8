/*
 * Click listener for Activity_Dinner: tapping the fault control finishes that activity, and every
 * other click is ignored.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Dinner;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.DinnerView;

/**
 * 实现了MVC模式，这是Dinner的控制器(Controller)
 */


public class DinnerController implements View.OnClickListener {
    private DinnerView mDinnerView;//视图对象(专门负责UI展示)
    private Activity_Dinner mContext;//上下文

    public DinnerController(DinnerView mDinnerView, Activity_Dinner context) {
        super();
        this.mDinnerView = mDinnerView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Only fault is matched; the DinnerView stored in the constructor plays no part in click
        // handling.
        switch (v.getId()) {
            case R.id.fault:
                mContext.finish();
                break;
            default:
                break;
        }
    }
}
