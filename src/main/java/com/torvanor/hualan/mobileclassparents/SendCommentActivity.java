/*
 * Runs the screen for composing a post: text with inline face images, up to nine photos or one
 * recorded mini video, and an optional location. Photo paths gather in selectImage, which
 * PhotoAdapter shows and the send button hands to the instance behind Activity_ShowHonor.mainWnd
 * for upload, while strMiniVideoPath, set in onActivityResult, marks an attached video and makes
 * the send skip the photos. Each face is stored in the text as a 29-character placeholder covered
 * by an ImageSpan, and the TextWatcher callbacks keep emojiCount current so the visible count
 * treats each face as one character. The static mainWnd points at the live instance from onCreate
 * until finish.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Adapter.FaceGVAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.FaceVPAdapter;
import com.torvanor.hualan.mobileclassparents.MyView.NestingGridView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.ToastUtil;
import com.torvanor.hualan.mobileclassparents.Until.Util;
import com.torvanor.hualan.mobileclassparents.Until.Utils;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendCommentActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Set to this in onCreate and reset to null in finish.
     */
    public static SendCommentActivity mainWnd;
	public static final String TAG = "SendCommentActivity";
	private ImageView add_picture;
	private ImageView expression;
	private ImageView quote;
	private NestingGridView photoList;
	private TextView sendPostsTv;
	private PhotoAdapter adapter;
	
	private RelativeLayout miniVideoRl;//录制视频的显示容器
	private ImageButton miniVideoBt;
	private ImageButton deletePhotoImBt;
    private TextView countTv;
	private EditText contentEditText;
	private String article = null;
	private String strPath = null;
	private String strName = null;
	/**
	 * Local paths of the chosen photos, at most nine, as enforced by addListPhoto. PhotoAdapter
	 * reads this list directly, and the send button passes it on for upload.
	 */
	private List<String> selectImage = new ArrayList<String>();
	
	private TextView addText;
    // 位置
    private TextView location;
	public String locationNowstr;
	private LinearLayout locationNow;
	private LinearLayout addPhoto;
	private ImageView publick;
	private ImageView privacy;
	/**
	 * 0 means the location label shows the privacy text, and 1 means it shows the current
	 * location. The locationNow click toggles between the two.
	 */
	private int locationInt = 0;

	private LinearLayout chat_face_container = null;

	// 表情界面
	private List<View> views = new ArrayList<>();
	private ViewPager mViewPager = null;
	private LinearLayout mDotsLayout = null;
	/**
	 * With 7 columns and 3 rows, each face page holds 7*3-1 = 20 faces, because the last cell is
	 * kept for the delete icon.
	 */
	private int columns = 7;// 表情界面的页面的列数
	private int rows = 3;// 行数
	private ScrollView scrollView;
	/**
	 * Limit on the count shown in countTv, where each face placeholder counts as one character.
	 */
	private static final int INPUTMAX = 100;
	/** 静态表情名称集合 */
	private List<String> staticFacesList;
	/**
	 * Text accepted at the last afterTextChanged pass. It is compared with the new text to find
	 * what changed, and it is restored when the limit is exceeded.
	 */
	private String oldInput = "";
	private String changString = "";
	/**
	 * Start offset of the latest edit, recorded in beforeTextChanged and used to locate the
	 * deleted span.
	 */
	private int changeStart = 0;
	
	/**
	 * Non-null means a video is attached. On send it blocks the photo upload, and the add-photo
	 * row stays hidden while it is set.
	 */
	private String strMiniVideoPath = null;//录制视频的地址
	private ProgressDialog progressDialog = null;
	/**
	 * Running number of face placeholders in the text, adjusted by one per edit in
	 * afterTextChanged.
	 */
	private int emojiCount = 0;
	private Handler handler;
	/** 显示图片的配置 */
	private DisplayImageOptions displayImageOptions;
	public boolean ownPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getInstance().addActivity(this);
		// Must come before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sendcomment);
        mainWnd = this;
        handler = new Handler();

		scrollView = (ScrollView) findViewById(R.id.my_scroll);
		add_picture = (ImageView) findViewById(R.id.add_picture);
		contentEditText = (EditText) findViewById(R.id.content);
		contentEditText.setOnEditorActionListener(this);
        contentEditText.addTextChangedListener(this);
		countTv	= (TextView) findViewById(R.id.count);
		expression = (ImageView)findViewById(R.id.expression);
		quote = (ImageView)findViewById(R.id.quote);
		photoList = (NestingGridView) findViewById(R.id.photo_list);
		addText = (TextView) findViewById(R.id.add_text);
		location = (TextView)findViewById(R.id.location);
		locationNow = (LinearLayout) findViewById(R.id.locationNow);
		addPhoto = (LinearLayout) findViewById(R.id.addPhoto);
		publick = (ImageView) findViewById(R.id.publick);
		privacy = (ImageView) findViewById(R.id.privacy);
		sendPostsTv = (TextView) findViewById(R.id.tv_send_posts);
		miniVideoBt = (ImageButton) findViewById(R.id.bt_mini_video);
		miniVideoRl = (RelativeLayout) findViewById(R.id.rl_mini_video);
        deletePhotoImBt = (ImageButton) findViewById(R.id.imbt_delete_photo);
        miniVideoBt.setOnClickListener(this);
		add_picture.setOnClickListener(this);
        sendPostsTv.setOnClickListener(this);
		expression.setOnClickListener(this);
		quote.setOnClickListener(this);
		locationNow.setOnClickListener(this);
        deletePhotoImBt.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIcon(null);

		/* 表情界面 */
		chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
		mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
		mViewPager.setOnPageChangeListener(new PageChange());
		mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);

		/* 初始化静态表情列表 */
		initStaticFaces();
		InitViewPager();

		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "MBclass/Cache");
		//2、配置图片
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				//配置线程池的数量
				.threadPoolSize(9)
				//配置图片在本地的缓存数量
				.diskCacheFileCount(100)
				//设置图片本地缓存路径
				.discCache(new UnlimitedDiskCache(cacheDir))
				.build();
		//3.初始化imageLoader
		ImageLoader.getInstance().init(config);
		//4.显示图片准备加载的默认图片，加载失败呈现的图片
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading_75_60)
				.showImageForEmptyUri(R.drawable.img_error_75_60)
				.showImageOnFail(R.drawable.img_error_75_60)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The adapter reads selectImage itself, so later changes only need notifyDataSetChanged.
		adapter = new PhotoAdapter();
		photoList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.bt_mini_video:
            	// Plays the recorded video only when a non-empty path is attached.
            	if(strMiniVideoPath != null && !strMiniVideoPath.equalsIgnoreCase("")){
					Intent intent = new Intent(SendCommentActivity.this, Activity_PlayVideo.class);
					intent.putExtra("URL", strMiniVideoPath);
					startActivity(intent);
            	}
                break;
			case R.id.add_picture:
				Activity_Main.mainWnd.startPhotoView(this, "_tieba", 70, 3, 9);
				break;
			// Send requires non-empty text. With photos and no video, it queues the photos on the
			// other screens. With neither photos nor a video, it posts the text directly. With a
			// video, it uploads the video. It then closes this screen.
			case R.id.tv_send_posts:
				article = contentEditText.getText().toString();
				String strLocationNowStr = (String) location.getText();
				Activity_ShowHonor.mainWnd.strLocationNow = strLocationNowStr;
				Activity_ShowHonor.mainWnd.editstr = article;
				if(article != null && !article.equals("")) {
					LoadingDialog.showDialogForLoading(Activity_ShowHonor.mainWnd, false);
					// Photos go up only when no video is attached, so a post carries one kind of
					// media.
					if(!selectImage.isEmpty() && strMiniVideoPath == null) {
						Activity_Main.mainWnd.setShowHonorPhotoCount(selectImage.size());
						Activity_Main.mainWnd.strPathList.addAll(selectImage);
						Activity_ShowHonor.mainWnd.addListPhoto(selectImage);
						Activity_ShowHonor.mainWnd.uploadpic();
					}
					progressDialog.setProgress(0);
					progressDialog.setMessage(getResources().getString(R.string.file_upload) + "0%");
					if(selectImage.size() == 0 && strMiniVideoPath == null) {
						if (article != null && !article.isEmpty()) {
							Activity_ShowHonor.mainWnd.postsContent(article,strLocationNowStr);
							Activity_ShowHonor.mainWnd.sendPosts(article,strLocationNowStr);
						} else {
							Toast.makeText(AppActivityManager.getInstance().currentActivity(), "请输入文字内容", Toast.LENGTH_LONG).show();
						}
					}
					if (strMiniVideoPath != null) {
						Activity_ShowHonor.mainWnd.upLoadMiniVideo(strMiniVideoPath);
					}
					// Runs for every send that has text, whatever the attachments.
					Activity_Main.mainWnd.getUpFileName(Util.getTimeString(), "_tiezi", 1);
					SendCommentActivity.this.finish();
				}else{
					Toast.makeText(AppActivityManager.getInstance().currentActivity(), "请输入文字内容", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.quote:
				// A video cannot be added while photos are selected. Recording starts with request
				// code 100, and onActivityResult picks that code up.
				if(!selectImage.isEmpty()){
					Toast.makeText(SendCommentActivity.this, "上传小视频前请移除所有图片", Toast.LENGTH_LONG).show();
				}else{
					Intent it=new Intent(SendCommentActivity.this,RecordingViewActivity.class);
					startActivityForResult(it, 100);
				}
				break;
			case R.id.expression:
	            // Hides the keyboard before toggling the face panel so the two do not show at
	            // once.
	            hideSoftInputView();
			    if(chat_face_container.getVisibility() == View.GONE){
			        chat_face_container.setVisibility(View.VISIBLE);
    		    }else{
    		        chat_face_container.setVisibility(View.GONE);
    		    }
				break;
			case R.id.imbt_delete_photo:
				// Clearing the path sends later posts down the photo or text-only branch and
				// brings back the add-photo row.
				miniVideoRl.setVisibility(View.GONE);
				addPhoto.setVisibility(View.VISIBLE);
				strMiniVideoPath = null;
				break;
			case R.id.locationNow:
				// The first tap copies the location from Activity_Main.mainWnd.locationBaiDu,
				// treating null or the literal text "nullnullnull" as no location and leaving
				// locationInt at 0. The next tap resets the label to the privacy text.
				if(0 == locationInt) {
					if(Activity_Main.mainWnd.locationBaiDu == null){
						//获取定位信息失败
						Toast.makeText(getApplicationContext(),"获取定位信息失败",Toast.LENGTH_LONG).show();
					}else{
						if(Activity_Main.mainWnd.locationBaiDu.toString().equals("nullnullnull")){
							//获取定位信息失败
							Toast.makeText(getApplicationContext(),"获取定位信息失败",Toast.LENGTH_LONG).show();
						}else {
							locationInt = 1;
							location.setText(Activity_Main.mainWnd.locationBaiDu.toString());
						}
					}
				} else{
					location.setText("保密");
					locationInt = 0;
				}
				break;

			default:
				break;
		}
	}

	/**
	 * All or nothing: when the new batch would take the total past nine, the whole batch is
	 * rejected with a toast. For example, 7 selected plus 3 new gives 10 and is refused, while 7
	 * plus 2 gives 9, is accepted, and hides the add-photo row.
	 */
	public void addListPhoto(List<String> photoURL) {
		if (selectImage.size() + photoURL.size() > 9) {
			ToastUtil.showToast("最多发布九张图片");
		} else {
			selectImage.addAll(photoURL);
			if (selectImage.size() >= 9) {
				addPhoto.setVisibility(View.GONE);
			}
			if (photoURL != null) {
				scrollView.setVisibility(View.VISIBLE);
				photoList.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void addPhoto(){

	}

    /**
     * Formats the fraction as a percent with two decimals in the dialog message, so 0.4567 shows
     * as 45.67%. The progress value itself is set to 0.
     */
    public void setUpLoadSchedule(float fSchedule){
		progressDialog.setProgress(0);
		DecimalFormat df = new DecimalFormat("##0.00");
		String strProgress = df.format(fSchedule * 100);
		progressDialog.setMessage(getResources().getString(R.string.file_upload) + strProgress + "%");
		strProgress.equals("100");
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		// Asks the input method to hide only when the window's soft input mode is not already
		// STATE_HIDDEN and a view holds focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化viewpager
	 */
	private void InitViewPager() {
		// Builds one grid page and one 16x16 dot per page, keeping page i and dot i in step so
		// PageChange can highlight by index. The first dot starts selected.
		for (int i = 0; i < getPagerCount(); i++) {
			views.add(viewPagerItem(i));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16,
					16);
			mDotsLayout.addView(dotsItem(i), params);
		}
		FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
		mViewPager.setAdapter(mVpAdapter);
		mDotsLayout.getChildAt(0).setSelected(true);
	}

	private ImageView dotsItem(int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.mychat_dot_image, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
		// Sets the dot's view id to its page index.
		iv.setId(position);
		return iv;
	}

	private void initStaticFaces() {
		try {
			staticFacesList = new ArrayList<String>();
			// Lists the face file names under assets/face/png. If listing throws, the exception is
			// printed and the list stays empty or partly filled.
			String[] faces = getAssets().list("face/png");
			//将Assets中的表情名称转为字符串一一添加进staticFacesList
			for (int i = 0; i < faces.length; i++) {
				staticFacesList.add(faces[i]);
			}
			//去掉删除图片
			staticFacesList.remove("emotion_del_normal.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ceiling of the face count divided by 20. For example, 45 faces gives 45 % 20 = 5, which is
	 * not zero, so 45/20 + 1 = 3 pages.
	 */
	private int getPagerCount() {
		int count = staticFacesList.size();
		return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1)
				: count / (columns * rows - 1) + 1;
	}

	private View viewPagerItem(int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.face_gridview, null);// 表情布局
		GridView gv = (GridView) layout.findViewById(R.id.chart_face_gv);
		List<String> subList = new ArrayList<String>();
		// Takes faces from 20*position up to min(20*(position+1), size). On page 2 of 45 faces,
		// that is indices 40 to 44, followed by the delete icon.
		subList.addAll(staticFacesList
				.subList(
						(columns * rows - 1) * position,
						(columns * rows - 1) * (position + 1) > staticFacesList
								.size() ? staticFacesList.size() : (columns * rows - 1)
								* (position + 1)));
		/**
		 * 末尾添加删除图标
		 */
		subList.add("emotion_del_normal.png");
		FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, this);
		gv.setAdapter(mGvAdapter);
		gv.setNumColumns(columns);
		// 单击表情执行的操作
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						try {
							// Uses the text of the cell's second child as the face name. getFace
							// opens that name as an asset path, and a name containing the delete
							// icon's name triggers delete instead.
							TextView mTextView = (TextView)((LinearLayout)view).getChildAt(1);
							String png = mTextView.getText().toString();
							if (!png.contains("emotion_del_normal")) {// 如果不是删除图标
								insert(getFace(png));
							} else {
								delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		return gv;
	}

	/**
	 * 删除图标执行事件
	 * 注：如果删除的是表情，在删除时实际删除的是tempText即图片占位的字符串，所以必需一次性删除掉tempText，才能将图片删除
	 */
	private void delete() {
		// With a collapsed cursor, removes a whole 29-character placeholder when one ends at the
		// cursor, so the image never shows half a placeholder, and otherwise removes one
		// character. With a selection, removes the selection. Nothing happens at offset 0.
		if (contentEditText.getText().length() != 0) {
			int iCursorEnd = Selection.getSelectionEnd(contentEditText.getText());
			int iCursorStart = Selection.getSelectionStart(contentEditText.getText());
			if (iCursorEnd > 0) {
				if (iCursorEnd == iCursorStart) {
					if (isDeletePng(iCursorEnd)) {
						// 表情占位字符串长度为29
						contentEditText.getText().delete(
								iCursorEnd - 29, iCursorEnd);
					} else {
						contentEditText.getText().delete(iCursorEnd - 1,
								iCursorEnd);
					}
				} else {
					contentEditText.getText().delete(iCursorStart, iCursorEnd);
				}
			}
		}
	}

	/**
	 * 判断即将删除的字符串是否是图片占位字符串tempText 如果是：则讲删除整个tempText
	 **/
	private boolean isDeletePng(int cursor) {
		// Checks whether the 29 characters just before the cursor form a placeholder: "#[" plus
		// "face/png/f_static_" plus three digits plus ".png" plus "]#" adds up to 29.
		String content = contentEditText.getText().toString().substring(0,  cursor);
		if (content.length() >= 29) {
			String checkStr = content.substring(content.length() - 29,
					content.length());
			String regex="(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
			  Pattern p = Pattern.compile(regex);
			  Matcher m = p.matcher(checkStr);
			  return m.matches();
		}
		return false;
	}

	//判断changString是否是emojo字符串tempText
	private boolean isEmoji(String changString) {
		// A whole-string match, so only an edit that is exactly one placeholder counts. Text typed
		// together with a face, or two faces at once, does not count.
		String regex="(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(changString);
		return m.matches();
	}

	/**
	 * Turns stored placeholder text back into face images. Each replacement has the same length as
	 * the match, so the matcher's later offsets stay valid in sb.
	 */
	private SpannableStringBuilder toFaceText(String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		Matcher m = Pattern.compile("\\#\\[(face/png/f_static_\\d{3}\\.png)\\]\\#").matcher(text);
		while (m.find()) {
			sb.replace(m.start(), m.end(), getFace(m.group(1)));
		}
		return sb;
	}

	/**
	 * Returns the placeholder text with an ImageSpan of the asset bitmap over it. The text is
	 * appended before the asset is opened, so if opening or decoding fails the plain placeholder
	 * is still returned.
	 */
	private SpannableStringBuilder getFace(String png) {
		SpannableStringBuilder sb = new SpannableStringBuilder();

		try {
			/**
			 * 输入框中实际保存的是占位字符串tempText，图片只是显示在其上
			 * 格式：以#[和]#包围表情文件路径
			 */
			String tempText = "#[" + png + "]#";
			sb.append(tempText);
			InputStream is = getAssets().open(png);
			try {
				sb.setSpan(new ImageSpan(this, BitmapFactory
								.decodeStream(is)), sb.length()
								- tempText.length(), sb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb;
	}
	// 向输入框里添加表情
	private void insert(CharSequence text) {
		// Clears any selection first, then inserts at the resulting cursor, so a face replaces the
		// selected text.
		int iCursorStart = Selection.getSelectionStart((contentEditText.getText()));
		int iCursorEnd = Selection.getSelectionEnd((contentEditText.getText()));
		if (iCursorStart != iCursorEnd) {
			contentEditText.getText().replace(iCursorStart, iCursorEnd, "");
		}
		int iCursor = Selection.getSelectionEnd((contentEditText.getText()));
		contentEditText.getText().insert(iCursor, text);
	}
	
	class PageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		// 描写事件选中图片
		public void onPageSelected(int arg0) {
			// Clears every dot, then selects the one whose index matches the new page.
			for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
				mDotsLayout.getChildAt(i).setSelected(false);
			}
			mDotsLayout.getChildAt(arg0).setSelected(true);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		changeStart = start;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * When the text grows, the added characters are taken to start where the first placeholder
	 * begins, or at 0 if there is none or it sits at the start. For example, with oldInput "ab"
	 * and a face added after it, s has 31 characters and the first placeholder is at 2, so
	 * changString = s[2, 31-2+2) is the placeholder and emojiCount rises. When the text shrinks,
	 * the removed part is oldInput[changeStart, changeStart + difference). Equal lengths also take
	 * that branch, giving an empty changString that matches nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
        //获取表情数量

		if(s.toString().length() > oldInput.length()) {
			Logger.d("s.toString().length()=%d\noldInput.length()=%d", s.toString().length(), oldInput.length());
			//计算增加数量
			String frontInput = "";
			int frontIndex = s.toString().indexOf("#[face/png/f_static_");
			if(frontIndex > 0){
				frontInput = s.toString().substring(0,frontIndex);
			}
			changString = s.toString().substring(frontInput.length(),s.toString().length() - oldInput.length() + frontInput.length());
			if(isEmoji(changString)){
				emojiCount ++;
			}
		}
		else{
			//计算减少数量
			changString = oldInput.substring(changeStart, changeStart + oldInput.length() - s.toString().length());
			if(isEmoji(changString)){
				emojiCount --;
			}
		}
        // Each 29-character placeholder counts as 1 by taking off 28 per face. For example, "hi"
        // plus two faces is 60 - 56 = 4.
        int res = contentEditText.getText().toString().length() -emojiCount*28;

        if(res <= INPUTMAX){
		    countTv.setText(""+res);
			// Recomputes the raw-length cap on every accepted edit. For example, res 4 with
			// emojiCount 2 gives 2900 - 2*28 = 2844.
			contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2900 - (res-emojiCount)*28)});
			// oldInput moves forward only when an edit is accepted, so an overflow rolls back to
			// the last accepted text.
			oldInput = s.toString();
        }
        else{
            Toast.makeText(getApplicationContext(),"输入后字符超出总长度限制",Toast.LENGTH_SHORT).show();
            // 超出限制时恢复为上一次的输入
            contentEditText.setText(toFaceText(oldInput));
            contentEditText.requestFocus();
            // Puts the cursor at the end of the restored text.
            contentEditText.setSelection(oldInput.length());
        }
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to the default handling.
		return false;
	}

	class PhotoAdapter extends BaseAdapter {
		public PhotoAdapter() {
		}

		@Override
		public int getCount() {
			return selectImage != null ? selectImage.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (selectImage != null && position < getCount()) {
				return selectImage.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_showhonor_sendcomment_phone, null);
				holder.img = (ImageView) convertView.findViewById(R.id.icon);
				holder.imgBt_Delete = (ImageView) convertView.findViewById(R.id.imbt_delete_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (selectImage.get(position) != null && !selectImage.get(position).equals("0")) {
				String imageURL = selectImage.get(position);
				GlideUtils.display(SendCommentActivity.this,holder.img,"file://" + imageURL);
			} else {
				holder.img.setVisibility(View.GONE);
			}
			holder.imgBt_Delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured when the cell is bound. notifyDataSetChanged
					// rebinds every cell, so later taps use fresh positions.
					selectImage.remove(position);
					if (selectImage.size() < 9) {
						addPhoto.setVisibility(View.VISIBLE);
					}
					if (selectImage.size() < 1) {
						photoList.setVisibility(View.GONE);
						add_picture.setVisibility(View.VISIBLE);
					}
					if (selectImage.size() > 0) {
						scrollView.setVisibility(View.VISIBLE);
					} else {
						scrollView.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}
			});
				


			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    // 点击事件暂不处理

				}
			});
			return convertView;
		}

		private class ViewHolder {
			public ImageView img;
			public ImageView imgBt_Delete;
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 100 and 200 are handled the same way: the returned path is stored, its thumbnail
		// becomes the play button's background, the video container is shown, and the add-photo
		// row is hidden.
		if (requestCode == 100){
			if (resultCode == RESULT_OK){
				strMiniVideoPath = data.getStringExtra("path");
				Bitmap bitmap   = Utils.createVideoThumbnail(strMiniVideoPath);
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				drawable.setDither(true);
				miniVideoRl.setVisibility(View.VISIBLE);
				miniVideoBt.setBackgroundDrawable(drawable);
				addPhoto.setVisibility(View.GONE);
			}
		}else if(requestCode == 200){
			if (resultCode == RESULT_OK){
				strMiniVideoPath = data.getStringExtra("path");
				Bitmap bitmap   = Utils.createVideoThumbnail(strMiniVideoPath);
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				drawable.setDither(true);
				miniVideoRl.setVisibility(View.VISIBLE);
				miniVideoBt.setBackgroundDrawable(drawable);
				addPhoto.setVisibility(View.GONE);
			}
		}
	}

    @Override
    public void finish() {
    	super.finish();
    	// Clears the static handle once this instance finishes.
    	mainWnd=null;
    }

}
