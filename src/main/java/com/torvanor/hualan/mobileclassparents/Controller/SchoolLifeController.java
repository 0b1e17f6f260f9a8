/*
 * Click listener tied to a SchoolLifeView inside a FragmentActivity. The switch in onClick has
 * only a default branch, so clicks produce no effect.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.SchoolLifeView;

public class SchoolLifeController implements View.OnClickListener {

    private SchoolLifeView mSchoolLifeView;

    private FragmentActivity mContext;

    /**
     * Holds the view and activity references given by the caller.
     */
    public SchoolLifeController(SchoolLifeView mSchoolLifeView,FragmentActivity mContext){
        this.mSchoolLifeView = mSchoolLifeView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
}
