/*
 * Sets up the phone-number screen: it registers itself as mainWnd and with AppActivityManager,
 * then wires CallListActivityView to a CallListActivityController. Its pages get their replies
 * through the hub's onCallList, which matches each reply to the kind that was asked for.
 */
package com.torvanor.hualan.mobileclassparents;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.CallListActivityController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.CallListActivityView;

/**
 * Phone numbers: the child's classmates, the teachers and the school's departments, one page
 * each; the intent extra "type" picks the first page.
 */
public class Activity_CallList extends FragmentActivity {

    public static Activity_CallList mainWnd = null;
    private CallListActivityView mCallListActivityView;
    private CallListActivityController mCallListActivityController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calllist);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);
        mCallListActivityView = (CallListActivityView) findViewById(R.id.mCallListActivityView);
        // The view is initialised with this activity before the controller is built from it and
        // set as the view's listener.
        mCallListActivityView.initModule(this);
        mCallListActivityController = new CallListActivityController(mCallListActivityView, this);
        mCallListActivityView.setListeners(mCallListActivityController);
    }
}
