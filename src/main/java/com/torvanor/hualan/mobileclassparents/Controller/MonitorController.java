/*
 * Handles taps on the class monitoring timetable: back, the week list button, and the grid of
 * lesson buttons, each of which carries a Point tag of day and period. A tagged tap records the
 * selected week, day and period in the MonitorView. It then either requests that slot's timetable
 * through the static main activity or shows the view's dialog for a public lesson.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_Monitor;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MonitorView;

public class MonitorController implements View.OnClickListener {     //班级监控控制类
    private MonitorView mMonitorView;
    private Activity_Monitor mContext;

    public MonitorController(MonitorView mMonitorView, Activity_Monitor mContext) {
        this.mMonitorView = mMonitorView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn: //返回
                mContext.BackToParent();
                break;
            case R.id.weeklist_btn: //周数列表
                // The week list only opens when the term has at least one week.
                if (mMonitorView.iWeeksPerTerm > 0)
                {
                    mContext.ShowWeekList();
                }
                break;
        }
        // This check runs after the switch for every tap, so the back and week list buttons reach
        // it too if they carry a tag.
        if (view.getTag() != null ){    //根据标记判断是哪个按钮
            Point pt_button = (Point) view.getTag();
            mMonitorView.week = mMonitorView.iSelWeek;
            // The tag's x is a 1-based day and its y a 0-based period. For example, tag (3, 2)
            // selects Bt_list.get(2).get(2).
            mMonitorView.day = pt_button.x;
            mMonitorView.time = pt_button.y;
            mMonitorView.button = mMonitorView.Bt_list.get(mMonitorView.day-1).get( mMonitorView.time );
            Button button_item = mMonitorView.Bt_list.get(mMonitorView.day-1).get( mMonitorView.time );
            String s_is_public = (String) button_item.getTag( R.id.is_public );
            CharSequence s_text = mMonitorView.Bt_list.get(mMonitorView.day-1).get(  mMonitorView.time ).getText();
            // An empty cell asks the server for that week, day and period. A failed request is
            // reported to the user with a toast.
            if ( TextUtils.isEmpty(s_text)  )
            {
                try{
                    Activity_Main.mainWnd.requestForTimeTable( mMonitorView.iSelWeek, mMonitorView.day , mMonitorView.time );
                } catch (Exception e){
                    Toast.makeText(mContext, "课表请求失败", Toast.LENGTH_SHORT).show();
                }
            }
            else if ( !TextUtils.isEmpty( s_is_public )  && Integer.parseInt ( (String) button_item.getTag( R.id.is_public ) )> 0 )
            {
                mMonitorView.showAlertDialog();
            }
        }
    }
}
