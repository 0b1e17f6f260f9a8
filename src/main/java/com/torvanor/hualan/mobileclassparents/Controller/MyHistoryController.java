/*
 * Drives the history screen: the back button finishes the activity, and choosing one of six radio
 * buttons in the view's TypeRadio group reloads the list for that type.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.view.View;
import android.widget.RadioGroup;

import com.torvanor.hualan.mobileclassparents.Activity_MyHistory;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MyHistoryView;

public class MyHistoryController implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private MyHistoryView mMyHistoryView;
    private Activity_MyHistory mContext;
    public MyHistoryController(MyHistoryView mMyHistoryView, Activity_MyHistory mContext) {
        this.mMyHistoryView = mMyHistoryView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fault:
                mContext.finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the type group is handled; a change in any other group sharing this listener is
        // ignored.
        if (group == mMyHistoryView.TypeRadio){  //根据类型去查找
            // Buttons one to six map in order to types 1 to 6, so checking button_four calls
            // ChangeDataByType(4). Any other checked id, including -1 when the group is cleared,
            // changes nothing.
            if ( checkedId == R.id.button_one){
                mMyHistoryView.ChangeDataByType(1);
            } else if ( checkedId == R.id.button_two){
                mMyHistoryView.ChangeDataByType(2);
            } else if ( checkedId == R.id.button_three){
                mMyHistoryView.ChangeDataByType(3);
            } else if ( checkedId == R.id.button_four){
                mMyHistoryView.ChangeDataByType(4);
            } else if ( checkedId == R.id.button_five){
                mMyHistoryView.ChangeDataByType(5);
            }else if ( checkedId == R.id.button_six){
                mMyHistoryView.ChangeDataByType(6);
            }
        }
    }
}
