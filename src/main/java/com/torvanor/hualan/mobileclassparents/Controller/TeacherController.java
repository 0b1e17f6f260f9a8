/*
 * Click listener tied to a TeacherView inside a FragmentActivity. Its onClick switch has only a
 * default branch, so every click ends without action.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.TeacherView;

public class TeacherController implements View.OnClickListener {

    private TeacherView mTeacherView;

    private FragmentActivity mContext;

    /**
     * The view passed in is stored as mTeacherView.
     */
    public TeacherController(TeacherView mSchoolInformationView,FragmentActivity mContext){
        this.mTeacherView = mSchoolInformationView;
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
