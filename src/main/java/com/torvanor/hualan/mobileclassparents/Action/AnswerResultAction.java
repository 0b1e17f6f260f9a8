/*
 * Shows an automatic-grading result in a single TextView, dropped below an anchor.
 * ShowAutoJustContent sets the text. setOnDismissListenerComment routes the inherited dismiss to
 * an outer listener, and that dismiss also clears the static mainWnd.
 */
package com.torvanor.hualan.mobileclassparents.Action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.MyView.PopupWindows;
import com.torvanor.hualan.mobileclassparents.R;

public class AnswerResultAction extends PopupWindows implements OnDismissListener{
	public static AnswerResultAction mainWnd = null;
	private LayoutInflater	inflater;
	private int iStoreWidth = 0;
	private OnDismissListener mDismissListener;
	
	private TextView TxtResult = null;
	
	public AnswerResultAction() {
		super(null);
	}
	
	public AnswerResultAction(Context ctx) {
		super(ctx);
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.activity_answerresult_action);	
	}
	
	public void setRootViewId(int id) {
		mRootView = inflater.inflate(id, null);
		mainWnd = this;
		iStoreWidth = mRootView.getMeasuredWidth();
		
		TxtResult = (TextView)mRootView.findViewById(R.id.TxtShowView);
	}
	
	public void show (View anchor) {
		preShow();
		try {
			// Any exception from showing is swallowed, so a failed show just leaves the popup
			// hidden.
			mWindow.showAsDropDown(anchor);
		}
		catch (Exception e) {
		}
	}
	
	// 传入外部的监听器
	public void setOnDismissListenerComment(OnDismissListener listener) {
		setOnDismissListener(this);
        mDismissListener 	= listener;
	}
	// 供内部的监听器调用
	public void onDismiss() {
        if (null != mDismissListener) {
            mDismissListener.onDismiss();
            // mainWnd is cleared only when an outer listener was set; without one it keeps
            // pointing at the closed instance.
            if (mainWnd != null) mainWnd = null;
        }
	}
	
	// 显示自动评讲结果
	public void ShowAutoJustContent (String sSetValue) {
		TxtResult.setText(sSetValue);
	}
}
