/*
 * Shows a paged list of posts in a ListView backed by mapsList, which the adapter holds and this
 * activity fills. Requests go out through the static Activity_Main.mainWnd.
 * SplitUploadShowHonorList takes the reply text, splits it into ROW and COL records, turns each
 * row into a key-value map and refreshes the adapter. The page counter decides whether a reply
 * replaces the list (page 1) or is appended to it, so it must be set before each request is sent.
 * The activity also holds the pictures and text for a new post, converts emoji markers before
 * sending, and opens the comment, video and image screens; it reloads page one when the comment
 * screen returns result 1.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.widget.PullZoomView;
import com.torvanor.hualan.mobileclassparents.Adapter.HonorRecyclerViewAdapter;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.CustomImageSizeModelImp;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click listener for the add, fault and load buttons and as the
 * footer-refresh listener of the pull-to-refresh view.
 */
public class Activity_ShowHonor extends Activity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {

    private static final String TAG = "Activity_ShowHonor";
    /**
     * Set to this instance in onCreate so other classes can reach its public methods; nothing in
     * this class sets it back to null.
     */
    public  static       Activity_ShowHonor mainWnd = null;
    private ListView recyclerView;
    private TextView title;
    private ImageView iconTitle;
    private Button add;
    private Button fault;
    private Button load;
    private PullToRefreshView mPullToRefreshView;
    private HonorRecyclerViewAdapter honorRecyclerViewAdapter;
    private PullZoomView pullzoomview;
    /**
     * Index into mapsList that removePosition deletes; the caller must set it first, and an index
     * outside the list makes the remove throw IndexOutOfBoundsException.
     */
    public  int position;
    private Handler handler = new Handler();
    /**
     * One-based page number of the next reply; the load button and footer refresh raise it, while
     * clearList and onActivityResult reset it to 1, which makes the parser empty the list before
     * adding rows.
     */
    private int                            page                = 1;
    private List<String>                   selectImage         = null;
    /**
     * Map for the row being parsed; each row starts a new one, and it reaches mapsList only when
     * the whole row parses without an exception.
     */
    private HashMap<String, Object> hashMap           = null;
    /**
     * The adapter gets this same list object in onCreate, so rows are shown by changing this list
     * and calling notifyDataSetChanged; assigning a new list would detach it from the adapter.
     */
    private List<HashMap<String, Object>> mapsList     = new ArrayList<HashMap<String, Object>>();

