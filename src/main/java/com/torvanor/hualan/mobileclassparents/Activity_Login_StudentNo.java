/*
 * Screen set up the same way as the phone-number one. The layout's StudentNoView is initialised,
 * paired with a StudentNoController and given that controller as its listener. The static mainWnd
 * exposes the running instance.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.StudentNoController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.StudentNoView;

public class Activity_Login_StudentNo extends Activity
{
    private static final String TAG = "Activity_Login_StuNo";
    public StudentNoView studentnoView = null;
    private StudentNoController studentNoController;
    public static Activity_Login_StudentNo mainWnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_studentno);
        // mainWnd is set before the view is wired, so it already points at this instance while the
        // controller is being constructed.
        mainWnd=this;
        AppActivityManager.getInstance().addActivity(this);
        studentnoView = (StudentNoView)this.findViewById(R.id.studentnoView);
        studentnoView.initModule();
        studentNoController = new StudentNoController(studentnoView, this);
        studentnoView.setListeners(studentNoController);
    }
    @Override
    public void finish(){
        super.finish();
    }
}
