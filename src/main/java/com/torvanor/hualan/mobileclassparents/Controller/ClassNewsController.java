/*
 * Listens for clicks on the class-news screen and acts on only one of them: the fault control
 * closes the Activity_ClassNews passed in. The ClassNewsView is kept next to the activity, but
 * click handling needs only the activity.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_ClassNews;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.ClassNewsView;

/**
 * 实现了MVC模式，这是ClassNews的控制器(Controller)
 */


public class ClassNewsController  implements View.OnClickListener {
    private ClassNewsView mClassNewsView;//视图对象(专门负责UI展示)
    private Activity_ClassNews mContext;//上下文

    public ClassNewsController(ClassNewsView classnewsView, Activity_ClassNews context) {
        super();
        this.mClassNewsView = classnewsView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Any id other than fault falls to default and is ignored.
        switch (v.getId()) {
            case R.id.fault:
                mContext.finish();
                break;
            default:
                break;
        }
    }


}
