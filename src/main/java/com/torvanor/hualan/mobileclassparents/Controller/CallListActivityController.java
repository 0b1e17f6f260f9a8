/*
 * Routes clicks on the screen built by CallListActivityView. Three buttons each pick one of the
 * view's pages, and one button closes the host activity.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.CallListActivityView;

/**
 * 实现了MVC模式，这是CallListActivity的控制器(Controller)
 */

public class CallListActivityController implements View.OnClickListener {

    private CallListActivityView mCallListActivityView;//视图对象(专门负责UI展示)
    private FragmentActivity mContext;//上下文

    public CallListActivityController(CallListActivityView mCallListActivityView, FragmentActivity context) {
        super();
        this.mCallListActivityView = mCallListActivityView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Page indexes follow the button, not the case order: classmate is 0, teacher 1 and
        // department 2; any other id is ignored.
        switch (v.getId()) {
            case R.id.department:
                mCallListActivityView.Selectpage(2);
                break;
            case R.id.classmate:
                mCallListActivityView.Selectpage(0);
                break;
            case R.id.teacher:
                mCallListActivityView.Selectpage(1);
                break;
            case R.id.fault:
                // Ends the host FragmentActivity passed to the constructor, which returns the user
                // to the screen below it in the back stack.
                mContext.finish();
                break;
            default:
                break;
        }
    }

}
