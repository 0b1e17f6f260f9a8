/*
 * Click listener tied to a SchoolView inside a FragmentActivity. onClick's switch has only a
 * default branch, so each click ends without effect.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.SchoolView;

public class SchoolController implements View.OnClickListener {

    private SchoolView schoolView;

    private FragmentActivity mContext;

    /**
     * Keeps references to the view and hosting activity for later clicks.
     */
    public SchoolController(SchoolView schoolView,FragmentActivity mContext){
        this.schoolView = schoolView;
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
