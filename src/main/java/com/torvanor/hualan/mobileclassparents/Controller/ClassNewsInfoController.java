/*
 * Handles clicks on the class-news detail screen: the fault control finishes the activity, and the
 * send button asks the view to send.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_ClassNewsInfo;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.ClassNewsInfoView;

/**
 * 实现了MVC模式，这是ClassNewsInfo的控制器(Controller)
 */

public class ClassNewsInfoController  implements View.OnClickListener{
    private ClassNewsInfoView mClassNewsInfoView;//视图对象(专门负责UI展示)
    private Activity_ClassNewsInfo mContext;//上下文

    public ClassNewsInfoController(ClassNewsInfoView classnewsView, Activity_ClassNewsInfo context) {
        super();
        this.mClassNewsInfoView = classnewsView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fault:
                mContext.finish();
                break;
            case R.id.sender_btn:
                // Reaches the view through the activity's own mClassNewsInfoView field rather than
                // the one stored here, so it acts on whatever view the activity holds at click
                // time.
                mContext.mClassNewsInfoView.sendinfo();
                break;
            default:
                break;
        }
    }

}