    private List<String>  txtload = new ArrayList<String>();
    private String       jia        = "<ROW><COL>39</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL>\u5566\u54af\u5566\u54af\u5566\u54af\u5566\u54af\u5566\u54af\u5566</COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>113955156c_image1</BOL><BOL>113955157c_image2</BOL><BOL>113955160c_image3</BOL></COL></ROW><ROW><COL>38</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL></COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>0</BOL></COL></ROW><ROW><COL>37</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL>\u5409\u62c9\u62c9\u57fa\u62c9\u57fa\u62c9\u561e</COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>113955179c_image1</BOL><BOL>113955180c_image2</BOL><BOL>113955183c_image3</BOL></COL></ROW><ROW><COL>39</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL>\u5566\u54af\u5566\u54af\u5566\u54af\u5566\u54af\u5566\u54af\u5566</COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>113955156c_image1</BOL><BOL>113955157c_image2</BOL><BOL>113955160c_image3</BOL></COL></ROW><ROW><COL>38</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL></COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>0</BOL></COL></ROW><ROW><COL>37</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL>\u5409\u62c9\u62c9\u57fa\u62c9\u57fa\u62c9\u561e</COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>113955179c_image1</BOL><BOL>113955180c_image2</BOL><BOL>113955183c_image3</BOL></COL></ROW><ROW><COL>39</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL>\u5566\u54af\u5566\u54af\u5566\u54af\u5566\u54af\u5566\u54af\u5566</COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>113955156c_image1</BOL><BOL>113955157c_image2</BOL><BOL>113955160c_image3</BOL></COL></ROW><ROW><COL>38</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL></COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>0</BOL></COL></ROW><ROW><COL>37</COL><COL>2794</COL><COL>0</COL><COL>\u6d4b\u8bd5\u73ed\u7ea7</COL><COL>\u676d\u5dde</COL><COL>2016/5/28</COL><COL>\u5409\u62c9\u62c9\u57fa\u62c9\u57fa\u62c9\u561e</COL><COL>Empty</COL><COL>0</COL><COL>0</COL><COL>0</COL><COL><BOL>113955179c_image1</BOL><BOL>113955180c_image2</BOL><BOL>113955183c_image3</BOL></COL></ROW>";
    /**
     * Picture paths for the next post; addListPhoto replaces its contents, uploadpic reads them by
     * index and sendPosts sends them and then empties the list.
     */
    private List<String> selectImageURL = new ArrayList<String>();
    /**
     * Post text that confirmSendPosts sends; it is set from outside this class.
     */
    public  String               editstr       = "";
    /**
     * True while a footer load is pending; every path that handles a reply sets it back to false,
     * together with Activity_Main.mainWnd.isHonorLoad.
     */
    public boolean                isUp         = false;
    private String                MyTemp       = null; //最近一次收到的帖子列表数据
    private String                strPostsTxt  = ""; //发布的内容
    public  String                  strLocationNow = ""; //当前所在城市或区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the shared activity manager before the layout is built.
        AppActivityManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_honor);
        // Published before the first request is sent below, so the static reference is already set
        // when the page-one reply is handled.
        mainWnd = this;

        fault = (Button) findViewById(R.id.fault);

        // The image loader is initialised with the default configuration on each creation of this
        // activity.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        add = (Button) findViewById(R.id.add);
        add.setOnClickListener(this);
        // Sizing depends on screen values held by Activity_Main; if it is not running, the buttons
        // and title keep their layout sizes.
        if (Activity_Main.mainWnd != null)
        {
            Activity_Main.mainWnd.AdaptationFrameLayout(add, Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, 29.09f);
            Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, 29.09f);

            title = (TextView) findViewById(R.id.title);
            // The title size is given in raw pixels, 28 less than iphone_64.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 28);
        }

        iconTitle = (ImageView) findViewById(R.id.icon_title);
        recyclerView = (ListView) findViewById(R.id.recycler_view);

        Display display = getWindowManager().getDefaultDisplay();
        int width    = display.getWidth();
        int height    = display.getHeight();

        //调用ListView的addHeaderView()方法为ListView添加headView
        View headerView = LayoutInflater.from(this).inflate(R.layout.listview_head_showhonor, null);

        ImageView iconTitle1 = (ImageView) headerView.findViewById(R.id.icon_title1);
        ImageView iconTitle2 = (ImageView) headerView.findViewById(R.id.icon_title2);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // The header is added before setAdapter below, which older Android versions require for a
        // ListView header.
        recyclerView.addHeaderView(headerView);

        fault.setOnClickListener(this);

        load = (Button) findViewById(R.id.load);
        load.setOnClickListener(this);

        // mapsList is created with the object and never reassigned, so this branch runs and the
        // load button is shown.
        if (mapsList != null)
            load.setVisibility(View.VISIBLE);
        // The adapter receives the live mapsList and the ListView, so later parsing only needs
        // notifyDataSetChanged to refresh the rows.
        honorRecyclerViewAdapter = new HonorRecyclerViewAdapter(this,  mapsList, recyclerView);
        recyclerView.setAdapter(honorRecyclerViewAdapter);

        if (Activity_Main.mainWnd != null)
        {
            // Asks for page 1 with 10 rows per page; nothing is requested if Activity_Main has no
            // instance.
            Activity_Main.mainWnd.requestShowHonorList(null, 1, 0, null, null, 1, 10, ""); //先获取第一页的10条数据
        }
    }

    private void MyRequestForShowHonorList()
    {
        long iTimeDelay = 21 * 1000;

        CountDownTimer countDownTimer = new CountDownTimer(iTimeDelay, 7 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (MyTemp == null)
                {
                    if (Activity_Main.mainWnd != null)
                    {
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Resets paging and the last reply and closes the send screen if it is open; it does not
     * notify the adapter, so callers use notifyChange to redraw.
     */
    public void clearList()
    {
        mapsList.clear();
        page = 1;

        MyTemp = null;
        if (SendCommentActivity.mainWnd != null)
        {
            SendCommentActivity.mainWnd.finish();
        }
    }

    /**
     * Deletes the row at position after closing the loading dialog and clearing both load flags;
     * Activity_Main.mainWnd must be set, because it is used without a null check.
     */
    public void removePosition()
    {
        LoadingDialog.cancelDialogForLoading();
        isUp = false;
        Activity_Main.mainWnd.isHonorLoad = false;

        mapsList.remove(position);
        honorRecyclerViewAdapter.notifyDataSetChanged();
    }

    //重写OnClick方法
    @Override
    public void onClick(View v) {

        // The load button fetches the next page; the footer refresh does the same after a
        // one-second delay.
        switch (v.getId())
        {
            case R.id.add:
            {
                Intent intent = new Intent(this, SendCommentActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.fault: {
                finish();
            }
            break;
            case R.id.load:
            {
                // page is raised before the request, so when the reply arrives the parser sees a
                // value above 1 and appends instead of clearing.
                page++;
                Activity_Main.mainWnd.requestShowHonorList("   ", 1, 0, " ", null, page, 10, ""); //加载下一页10条数据
            }
        }
    }

    /**
     * Closes the loading dialog, clears both load flags and redraws the list; the adapter check
     * covers calls made before onCreate has created it.
     */
    public void notifyChange()
    {
        LoadingDialog.cancelDialogForLoading();
        isUp = false;
        Activity_Main.mainWnd.isHonorLoad = false;

        if (honorRecyclerViewAdapter != null)
        {
            honorRecyclerViewAdapter.notifyDataSetChanged();
        }
    }


    // 解析帖子列表数据，按<ROW>逐行拆分
    public void SplitUploadShowHonorList(String strPostsList)
    {
        // Checked when the reply arrives, so page must already hold the page the reply belongs to.
        if (page == 1)
        {
            mapsList.clear();
        }
        // The raw reply is kept before trimming, so the no-more-posts check below sees the whole
        // text.
        MyTemp = strPostsList;
        // A null reply or one of 0 or 1 characters changes nothing except the clear above, and
        // shows no toast.
        if ((strPostsList != null) && (strPostsList.length() > 1))
        {
            // Everything before the first "<ROW>" is dropped; if there is none, the text is kept
            // as it is.
            int iPos = strPostsList.indexOf("<ROW>");
            if (iPos >= 0)
                strPostsList = strPostsList.substring(iPos);

            if (strPostsList.length() > 1)
            {
                // Each pass cuts one row, so the loop ends when the remaining text holds no
                // "</ROW>".
                iPos = strPostsList.indexOf("</ROW>");
                while (iPos >= 0)
                {
                    // Skips the five characters of "<ROW>", so each row must begin with that tag;
                    // for "<ROW><COL>12</COL></ROW>" iPos is 18 and the row text is
                    // "<COL>12</COL>".
                    SplitUploadShowHonorListRow(strPostsList.substring(5, iPos));

                    // Skips the six characters of "</ROW>", so the next pass starts at the next
                    // row's "<ROW>".
                    strPostsList = strPostsList.substring(iPos + 6);
                    iPos = strPostsList.indexOf("</ROW>");
                }
                // The adapter is redrawn once after all rows of the reply have been added, not
                // once per row.
                honorRecyclerViewAdapter.notifyDataSetChanged();
                LoadingDialog.cancelDialogForLoading();
                isUp = false;
                Activity_Main.mainWnd.isHonorLoad = false;
            }
            // Tested on the untrimmed reply, so the toast also appears for a page-one reply that
            // holds no rows.
            if (!MyTemp.contains("</ROW>"))
            {
                // A page with no post: the end of the circle.
                Toast.makeText(getBaseContext(), "没有更多帖子了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks a row column by column, cutting at each closing tag and storing the text under a fixed
     * key per column index; columns 0 to 13 end with "</COL>", and from index 14 on the cuts are
     * at "</BOL>". A row stops parsing at the first index whose closing tag is missing, and any
     * exception drops the whole row without adding it.
     */
    public void SplitUploadShowHonorListRow(String strPostsListRow)
    {
        int iPos = strPostsListRow.indexOf("</COL>");
        int iColumnIndex = 0;
        boolean bSuccess = false;

        String strColumn = "";
        hashMap = new HashMap<String, Object>();
        while (iPos >= 0)
        {
            try
            {
                // 第14列以"<COL><BOL>"开头，其余以"<COL>"或"<BOL>"开头
                if ((iColumnIndex < 14) || (iColumnIndex > 14))
                {
                    // For "<COL>12</COL><COL>7</COL>" iPos is 7, so the text is "12"; after the
                    // cut the rest is "<COL>7</COL>", giving "7" for index 1.
                    strColumn = strPostsListRow.substring(5, iPos);
                }
                else
                {
                    // For "<COL><BOL>a.jpg</BOL>" iPos is 15, so the text is "a.jpg".
                    strColumn = strPostsListRow.substring(10, iPos);
                }
                // Indexes above 22 match no case, so their text is skipped while the loop still
                // moves on to the next tag.
                switch (iColumnIndex)
                {
                    case 0: {
                        strColumn = getPostsNum(strColumn, '<');
                        hashMap.put("PostsNum", strColumn); //帖子ID
                    }
                    break;
                    case 1: {
                        strColumn = getStuName(strColumn, '<');
                        hashMap.put("StuName", strColumn); //人名
                    }
                    break;
                    case 2: {
                        strColumn = getPortrait(strColumn, '<');
                        hashMap.put("portrait", strColumn); //人头像
                    }
                    break;
                    case 3: {
                        strColumn = getGrade(strColumn, '<');
                        hashMap.put("grade", strColumn); //所属班级名
                    }
                    case 4: {
                        strColumn = getLocation(strColumn, '<');
                        hashMap.put("location", strColumn); //所在位置
                    }
                    break;
                    case 5: {
                        strColumn = getTime(strColumn, '<');
                        hashMap.put("Time", strColumn); //帖子上传时间
                    }
                    break;
                    case 6: {
                        strColumn = getTxtURL(strColumn, '<');
                        hashMap.put("TxtURL", strColumn);
                    }
                    break;
                    case 7: {
                        strColumn = getComment(strColumn, '<');
                        hashMap.put("Comment", strColumn);
                    }
                    break;
                    case 8: {
                        strColumn = getApproveNum(strColumn, '<');
                        hashMap.put("ApproveNum", strColumn); //点赞数
                    }
                    break;
                    case 9: {
                        strColumn = getKeepNum(strColumn, '<');
                        hashMap.put("KeepNum", strColumn); //收藏数
                    }
                    break;
                    case 10: {
                        strColumn = getCommentNum(strColumn, '<');
                        hashMap.put("commentNum", strColumn); //评论数
                    }
                    break;
                    case 11: {
                        strColumn = getCouldPraise(strColumn, '<');
                        hashMap.put("couldPraise", strColumn); //能否点赞
                    }
                    break;
                    case 12: {
                        strColumn = getCouldCollection(strColumn, '<');
                        hashMap.put("couldCollection", strColumn); //能否收藏
                    }
                    break;
                    case 13: {
                        strColumn = getCouldComment(strColumn, '<');
                        hashMap.put("couldComment", strColumn); //能否评论
                    }
                    break;
                    case 14:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL1", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL1", "");
                        }
                    }
                    break;
                    case 15:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL2", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL2", "");
                        }
                    }
                    break;
                    case 16:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL3", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL3", "");
                        }
                    }
                    break;
                    case 17:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL4", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL4", "");
                        }
                    }
                    break;
                    case 18:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL5", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL5", "");
                        }
                    }
                    break;
                    case 19:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL6", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL6", "");
                        }
                    }
                    break;
                    case 20:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL7", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL7", "");
                        }
                    }
                    break;
                    case 21:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL8", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL8", "");
                        }
                    }
                    break;
                    case 22:
                    {
                        if (strColumn != null)
                        {
                            strColumn = getImgURL(strColumn, '<');
                            hashMap.put("ImgURL9", strColumn);
                        }
                        else
                        {
                            hashMap.put("ImgURL9", "");
                        }
                    }
                    break;
                }

                // The index is raised before choosing the next closing tag, so the cut for index
                // 14 already looks for "</BOL>".
                iColumnIndex++;
                // Both "</COL>" and "</BOL>" are six characters long, so one skip serves both
                // kinds of entry.
                strPostsListRow = strPostsListRow.substring(iPos + 6);
                if (iColumnIndex < 14)
                {
                    iPos = strPostsListRow.indexOf("</COL>");
                }
                else
                {
                    // After the last image entry only "</COL>" is left, so no "</BOL>" is found
                    // and the loop ends.
                    iPos = strPostsListRow.indexOf("</BOL>");
                }
            }
            catch (Exception e)
            {
                // 解析失败则丢弃该行
                return;
            }
        }
        // Each successful call adds one map, so mapsList grows by the number of rows in the reply.
        mapsList.add(hashMap);
    }


    /**
     * All column helpers except getImgURL keep the text before the last occurrence of c, or the
     * whole text if c is absent: "12" stays "12" and "a<b<c" becomes "a<b".
     */
    private static String getPostsNum(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getPortrait(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getGrade(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getLocation(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getStuName(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }


    private static String getTime(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getTxtURL(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getKeepNum(String txt,char c) {
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getApproveNum(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getCommentNum(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getCouldPraise(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getCouldCollection(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getCouldComment(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    /**
     * Unlike the other helpers, this one cuts at the first occurrence of c, so "a<b<c" becomes
     * "a".
     */
    private static String getImgURL(String txt,char c){
        int iPos = txt.indexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    private static String getComment(String txt,char c){
        int iPos = txt.lastIndexOf(c);

        if(iPos>=0)
        {
            return txt.substring(0,iPos);
        }
        return txt;
    }

    //图片上传部分
    public void addListPhoto(List<String> photoURLList)
    {
        // The list's contents are replaced, not merged; the list object stays the same, so
        // references to it stay valid.
        selectImageURL.clear();
        selectImageURL.addAll(photoURLList);
    }

    public void uploadpic()
    {
        // Gives Activity_Main the number of pictures before the first upload starts.
        Activity_Main.mainWnd.setShowHonorPhotoCount(selectImageURL.size());
        // Uploads only the picture at the index held by Activity_Main in
        // iShowHonorPhotoCountUpLoad; an empty list or an index past the end makes get throw.
        Activity_Main.mainWnd.UpLoadSingleFileByFtp1(70, 3, "", selectImageURL.get(Activity_Main.mainWnd.iShowHonorPhotoCountUpLoad), true);
    }

    //单个视频上传
    public void upLoadMiniVideo(String strMiniVideoPath)
    {
        // Uses the same first three arguments as the picture upload, but the single-file call
        // without the 1 suffix.
        Activity_Main.mainWnd.UpLoadSingleFileByFtp(70, 3, "", strMiniVideoPath, true);
    }

    /**
     * Stores the text and position for a later send; confirmSendPosts uses strLocationNow from
     * here but takes the text from editstr.
     */
    public void postsContent(String editstr, String gpsPoistion)
    {
        strPostsTxt = editstr;
        strLocationNow = gpsPoistion;
    }

    //最终发帖
    public void sendPosts(String editstr, String gpsPosition)
    {
        // Only null is refused. An empty string is still sent, together with the current
        // selectImageURL list as attachments, which is emptied once sent.
        if (editstr != null)
        {
            // The text goes through EmojiMsgProcess first, so a malformed emoji marker throws
            // before any request is made.
            Activity_Main.mainWnd.requestShowHonorList(EmojiMsgProcess(editstr), 3, 0, null, selectImageURL, 0, 0, gpsPosition);
            selectImageURL.clear();
        }

        else
        {
            Toast.makeText(getApplicationContext(), "请输入文字内容", Toast.LENGTH_SHORT).show();
        }
    }

    //把表情标记转换为 [/n] 格式，例如 #[face/png/f_static_020.png,/woshui]
    private String EmojiMsgProcess(String ret)
    {
        // The marker prefix is 20 characters long; each pass replaces every copy of one full
        // marker, and the loop ends when no prefix is left.
        int iPos = ret.indexOf("#[face/png/f_static_");
        String strOld = "";
        String strNew = "";
        while (iPos >= 0)
        {
            // Takes 29 characters: the prefix plus 9 more; a marker that starts within 29
            // characters of the end makes substring throw.
            strOld = ret.substring(iPos, iPos + 20 +9);
            // The three characters after the prefix are read as a number: for
            // "#[face/png/f_static_020.png,/woshui]" they are "020", giving "[/20]"; non-digits
            // there throw NumberFormatException.
            strNew = String.format("[/%d]", Integer.parseInt(strOld.substring(20, 23)));
            // Replaces all identical 29-character copies at once; in the example the text becomes
            // "[/20]woshui]".
            ret = ret.replace(strOld, strNew);

            iPos = ret.indexOf("#[face/png/f_static_");
        }
        return ret;
    }


    //点击进去评论
    public void startCommentData(HashMap<String, Object> map)
    {
        // Passes the row map as a Serializable extra, so every value in it must be serializable.
        Intent intent = new Intent(Activity_ShowHonor.this, ShowHonorCommentActivity.class);
        intent.putExtra("map", map);
        // Request code 1 is the case that onActivityResult handles by reloading page one.
        startActivityForResult(intent, 1);
    }

    //上拉加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Set at once, while the request itself waits one second in the posted task.
        isUp = true;
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // page is raised inside the delayed task, just before the request, so the parser
                // appends the reply.
                page++;

                Activity_Main.mainWnd.requestShowHonorList("   ", 1, 0, " ", null, page, 10, ""); //加载下一页10条数据
                // Ends the footer animation once the request has been handed over, not when the
                // reply arrives.
                mPullToRefreshView.onFooterRefreshComplete();

            }
        }, 1000);

    }

    public void playMiniVideo(String strURL)
    {
        // The viewer receives the video address under the "URL" key.
        Intent intent = new Intent(this, Activity_PlayVideo.class);
        intent.putExtra("URL", strURL);
        startActivity(intent);
    }

    //启动页面ImageViewPagerActivity
    public void openImageViewPagerActivity(List<CustomImageSizeModelImp> pathLst, int location)
    {
        Intent            intent    = new Intent(this, ImageViewPagerActivity.class);
        // Builds the extras for the image pager: style 1, the image list and the index to open
        // first.
        CustomImageSizeModelImp[] infos = new CustomImageSizeModelImp[pathLst.size()];
        infos = pathLst.toArray(infos);
        intent.putExtra("styleFlag", 1);
        // The cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("datas", (ArrayList<CustomImageSizeModelImp>) pathLst);
        intent.putExtra("location", location);
        this.startActivity(intent);

    }


    /**
     * Sends the current editstr with the stored position, following the same null rule as
     * sendPosts.
     */
    public void confirmSendPosts()
    {
        sendPosts(editstr, strLocationNow); //带上此时的地理位置
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the comment screen, is handled; other codes are ignored.
        switch (requestCode) {
            case 1: // 评论结果
                // On result 1 the list is reloaded from page one, so the reply clears and rebuilds
                // it with the updated posts.
                if (resultCode == 1) {
                    Toast.makeText(this,"返回成功",Toast.LENGTH_SHORT).show();
                    if (Activity_Main.mainWnd != null) {
                        // page is reset before the request, so the parser clears the list when the
                        // reply comes in.
                        page = 1;
                        Activity_Main.mainWnd.requestShowHonorList(null, 1, 0, null, null, page, 10, "");
                    }
                }
                break;
            default:
                break;
        }
    }
}
