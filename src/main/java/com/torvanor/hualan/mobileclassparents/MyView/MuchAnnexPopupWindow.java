/*
 * Popup that lists the given strings through MuchAnnexAdapter. When a row is tapped, it asks
 * DoMyHomeworkActivity.mainWnd to show the annex at that row's position. The popup takes focus and
 * keyboard input like the other popups, and nothing in this class dismisses it after a tap.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvanor.hualan.mobileclassparents.Adapter.MuchAnnexAdapter;
import com.torvanor.hualan.mobileclassparents.DoMyHomeworkActivity;
import com.torvanor.hualan.mobileclassparents.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MuchAnnexPopupWindow extends PopupWindow {
	
	private Context mContext = null;
	private OnDismissListener mDismissListener;
    private int iStoreWidth = 0;
	private MuchAnnexAdapter adapter;
	private ListView listView;
	private LayoutInflater inflater;

	private List<String> mUrl = new ArrayList<String>();	
	
	public MuchAnnexPopupWindow(Context context, List<String> url) {
		super(context);
		
	    mContext = context;
	    // mUrl now refers to the caller's list rather than a copy, and the empty ArrayList from
	    // the field initializer is discarded.
	    mUrl = url;

		//设置contentView
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindows_much_annex_list, null);
		this.setContentView(contentView);

		int PopWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		int PopHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
		
        if(PopWidth < PopHeight){
        	PopWidth = PopWidth*2/3; 
        }
        else {
        	PopWidth = PopWidth/2;
        }

	    // Both sizes wrap the list's content.
	    this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		// Focus together with a non-null background lets the popup take touch and key input.
		this.setBackgroundDrawable(new BitmapDrawable());

		listView = (ListView) contentView.findViewById(R.id.listView);
		adapter = new MuchAnnexAdapter(mContext, mUrl);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The tapped row index is passed as-is, and the popup is not dismissed after
					// the call.
					DoMyHomeworkActivity.mainWnd.showAnnex(position);
				} catch (IOException e) {
					// An IOException from showAnnex is only printed, and the popup stays open.
					e.printStackTrace();
				}
			}
		});
	}
}
