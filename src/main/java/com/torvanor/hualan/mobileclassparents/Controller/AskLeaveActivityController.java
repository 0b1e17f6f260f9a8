/*
 * Dispatches clicks on the leave screen. One button opens CreatAskForLeaveActivity, two buttons
 * switch AskLeaveActivityView between pages 0 and 1, and one button closes the host activity.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.CreatAskForLeaveActivity;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.AskLeaveActivityView;

/**
 * 实现了MVC模式，这是AskLeaveActivity的控制器(Controller)
 */

public class AskLeaveActivityController implements View.OnClickListener {

    /**
     * Set once in the constructor; every page switch goes through it.
     */
    private AskLeaveActivityView mAskLeaveActivityView;//视图对象(专门负责UI展示)
    private FragmentActivity mContext;//上下文

    public AskLeaveActivityController(AskLeaveActivityView mAskLeaveActivityView, FragmentActivity context) {
        super();
        this.mAskLeaveActivityView = mAskLeaveActivityView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Unlisted view ids fall to default and are ignored, so registering this listener on other
        // views has no effect on them.
        switch (v.getId()) {
            case R.id.add:
                // No intent flags are set, so the new screen opens on top and this activity stays
                // in the back stack.
                Intent intent = new Intent(mContext,CreatAskForLeaveActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.classmate:
                mAskLeaveActivityView.Selectpage(0);
                break;
            case R.id.teacher:
                mAskLeaveActivityView.Selectpage(1);
                break;
            case R.id.fault:
                mContext.finish();
                break;
            default:
                break;
        }
    }

}
