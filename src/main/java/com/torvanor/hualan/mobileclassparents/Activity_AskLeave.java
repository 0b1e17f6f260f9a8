package com.torvanor.hualan.mobileclassparents;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.AskLeaveActivityController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.AskLeaveActivityView;

/**
 * The child's leave requests: page 0 the pending ones (which can be withdrawn), page 1 all of
 * them with the approver's answer; "add" opens the form for a new request. The intent extra
 * "type" picks the first page.
 */
public class Activity_AskLeave extends FragmentActivity {

    public static Activity_AskLeave mainWnd = null;
    private AskLeaveActivityView mAskLeaveActivityView;
    private AskLeaveActivityController mAskLeaveActivityController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_askleave);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);
        mAskLeaveActivityView = (AskLeaveActivityView) findViewById(R.id.mAskLeaveActivityView);
        mAskLeaveActivityView.initModule();
        mAskLeaveActivityController = new AskLeaveActivityController(mAskLeaveActivityView, this);
        mAskLeaveActivityView.setListeners(mAskLeaveActivityController);
    }
}
