/*
 * Shows a popup listing answer rows, each an icon and a title, for whichever question screen is
 * open, and lets a tap jump to that question. The list starts empty. LoadAnswerListItem clears it
 * and asks the first non-null static mainWnd, checked in the order MuPDFActivity,
 * TxtSelfTestActivity, DoMyHomeworkActivity, AnswerInterfaceActivity, to refill it through
 * AddAnswerListItem; it then refreshes the adapter. The same order picks which screen receives
 * MoveAnswer when a row is tapped. Building an instance with a Context stores it in the static
 * mainWnd, so the most recently built one is what outside code reaches.
 */
package com.torvanor.hualan.mobileclassparents.Action;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.SingleListViewAdapter;
import com.torvanor.hualan.mobileclassparents.AnswerInterfaceActivity;
import com.torvanor.hualan.mobileclassparents.DoMyHomeworkActivity;
import com.torvanor.hualan.mobileclassparents.MuPDFActivity;
import com.torvanor.hualan.mobileclassparents.MyView.PopupWindows;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.TxtSelfTestActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerListAction extends PopupWindows implements OnDismissListener
 {
	private List <Map <String, Object>> listItems;
	private ListView listView;
	private SingleListViewAdapter listViewAdapter;
	/**
	 * Set in setRootViewId to the latest instance built with a Context. It is never cleared in
	 * this class.
	 */
	public static AnswerListAction mainWnd = null;
	private OnDismissListener mDismissListener;
	/**
	 * Taken straight after inflation, before any measure pass. show uses it only when it is above
	 * 0 and otherwise falls back to the freshly measured width.
	 */
	private int iStoreWidth = 0;
	private Context mContext = null;
	private LayoutInflater	inflater;

	/**
	 * This constructor inflates nothing, so mRootView, listView and listItems stay null. The list
	 * methods need an instance built with a Context.
	 */
	public AnswerListAction() {
		super(null);
	}

	public AnswerListAction(Context ctx) {
		super(ctx);
		mContext = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.activity_answerlist_action);
	}

	private void setRootViewId(int id) {
		mRootView = inflater.inflate(id, null);
		mainWnd = this;
		iStoreWidth = mRootView.getMeasuredWidth();

		listView = (ListView)mRootView.findViewById(R.id.lvAnswerList);
		// This one list object backs the adapter. The add and clear methods below change it in
		// place and never reassign it.
		listItems = getListItems();
		listViewAdapter = new SingleListViewAdapter(mRootView.getContext(), listItems);
		listView.setAdapter(listViewAdapter);			//配置适配器
		listView.setOnItemClickListener(new ItemClickListener());

		// On phones the list gets a fixed 200 x 400 dp size, converted by Activity_Main.dip2px.
		// Tablets keep the layout's own size.
		if (!Activity_Main.isTablet(mContext)) ChangeWordsTitleSize();
	}


	private void ChangeWordsTitleSize() {
		listView.getLayoutParams().height = Activity_Main.dip2px(mContext, 400f);
		listView.getLayoutParams().width = Activity_Main.dip2px(mContext, 200f);
	}


	
		private OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
			};
		};
		
		public void show (View anchor) {
			preShow();

			int[] 	location = new int[2];
			anchor.getLocationOnScreen(location);
			Rect 	anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

			try {		//先量一下待显示的view的尺寸
				mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			int width = iStoreWidth > 0 ? iStoreWidth : mRootView.getMeasuredWidth();
			int height = mRootView.getMeasuredHeight();

			int x = (mWindowManager.getDefaultDisplay().getWidth() - width) / 2;
			// The preferred spot is just above the anchor, at its screen top minus the popup
			// height, for example 800 - 300 = 500. If the popup is taller than the anchor's
			// getTop(), which is its offset in its parent and not on screen, it goes below the
			// anchor's bottom instead. Horizontally it starts at the anchor's left edge.
			int y = anchorRect.top - height;
			// 在控件上方显示不了了
			if (height > anchor.getTop()) y = anchorRect.bottom;
			mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
		}

		/**
		 * bTop true puts the popup under the anchor, and false puts it above it. Neither case
		 * checks whether the popup fits.
		 */
		public void show (View anchor, boolean bTop) {
			preShow();

			int[] 	location = new int[2];
			anchor.getLocationOnScreen(location);

			Rect 	anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
			try {		//先量一下待显示的view的尺寸
				mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			int height = mRootView.getMeasuredHeight();
			int y = anchorRect.top - height;
			// 在控件下方显示
			if (bTop) y = anchorRect.bottom;
			mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
		}

		// 传入外部的监听器
		public void setOnDismissListenerComment(OnDismissListener listener) {
			// Registers this object through the inherited setOnDismissListener, so its onDismiss
			// forwards to the given listener. A second call replaces the earlier outer listener.
			setOnDismissListener(this);
	        mDismissListener 	= listener;
		}
		// 供内部的监听器调用
		public void onDismiss() {
	        if (null != mDismissListener) {
	            mDismissListener.onDismiss();
	        }
		}

	private List <Map <String, Object>> getListItems () {
		// Starts empty; rows appear only through AddAnswerListItem.
		return new ArrayList <Map <String, Object>>();
	}
	
	public void AddAnswerListItem (String sSetValue) {
		Map <String, Object> map = new HashMap <String, Object> ();
		// Every row carries the same icon under "image" and its text under "title". Rows added by
		// this overload have no "no" key, so tapping one uses its list position.
		map.put ("image", R.drawable.addtxt);
		map.put ("title", sSetValue);
		listItems.add (map);
	}

	/** A row of question iNo (0-based): a tap moves to that question, whichever rows are listed. */
	public void AddAnswerListItem (String sSetValue, int iNo) {
		AddAnswerListItem (sSetValue);
		// The "no" key goes on the row that was just appended, which is the last one.
		listItems.get (listItems.size () - 1).put ("no", iNo);
	}
	
	public void LoadAnswerListItem (int iSign) {
		// Clearing first keeps repeated loads from stacking duplicate rows.
		listItems.clear ();

		if (MuPDFActivity.mainWnd != null) MuPDFActivity.mainWnd.LoadAnswerList (iSign);
		else if (TxtSelfTestActivity.mainWnd != null) TxtSelfTestActivity.mainWnd.LoadAnswerList (iSign);
		else if (DoMyHomeworkActivity.mainWnd != null) DoMyHomeworkActivity.mainWnd.LoadAnswerList (iSign);
		else if (AnswerInterfaceActivity.mainWnd != null) AnswerInterfaceActivity.mainWnd.LoadAnswerList (iSign);

		// The refresh runs even when no screen is open, and the list then shows empty.
		listViewAdapter.notifyDataSetChanged();
	}

	// 消息事件
	class ItemClickListener	implements OnItemClickListener {
		/**
		 * A row's question (the row position when the screen gave none) goes to MoveAnswer; the popup
		 * closes only when one of the screens handled it.
		 */
		public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			Object no = listItems.get(position).get("no");
			// For example, if rows for questions 3 and 7 sit at positions 0 and 1, tapping
			// position 1 sends 7. The value is cast to Integer, matching what AddAnswerListItem
			// stores.
			if (no != null) position = (Integer) no;
			// The check runs in the same order as LoadAnswerListItem, so the screen that filled
			// the list is the one asked to move.
			if(MuPDFActivity.mainWnd != null)
			{
				MuPDFActivity.mainWnd.MoveAnswer(position);
				dismiss();
			}else if (TxtSelfTestActivity.mainWnd != null)
            {
                TxtSelfTestActivity.mainWnd.MoveAnswer(position);
                dismiss();
            }
            else if (DoMyHomeworkActivity.mainWnd != null){
                DoMyHomeworkActivity.mainWnd.MoveAnswer(position);
                dismiss();
            }
			else if(AnswerInterfaceActivity.mainWnd != null)
			{
				AnswerInterfaceActivity.mainWnd.MoveAnswer(position);
				dismiss();
			}
		}
	}
}
