/*
 * Shows a popup with an answer box and a save button; on save it writes the typed answer to a text
 * file and hands the text and file path to the homework screen. The constructor inflates the
 * layout and attaches the click listener. The listener then calls SendAnswerContent, which does
 * the writing. Saving only goes ahead while the static DoMyHomeworkActivity.mainWnd is set.
 * addAnswerText lets other code insert text at the cursor.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.DoMyHomeworkActivity;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.Util;

public class AnswerPaperPopupWindow extends PopupWindow {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private View viewAnswerPaper;
	private EditText edtAnswer;
	private Button btSave;

	/**
	 * Set to true only by the save button. SendAnswerContent reads it to decide whether to pass
	 * the result on and whether to show the retry toast.
	 */
	private boolean isBySend = false;
	private String AnswerEdtText = "";
	private String strPath;
	
	public AnswerPaperPopupWindow(Context context) {
		super(context);
		
		mContext = context;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewAnswerPaper = layoutInflater.inflate(R.layout.popup_dohomework_answerpaper, null);
		edtAnswer = (EditText)viewAnswerPaper.findViewById(R.id.edt_answer);
		btSave = (Button)viewAnswerPaper.findViewById(R.id.bt_save);
		
		btSave.setOnClickListener(onClickListener);
		
		//设置弹出窗体的View
		this.setContentView(viewAnswerPaper);
		//设置弹出窗体的宽和高
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_save:
				// Without a homework screen the click does nothing and the popup stays open.
				if(DoMyHomeworkActivity.mainWnd != null)
				{
					isBySend = true;
					SendAnswerContent();
					dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void SendAnswerContent()
	{
		String strAnswer = edtAnswer.getText().toString();
		// A blank answer is swapped for the without_answer string, so the file always gets some
		// text.
		if(TextUtils.isEmpty(strAnswer))
			strAnswer = mContext.getResources().getString(R.string.without_answer);
		
		// The file name is the user name, an underscore and the time string, in the temp folder.
		// For example, user "li" gives "li_<time>.txt". This needs Activity_Main.mainWnd to be
		// set.
		strPath = Util.GetTempFileSavePath(mContext) + Activity_Main.mainWnd.s_UserName + "_" + Util.getTimeString() + ".txt";
		
		// The hand-over needs both a successful write and a save started by the button. Otherwise
		// the popup closes, and a toast asks for another try only when the button started the
		// save.
		if(Util.writeToTxt(strPath, strAnswer) && isBySend)
		{
			if(DoMyHomeworkActivity.mainWnd != null )
			{
				// Once the homework reports it has been uploaded, the file is still written but
				// the pending text and path are left unchanged.
				if(DoMyHomeworkActivity.mainWnd.hadupload == false){
					// This takes the raw box text, not the placeholder, so a blank answer gives an
					// empty mAnswerEdtText while the file holds the placeholder.
					AnswerEdtText = edtAnswer.getText().toString();
					DoMyHomeworkActivity.mainWnd.mAnswerEdtText = AnswerEdtText;
					DoMyHomeworkActivity.mainWnd.mPath = strPath;
				}
			}
		}
		else
		{
			dismiss();
			
			if(isBySend)
			{
				Util.showToast(mContext, mContext.getResources().getString(R.string.upload_again));
			}
		}
	}
	
	/**
	 * Inserts content at the start of the current selection, then turns off focus on the answer
	 * box. Null content is ignored.
	 */
	public void addAnswerText(String content)
	{
		if(content != null)
		{
			int index = edtAnswer.getSelectionStart();
			if(edtAnswer.getText().toString() != null)
			{
				edtAnswer.getText().insert(index,content);
				edtAnswer.setFocusable(false);
			}
		}
	}
}
