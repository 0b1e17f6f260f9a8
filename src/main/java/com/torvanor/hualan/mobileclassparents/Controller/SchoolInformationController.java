/*
 * Routes taps on the school-information entries to other screens. Some entries call
 * SchoolDataActivity.schoolData with the activity, a code string and a label. The others start
 * Activity_SchoolNews with an int "type" extra that differs per entry. Unknown ids are ignored.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_SchoolNews;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.SchoolDataActivity;
import com.torvanor.hualan.mobileclassparents.View.SchoolInformationView;

public class SchoolInformationController implements View.OnClickListener {

    private SchoolInformationView mSchoolInformationView;
    /**
     * Shared across clicks. Each news branch assigns a fresh Intent before starting it, so no
     * extras carry over from an earlier tap.
     */
    private Intent intent;
    private FragmentActivity mContext;

    public SchoolInformationController(SchoolInformationView mSchoolInformationView,FragmentActivity mContext){
        this.mSchoolInformationView = mSchoolInformationView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_brief_introduction:
                // The code string and label go through unchanged. The codes used in this switch
                // are "5", "6", "4" and "8", one per entry.
                SchoolDataActivity.schoolData(mContext,"5","学校简介");
                break;
            case R.id.layout_teacher:
                SchoolDataActivity.schoolData(mContext,"6","教师风采");
                break;
            case R.id.layout_studentsquare:
                // The news-list entries differ only in the type value: news 0, notice 1, bignews
                // 2, studentsquare 3.
                intent = new Intent(mContext, Activity_SchoolNews.class);
                // Stored as an int, so the receiving activity must read it with an int getter such
                // as getIntExtra to get the value.
                intent.putExtra("type",3);
                mContext.startActivity(intent);
                break;
            case R.id.layout_recruit_students:
                SchoolDataActivity.schoolData(mContext,"4","招生");
                break;
            case R.id.layout_notice:
                intent = new Intent(mContext, Activity_SchoolNews.class);
                intent.putExtra("type",1);
                mContext.startActivity(intent);
                break;
            case R.id.layout_news:
                intent = new Intent(mContext, Activity_SchoolNews.class);
                intent.putExtra("type",0);
                mContext.startActivity(intent);
                break;
            case R.id.layout_bignews:
                intent = new Intent(mContext, Activity_SchoolNews.class);
                intent.putExtra("type",2);
                mContext.startActivity(intent);
                break;
            case R.id.layout_honor:
                SchoolDataActivity.schoolData(mContext,"8","荣誉勋章");
                break;
            default:
                break;
        }
    }
}
