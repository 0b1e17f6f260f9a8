/*
 * Binds a list of string-keyed maps to rows of the comment_list_item layout, one map per row,
 * reading the keys "image", "title", "info" and "date". getView inflates a row only when no
 * recycled view is offered. It caches the row's four child views in a ListItemView stored as the
 * view's tag, so later binds just look them up and overwrite their contents. The list is kept by
 * reference, so getCount reflects whatever the caller has put in it.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> listItems;
	private LayoutInflater listContainer;
	private Context context;

	public ListViewAdapter(Context context, List<Map<String, Object>> mylistItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = mylistItems;
	}

	/**
	 * Holder for one row's child views; it lives in the row's tag, so a recycled row never needs
	 * findViewById again.
	 */
	public final class ListItemView {
		public ImageView image;
		public TextView title;
		public TextView info;
		public TextView dateObject;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Builds a dialog from the map at ClickID: the title is the details1 string followed by the
	 * "info" value, and the message is "detail" via toString, so a map without "detail" throws
	 * NullPointerException here. Resources come from Activity_Main.mainWnd, which must be set.
	 */
	private void showDetailInfo(int ClickID)
	{
		new AlertDialog.Builder(context)
			.setTitle(Activity_Main.mainWnd.getResources().getString(R.string.details1) + listItems.get(ClickID).get("info"))
			.setMessage(listItems.get(ClickID).get("detail").toString())
			.setPositiveButton(Activity_Main.mainWnd.getResources().getString(R.string.yes), null)
			.show();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.comment_list_item,
					null);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.imageItem);
			listItemView.title = (TextView) convertView
					.findViewById(R.id.titleItem);
			listItemView.info = (TextView) convertView
					.findViewById(R.id.infoItem);
			listItemView.dateObject = (TextView) convertView
					.findViewById(R.id.timeItem);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

			// The "image" value must be an Integer drawable resource id and the others Strings;
			// any other type throws ClassCastException. Every child view is set on each bind, so
			// nothing from a recycled row's old item remains.
			listItemView.image.setBackgroundResource((Integer) listItems.get(position).get("image"));
			listItemView.title.setText((String) listItems.get(position).get("title"));
			listItemView.info.setText((String) listItems.get(position).get("info"));
			listItemView.dateObject.setText((String) listItems
				.get(position).get("date"));

		return convertView;
	}
}
