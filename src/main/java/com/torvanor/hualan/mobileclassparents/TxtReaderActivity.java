/*
 * Full-screen reader for one downloaded resource, whose path comes from Activity_Main's stored
 * value. A path ending in "txt" is decoded as GBK text into a scrolling TextView; any other path
 * is shown as a bitmap in a zoomable view. Toolbar buttons open popups for 1–5 good or bad
 * ratings, comments, sharing and font settings, and the server requests go through
 * Activity_Main.mainWnd with this resource's file number. The static mainWnd holds the live
 * instance and is cleared on the way out, which tells finish whether the back path has already
 * done its cleanup.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Action.CommentAction;
import com.torvanor.hualan.mobileclassparents.Action.ShareAction;
import com.torvanor.hualan.mobileclassparents.Action.TxtFontAction;
import com.torvanor.hualan.mobileclassparents.MyView.ZoomImgView;
import com.torvanor.hualan.mobileclassparents.Until.ActionItem;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.QuickAction;
import com.torvanor.hualan.mobileclassparents.common.Util;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class TxtReaderActivity extends Activity
{
	private static final String TAG = "TxtReaderActivity";

	/**
	 * Extra key for the result Intent; the only value ever returned under it is "0".
	 */
	private static final String KEY_RET_CODE 				= "TxtReaderActivity";

	/**
	 * File number from the launching Intent's "FileNo" extra, sent with every rating, comment,
	 * share and close request.
	 */
	private String sOperFileNo 			= "";
	/**
	 * Display name from the "FileName" extra, used as the comment and share popup titles.
	 */
	private String sOperFileName 		= "";
	private Button BackBtn 				= null;

	private Button GoodBtn              = null;
	private Button BadBtn               = null;
	private Button CommentBtn 			= null;
	private Button ShareBtn  			= null;
	private Button FontBtn  			= null; //字体设定按钮
	private Button addComment ;
	private Button checkComment;

	private TextView PlayTitle 			= null;
	private RelativeLayout ReaderTitle;

	private QuickAction mQuickActionGood = null;
	private QuickAction mQuickActionBad = null;
	private CommentAction mCommentView	= null;
	private ShareAction mShareView		= null;
	private TxtFontAction mFontView    = null;
	private TextView TextViewObject 	= null;
	private ZoomImgView imageView 		= null;
	private RelativeLayout imageLayout 	= null;
	private ScrollView mScrollView;

	private LinearLayout PlayViewLayout = null;

	private LinearLayout ll_loading;

	/**
	 * Current instance, set in onCreate and set back to null by BackToRootView and finish; the
	 * screenshot path in the click listener reads it.
	 */
	public static TxtReaderActivity mainWnd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppActivityManager.getInstance().addActivity(this); //加入到栈管理对象中
		LoadingDialog.cancelDialogForLoading();//关闭加载对话框


		// The phone theme has to be set before setContentView inflates the layout, or the layout
		// will not use it.
		if (!Activity_Main.isTablet(TxtReaderActivity.this))
		{
			setTheme(R.style.MyThemePhone);
		}

		// The window stays awake while reading only when this flag on Activity_Main is false.
		if (!Activity_Main.b_AllowSelfStydy)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// requestWindowFeature must come before setContentView; called afterwards, Android throws
		// an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //不显示系统标题栏
		setContentView(R.layout.activity_txt_reader);

		//隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mainWnd = this;
		Intent intent = getIntent();
		sOperFileNo = intent.getStringExtra("FileNo");
		sOperFileName = intent.getStringExtra("FileName");
		BackBtn = (Button) findViewById(R.id.back_btn);
		BackBtn.setOnClickListener(listener);
		PlayTitle = (TextView)findViewById(R.id.header_text);

		ll_loading = (LinearLayout) findViewById(R.id.ll_main_progress);

		GoodBtn = (Button) findViewById(R.id.Good_btn);
		GoodBtn.setOnClickListener(listener);
		BadBtn = (Button) findViewById(R.id.Bad_btn);
		BadBtn.setOnClickListener(listener);

		CommentBtn = (Button) findViewById(R.id.Comment_btn);
		CommentBtn.setOnClickListener(listener);
		ShareBtn   = (Button) findViewById(R.id.Share_btn);
		ShareBtn.setOnClickListener(listener);
		FontBtn    = (Button) findViewById(R.id.Font_btn);
		FontBtn.setOnClickListener(listener);
		addComment = (Button)findViewById(R.id.photo);
		addComment.setOnClickListener(listener);
		checkComment = (Button)findViewById(R.id.see_com);
		checkComment.setOnClickListener(listener);

		mScrollView= (ScrollView)findViewById(R.id.TxtReaderScroll);

		ReaderTitle = (RelativeLayout) findViewById(R.id.CustomTitle);

		imageView = (ZoomImgView) findViewById(R.id.imageReader);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		PlayViewLayout = (LinearLayout) findViewById(R.id.PlayViewLayout);

		//控件大小变化
		if (!Activity_Main.isTablet(TxtReaderActivity.this))
		{
			// Phones get smaller toolbar buttons and a shorter title bar than the sizes in the
			// layout.
			ChangeTxtReaderSize();
		}

		//设置好评等级
		Drawable comments_image1=getResources().getDrawable(R.drawable.smile);
		if (!Activity_Main.isTablet(TxtReaderActivity.this))
		{
			comments_image1 =  getResources().getDrawable(R.drawable.smile_phone);
		}


		// Item ids 1–5 come back to the click listener as actionId and are sent as the rating
		// level, so changing an id changes the level sent.
		ActionItem Level1 = new ActionItem(1, getString(R.string.grade_1), comments_image1);
		ActionItem Level2 = new ActionItem(2, getString(R.string.grade_2), comments_image1);
		ActionItem Level3 = new ActionItem(3, getString(R.string.grade_3), comments_image1);
		ActionItem Level4 = new ActionItem(4, getString(R.string.grade_4), comments_image1);
		ActionItem Level5 = new ActionItem(5, getString(R.string.grade_5), comments_image1);
		mQuickActionGood = new QuickAction(this);

		mQuickActionGood.addActionItem(Level1,1);
		mQuickActionGood.addActionItem(Level2,1);
		mQuickActionGood.addActionItem(Level3,1);
		mQuickActionGood.addActionItem(Level4,1);
		mQuickActionGood.addActionItem(Level5,1);

		if (Activity_Main.isTablet(TxtReaderActivity.this))
		{
			// Popup width is given in dp and turned into pixels: 440 dp on tablets, 320 dp on
			// phones.
			mQuickActionGood.SetActionWidth(Activity_Main.dip2px(TxtReaderActivity.this, 440));
		}
		else
		{
			mQuickActionGood.SetActionWidth(Activity_Main.dip2px(TxtReaderActivity.this, 320));
		}

		mQuickActionGood.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				// The item lookup result is not used; the switch works only on actionId.
				source.getActionItem(pos);
				// Ids 1–5 send a good rating at that level and show the matching toast; any other
				// id shows only the no-choice toast.
				switch (actionId)
				{
					case 1:
						GoodComment(1);
						Toast.makeText(getApplicationContext(), R.string.chose_1, Toast.LENGTH_SHORT).show();
						break;
					case 2:
						GoodComment(2);
						Toast.makeText(getApplicationContext(), R.string.chose_2, Toast.LENGTH_SHORT).show();
						break;
					case 3:
						GoodComment(3);
						Toast.makeText(getApplicationContext(), R.string.chose_3, Toast.LENGTH_SHORT).show();
						break;
					case 4:
						GoodComment(4);
						Toast.makeText(getApplicationContext(), R.string.chose_4, Toast.LENGTH_SHORT).show();
						break;
					case 5:
						GoodComment(5);
						Toast.makeText(getApplicationContext(), R.string.chose_5, Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(getApplicationContext(), R.string.chose_null, Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		//设置dismissListener
		mQuickActionGood.setOnDismissListener(new QuickAction.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Shown whenever the popup reports a dismiss, with no check of whether a level was
				// picked.
				Toast.makeText(getApplicationContext(), R.string.chose_null, Toast.LENGTH_SHORT).show();
			}
		});

		//设置差评等级
		Drawable comments_image2=getResources().getDrawable(R.drawable.cry);
		if (!Activity_Main.isTablet(TxtReaderActivity.this))
		{
			comments_image2 = getResources().getDrawable(R.drawable.cry_phone);
		}
		ActionItem difference1 = new ActionItem(1, getString(R.string.difference_1), comments_image2);
		ActionItem difference2 = new ActionItem(2, getString(R.string.difference_2), comments_image2);
		ActionItem difference3 = new ActionItem(3, getString(R.string.difference_3), comments_image2);
		ActionItem difference4 = new ActionItem(4, getString(R.string.difference_4), comments_image2);
		ActionItem difference5 = new ActionItem(5, getString(R.string.difference_5), comments_image2);
		mQuickActionBad = new QuickAction(this);

		// The bad-rating popup follows the good one, with its own strings and icon, and its ids go
		// to BadComment.
		mQuickActionBad.addActionItem(difference1,2);
		mQuickActionBad.addActionItem(difference2,2);
		mQuickActionBad.addActionItem(difference3,2);
		mQuickActionBad.addActionItem(difference4,2);
		mQuickActionBad.addActionItem(difference5,2);

		if (Activity_Main.isTablet(TxtReaderActivity.this))
		{
			mQuickActionBad.SetActionWidth(Activity_Main.dip2px(TxtReaderActivity.this, 440));
		}
		else
		{
			mQuickActionBad.SetActionWidth(Activity_Main.dip2px(TxtReaderActivity.this, 320));
		}

		mQuickActionBad.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				source.getActionItem(pos);
				switch (actionId)
				{
					case 1:
						BadComment(1);
						Toast.makeText(getApplicationContext(), R.string.choose_1, Toast.LENGTH_SHORT).show();
						break;
					case 2:
						BadComment(2);
						Toast.makeText(getApplicationContext(), R.string.choose_2, Toast.LENGTH_SHORT).show();
						break;
					case 3:
						BadComment(3);
						Toast.makeText(getApplicationContext(), R.string.choose_3, Toast.LENGTH_SHORT).show();
						break;
					case 4:
						BadComment(4);
						Toast.makeText(getApplicationContext(), R.string.choose_4, Toast.LENGTH_SHORT).show();
						break;
					case 5:
						BadComment(5);
						Toast.makeText(getApplicationContext(), R.string.choose_5, Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(getApplicationContext(), R.string.chose_null, Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		//设置dismissListener
		mQuickActionBad.setOnDismissListener(new QuickAction.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				Toast.makeText(getApplicationContext(), R.string.chose_null, Toast.LENGTH_SHORT).show();
			}
		});

		//设置评论POPUPView
		mCommentView = new CommentAction(this);
		// Empty listener; closing the comment popup needs no cleanup here.
		mCommentView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		//分享POPUPView
		mShareView = new ShareAction(this);
		mShareView.setOnDismissListenerShare(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
				// The field is set to null after dismissal, so ShowShareView has to handle a
				// missing popup.
				mShareView.dismiss();
				mShareView = null;
			}
		});
		// The share popup needs the file number before it is first shown.
		mShareView.SetOperFileNo(sOperFileNo);

		//调整字体POPUPView
		mFontView = new TxtFontAction(this);
		mFontView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});






		TextViewObject = (TextView)findViewById(R.id.TxtReaderView);
		// The listener returns true for every event, so the TextView never gets touches of its
		// own, and each finger lift shows or hides the title bar.
		TextViewObject.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent e)
			{
				// ACTION_MASK removes the pointer index bits, so the action code compares
				// correctly during multi-touch.
				switch (e.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						if(ReaderTitle.getVisibility() == View.VISIBLE)
						{
							ReaderTitle.setVisibility(View.INVISIBLE);
						}
						else
						{
							ReaderTitle.setVisibility(View.VISIBLE);
						}
						break;
				}
				return true;
			}
		});



		// Content loads only when the main screen exists and holds a non-empty path; otherwise the
		// reader opens empty.
		if (Activity_Main.mainWnd != null && !TextUtils.isEmpty(Activity_Main.mainWnd.GetStoreValue()))
		{
			LoadTxtFileContent(Activity_Main.mainWnd.GetStoreValue());
		}
	}

	/**
	 * The buttons become 40 dp squares, the title bar becomes 45 dp high and the header text is
	 * hidden but keeps its space.
	 */
	private void ChangeTxtReaderSize()
	{
		BackBtn.getLayoutParams().width = Activity_Main.dip2px(TxtReaderActivity.this, 40);
		BackBtn.getLayoutParams().height = Activity_Main.dip2px(TxtReaderActivity.this ,40);

		GoodBtn.getLayoutParams().width = Activity_Main.dip2px(TxtReaderActivity.this ,40);
		GoodBtn.getLayoutParams().height = Activity_Main.dip2px(TxtReaderActivity.this, 40);

		BadBtn.getLayoutParams().width = Activity_Main.dip2px(TxtReaderActivity.this ,40);
		BadBtn.getLayoutParams().height = Activity_Main.dip2px(TxtReaderActivity.this, 40);

		CommentBtn.getLayoutParams().width = Activity_Main.dip2px(TxtReaderActivity.this, 40);
		CommentBtn.getLayoutParams().height = Activity_Main.dip2px(TxtReaderActivity.this ,40);

		ShareBtn.getLayoutParams().width = Activity_Main.dip2px(TxtReaderActivity.this ,40);
		ShareBtn.getLayoutParams().height = Activity_Main.dip2px(TxtReaderActivity.this, 40);

		FontBtn.getLayoutParams().width = Activity_Main.dip2px(TxtReaderActivity.this ,40);
		FontBtn.getLayoutParams().height = Activity_Main.dip2px(TxtReaderActivity.this, 40);

		PlayTitle.setVisibility(View.INVISIBLE);
		ReaderTitle.getLayoutParams().height = Activity_Main.dip2px(TxtReaderActivity.this, 45);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_txt_reader, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed and nothing else happens.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Cleanup and finish run first, and the key event is still passed to the superclass
			// afterwards.
			BackToRootView();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes the downloaded file, reports read position 0,0 to the server as the close message,
	 * and returns RESULT_OK with "0" before finishing.
	 */
	private void BackToRootView()
	{
		Activity_Main.mainWnd.RemoveDownloadFile();

		//向服务器端发送关闭资源的通信协议
		Activity_Main.mainWnd.TellServerLastReaderPos1(sOperFileNo, 0, 0);

		Intent intent = new Intent();
		intent.putExtra(KEY_RET_CODE, "0");
		setResult(RESULT_OK, intent);
		// Cleared before finish, so finish's own cleanup block is skipped and the file is not
		// removed a second time.
		mainWnd = null;
		finish();
	}

	@Override
	public void finish()
	{
		// Exits that do not go through BackToRootView still delete the file and set the result,
		// but they send no close message to the server.
		if (mainWnd != null)
		{
			Activity_Main.mainWnd.RemoveDownloadFile();

			Intent intent = new Intent();
			intent.putExtra(KEY_RET_CODE, "0");
			setResult(RESULT_OK, intent);
		}
		mainWnd = null;
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Forces the app's language: an English locale stays English, and any other language, or
		// no locale at all, becomes Simplified Chinese. The change is applied before the
		// superclass handles the new configuration.
		Configuration config = getResources().getConfiguration();// 获取设置的配置信息
		if (config.locale != null && Locale.ENGLISH.getLanguage().equals(config.locale.getLanguage()))
		{
			config.locale = Locale.ENGLISH;
		}
		else
		{
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}

		getResources().updateConfiguration(config, getResources().getDisplayMetrics());// 更新配置
		super.onConfigurationChanged(newConfig);
	}

	private View.OnClickListener listener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.back_btn:
					//返回
					BackToRootView();
					break;
				case R.id.Good_btn:
					//好评
					ShowGoodView(v);
					break;
				case R.id.Bad_btn:
					//差评
					ShowBadView(v);
					break;
				case R.id.Comment_btn:
					ShowCommentView(v);
					break;
				case R.id.Share_btn:
					ShowShareView(v);
					break;
				case R.id.Font_btn:
					ShowFontView(v);
					break;
				case R.id.photo:
					// Takes a snapshot of the scroll view's drawing cache and saves it as a PNG
					// named by the current time in milliseconds in the temp folder. The cache is
					// freed afterwards so the next tap takes a new snapshot.
					mScrollView.setDrawingCacheEnabled(true);
					mScrollView.buildDrawingCache();
					Bitmap bitmap = mScrollView.getDrawingCache();
					Util.saveMyBitmap(bitmap,Util.GetTempFileSavePath(TxtReaderActivity.mainWnd) + System.currentTimeMillis() + ".png", false);
					mScrollView.destroyDrawingCache();
				default:
					break;
			}
		}
	};

	private void ShowGoodView(View v)
	{
		// Both rating popups are built in onCreate, so this guard only matters if that setup
		// changes.
		if (mQuickActionGood != null)
		{
			mQuickActionGood.show(v);
		}
	}

	private void ShowBadView(View v)
	{
		if (mQuickActionBad != null)
		{
			mQuickActionBad.show(v);
		}
	}

	/**
	 * Closes whichever rating popups exist.
	 */
	private void HidePopWindow()
	{
		if (mQuickActionGood != null)
		{
			mQuickActionGood.dismiss();
		}
		if (mQuickActionBad != null)
		{
			mQuickActionBad.dismiss();
		}
	}

	private void GoodComment(int iCommentLevel)
	{
		//1表示好评，2表示差评
		Activity_Main.mainWnd.SendTxtGoodBadLevel(1, iCommentLevel, sOperFileNo);
	}

	private void BadComment(int iCommentLevel)
	{
		//1表示好评，2表示差评
		Activity_Main.mainWnd.SendTxtGoodBadLevel(2, iCommentLevel, sOperFileNo);
	}

	private void ShowCommentView(View v)
	{
		if (mCommentView != null)
		{
			// The popup is shown before its title is set and its progress view hidden. The history
			// request goes out last, and its reply is handled outside this class.
			mCommentView.show(v);

			mCommentView.SetCommentTitle(sOperFileName);
			mCommentView.HideProgressView();

			//获取对该资源的评论的历史记录
			Activity_Main.mainWnd.AskForCommentHistory(sOperFileNo);
		}
	}

	//发送资源评论的内容
	public void SendCommentContent(String sCommentContent)
	{
		// Sends the typed comment text with this resource's file number.
		Activity_Main.mainWnd.SendCommentContent(sCommentContent, sOperFileNo);
	}

	private void ShowShareView(View v)
	{
		// When ShareAction reports no live instance, a new popup is built and given the file
		// number again; no dismiss listener is attached to it here.
		if (ShareAction.mainWnd == null)
		{
			mShareView = new ShareAction(this);
			mShareView.SetOperFileNo(sOperFileNo);
		}

		// A dismissed popup leaves the field null; if ShareAction still reports a live instance,
		// no popup is built and the button does nothing.
		if (mShareView != null)
		{
			mShareView.show(v);
			mShareView.SetShareTitle(sOperFileName, 1);
			mShareView.HideProgressView();

			//获取系部的信息
			Activity_Main.mainWnd.AskForStuDept();
		}
	}

	public void displayImage(boolean isImag)
	{
		// Image mode hides the font button and the text area, and text mode does the reverse, so
		// only one of the two content views is ever visible.
		if(isImag)
		{
			FontBtn.setVisibility(View.INVISIBLE);
			PlayViewLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			FontBtn.setVisibility(View.VISIBLE);
			PlayViewLayout.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
		}
	}

	private void LoadTxtFileContent(String sTxtFilePath)
	{
		ShowLoadingView();
		boolean bImag = true;
		// Compares the text after the last dot with "txt", ignoring case. For "a.TXT" the file is
		// read as text. A path with no dot gives lastIndexOf -1, so the whole path is compared,
		// and "notes" is shown as an image.
		if(sTxtFilePath.substring(sTxtFilePath.lastIndexOf('.')+1).compareToIgnoreCase("txt") == 0)
		{
			bImag = false;
		}

		displayImage(bImag);

		// The loading panel is shown and hidden on the same UI thread with no return to the event
		// loop in between, so it may never appear on screen.
		if (bImag == false)
		{
			//读取txt文件内容
			String szTxtFileContent = getStringFromFile(sTxtFilePath);
			//设置到textview控件中
			TextViewObject.setText(szTxtFileContent);
		}
		else
		{
			ShowImageContent(sTxtFilePath);
		}

		//隐藏Loading动画
		StopLoadingView();
	}

	public void ShowImageContent(String strName)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// The screen size in pixels is set on the zoom view before the bitmap, together with the
		// display density.
		Bitmap localBitmap = Util.getLocalBitmap(strName, true);
		imageView.screenW = displayMetrics.widthPixels;
		imageView.screenH = displayMetrics.heightPixels;
		imageView.setBitmap(localBitmap, displayMetrics.density);

		StopLoadingView();
	}

	/**
	 * Returns the file as text, with every line, the last one included, ending in "\n". It returns
	 * null if any exception occurs.
	 */
	public String getStringFromFile(String filenameString)
	{
		try
		{
			StringBuffer buffer = new StringBuffer();
			// A missing file makes this constructor throw FileNotFoundException, which the catch
			// turns into null.
			FileInputStream   fis   =   new   FileInputStream(filenameString);
			// Bytes are decoded as GBK, so a file saved in another encoding such as UTF-8 shows
			// garbled Chinese text.
			InputStreamReader  isr = new InputStreamReader(fis, "GBK");       //中文字符设置
			BufferedReader br = new BufferedReader(isr);     //fis、isr 都只是一个中转，真正的读取操作在br中
			File f = new File(filenameString);
			if (!f.exists())
			{
				return null;
			}
			// Reading goes on while the reader reports data ready; readLine removes the line
			// ending of each line before "\n" is added back.
			while (br.ready())
			{
				final String content = br.readLine();
				if (content != null)
				{
					buffer.append(content+"\n");
				}
			}
			br.close();
			return buffer.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/*************************** 恢复Loadind标志 **************************************/
	public void StopLoadingView()
	{
		// Public, so the loading panel can be hidden from outside this activity as well as after
		// loading here.
		RestoreLoadingSign();
	}

	/******************* 恢复Loadind标志 ***********************************/
	private void RestoreLoadingSign()
	{
		// GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
		ll_loading.setVisibility(View.GONE);
	}

	/******************* 显示Loadind标志 ***********************************/
	private void ShowLoadingView()
	{
		ll_loading.setVisibility(View.VISIBLE);
	}

	private void ShowFontView(View v)
	{
		if (mFontView != null)
		{
			mFontView.show(v, true);
		}
	}

	public void ChangeTxtColor(int iColorSign)
	{
		// 1 gives white on black, 2 gives yellow on blue and 3 gives black on white; any other
		// value leaves the colours as they are.
		switch (iColorSign)
		{
			case 1:
				TextViewObject.setTextColor(Color.WHITE);
				TextViewObject.setBackgroundColor(Color.BLACK);
				break;
			case 2:
				TextViewObject.setTextColor(Color.YELLOW);
				TextViewObject.setBackgroundColor(Color.BLUE);
				break;
			case 3:
				TextViewObject.setTextColor(Color.BLACK);
				TextViewObject.setBackgroundColor(Color.WHITE);
				break;
		}
	}

	public void ChangeTxtFont(int progress)
	{
		// Size is in dip, so a progress of 18 scales only with screen density and ignores the
		// user's font-size setting, which the sp unit would follow.
		TextViewObject.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress);
	}
}
