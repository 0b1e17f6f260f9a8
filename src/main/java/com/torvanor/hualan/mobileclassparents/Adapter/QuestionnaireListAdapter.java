/*
 * Shows each questionnaire from a QuestionnaireListInfo as a row with its title, creation time,
 * end time and content text. Every label, including the four more_title views whose text comes
 * from the layout, gets the same pixel text size taken from Activity_Main.iphone_64. The row
 * layout is then passed to Activity_Main.Adaptation together with the main window's screen height.
 * The data object is read on every call, so getData() must return a non-null list for as long as
 * the adapter is in use.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.QuestionnaireListInfo;
import com.torvanor.hualan.mobileclassparents.R;

public class QuestionnaireListAdapter extends BaseAdapter {
    /**
     * Held by reference; the list it returns is read again on each call, so changes to it show
     * after the next refresh.
     */
    private QuestionnaireListInfo qlist;
    private LayoutInflater li;

    public QuestionnaireListAdapter(LayoutInflater l, QuestionnaireListInfo q) {
        li = l;
        qlist = q;
    }

    @Override
    public int getCount() {
        // The count follows the size of getData() at the moment it is asked.
        return qlist.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the questionnaire; callers look
        // the entry up in qlist by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's root element in the
            // XML are not applied.
            view = li.inflate(R.layout.item_questionnarie_list, null);
        } else {
            view = convertView;
        }

        TextView tv_title1 = (TextView) view.findViewById(R.id.more_title1);
        TextView tv_title2 = (TextView) view.findViewById(R.id.more_title2);
        TextView tv_title3 = (TextView) view.findViewById(R.id.more_title3);
        TextView tv_title4 = (TextView) view.findViewById(R.id.more_title4);

        TextView tv_content1 = (TextView) view.findViewById(R.id.more_things);

        TextView tv_createTime = (TextView) view.findViewById(R.id.create_time);
        TextView tv_cutoffTime = (TextView) view.findViewById(R.id.cutoff_time);

        TextView tv_instruction = (TextView) view.findViewById(R.id.more_instruction);
        // The four filled fields come from the same entry at this position; the more_title views
        // keep their text from the layout.
        tv_content1.setText(qlist.getData().get(position).getTitle());
        tv_createTime.setText(qlist.getData().get(position).getCreatetime());
        tv_cutoffTime.setText(qlist.getData().get(position).getEndtime());
        tv_instruction.setText(qlist.getData().get(position).getContent());
        // Sizes are in raw pixels, 36 less than Activity_Main.iphone_64: for an iphone_64 of 100,
        // every label would be 64 px.
        tv_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        tv_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        tv_title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        tv_title4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        tv_content1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        tv_createTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        tv_cutoffTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        tv_instruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_more_layout) ;
        // Runs on every bind, recycled rows included, with -1, the main window's mScreenHeight and
        // 4 as arguments.
        Activity_Main.Adaptation(layout,-1, Activity_Main.mainWnd.mScreenHeight,4);


        return view;
    }

}
