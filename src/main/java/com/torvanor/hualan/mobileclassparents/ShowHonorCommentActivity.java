/*
 * Shows one honor post with its comments and lets the user add comments that may contain inline
 * emoji. onCreate binds the views and reads the post map from the launching intent. It fills the
 * header through showPost, then loads the face assets and builds the paged emoji picker. Picking a
 * face inserts a placeholder token with an image span into the edit box. Sending adds the comment
 * to the local list and forwards it through Activity_Main, with tokens rewritten by
 * EmojiMsgProcess. Comment rows are parsed from ROW/COL markup into mapsList, which both the
 * parser and the send path append to.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Adapter.CommentAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.FaceGVAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.FaceVPAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.PhotoAdapter;
import com.torvanor.hualan.mobileclassparents.MyView.NestingGridView;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedGifDrawable;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedImageSpan;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.CustomImageSizeModelImp;
import com.torvanor.hualan.mobileclassparents.Until.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowHonorCommentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, NestingGridView.OnScrollBottomListener{
    /**
     * Prefix of every face token, 20 characters long. The three-digit face number follows it, so
     * EmojiMsgProcess reads that number at offsets 20 to 23 of the token.
     */
    private static final String acEmojiPng = "#[face/png/f_static_";

	public static final String TAG = "CommentActivity";
	/**
	 * Set in onCreate, so this static field holds the most recently created instance.
	 */
	public static ShowHonorCommentActivity mainWnd = null;
	public TextView dateTime;
	
	public ImageView user;
	public TextView names;
	public TextView grades;
	public TextView locations;
	public TextView content;
	public NestingGridView photoList;
	public TextView href;
	public TextView approve;
	public TextView keep;
	public TextView comment;
	public NestingGridView commentList;
	public LinearLayout line1;
	private Button fault;
	private TextView title;
	private int num;
	private String commentNum;
	private String KeepNum;
	private String approveNum;
	private String time ;
	private String name ;
	private String grade ;
	private String portrait;
	private String location ;
	private String txtURL ;
	private String postNum ;
	/**
	 * Scratch map for the row currently being built. Both the row parser and the send handler
	 * replace it with a fresh map before filling it, so each mapsList entry is a separate object.
	 */
	private HashMap<String,Object> hashMap;
	/**
	 * Backing list for the comment grid. Parsed rows and locally sent comments are both appended
	 * here, and each append rebuilds the adapter over the whole list.
	 */
	private List<HashMap<String,Object>> mapsList = new ArrayList<HashMap<String,Object>>();
	private HashMap<String,Object> ListObject = new HashMap<String, Object>();
    private CommentAdapter commentAdapter;  
    private PhotoAdapter photoAdapter;
    /**
     * Image names from ImgURL1 to ImgURL9, in slot order. onItemClick relies on this order so the
     * tapped position matches the URL built for the viewer.
     */
    private List<String> imgList = new ArrayList<String>();
    private List<String> imgList_pic = new ArrayList<String>();
    private TextView sendComments;
    private ImageView expression;
    private LinearLayout chat_face_container = null;
	private ViewPager mViewPager = null;
	private LinearLayout mDotsLayout = null;
	private List<View> views = new ArrayList<View>();
	private EditText contentEditText = null;
	private List<String> staticFacesList;
	/**
	 * Counter for loading more comments. It is incremented before each request, so the first
	 * request sends 1.
	 */
	private int commentSum = 0;
	/**
	 * Name of the commenter whose row was last tapped. While it is non-null, a sent comment is
	 * addressed to that person instead of the post author.
	 */
	private String aimName = null;
	private TextView aimNameTv;
	private List<CustomImageSizeModelImp> mDatas = new ArrayList<CustomImageSizeModelImp>();
	/**
	 * Each emoji page is a 7 by 3 grid: 20 faces plus one delete icon in the last cell.
	 */
	private int columns = 7;
	private int rows = 3;

	private String jia="<ROW><COL>2794</COL><COL>默默摸摸哦哦弄</COL><COL>2794</COL></ROW>" 
			           + "<ROW><COL>2794</COL><COL>阿里啦咯啦咯</COL><COL>2794</COL></ROW>"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this instance through the static field so code outside the activity can reach
		// it.
		AppActivityManager.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_honorcomment);
		mainWnd = this;
		
		//返回键设置状态Button样式
		fault = (Button)findViewById(R.id.fault);
		// finish is overridden below, so leaving through this button also sets result code 1.
		fault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 29.09f);
		title = (TextView)findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);
		
		//头部设置控件
		user = (ImageView) this.findViewById(R.id.user);
		names = (TextView) this.findViewById(R.id.name);
		dateTime = (TextView) this.findViewById(R.id.date_time);
		grades = (TextView) this.findViewById(R.id.grade);
		locations = (TextView) this.findViewById(R.id.location);
		content = (TextView) this.findViewById(R.id.content);
		href = (TextView) this.findViewById(R.id.href);
		photoList = (NestingGridView) this.findViewById(R.id.photo_list);
		keep = (TextView) this.findViewById(R.id.keep);
		approve = (TextView) this.findViewById(R.id.approve);
		comment = (TextView) this.findViewById(R.id.comment);
		line1 = (LinearLayout) this.findViewById(R.id.line1);
		commentList = (NestingGridView) this.findViewById(R.id.comment_list);
		//评论的表情
		expression = (ImageView)findViewById(R.id.expression);
		contentEditText = (EditText)findViewById(R.id.contentEditText);
		//@的话，就显示@的人
		aimNameTv = (TextView)findViewById(R.id.aimNameTv);
		//photoList的监听事件，查看大图
		photoList.setOnItemClickListener(this);
		//评论列表滚动到底部时加载更多评论
		commentList.setOnScrollBottomListener(this);
		//触摸评论列表时隐藏表情面板
		commentList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the touch still reaches the grid for scrolling and item clicks.
				if (chat_face_container.getVisibility() == View.VISIBLE) {
					chat_face_container.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		//触摸头部时隐藏表情面板
		line1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (chat_face_container.getVisibility() == View.VISIBLE) {
					chat_face_container.setVisibility(View.GONE);
				}
				return false;
			}
		});

		//表情盒子
		chat_face_container = (LinearLayout)findViewById(R.id.chat_face_container);
		mViewPager  = (ViewPager)findViewById(R.id.face_viewpager);
		mViewPager.setOnPageChangeListener(new PageChange());
		mDotsLayout = (LinearLayout)findViewById(R.id.face_dots_container);
		sendComments = (TextView)findViewById(R.id.sendComments);
		sendComments.setOnClickListener(this);
		expression.setOnClickListener(this);
		
		//获取传递的Map数据
		ListObject = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Rows are looked up in mapsList by position, which only works because the adapter
				// is always built over mapsList itself.
				aimName = (String)mapsList.get(position).get("StuName");
			}
		});

		// initStaticFaces must run before InitViewPager, because the page count and page contents
		// come from staticFacesList.
		showPost(ListObject) ;
		//初始化静态表情
		initStaticFaces();
        //初始化表情面板
        InitViewPager();
	}
	// 初始化显示表情的ViewPager
    private void InitViewPager() {
        // 总的页数=总数/每页数量，并取整
        int count = getPagerCount();
        // Builds one grid page and one dot per page. A dot's id is its page index.
        for (int i = 0; i < count; i++) {

            views.add(viewPagerItem(i));
            // ViewGroup.LayoutParams sizes are in pixels, so each dot is 16 by 16 px whatever the
            // screen density.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16,16);
            mDotsLayout.addView(dotsItem(i), params);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter( views);
        mViewPager.setAdapter(mVpAdapter);

        // onPageSelected fires only when the page changes, so the first dot is highlighted here by
        // hand.
        mDotsLayout.getChildAt(0).setSelected(true);
    }
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.mychat_dot_image,null);
        ImageView iv = (ImageView)layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }
    //初始化静态表情
	private void initStaticFaces() {
		try {
			staticFacesList = new ArrayList<String>();
			// Lists the file names under assets/face/png. Any IOException is caught and printed,
			// leaving the list empty or partly filled.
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
    //表情页数
    private int getPagerCount() {
        int count = staticFacesList.size();
        // Ceiling division by 20 faces per page. With 45 faces, 45 % 20 is 5, so the result is 45
        // / 20 + 1 = 3 pages.
        return count%(columns*rows-1)==0? count/(columns*rows-1): count/(columns*rows-1)+1;
    }

    //表情适配器
    private View viewPagerItem(int position) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.face_gridview, null);//表情布局
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
        /**
         * 注：因为每一页末尾都有一个删除图标，所以每一页的实际表情columns *rows-1; 空出最后一个位置给删除图标
         * */
        List<String> subList = new ArrayList<String>();

        // Takes this page's slice, clamped to the list end. With 45 faces, page 2 gets subList(40,
        // min(60, 45)), which is 5 faces.
        subList.addAll(staticFacesList.subList((columns*rows-1)*position, (columns*rows-1)*(position+1)>staticFacesList.size()?staticFacesList.size():(columns*rows-1)*(position+1)));
        /**
         * 末尾添加删除图标
         * */
        subList.add("emotion_del_normal.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter( subList , this);
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);
        // 单击表情执行的操作
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // The face name is read from the label in the cell's second child. getFace
                    // opens that text as an asset path, so the label must hold a path relative to
                    // assets.
                    String png = ((TextView) ((LinearLayout) view).getChildAt(1))
                            .getText().toString();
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
        return gridview;
    }

    private void delete() {
        if (contentEditText.getText().length() != 0) {
            // The caret position is read from the Editable's selection spans. Start and end differ
            // when the user has selected a range.
            int iCursorEnd = Selection.getSelectionEnd(contentEditText.getText());
            int iCursorStart = Selection.getSelectionStart(contentEditText.getText());
            // A caret at offset 0 has nothing before it, so nothing is deleted.
            if (iCursorEnd > 0) {
                if (iCursorEnd == iCursorStart) {
                    // If the 29 characters before the caret form a face token, the whole token is
                    // removed in one step. Deleting a single character would break the token and
                    // leave a partial string without its image.
                    if (isDeletePng(iCursorEnd)) {
                        String st = "#[face/png/f_static_000.png]#";
                        contentEditText.getText().delete(
                                iCursorEnd - st.length(), iCursorEnd);
                    } else {
                        contentEditText.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                } else {
                    contentEditText.getText().delete(iCursorStart, iCursorEnd);
                }
            }
        }

    }

    /**
     * Checks whether the text just before the cursor ends in a complete face token of the fixed
     * 29-character length. It returns false when fewer than 29 characters precede the cursor.
     */
    private boolean isDeletePng(int cursor) {
        String st = "#[face/png/f_static_000.png]#";
        String content = contentEditText.getText().toString().substring(0,
                cursor);
        if (content.length() >= st.length()) {
            String checkStr = content.substring(content.length() - st.length(),
                    content.length());
            String regex="(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(checkStr);
            return m.matches();
        }
        return false;
    }
    /**
     * Wraps the asset path as "#[path]#" and covers the whole token with an ImageSpan decoded from
     * that asset. The span displays the picture while the raw text stays in the Editable. If the
     * asset cannot be opened, the token is returned without a span.
     */
    private SpannableStringBuilder getFace(String png) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            String tempText = "#[" + png + "]#";
            sb.append(tempText);
            InputStream is = getAssets().open(png);
            try {
                sb.setSpan(new ImageSpan(this, BitmapFactory.decodeStream(is)),
                        sb.length() - tempText.length(), sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Replaces any selected text with the new token. The selection end is read again after the
     * replace because removing the range moves the caret.
     */
    private void insert(CharSequence text) {
        int iCursorStart = Selection.getSelectionStart(contentEditText.getText());
        int iCursorEnd = Selection.getSelectionEnd(contentEditText.getText());
        if (iCursorStart != iCursorEnd) {
            contentEditText.getText().replace(iCursorStart, iCursorEnd, "");
        }
        iCursorEnd = Selection.getSelectionEnd(contentEditText.getText());
        contentEditText.getText().insert(iCursorEnd, text);
    }
    /**
     * Turns each face token in content into an image span. First it tries the animated GIF named
     * by the token's digits, then falls back to the static PNG. For
     * "#[face/png/f_static_012.png]#" (29 chars), substring(20, 23) gives "012", so the GIF path
     * is face/gif/f012.gif.
     */
    private SpannableStringBuilder handler(final TextView gifTextView,String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern sinaPatten = Pattern.compile(regex);
        Matcher matcher = sinaPatten.matcher(content);
        while (matcher.find()) {
            String faceText = matcher.group();
            try {
                String gif = "face/gif/f" + faceText.substring(20, faceText.length()-6) + ".gif";
                InputStream is = getAssets().open(gif);
                try {
                sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is,new AnimatedGifDrawable.UpdateListener() {

                            @Override
                            public void update() {
                                // Each decoded frame change asks the view that owns the spans to
                                // redraw from any thread, which keeps the GIF animating.
                                gifTextView.postInvalidate();
                            }
                        })), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                // Fallback path: drops the "#[" and "]#" wrappers, for example giving
                // face/png/f_static_012.png. A failure here is printed and the token stays as
                // plain text.
                String png = faceText.substring(2,faceText.length()-2);
                try {
                    InputStream pis = getAssets().open(png);
                    try {
                        sb.setSpan(new ImageSpan(this, BitmapFactory
                                        .decodeStream(pis)), matcher.start(),
                                matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } finally {
                        pis.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();

            }
        }
        return sb;
    }



	//接收post参数，将HashMap赋给ListObject，同时进行键值对分解
	public void showPost( HashMap<String, Object> sPost)
	{
		ListObject =  sPost ;
			if (ListObject != null) {
					postNum = (String) ListObject.get("PostsNum");
					// PostsNum must be a decimal string. A missing or non-numeric value makes
					// Integer.parseInt throw and stops the rest of the header filling.
					num = Integer.parseInt(postNum);
                    name = (String) ListObject.get("StuName");
                    time = (String) ListObject.get("Time");
                    txtURL = (String) ListObject.get("TxtURL");
                    KeepNum = (String) ListObject.get("KeepNum");
                    approveNum = (String) ListObject.get("ApproveNum");
                    portrait = (String) ListObject.get("portrait");
                    grade = (String) ListObject.get("grade");
                    location = (String) ListObject.get("location");
                    commentNum = (String) ListObject.get("commentNum");
                    comment.setText(commentNum);
					names.setText(name);
					dateTime.setText(time);
                    // The post text goes through Util.TranslateTextToMotion before handler.
                    // handler only recognises the "#[face/png/f_static_NNN.png]#" form.
                    SpannableStringBuilder s = handler(content,Util.TranslateTextToMotion(txtURL));
					content.setText(s);
					keep.setText(KeepNum);
					approve.setText(approveNum);
					grades.setText(grade);
					locations.setText(location);
					// The value "0" marks a post without a portrait. Any other name is loaded from
					// the server's Temp folder by the shared ImageLoader.
					if (portrait != null&&!"0".equals(portrait)) {
						String strURL = "http://" + Activity_Main.mainWnd.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + portrait ;
						ImageLoader.getInstance().displayImage(strURL,user);
					}
					String img1 = (String) ListObject.get("ImgURL1") ;
					String img2 = (String) ListObject.get("ImgURL2") ;
					String img3 = (String) ListObject.get("ImgURL3") ;
					String img4 = (String) ListObject.get("ImgURL4") ;
					String img5 = (String) ListObject.get("ImgURL5") ;
					String img6 = (String) ListObject.get("ImgURL6") ;
					String img7 = (String) ListObject.get("ImgURL7") ;
					String img8 = (String) ListObject.get("ImgURL8") ;
					String img9 = (String) ListObject.get("ImgURL9") ;
					// Each of the nine image slots is kept only when present and not "0". Empty
					// slots are skipped without leaving gaps, so imgList holds between 0 and 9
					// names in slot order.
					if (img1 != null&&!img1.equals("0")) 
					{
						imgList.add(img1) ;
					}
					if (img2 != null&&!img2.equals("0")) 
					{
						imgList.add(img2) ;
					}
					if (img3 != null&&!img3.equals("0")) 
					{
						imgList.add(img3) ;
					}
					if (img4 != null&&!img4.equals("0")) 
					{
						imgList.add(img4) ;
					}
					if (img5 != null&&!img5.equals("0")) 
					{
						imgList.add(img5) ;
					}
					if (img6 != null&&!img6.equals("0")) 
					{
						imgList.add(img6) ;
					}
					if (img7 != null&&!img7.equals("0")) 
					{
						imgList.add(img7) ;
					}
					if (img8 != null&&!img8.equals("0")) 
					{
						imgList.add(img8) ;
					}
					if (img9 != null&&!img9.equals("0")) 
					{
						imgList.add(img9) ;
					}

					if (imgList != null&&imgList.size()>=1) 
					{
                        photoAdapter = new PhotoAdapter(this, imgList);
                        photoList.setAdapter(photoAdapter);
					}
					else
					{
                        // With no images the adapter gets null instead of an empty list.
                        photoAdapter = new PhotoAdapter(this, null);
                        photoList.setAdapter(photoAdapter);
					}

		}
	}

	
	/**
	 * Splits markup of the form "<ROW>...</ROW><ROW>...</ROW>" into rows. Input that is null or at
	 * most one character long is ignored.
	 */
	public void SplitUploadShowHonorCommentList(String postsList)
	{
		if (postsList == null || postsList.length() <= 1)
		{
			return  ;
		}
		// Anything before the first "<ROW>" is discarded so that each row starts at a known
		// offset.
		int npos = postsList.indexOf("<ROW>") ;
		if (npos >= 0)
		{
			postsList = postsList.substring(npos) ;
		}
		int npos2 = 0 ;
		if (postsList.length() > 1)
		{
			npos2 = postsList.indexOf("</ROW>") ;
		}
		else
		{
			Toast.makeText(getBaseContext(), "没有更多帖子了", Toast.LENGTH_SHORT).show();
			return ;
		}
		// Each pass hands the text between the 5-character "<ROW>" and the 6-character "</ROW>" to
		// the row parser, then drops that row. For "<ROW><COL>a</COL></ROW>" the row passed on is
		// "<COL>a</COL>".
		while (npos2 >= 0)
		{
			SplitUploadShowHonorCommentListRow(postsList.substring(5, npos2));
			postsList = postsList.substring(npos2+6) ;
			npos2 = postsList.indexOf("</ROW>") ;
		}
	}
	// 解析一行评论数据，通知更新CommentList的数据
    public void SplitUploadShowHonorCommentListRow(String rowPostsList){
    	// 拆分各个列数据 0：StuName 1：Content 2：PointName
    	String sCol ="";
    	int nCol = 0;
    	int npos = rowPostsList.indexOf("</COL>"); //下一个COL字符位置
        hashMap = new HashMap<String, Object>();
    	// Walks the columns in order and takes the text between the 5-character "<COL>" and the
    	// next "</COL>". Column 0 becomes StuName, 1 becomes Content and 2 becomes PointName; any
    	// later columns are read but not stored. For "<COL>2794</COL>" the stored value is "2794".
    	while (npos >= 0){
			try {
				sCol = rowPostsList.substring(5, npos);
			} catch (Exception ee) {

				// A malformed column, where "</COL>" comes before offset 5, ends the loop. The row
				// is still added with whichever keys were already filled.
				break;
			}
    		switch (nCol){
	    		case 0: {
	    			String StuName = getStuName(sCol, '<');
					hashMap.put("StuName",StuName);  
	    		}
	    		break;
	    		case 1: {
	    			String Content = getContent(sCol, '<');
					hashMap.put("Content",Content);  
	    		}
	    		break;
	    		
	    		
	    		case 2: {
	    			String PointName = getPointName(sCol, '<');
					hashMap.put("PointName",PointName);  
				}
				break;
			}  
	   
			npos += 6 ; //</COL>
			nCol ++ ;
			try {
				rowPostsList = rowPostsList.substring(npos);
				npos = rowPostsList.indexOf("</COL>");
			}catch (Exception e){
				break;
			}
    	}
			// Every row rebuilds the adapter over the full mapsList, so a batch of N rows creates
			// N adapters.
			mapsList.add(hashMap);
			commentAdapter = new CommentAdapter(this, mapsList);
		commentList.setAdapter(commentAdapter);
		commentAdapter.notifyDataSetChanged();
    }
    /**
     * Returns data up to its last separatorChar, or all of data when there is none. getPointName
     * and getContent are identical. The parser passes column text that has already stopped before
     * "</COL>", so only a '<' inside the value itself causes truncation.
     */
    private static String getStuName(String data, char separatorChar) {
        int index = data.lastIndexOf(separatorChar);
        if (index < 0) {
            return data;
        } else {
            return data.substring(0, index);
        }
    }
    private static String getPointName(String data, char separatorChar) {
        int index = data.lastIndexOf(separatorChar);
        if (index < 0) {
            return data;
        } else {
            return data.substring(0, index);
        }
    }
    private static String getContent(String data, char separatorChar) {
        int index = data.lastIndexOf(separatorChar);
        if (index < 0) {
            return data;
        } else {
            return data.substring(0, index);
        }
    }
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
		// The keyboard is only asked to close when the window is not already in the hidden
		// soft-input state and some view has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) 
		{
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.expression:
			hideSoftInputView();
			// Toggles the emoji panel. The keyboard is hidden first so the two do not overlap.
			if(chat_face_container.getVisibility() == View.GONE){
				chat_face_container.setVisibility(View.VISIBLE);
			}else
			{
				chat_face_container.setVisibility(View.GONE);
			}
			break;
		case R.id.sendComments:
			if (chat_face_container.getVisibility() == View.VISIBLE) {
				chat_face_container.setVisibility(View.GONE);
			}
			hideSoftInputView();

			// Empty input stops here before anything is cleared or sent.
			String content = contentEditText.getText().toString();
			if(TextUtils.isEmpty(content)){
				Toast.makeText(ShowHonorCommentActivity.this,"请输入评论内容!",Toast.LENGTH_SHORT).show();
				return;
			}
			contentEditText.setText("");
			num = Integer.parseInt(postNum);
			// A tapped comment row addresses the new comment to that commenter; otherwise it goes
			// to the post author. aimName is not cleared afterwards, so later comments keep the
			// same addressee until another row is tapped.
			if (aimName != null){
				aimNameTv.setText(aimName);
				hashMap = new HashMap<String, Object>();
				String StuName = Activity_Main.mainWnd.s_StuName;
				// The local row is appended right away using the current user's name from
				// Activity_Main. The raw text is shown, so face tokens still render through the
				// CommentAdapter as it handles them.
				hashMap.put("StuName",StuName);
				hashMap.put("Content",content);
				hashMap.put("PointName",aimName);
				mapsList.add(hashMap);
				commentAdapter = new CommentAdapter(this, mapsList);
				commentList.setAdapter(commentAdapter);
				commentAdapter.notifyDataSetChanged();
				if (aimName != null) {
					// The text is sent with its face tokens rewritten, together with code 5 and
					// the post number parsed from PostsNum.
					Activity_Main.mainWnd.requestShowHonorList(EmojiMsgProcess(content),5, num, aimName,null,0, 0,"");
				}else{
					Toast.makeText(getApplicationContext(),"请输入评论内容", Toast.LENGTH_SHORT).show();
				}
			}else{
				hashMap = new HashMap<String, Object>();
				String StuName = Activity_Main.mainWnd.s_StuName;
				hashMap.put("StuName",StuName);
				hashMap.put("Content",content);
				hashMap.put("PointName",name);
				mapsList.add(hashMap);
				commentAdapter = new CommentAdapter(this, mapsList);
				commentList.setAdapter(commentAdapter);
				commentAdapter.notifyDataSetChanged();
				Activity_Main.mainWnd.requestShowHonorList(EmojiMsgProcess(content),5, num, name,null,0, 0,"");
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * Rewrites each 29-character face token into a short "[/n]" marker. For example,
	 * "#[face/png/f_static_012.png]#" gives the digits "012", so n is 12 and the marker is
	 * "[/12]". String.replace changes every copy of that token at once, and the loop repeats until
	 * no prefix is left.
	 */
	private String EmojiMsgProcess(String strMsg) {
		int nPos = strMsg.indexOf(acEmojiPng);
		while (nPos >= 0)
		{
			String strSign = strMsg.substring(nPos, nPos+29);
			int n = Integer.parseInt(strSign.substring(20,23));
			String s2 = String.format("[/%d]", n) ;
			strMsg = strMsg.replace(strSign, s2);
			nPos = strMsg.indexOf(acEmojiPng);
		}
		return strMsg;
	}

	/**
	 * 点击photoList，查看大图
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// mDatas is rebuilt on every tap so that the viewer receives one URL per image in imgList
		// order, indexed the same way as position.
		List<String> DatasUrl = imgList;
		mDatas.clear();
		for (int i = 0; i < DatasUrl.size(); i++)
		{
			// Full-size photo URLs include the HTTP port and a ".jpg" suffix added to each stored
			// name; the portrait URL above has no suffix.
			CustomImageSizeModelImp model = new CustomImageSizeModelImp("http://"+Activity_Main.mainWnd.strServerIp+":"+Activity_Main.p_HttpPort+"/Temp/"+DatasUrl.get(i)+".jpg");
			mDatas.add(model);
		}
		// Opening the viewer goes through the static instance of Activity_ShowHonor.
		Activity_ShowHonor.mainWnd.openImageViewPagerActivity(mDatas, position);
	}

	/**
	 * 评论列表滚动到底部，请求更多评论
	 */
	@Override
	public void onScrollBottom() {

		// Each time the bottom is reached, a request is sent with the incremented counter, the
		// value 10 and code 19.
		commentSum++;
		int postNum = Integer.parseInt(this.postNum);
		Activity_Main.mainWnd.requestShowHonorList(null, 19, postNum, "",null,commentSum,10,"");
	}
	
	class PageChange implements ViewPager.OnPageChangeListener {
		 
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
 
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
 
		/**
		 * Clears every dot and highlights the one at the new page index. This works because dots
		 * were added in page order.
		 */
		@Override
		public void onPageSelected(int arg0) {

			for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
				mDotsLayout.getChildAt(i).setSelected(false);
			}

			mDotsLayout.getChildAt(arg0).setSelected(true);
		}
 
	}

	/**
	 * Every way of closing this screen reports result code 1 with an empty Intent to the launching
	 * activity.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		setResult(1, intent);
		super.finish();
	}
	

	
}
