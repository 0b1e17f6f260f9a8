package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.ChildInfoController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.ChildInfoView;

/**
 * The child's record: shows it, offers the class list and sends a checked change. The hub hands
 * the replies to mChildInfoView through the static mainWnd.
 */
public class Activity_ChildInfo extends Activity {

    public static Activity_ChildInfo mainWnd = null;
    public ChildInfoView mChildInfoView = null;
    public ChildInfoController mChildInfoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_childinfo);
        AppActivityManager.getInstance().addActivity(this);
        mainWnd = this;

        mChildInfoView = (ChildInfoView) findViewById(R.id.mChildInfoView);
        mChildInfoView.initModule();
        mChildInfoController = new ChildInfoController(mChildInfoView, this);
        mChildInfoView.setListeners(mChildInfoController);

        mChildInfoController.AskClass();
        // the photo, the balance and the points
        Activity_Main.mainWnd.AskUserPhoto();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
