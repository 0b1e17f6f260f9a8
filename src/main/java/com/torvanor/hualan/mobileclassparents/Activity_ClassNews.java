/*
 * Sets up the class news screen with no title bar. It registers itself as mainWnd and with
 * AppActivityManager, connects ClassNewsView to its controller, and then asks for the class
 * circle.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.ClassNewsController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.PostUtils;
import com.torvanor.hualan.mobileclassparents.View.ClassNewsView;

/**
 * The class news screen: ClassNewsView with its controller, and the class circle of the child's
 * class, asked from the server and kept in mClassNewsView.circle for Activity_ClassNewsInfo.
 */
public class Activity_ClassNews extends Activity {

    public static Activity_ClassNews mainWnd = null;
    /**
     * Public so that other code can inflate layouts with this screen's inflater.
     */
    public LayoutInflater li;
    public ClassNewsView mClassNewsView;
    private ClassNewsController mClassNewsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_classnews);
        AppActivityManager.getInstance().addActivity(this);
        mainWnd = this;
        li = getLayoutInflater();
        mClassNewsView = (ClassNewsView) findViewById(R.id.mClassNewsView);
        mClassNewsView.initModule();
        mClassNewsController = new ClassNewsController(mClassNewsView, this);
        mClassNewsView.setListeners(mClassNewsController);
        // Sends the class from the child's login record; before a login fills userInfo, an empty
        // class is sent instead.
        PostUtils.askClassCircle(Activity_Main.mainWnd.userInfo == null ? "" : Activity_Main.mainWnd.userInfo.getUserclass());
    }
}
