/*
 * Shows the entries of a VoteListInfo as list rows with a title and an end time. Each getView call
 * reuses or inflates item_vote_list, looks up its four text views, fills two of them from the
 * entry at that position, gives all four the same pixel size, and passes the row layout to
 * Activity_Main.mainWnd.Adaptation.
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
import com.torvanor.hualan.mobileclassparents.Bean.VoteListInfo;
import com.torvanor.hualan.mobileclassparents.R;

public class VoteListAdapter extends BaseAdapter {
	private VoteListInfo vlist;
	private LayoutInflater li;
	
	public VoteListAdapter(LayoutInflater li, VoteListInfo vl) {
		this.li = li;
		this.vlist = vl;
	}

	@Override
	public int getCount() {
		return vlist.getData().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the vote entry, so callers needing the entry
		// must read vlist.getData() directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_vote_list, null);
		}
		// No holder is cached, so findViewById runs on every bind; the two title views only get a
		// size here and keep the text set in the layout.
		TextView tv_title1 = (TextView) convertView.findViewById(R.id.more_title1);
        TextView tv_title2 = (TextView) convertView.findViewById(R.id.more_title2);
        TextView tv_things = (TextView) convertView.findViewById(R.id.more_things);
        TextView tv_time = (TextView) convertView.findViewById(R.id.cutoff_time);
		tv_things.setText(vlist.getData().get(position).getTitle());
        tv_time.setText(vlist.getData().get(position).getEndtime());
		// The size is iphone_64 minus 36 pixels; a value of 100 would give 64 px text.
		tv_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
		tv_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
		tv_things.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
		tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
        LinearLayout mcl = (LinearLayout) convertView.findViewById(R.id.item_more_layout);
        // Runs on every bind, recycled rows included, so the row layout is passed through
        // Adaptation each time it is shown.
        Activity_Main.mainWnd.Adaptation(mcl, -1, Activity_Main.mainWnd.mScreenHeight, 4.0f);
		return convertView;
	}
}
