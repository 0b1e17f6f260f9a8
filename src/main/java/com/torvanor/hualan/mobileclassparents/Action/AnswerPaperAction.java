/*
 * Shows a popup for typing a text answer and submitting it. A send, from the button or the
 * editor's search or Enter action, writes the text to a new temp .txt file named from the user
 * name and a time string, then swaps the button for a progress view. It then branches on the first
 * open screen among MuPDFActivity, ObjTestActivity and DoMyHomeworkActivity. A first send uploads
 * through Activity_Main.mainWnd.UpLoadSingleFileByFtp, while a screen whose hadupload flag is set
 * gets a confirm dialog first. ProcessAnswerSendResult ends the flow: it restores the button and
 * closes the popup on result 0.
 */
package com.torvanor.hualan.mobileclassparents.Action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.DoMyHomeworkActivity;
import com.torvanor.hualan.mobileclassparents.MuPDFActivity;
import com.torvanor.hualan.mobileclassparents.MyView.PopupWindows;
import com.torvanor.hualan.mobileclassparents.ObjTestActivity;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.Util;

public class AnswerPaperAction extends PopupWindows implements OnDismissListener{
	private static final String TAG = "AnswerPaperAction";
	private Context mContext = null;
	private Button SendAnswerBtn = null;
	private LinearLayout ll_loading;
	public EditText AnswerEdt = null;
	/**
	 * Latest instance, set in setRootViewId.
	 */
	public static AnswerPaperAction mainWnd = null;
	private LayoutInflater	inflater;
	private OnDismissListener mDismissListener;
	private  AlertDialog alertDialog = null;

