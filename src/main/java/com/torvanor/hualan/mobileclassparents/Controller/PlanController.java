/*
 * Click listener for the plan screen. Only the view with id fault acts, finishing the hosting
 * Activity_Plan, and clicks from any other id are ignored.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Plan;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.PlanView;

public class PlanController implements View.OnClickListener {

    private PlanView mPlanView;
    private Activity_Plan mContext;

    public PlanController(PlanView mPlanView,Activity_Plan mContext){
        this.mPlanView = mPlanView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fault:
                // Finishing returns the user to whatever activity started the plan screen.
                mContext.finish();
                break;
            default:
                break;
        }
    }
}
