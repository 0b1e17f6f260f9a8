/*
 * Click listener for Activity_CompetitionPDF whose only action is to close that activity when the
 * fault control is tapped.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_CompetitionPDF;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.CompetitionPDFView;

/**
 * 实现了MVC模式，这是CompetitionPDF的控制器(Controller)
 */


public class CompetitionPDFController  implements View.OnClickListener{

    /**
     * Kept from the constructor alongside the activity, although onClick needs only the activity.
     */
    private CompetitionPDFView mCompetitionPDFView;//视图对象(专门负责UI展示)
    private Activity_CompetitionPDF mContext;//上下文

    public CompetitionPDFController(CompetitionPDFView mCompetitionPDFView, Activity_CompetitionPDF context) {
        super();
        this.mCompetitionPDFView = mCompetitionPDFView;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Every other id reaches default and is ignored, so any new button needs its own case
        // here.
        switch (v.getId()) {
            case R.id.fault:
                mContext.finish();
                break;
            default:
                break;
        }
    }

}
