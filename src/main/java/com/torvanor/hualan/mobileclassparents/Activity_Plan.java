/*
 * Builds the class plan screen. The PlanView is taken from the layout, given its parts, then
 * handed to a new PlanController, and the controller is set as the view's listener. mainWnd is a
 * static handle to the screen, set on create. responsePlanList passes the reply text straight to
 * the view.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.PlanController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.PlanView;

/** The class's course plans: teacher, photo, date and what is planned. */
public class Activity_Plan extends Activity {

    public static Activity_Plan mainWnd = null;
    private PlanView mPlanView;
    private PlanController mPlanController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plan);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);
        // The view is set up before the controller is built around it, and only then given the
        // controller as its listener.
        mPlanView = (PlanView) findViewById(R.id.mPlanView);
        mPlanView.initModule();
        mPlanController = new PlanController(mPlanView, this);
        mPlanView.setListeners(mPlanController);
    }

    /** The hub's plan-list reply. */
    public void responsePlanList(String strinfo) {
        mPlanView.responsePlanList(strinfo);
    }
}
