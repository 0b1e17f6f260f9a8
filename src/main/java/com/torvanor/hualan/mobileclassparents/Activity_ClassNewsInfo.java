/*
 * Sets up the post-detail screen. It registers itself as mainWnd and with AppActivityManager,
 * initialises ClassNewsInfoView, builds a ClassNewsInfoController from that view and this
 * activity, and installs the controller as the view's listeners. Unlike Activity_ClassNews, it
 * sends no request from onCreate.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.ClassNewsInfoController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.ClassNewsInfoView;

/**
 * One post of the class circle (extra int "position" in Activity_ClassNews's circle) with its
 * replies, and a box to reply to it.
 */
public class Activity_ClassNewsInfo extends Activity {

    public static Activity_ClassNewsInfo mainWnd = null;
    /**
     * Public so that other code can inflate layouts with this screen's inflater.
     */
    public LayoutInflater li;
    public ClassNewsInfoView mClassNewsInfoView;
    private ClassNewsInfoController mClassNewsInfoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_classnews_info);
        AppActivityManager.getInstance().addActivity(this);
        mainWnd = this;
        li = getLayoutInflater();
        mClassNewsInfoView = (ClassNewsInfoView) findViewById(R.id.mClassNewsInfoView);
        mClassNewsInfoView.initModule();
        mClassNewsInfoController = new ClassNewsInfoController(mClassNewsInfoView, this);
        mClassNewsInfoView.setListeners(mClassNewsInfoController);
    }
}
