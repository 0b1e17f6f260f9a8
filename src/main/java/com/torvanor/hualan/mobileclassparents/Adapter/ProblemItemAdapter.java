/*
 * Lists problem entries, each shown as an icon, a "[number]title" line and a time line. The
 * entries live in an in-memory Vector that callers fill with addProblem and empty with clean.
 * Neither method calls notifyDataSetChanged, so callers must refresh the list after changing the
 * data. The constructor also registers a scroll listener on the given ListView that calls
 * loadImage whenever scrolling stops.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.ProblemModel;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.Vector;

public class ProblemItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	public ListView mListView;
	private static final String TAG = "UseProblemActivity";
	/**
	 * Public and index-aligned with list positions; getView reads the entry at each row's position
	 * from here.
	 */
	public Vector<ProblemModel> mModels = new Vector<ProblemModel>();


	public ProblemItemAdapter(Context context, ListView listView) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListView = listView;
		// setOnScrollListener replaces any listener the ListView already had.
		listView.setOnScrollListener(onScrollListener);
	}

	/**
	 * Appends at the end, so rows appear in the order they were added.
	 */
	public void addProblem(String data_no, String data_title, String data_time){
		ProblemModel item = new ProblemModel();
		item.data_no = data_no;
		item.data_title = data_title;
		item.data_time = data_time;
		mModels.add(item);
	}

	public void clean(){
		mModels.clear();
	}
	
	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		if (position >= getCount()) {
			return null;
		}
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// Inflating with the parent and false applies layout params from the parent without
			// attaching the row; the ListView attaches it itself.
			view = mInflater.inflate(R.layout.his_item_adapter, parent, false);
		} else {
			view = convertView;
		}

		ProblemModel item = mModels.get(position);
		// The tag records which position this row currently shows and is updated on every bind.
		view.setTag(Integer.valueOf(position));
		
		ImageView itemIcon = (ImageView) view.findViewById(R.id.sItemIcon);
		TextView itemTitle = (TextView) view.findViewById(R.id.sItemTitle);
		TextView itemInfo = (TextView) view.findViewById(R.id.sItemInfo);
		RelativeLayout item_re = (RelativeLayout) view.findViewById(R.id.real_history);

		// On phones, the icon, the title, the info line and the whole row get fixed dp sizes
		// converted to pixels; on tablets the layout's own sizes stay.
		if (!Activity_Main.isTablet(mContext))
		{
			itemIcon.getLayoutParams().width = Activity_Main.dip2px(mContext, 40);
			itemIcon.getLayoutParams().height = Activity_Main.dip2px(mContext, 40);
			itemTitle.setTextSize(14);
			itemTitle.getLayoutParams().height = Activity_Main.dip2px(mContext, 25);
			itemInfo.getLayoutParams().height = Activity_Main.dip2px(mContext, 17);
			item_re.getLayoutParams().height = Activity_Main.dip2px(mContext, 60);
		}

        // For example, data_no "12" and title "Login" give "[12]Login".
        itemTitle.setText(String.format("[%s]%s", item.data_no, item.data_title));
        itemInfo.setText(String.format("%s", item.data_time));
		
		
		int resId = R.drawable.problem;
		// Every row gets the same problem icon as its background.
		itemIcon.setBackgroundResource(resId);
		
		return view;
	}
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// loadImage runs only when scrolling comes to rest, not on every scroll step.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				loadImage();
			}
		}
	};
	
	public void loadImage(){
		// Clamps the visible range to list positions: a negative first index becomes 0, and a last
		// index at or past the end becomes getCount().
		int firstIndex = mListView.getFirstVisiblePosition();
		int lastIndex = mListView.getLastVisiblePosition();
		if (firstIndex < 0){
			firstIndex = 0;
		}
		if (lastIndex >= getCount()){
			lastIndex = getCount();
		}
	}
}
