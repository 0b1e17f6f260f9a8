/*
 * Click listener tied to a SchoolBigNewsView inside a FragmentActivity. Its switch holds only a
 * default branch, so every click passes through without any action.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.SchoolBigNewsView;

public class SchoolBigNewsController implements View.OnClickListener {

    private SchoolBigNewsView mSchoolBigNewsView;

    private FragmentActivity mContext;

    /**
     * Only stores the view and activity passed in and sets up nothing else.
     */
    public SchoolBigNewsController(SchoolBigNewsView mSchoolBigNewsView,FragmentActivity mContext){
        this.mSchoolBigNewsView = mSchoolBigNewsView;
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