	private String strPath = null;
	private TextView answerTitle;
	public AnswerPaperAction(Context context) {
		super(context);
		mContext 	= context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRootViewId(R.layout.activity_answer_paper);
		if (Activity_Main.mainWnd!= null)
		{
			// This is built only when Activity_Main.mainWnd exists; otherwise strPath stays null
			// until SendAnswerContent sets it.
			strPath = Util.GetTempFileSavePath(context)+ Activity_Main.mainWnd.s_UserName+"_" + Util.getTimeString() +".txt";
		}
		// The dialog is built once per instance and reused for every repeat-upload prompt from
		// SendAnswerContent.
		alertDialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.Tips)).setMessage(context.getResources().getString(R.string.Whether_To_Submit_A_New_Answer))
				.setPositiveButton(context.getResources().getText(R.string.yes1), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes uploads the file from the latest send. It passes 66, 7 on the
						// homework screen when a path exists, and otherwise 51, 8, the pair
						// SendAnswerContent uses for a first upload.
						if (DoMyHomeworkActivity.mainWnd != null && strPath != null)
						{
							Activity_Main.mainWnd.UpLoadSingleFileByFtp(66,7,"",strPath,true);
						}
						else
							Activity_Main.mainWnd.UpLoadSingleFileByFtp(51,8,"",strPath,true);
						dialog.dismiss();
						// Both buttons close the answer popup as well as the dialog.
						AnswerPaperAction.this.dismiss();
					}
				}).setNegativeButton(context.getResources().getText(R.string.no1), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// No has to show the send button again, because ShowLoadingView hid it
						// before the dialog appeared.
						RestoreLoadingSign();
						alertDialog.dismiss();
						AnswerPaperAction.this.dismiss();
					}
				}).create();
	}
	public void setRootViewId(int id) {
		mRootView = inflater.inflate(id, null);
		mainWnd = this;

		SendAnswerBtn = (Button)mRootView.findViewById(R.id.SendBtn);
		SendAnswerBtn.setOnClickListener(listener);
		AnswerEdt = (EditText) mRootView.findViewById(R.id.AnswerEditText);
		answerTitle = (TextView) mRootView.findViewById(R.id.AnswerShow);
		ll_loading = (LinearLayout)mRootView.findViewById(R.id.ll_main_progress);
		// On phones the send button is fixed at 40 x 40 dp and the title text at size 18.
		if (!Activity_Main.isTablet(mContext)) 
		{
			SendAnswerBtn.getLayoutParams().width = Util.dip2px(mContext, 40);
			SendAnswerBtn.getLayoutParams().height = Util.dip2px(mContext, 40);
			answerTitle.setTextSize(18);
		}
		AnswerEdt.setOnEditorActionListener(EnterListener);
	}
	
	private OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.SendBtn)
			{
				// isBySend marks the send as user-started, so a failed file write shows the retry
				// toast. SendAnswerContent always resets it at the end.
				isBySend = true;
				if (MuPDFActivity.mainWnd != null)
				{
					// The PDF screen sends only when iOperSign is 5 and a test is running. The
					// objective-test screen needs only bTesting. Homework always sends and then
					// closes the popup.
					if (MuPDFActivity.mainWnd.iOperSign == 5 && MuPDFActivity.mainWnd.bTesting)
						SendAnswerContent();
				}
				else
				{
					if (ObjTestActivity.mainWnd != null) {
						if (ObjTestActivity.mainWnd.bTesting)
							SendAnswerContent();
					} else if (DoMyHomeworkActivity.mainWnd != null) {
						SendAnswerContent();
						dismiss();
					}
				}
			}
		}
	};
	private TextView.OnEditorActionListener EnterListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The IME search action or an Enter key both submit, without the screen checks the
			// button makes. Returning true consumes the event.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				isBySend = true;
				SendAnswerContent();
				return true;
			}
			return false;
		}
	};

	private boolean isBySend = false;

	/**
	 * 功能：给控件添加文本内容
	 */
	public void addAnswerText(String answer) {
		if(answer != null){
			// New text goes in at the cursor (selection start), not at the end.
			int index = AnswerEdt.getSelectionStart();
			if (AnswerEdt.getText().toString() != null){
				Editable edit = AnswerEdt.getText();
				edit.insert(index, answer);
			}
		}
	}
	
	private String AnswerEdtText = "";
	
	public void show (View anchor) {
		preShow();

		int[] 	location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect 	anchorRect = new Rect(location[0], location[1], location[0]
			    + anchor.getWidth(), location[1] + anchor.getHeight());
		// The popup starts at the anchor's left edge, 5 px below its bottom.
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
		    anchorRect.bottom+5);
	}
	
	// 传入外部的监听器
	public void setOnDismissListenerAnswer(OnDismissListener listener) {
		// Registers this object as the inherited dismiss listener, so onDismiss forwards to the
		// given listener. A later call replaces it.
		setOnDismissListener(this);
        mDismissListener 	= listener;
	}
	
	// 供内部的监听器调用
	public void onDismiss() {
        if (null != mDismissListener) {
            mDismissListener.onDismiss();
        }
	}
	
	private void RestoreLoadingSign () {
		SendAnswerBtn.setVisibility(View.VISIBLE);
		ll_loading.setVisibility(View.GONE);
	}
	
	private void ShowLoadingView () {
		SendAnswerBtn.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
	}

	public void HideProgressView () {
		RestoreLoadingSign();
	}
	
	public void SendAnswerContent () {
		String answer =  AnswerEdt.getText().toString();
		// Empty text is replaced by the without_answer string, so a file is still written.
		if (TextUtils.isEmpty(answer)) {

			answer = mContext.getResources().getString(R.string.without_answer);
		}
		// Every send builds a fresh path: the temp directory, then user name, "_", time string and
		// ".txt".
		strPath = Util.GetTempFileSavePath(mContext)+ Activity_Main.mainWnd.s_UserName+"_" + Util.getTimeString() +".txt";
		boolean isWrite = Util.writeToTxt(strPath,answer);
		if (isWrite){
			// The progress view stays until HideProgressView, ProcessAnswerSendResult or the
			// dialog's No brings the button back.
			ShowLoadingView();
			if(MuPDFActivity.mainWnd != null)
			{
				if (MuPDFActivity.mainWnd.hadupload){
					// This screen has already uploaded, so the dialog asks first, and its Yes does
					// the upload.
					alertDialog.show();
				}
				else
				{
					Activity_Main.mainWnd.UpLoadSingleFileByFtp(51,8,"",strPath,true);
				    // hadupload is set as soon as the upload starts, not on success, so any later
				    // send on this screen goes through the dialog.
				    MuPDFActivity.mainWnd.hadupload = true;
				}
			}

			else if(ObjTestActivity.mainWnd != null)
			{
				if (ObjTestActivity.mainWnd.hadupload){
					alertDialog.show();
				}else
				{
					Activity_Main.mainWnd.UpLoadSingleFileByFtp(51,8,"",strPath,true);
					ObjTestActivity.mainWnd.hadupload = true;
				}

			}

			else if (DoMyHomeworkActivity.mainWnd != null)
			{
				if (DoMyHomeworkActivity.mainWnd.hadupload)
				{
					alertDialog.show();
				}
				else
				{
					// The first homework send does not upload here. It stores the text and the
					// file path on DoMyHomeworkActivity.mainWnd.
					AnswerEdtText = AnswerEdt.getText ().toString ();
					DoMyHomeworkActivity.mainWnd.mAnswerEdtText = AnswerEdtText;
					DoMyHomeworkActivity.mainWnd.mPath = strPath;
					alertDialog.dismiss();
				}
			}
		}
		else
		{
			// When the file can't be written the popup closes, and the toast appears only for
			// user-started sends.
			dismiss();
			if (isBySend)
			Util.showToast(mContext,mContext.getResources().getString(R.string.upload_again));
		}
		isBySend = false;
	}

	public void ProcessAnswerSendResult (int iResultSign) {
		HideProgressView ();
		// 0 means success: show a toast and close. Any other value shows the failure toast and
		// keeps the popup open with the button back, so the user can send again.
		if (iResultSign == 0) {
			Util.showToast(mContext,mContext.getResources().getString(R.string.quiz_answers));
			dismiss();
		}
		else
		{
			Util.showToast(mContext,mContext.getResources().getString(R.string.failed_submit));
		}
	}
	
	public void reset() {
		AnswerEdt.setText("");
	}
	public void SetAnswerTitle(String content)
	{
		answerTitle.setText(content);
	}
	
}
