/*
 * Shows and edits a child's account profile, pre-filled from the user info held by
 * Activity_Main.mainWnd, and submits the edits as one tagged string to the child-info controller.
 * initModule must run first: it binds every child view, sizes the text and calls setDate, and
 * every other method relies on those fields. ConfirmReguser validates the fields in a fixed order,
 * joins them as <COL>…</COL> segments, shows a loading panel and starts a Timer whose ticks go
 * through myTimerHandler to hide that panel. SplitStuClass turns a <ROW>/<COL> class list into a
 * choice dialog that ResetClass shows, and it marks the class that matches the one loaded by
 * setDate.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_ChildInfo;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.Util;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class ChildInfoView extends LinearLayout {

	public final static String TAG = "ChildInfoView";

	private EditText txt_userno, txt_username, txt_sex, txt_email, txt_other, txt_userpwd, txt_childclass;
	private EditText et_ali_account,et_ali_name,et_wechat_account,et_wechat_name;
	/**
	 * Values last read from the inputs by ConfirmReguser; strUserClass is also set by setDate so
	 * that SplitStuClass can find the current class in the list.
	 */
	private String strUserNo = "", strUserPwd = "", strUserName = "", strUserEmail = "", strUserMemo = "",strUserClass = "",strAliAccount = "",
			strAliName = "", strWechatAccount = "", strWechatName = "";
	private boolean bSexMale = false;
	private TextView userno, username, userpwd, sex, email, other, childclass, tv_money,tv_jifen,tv_water;
	private TextView person_info;
	private Button fault, sure;

	private Context mContext = null;
	private LinearLayout layout_userno, layout_userpwd, layout_username, layout_sex, layout_email, layout_other,
			layout_childclass;
	private LinearLayout wait_loading;
	private ImageView iv_picture;

	/**
	 * Value of Message.what that MyTimerTask sends and myTimerHandler reacts to.
	 */
	public static final int IDWAITLOADTIMER = 10001;
	/**
	 * Number of timer ticks handled since the last start or stop; reset to 0 by both.
	 */
	private int iWaitSecond = 0;
	private Timer WaitTimer = null;
	private MyTimerTask taskWaitTimer = null;
    private AlertDialog classDialog = null;

	/**
	 * The Handler takes the Looper of the thread that builds this view, so the counting and the
	 * hiding in StopWaitTimer run there and not on the Timer thread.
	 */
	final Handler myTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case IDWAITLOADTIMER:
					iWaitSecond++;
					// The first tick comes after 1 ms and then one comes every 1000 ms, so the
					// 10th tick comes about 9 seconds after the start. It stops the wait and hides
					// the loading panel.
					if (iWaitSecond >= 10) {
						StopWaitTimer();
					}
					break;
			}
		}
	};


	/**
	 * Child views are not looked up here; callers must call initModule once the layout's children
	 * exist.
	 */
	public ChildInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}


	/**
	 * Binds every child view, then sets text sizes, sizes the rows through the main window's
	 * helpers and fills in the data. Run it once before any other public method, because those
	 * methods use the fields set here.
	 */
	public void initModule() {
		et_ali_account = this.findViewById(R.id.et_ali_account);
		et_ali_name = this.findViewById(R.id.et_ali_name);
		et_wechat_account = this.findViewById(R.id.et_wechat_account);
		et_wechat_name = this.findViewById(R.id.et_wechat_name);

		wait_loading = (LinearLayout) this.findViewById(R.id.wait_reg_progress);

		fault = (Button) this.findViewById(R.id.fault);
		sure = (Button) this.findViewById(R.id.sure);
		person_info = this.findViewById(R.id.person_info);

		iv_picture = this.findViewById(R.id.iv_picture);

		layout_userno = (LinearLayout) this.findViewById(R.id.layout_userno);
		layout_userpwd = (LinearLayout) this.findViewById(R.id.layout_userpwd);
		layout_username = (LinearLayout) this.findViewById(R.id.layout_username);
		layout_sex = (LinearLayout) this.findViewById(R.id.layout_sex);
		layout_email = (LinearLayout) this.findViewById(R.id.layout_email);
		layout_other = (LinearLayout) this.findViewById(R.id.layout_other);
		layout_childclass = (LinearLayout) this.findViewById(R.id.layout_childclass);

		txt_userno = (EditText) this.findViewById(R.id.txt_userno);
		txt_username = (EditText) this.findViewById(R.id.txt_username);
		txt_sex = (EditText) this.findViewById(R.id.txt_sex);
		txt_email = (EditText) this.findViewById(R.id.txt_email);
		txt_other = (EditText) this.findViewById(R.id.txt_other);
		txt_userpwd = (EditText) this.findViewById(R.id.txt_userpwd);
		txt_childclass = (EditText) this.findViewById(R.id.txt_childclass);

		userno = (TextView) this.findViewById(R.id.userno);
		username = (TextView) this.findViewById(R.id.username);
		userpwd = (TextView) this.findViewById(R.id.userpwd);
		tv_money = (TextView) this.findViewById(R.id.tv_money);
		tv_jifen = (TextView) this.findViewById(R.id.tv_jifen);
		sex = (TextView) this.findViewById(R.id.sex);
		tv_water = (TextView) this.findViewById(R.id.tv_water);
		email = (TextView) this.findViewById(R.id.email);
		other = (TextView) this.findViewById(R.id.other);
		childclass = (TextView) this.findViewById(R.id.childclass);



		// Sizes are in pixels, taken from Activity_Main.iphone_64: labels and inputs get 40 less,
		// and the title and the confirm button get 28 less.
		userno.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		username.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		userpwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		sex.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		email.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		other.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		childclass.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小

		txt_userno.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		txt_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		txt_sex.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		txt_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		txt_userpwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		txt_other.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小
		txt_childclass.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);// 字体大小

		person_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);// 字体大小
		sure.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);// 字体大小

		Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 29.09f);
		Activity_Main.mainWnd.Adaptation(layout_userno, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15.0f);
		Activity_Main.mainWnd.Adaptation(layout_username, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15.0f);
		Activity_Main.mainWnd.Adaptation(layout_sex, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15.0f);
		Activity_Main.mainWnd.Adaptation(layout_email, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15.0f);
		Activity_Main.mainWnd.Adaptation(layout_other, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15.0f);
		Activity_Main.mainWnd.Adaptation(layout_userpwd, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15.0f);
		Activity_Main.mainWnd.Adaptation(layout_childclass, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15.0f);

		// Runs last because it writes into the inputs bound above.
		setDate();
	}

	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListeners(OnClickListener listener) {
		// One listener serves the four clickable views, so it has to tell them apart by view; the
		// fields are null until initModule has run.
		fault.setOnClickListener(listener);
		txt_childclass.setOnClickListener(listener);
		sure.setOnClickListener(listener);
		tv_water.setOnClickListener(listener);
	}

	/**
	 * 初始化
	 */
	private void setDate() {
		txt_userno.setText(Activity_Main.mainWnd.s_UserName);
		txt_username.setText(Activity_Main.mainWnd.userInfo.getUsername());
		// A true getUsersex() shows "男". ConfirmReguser turns that same text back into the code 0.
		if (Activity_Main.mainWnd.userInfo.getUsersex()) {
			txt_sex.setText("男");
		} else {
			txt_sex.setText("女");
		}
		txt_userpwd.setText(Activity_Main.mainWnd.s_UserPwd);
		txt_email.setText(Activity_Main.mainWnd.userInfo.getUseremail());
		txt_other.setText(Activity_Main.mainWnd.userInfo.getUserremarks());
		txt_childclass.setText(Activity_Main.mainWnd.userInfo.getUserclass());

		et_ali_account.setText(Activity_Main.mainWnd.userInfo.getAliAccount());
		et_ali_name.setText(Activity_Main.mainWnd.userInfo.getAliName());
		et_wechat_account.setText(Activity_Main.mainWnd.userInfo.getWechatAccount());
		et_wechat_name.setText(Activity_Main.mainWnd.userInfo.getWechatName());

		// Keeps the class name as loaded, with no "[id]" prefix. SplitStuClass compares it with
		// the part of each list entry after the first ']'.
		strUserClass = Activity_Main.mainWnd.userInfo.getUserclass();
	}

	/**
	 * 密码必须是大小写字母，数字，特殊字符中任意两种及以上的组合
	 * @param s
	 * @return
	 */
	public boolean isRightPwd(String s) {
		// 大写字母、小写字母、数字、特殊字符
		String pattern = "^(?![A-Z]*$)(?![a-z]*$)(?![0-9]*$)(?![^a-zA-Z0-9]*$)\\S+$";

		// The lookaheads reject a string made only of uppercase letters, only lowercase, only
		// digits or only other characters, and \S+ rejects any whitespace. For example, "abcdefgh"
		// fails and "abcd1234" passes.
		return Pattern.compile(pattern).matcher(s).matches();
	}

	/**
	 * 提交修改的用户信息
	 */
	public void ConfirmReguser() {
		// Grows into one <COL>value</COL> segment per field, in the order the server reads them.
		// The first failed check returns before anything is sent.
		String parms = "";
		// 用户账号
		txt_userno.clearFocus();
		strUserNo = txt_userno.getText().toString();
		if (strUserNo.length() < 1) {
			Toast.makeText(mContext, "请输入用户账号", Toast.LENGTH_SHORT).show();
			txt_userno.requestFocus();

			return;
		}
		// Values go in as typed, with no escaping, so a value that contains "<COL>" text ends up
		// inside the tags.
		parms += "<COL>" + strUserNo + "" + "</COL>";
		// 用户密码
		txt_userpwd.clearFocus();
		strUserPwd = txt_userpwd.getText().toString();
		if (strUserPwd.length() < 1) {
			Toast.makeText(mContext, "请输入用户登录密码", Toast.LENGTH_SHORT).show();
			txt_userpwd.requestFocus();

			return;
		} else if (strUserPwd.length() < 8 || strUserPwd.length() > 15) {
			Toast.makeText(mContext, "密码长度8-15位", Toast.LENGTH_SHORT).show();
			txt_userpwd.requestFocus();

			return;
		} else if (!isRightPwd(strUserPwd)) {
			Toast.makeText(mContext, "密码必须是大小写字母，数字，特殊字符中任意两种及以上的组合",
					Toast.LENGTH_SHORT).show();
			txt_userpwd.requestFocus();

			return;
		}
		parms += "<COL>" + strUserPwd + "" + "</COL>";
		// 用户姓名
		txt_username.clearFocus();
		strUserName = txt_username.getText().toString();
		if (strUserName.length() < 1) {
			Toast.makeText(mContext, "请输入用户姓名!", Toast.LENGTH_SHORT).show();
			txt_username.requestFocus();

			return;
		}
		parms += "<COL>" + strUserName + "" + "</COL>";
		// 性别
		bSexMale = txt_sex.getText().toString().trim().equals("男");
		if (bSexMale) {
			parms += "<COL>0</COL>"; // 男
		} else {
			parms += "<COL>1</COL>"; // 女
		}
		// 电子邮箱
		txt_email.clearFocus();
		strUserEmail = txt_email.getText().toString();
		// The email check is done by the main window's isEmail; an empty string is rejected first.
		if (strUserEmail.length() < 1 || !Activity_Main.mainWnd.isEmail(strUserEmail)) {
			Toast.makeText(mContext, "请输入合法的邮箱地址!", Toast.LENGTH_SHORT).show();
			txt_email.requestFocus();

			return;
		}
		parms += "<COL>" + strUserEmail + "" + "</COL>";
		// 所在班级
		strUserClass = txt_childclass.getText().toString();
		// Rejects an empty field and the prompt text, which stands for no choice made.
		if (strUserClass.length() < 1 || strUserClass.equals("请选择所在班级")) {
			Toast.makeText(mContext, "请输入选择所在班级!", Toast.LENGTH_SHORT).show();

			return;
		} else {
			int nSlash = strUserClass.indexOf("]");
			try {
				// Sends only the text between the first character and the first ']'. For example
				// "[12]Class 3" sends "12". With no ']' the class name itself is sent.
				parms += "<COL>" + strUserClass.substring(1, nSlash) + "" + "</COL>";
			} catch (Exception e) {
				parms += "<COL>" + strUserClass + "</COL>";
			}
		}
		// 备注
		txt_other.clearFocus();
		strUserMemo = txt_other.getText().toString();
		// Remarks are optional; an empty value still adds an empty <COL></COL> so the later fields
		// keep their positions.
		parms += "<COL>" + strUserMemo + "" + "</COL>";

		// 支付宝账号
		strAliAccount = et_ali_account.getText().toString();
		if (strAliAccount.length() < 1) {
			Toast.makeText(mContext, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
			et_ali_account.requestFocus();
			return;
		}
		parms += "<COL>" + strAliAccount + "" + "</COL>";

		// 支付宝关联姓名
		strAliName = et_ali_name.getText().toString();
		if (strAliName.length() < 1) {
			Toast.makeText(mContext, "请输入支付宝关联姓名", Toast.LENGTH_SHORT).show();
			et_ali_name.requestFocus();
			return;
		}
		parms += "<COL>" + strAliName + "" + "</COL>";

		// 微信账号
		strWechatAccount = et_wechat_account.getText().toString();
		if (strWechatAccount.length() < 1) {
			Toast.makeText(mContext, "请输入微信账号", Toast.LENGTH_SHORT).show();
			et_wechat_account.requestFocus();
			return;
		}
		parms += "<COL>" + strWechatAccount + "" + "</COL>";

		// 微信关联姓名
		strWechatName = et_wechat_name.getText().toString();
		if (strWechatName.length() < 1) {
			Toast.makeText(mContext, "请输入微信关联姓名", Toast.LENGTH_SHORT).show();
			et_wechat_name.requestFocus();
			return;
		}
		parms += "<COL>" + strWechatName + "" + "</COL>";

		// 隐藏输入键盘
		HideInputKeyboard();

		// 等待请求完成
		ShowLoadingView();
		// The timer is the only thing that hides the loading panel here; ShowErrorMsg or the tenth
		// tick ends the wait.
		StartWaitTimer();
		// Sends all 11 segments in one string: account, password, name, sex code, email, class,
		// remarks, the two Alipay fields and the two WeChat fields.
		Activity_ChildInfo.mainWnd.mChildInfoController.AskToChangeInfo(parms);
	}

	/**
	 * 加载等待
	 */
	private void ShowLoadingView() {
		wait_loading.setVisibility(View.VISIBLE);
	}


	/**
	 * 开始等待
	 */
	private void StartWaitTimer() {
		// The count restarts at 0, and any running timer is stopped before a new one is made, so
		// only one Timer ticks at a time.
		iWaitSecond = 0;
		if (WaitTimer != null) {
			StopWaitTimer();
		}
		WaitTimer = new Timer();
		if (taskWaitTimer != null) {
			taskWaitTimer.cancel();
		}
		// A TimerTask can be scheduled only once, so each start needs a new instance.
		taskWaitTimer = new MyTimerTask();
		// 延迟1毫秒，每隔1000毫秒执行一次
		WaitTimer.schedule(taskWaitTimer, 1, 1000);
	}

	/**
	 * Used both for the timeout and for error replies. It also hides the loading panel, so any
	 * stop ends the visible wait.
	 */
	private void StopWaitTimer() {
		if (WaitTimer != null) {
			WaitTimer.cancel();
			WaitTimer = null;
		}
		if (taskWaitTimer != null) {
			taskWaitTimer.cancel();
			taskWaitTimer = null;
		}
		iWaitSecond = 0;

		RestoreLoadingSign();
	}

	/**
	 * 隐藏输入键盘
	 */
	private void HideInputKeyboard() {
		// getCurrentFocus() returns null when no view has focus; the catch below handles the
		// NullPointerException and skips hiding the keyboard.
		InputMethodManager imm = (InputMethodManager) Activity_ChildInfo.mainWnd.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			imm.hideSoftInputFromWindow(Activity_ChildInfo.mainWnd.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {

		}

		// Moves focus to the title text so that no input field keeps focus after submit.
		person_info.requestFocus();
	}

	/**
	 * 设置金钱
	 * @param strColValue
	 */
	public void setMoney(String strColValue) {
		tv_money.setText(strColValue);
	}

	/**
	 * 设置积分
	 * @param strColValue
	 */
	public void setJifen(String strColValue) {
		tv_jifen.setText(strColValue);
	}

	/**
	 * 加载头像
	 * @param head_url
	 * @param getApplicationContext
	 */
	public void getPhoto(String head_url, Context getApplicationContext) {
		// Loading is handed to GlideUtils with both this view's context and the given application
		// context.
		GlideUtils.display(mContext, iv_picture, head_url, getApplicationContext);
	}


	/**
	 * 重置加载等待
	 */
	private void RestoreLoadingSign() {
		wait_loading.setVisibility(View.GONE);
	}

	/**
	 * 显示错误信息
	 * @param err
	 */
	public  void ShowErrorMsg(String err){
		// Stops the wait before the toast, so the loading panel goes away whatever message comes
		// back.
		StopWaitTimer();
		Toast.makeText(mContext,err,Toast.LENGTH_SHORT).show();
	}

	/**
	 * 解析列表
	 * @param strList
	 */
	public void SplitStuClass(String strList) {
		// Each row must begin with "<ROW>" and end with "</ROW>". For example,
		// "<ROW><COL>12</COL><COL>Class 3</COL></ROW>" gives the entry "[12]Class 3". An empty
		// string leaves classDialog as it was.
		if(strList.length()>0)
		{
			int nRowPos = strList.indexOf("</ROW>");
			// The array is sized by the number of "</ROW>" tags, which matches the number of times
			// the loop below runs.
			int nRowCount = Util.GetSubStringCount(strList, "</ROW>");
			final String[] strClassList =new String[nRowCount];
			for(int i=0;i<nRowCount;i++)
			{
				strClassList[i]="";
			}
			int nRow = 0;
			while(nRowPos>=0)
			{
				// Skips the 5 characters of "<ROW>" and keeps everything up to the closing tag.
				String strRowList = strList.substring("<ROW>".length(),nRowPos);
				strClassList[nRow] = SplitStuClassListRow(strRowList);
				// If the entry has no ']', indexOf gives -1 and nRightPos 0, so the whole entry is
				// compared.
				int nRightPos = strClassList[nRow].indexOf(']') + 1;
				if(strUserClass.equals(strClassList[nRow].substring(nRightPos)))
				{
					txt_childclass.setText(strClassList[nRow]);
				}
				nRow++;
				// Cuts off the row just read, including its closing tag, so the next search starts
				// in the remaining text.
				nRowPos = nRowPos + "</ROW>".length();
				strList = strList.substring(nRowPos);
				nRowPos = strList.indexOf("</ROW>");
			}
			// No dialog is built when no row closes, and ResetClass then shows its toast.
			if(nRow>0) {
                classDialog=new AlertDialog.Builder(mContext).setTitle("班级选择").setItems(strClassList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_childclass.setText(strClassList[which]);
                    }
                }).setNegativeButton(null,null).create();
            }
		}
	}

	/**
	 * 拆分班级数据
	 * @param strClassListRow
	 * @return
	 */
	private String SplitStuClassListRow(String strClassListRow) {
		// Column 0 becomes the id and column 1 the name; any further columns are counted but
		// ignored. A row with one column gives "[12]", and a failed cut returns "".
		String strRet = "";
		String strColMListRec = "";
		String strColName = "";
		int nCol_MListRec = 0;
		int nColPos = strClassListRow.indexOf("</COL>");
		boolean bOK = true;
		while(nColPos>=0&&bOK)
		{
			try
			{
				// Assumes each column begins with "<COL>", whose 5 characters are skipped. A
				// shorter piece makes substring throw, which ends the loop.
				String strCol = strClassListRow.substring("<COL>".length(),nColPos);
				if(nCol_MListRec==0)
					strColMListRec = strCol;
				else if(nCol_MListRec==1)
					strColName = strCol;
				nCol_MListRec++;

				nColPos = nColPos + "</COL>".length();
				strClassListRow = strClassListRow.substring(nColPos);
				nColPos = strClassListRow.indexOf("</COL>");
			}
			catch(Exception e)
			{
				bOK = false;
			}
		}
		if(bOK)
			strRet = "[" + strColMListRec + "]" + strColName;

		return strRet;
	}

	/**
	 * 重置所在班级
	 */
	public void ResetClass() {
		// show() returns without waiting for a choice, so the field becomes clickable again right
		// after.
		txt_childclass.setClickable(false);
		if(classDialog!=null) {
			classDialog.show();
		}
		else
		{
			Toast.makeText(mContext,"无班级列表返回",Toast.LENGTH_SHORT).show();
		}
		txt_childclass.setClickable(true);
	}

	/**
	 * 每次触发时向 myTimerHandler 发送等待计时消息
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// A new Message is made on each run, because one Message object cannot be queued
			// twice.
			Message message = new Message();
			message.what = IDWAITLOADTIMER;
			myTimerHandler.sendMessage(message);
		}
	}

}
