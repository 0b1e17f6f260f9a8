/*
 * Custom LinearLayout that binds and sizes its child views and shows a banner carousel, a class
 * timetable with a countdown to the next period, and a horizontal list of recent test results. Its
 * data arrives as strings through a chain of requests to Activity_Main.mainWnd: initModule asks
 * for banner images, SplitImageList then asks for the timetable, and SplitCourseTimeTeacher then
 * asks for the test history that ShowHistoryList turns into the list. Timetable text is parsed
 * from <ROW>/<COL> markup into courseInfo_list plus parallel start and end time lists, which feed
 * both the list adapter and the countdown. A java.util.Timer posts a message every second to a
 * Handler that decrements iUseTime and redraws it, and the timer is cancelled once the count goes
 * negative. initModule must run before setListeners or any data method, because the view fields
 * are null until it looks them up.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Function;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.RecentlyTestAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.ViewPaperAdapter;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.MyView.AutoFitTextView;
import com.torvanor.hualan.mobileclassparents.MyView.InScrollViewListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MyLoader;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;
import com.torvanor.hualan.mobileclassparents.common.util.TimerUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class MainFragmentView extends LinearLayout {
    public static final String TAG ="MainFragmentView" ;
    private LinearLayout vp_layout,layout_signin,layout_classnews,layout_childscore,layout_calllist,layout_askleave,layout_monitor,layout_dinner,layout_plan,anwser_layout,
            scroe_layout;
    private LinearLayout class_layout;
    private LinearLayout layout_more;
    private LinearLayout class_main;
    private LinearLayout info_layout;
    private TextView txt_classnews,txt_childscroe,txt_leaveschool,txt_calllist,txt_askleave,txt_monitor,txt_dinner,txt_plan,count,txt_title,txt_title1,txt_scroe,txt_more;
    /**
     * class_time shows the hh:mm:ss countdown or the in-class text; txt_time shows the period
     * label above it.
     */
    private AutoFitTextView class_time,txt_time,studyday;
    private Banner banner;
    private RecyclerView sk_recler_main;
    private HorizontalScrollView horizontal_scroll;
    private LinearLayout horizontal_layout;
    private CircleImageView phote;
    private ViewGroup.LayoutParams para;
    public LinearLayoutManager layoutManager;
    private List<Map<String, Object>> mapListRecentlyTest;
    /**
     * Source list for the banner. It starts as three fixed strings and is replaced by
     * SplitImageList; MyLoader turns each string into an image.
     */
    private List<String> imageListString;
    private ViewPaperAdapter vpAdapter;
    private int[] resIds = new int[]{
            R.mipmap.grades, R.mipmap.grades, R.mipmap.grades,
            R.mipmap.grades, R.mipmap.grades,R.mipmap.grades,
            R.mipmap.grades, R.mipmap.grades,R.mipmap.grades,
            R.mipmap.grades


    };
    private ImageView img_leaveschool,img_childscroe,img_classnews,img_more,img_calllist,img_askleave,img_monitor,img_dinner,img_plan,img_title,img_title1;
    private LayoutInflater li;
    /**
     * Height in pixels of class_layout, read after its first layout pass. It is 0 until then, and
     * each timetable row is sized from it.
     */
    private int list_hight = 0;
    private View viewnull,viewnull1;
    private Context mContext;
    private InScrollViewListView class_list;
    private boolean isContinue = true;
    private LayoutInflater h_li;
    private ScrollView sv;

    /**
     * Seconds left until the targeted period starts. It drops by one on every timer tick, and a
     * negative value ends the countdown.
     */
    private int iUseTime=0;
    /**
     * 1-based number of the current or next period, shown in txt_time.
     */
    private int courseIndexNumber;
    private String timeExpend;
    private ArrayList<View> views = new ArrayList<>();
    /**
     * One map per parsed row, with keys course_name, teacher, class_name, up and down.
     */
    private List<Map<String, Object>> courseInfo_list = new ArrayList<>(); //课程时间
    /**
     * Indexed in parallel with downCourseList. The countdown compares the current time with entry
     * 0 here and with the last entry there.
     */
    private ArrayList<String> upCourseList=new ArrayList<>();     //上课时间
    private ArrayList<String> downCourseList=new ArrayList<>();    //下课时间
    /**
     * This is the constructor that XML inflation calls. It only keeps the context; children are
     * bound later by initModule.
     */
    public MainFragmentView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext= context;
    }

    /**
     * Needs the XML children already inflated and Fragment_Main.mainWnd attached to an activity,
     * because it looks up every child by id and reads that activity's inflater.
     */
    public void initModule(){
        h_li = Fragment_Main.mainWnd.getActivity().getLayoutInflater();
        sv = (ScrollView)findViewById(R.id.sv);
        viewnull  = findViewById(R.id.viewnull);
        viewnull1 = findViewById(R.id.viewnull1);
        anwser_layout = (LinearLayout)findViewById(R.id.anwser_layout);
        layout_signin = (LinearLayout)findViewById(R.id.layout_signin);
        info_layout = (LinearLayout)findViewById(R.id.info_layout);
        class_list = (InScrollViewListView) findViewById(R.id.class_list);
        class_layout = (LinearLayout)findViewById(R.id.class_layout);
        vp_layout = (LinearLayout)findViewById(R.id.vp_layout);
        class_time = (AutoFitTextView)findViewById(R.id.class_time);
        txt_time = (AutoFitTextView)findViewById(R.id.txt_time);
        layout_classnews = (LinearLayout)findViewById(R.id.layout_classnews);
        layout_childscore = (LinearLayout)findViewById(R.id.layout_childscore);
        layout_calllist = (LinearLayout)findViewById(R.id.layout_calllist);
        layout_askleave = (LinearLayout)findViewById(R.id.layout_askleave);
        layout_monitor = (LinearLayout)findViewById(R.id.layout_monitor);
        layout_dinner = (LinearLayout)findViewById(R.id.layout_dinner);
        layout_plan = (LinearLayout)findViewById(R.id.layout_plan);
        class_main = (LinearLayout)findViewById(R.id.class_main);
        layout_more = (LinearLayout)findViewById(R.id.layout_more);
        phote = (CircleImageView) findViewById(R.id.phote);
        scroe_layout = (LinearLayout)findViewById(R.id.scroe_layout);
        sk_recler_main = (RecyclerView) findViewById(R.id.sk_recler_main);
        img_leaveschool =(ImageView)findViewById(R.id.img_leaveschool);
        img_childscroe =(ImageView)findViewById(R.id.img_childscroe);
        img_classnews =(ImageView)findViewById(R.id.img_classnews);
        img_more =(ImageView)findViewById(R.id.img_more);
        img_calllist =(ImageView)findViewById(R.id.img_calllist);
        img_askleave =(ImageView)findViewById(R.id.img_askleave);
        img_monitor =(ImageView)findViewById(R.id.img_monitor);
        img_dinner =(ImageView)findViewById(R.id.img_dinner);
        img_plan =(ImageView)findViewById(R.id.img_plan);
        banner = (Banner) findViewById(R.id.banner);
        txt_more = (TextView)findViewById(R.id.txt_more);
        txt_classnews = (TextView)findViewById(R.id.txt_classnews);
        txt_childscroe = (TextView)findViewById(R.id.txt_childscroe);
        txt_leaveschool = (TextView)findViewById(R.id.txt_leaveschool);
        txt_calllist = (TextView)findViewById(R.id.txt_calllist);
        txt_askleave = (TextView)findViewById(R.id.txt_askleave);
        txt_monitor = (TextView)findViewById(R.id.txt_monitor);
        txt_dinner = (TextView)findViewById(R.id.txt_dinner);
        txt_plan = (TextView)findViewById(R.id.txt_plan);
        studyday = (AutoFitTextView)findViewById(R.id.studyday);
        txt_scroe = (TextView)findViewById(R.id.txt_scroe);
        count = (TextView)findViewById(R.id.count);
        txt_title = (TextView)findViewById(R.id.txt_title);
        img_title = (ImageView)findViewById(R.id.img_title);
        img_title1 = (ImageView)findViewById(R.id.img_title1);
        txt_title1 = (TextView)findViewById(R.id.txt_title1);

        // Sizes come from the screen width or height held in Activity_Main, so the layout scales
        // with the device instead of using fixed dimensions.
        Activity_Main.Adaptation_pic(img_title1, R.mipmap.title, -1, (int)(Activity_Main.mScreenHeight * 0.028));
        Activity_Main.Adaptation_pic(img_title, R.mipmap.title, -1, (int) (Activity_Main.mScreenHeight * 0.028));
        Activity_Main.Adaptation(studyday, (int)(Activity_Main.mScreenWidth*0.1*45.7), Activity_Main.mScreenHeight, 45.7f);
        Activity_Main.Adaptation(class_time, (int)(Activity_Main.mScreenWidth*0.2*51.2), Activity_Main.mScreenHeight, 51.2f);
        Activity_Main.Adaptation(txt_time, (int)(Activity_Main.mScreenWidth*0.2*51.2), Activity_Main.mScreenHeight, 51.2f);
        Activity_Main.Adaptation(img_leaveschool, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_childscroe, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_classnews, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_more, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_calllist, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_askleave, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_monitor, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_dinner, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(img_plan, Activity_Main.mScreenWidth, Activity_Main.mScreenWidth, 7);
        Activity_Main.Adaptation(viewnull, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 256);
        Activity_Main.Adaptation(viewnull1, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 64);
        Activity_Main.Adaptation(class_main, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 4);
        Activity_Main.Adaptation(info_layout, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15);
        Activity_Main.Adaptation(scroe_layout, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 20);
        Activity_Main.Adaptation(phote, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, (float)10.58);
        Activity_Main.Adaptation(anwser_layout, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight, 15);
        Activity_Main.Adaptation(vp_layout, Activity_Main.mScreenWidth, (int)(Activity_Main.mScreenWidth*0.85/2), 0);

        // Text sizes are set in raw pixels as offsets from Activity_Main.iphone_64, so no sp
        // scaling is applied on top.
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        txt_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        txt_more.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_scroe.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_classnews.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_childscroe.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_leaveschool.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_calllist.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_askleave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_monitor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_dinner.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        txt_plan.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);

        sv.smoothScrollTo(0, 20);

        // The banner gets default images before the request goes out, so it shows something until
        // SplitImageList replaces them. initRecycler supplies the layout manager that
        // ShowHistoryList's adapter needs to draw anything.
        InitStaticImageList();
        initMainImageListData();
        initRecycler();
    }
    //加载最近考试成绩
    private void initRecentlyTest() {
        // Final request in the chain. ShowHistoryList is the method here that consumes a history
        // string.
        Activity_Main.mainWnd.AskForSelfTestHistoryList();
    }

    //显示最近考试列表
    public void ShowHistoryList(String strHisList)
    {
        // A new adapter is built on every call and replaces the previous one. It is drawn with the
        // horizontal manager from initRecycler.
        mapListRecentlyTest = MySpiltUtil.splitInfo(strHisList);

        RecentlyTestAdapter adapter = new RecentlyTestAdapter(mapListRecentlyTest, mContext, R.layout.horizontalscrollview_item);
        sk_recler_main.setAdapter(adapter);
    }

    private void initRecycler() {
        // The horizontal orientation makes the recent-test cards scroll sideways.
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sk_recler_main.setLayoutManager(layoutManager);
    }


    private void InitStaticImageList() {
        imageListString = new ArrayList<>();
        imageListString.add("2131558523");
        imageListString.add("2131558524");
        imageListString.add("2131558525");

        banner.setBannerStyle(0);
        banner.setImageLoader(new MyLoader());
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        // The banner advances automatically every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        // start() comes after setImages, so the banner begins with this list.
        banner.setImages(imageListString).start();
    }
    private void initMainImageListData()
    {
        // Starts the request chain; SplitImageList continues it by requesting the timetable.
        Activity_Main.mainWnd.AskForImageList();
    }
    //轮播图
    public void SplitImageList(String imageList) {
        // A null or empty reply falls back to the same three defaults as InitStaticImageList. The
        // fallback clears and refills the existing list, while the else branch replaces the field
        // with the list from splitCOLString.
        if (imageList==null || imageList.isEmpty())
        {
            imageListString.clear();
            imageListString.add("2131558523");
            imageListString.add("2131558524");
            imageListString.add("2131558525");
        }
        else
            imageListString = MySpiltUtil.splitCOLString(imageList);

        // The banner is reconfigured and restarted with the same settings every time, so new
        // images take effect at once.
        banner.setBannerStyle(0);
        banner.setImageLoader(new MyLoader());
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.setImages(imageListString).start();
        // Requesting the timetable only here keeps the requests in sequence: images, then
        // timetable, then test history.
        initMainCourseTimeData();
    }

    private void initMainCourseTimeData()
    {
        Activity_Main.mainWnd.AskForCourseTimeTeacher();
    }
    //班级课表
    public void SplitCourseTimeTeacher(String courseInfo)
    {
        // A string of length 0 or 1 skips parsing and the countdown and goes straight to the
        // history request.
        if(courseInfo.length()>1) {
            int iPos=0;
            iPos = courseInfo.indexOf("</ROW>");
            while (iPos >= 0) {
                // The 5 skipped characters are the opening <ROW> tag. For
                // "<ROW><COL>A</COL></ROW>", indexOf returns 17, so rowValue is "<COL>A</COL>".
                // Adding 6, the length of </ROW>, then moves past the closing tag to the next row.
                String rowValue = courseInfo.substring(5, iPos);
                SplitTestRateRow(rowValue);
                iPos += 6;
                courseInfo = courseInfo.substring(iPos);
                iPos = courseInfo.indexOf("</ROW>");
            }
            // The adapter is created in a one-shot layout listener because list_hight is
            // class_layout's measured height, which is 0 before layout. The listener removes
            // itself first, so later layout passes do not rebuild the adapter.
            class_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout() {
                    class_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    list_hight = class_layout.getHeight();
                    MyClassListAdapter mainClassListAdapter = new MyClassListAdapter(courseInfo_list);
                    class_list.setAdapter(mainClassListAdapter);
                }
            });

            // The current time and the stored up and down strings are compared only through
            // TimerUtils, so all of them must be in a form that isDateOneBigger accepts.
            String nowtime = TimerUtils.transferLongToDate5(System.currentTimeMillis());
            // Before the first start or after the last end, the countdown targets the first
            // period. With no parsed row, the countdown is skipped.
            if (upCourseList.isEmpty()) {
                initRecentlyTest();
                return;
            }
            if (!TimerUtils.isDateOneBigger(nowtime, upCourseList.get(0)) || TimerUtils.isDateOneBigger(nowtime, downCourseList.get(downCourseList.size()-1))) {
                if (!TimerUtils.isDateOneBigger(nowtime, upCourseList.get(0))) {
                    timeExpend = TimerUtils.getTimeExpendSecond(nowtime, upCourseList.get(0));
                }else if (TimerUtils.isDateOneBigger(nowtime, downCourseList.get(downCourseList.size()-1))) {
                    timeExpend = TimerUtils.getTimeExpendSecond(TimerUtils.getTimeExpend(upCourseList.get(0), nowtime), "24:00");
                }
                // Math.abs keeps the stored count non-negative whatever sign TimerUtils returns.
                // parseInt throws NumberFormatException if the string is not an integer.
                iUseTime = Math.abs(Integer.parseInt(timeExpend)); //时间差
                courseIndexNumber = 1; //第一节课
            }else {
                // Here the current time is after the first start and not after the last end. A
                // match inside row i sets period i+1 and leaves iUseTime unchanged, so from 0 the
                // first tick makes it -1 and ShowUseTime shows the in-class state. For example,
                // with rows 08:00–08:45 and 09:00–09:45 at 08:50, the gap check matches i = 0, so
                // the count targets 09:00 and the label says period 2. For the row ending last,
                // the first test of the gap check is false, so get(i + 1) is not reached.
                for (int i = 0; i <= courseInfo_list.size() - 1; i++) {
                    if (TimerUtils.isDateOneBigger(nowtime, upCourseList.get(i)) && !TimerUtils.isDateOneBigger(nowtime, downCourseList.get(i)))
                            courseIndexNumber = i + 1;
                    if (TimerUtils.isDateOneBigger(nowtime, downCourseList.get(i)) && !TimerUtils.isDateOneBigger(nowtime, upCourseList.get(i + 1))) {
                        iUseTime = Math.abs(Integer.parseInt(TimerUtils.getTimeExpendSecond(nowtime, upCourseList.get(i + 1)))); //时间差
                        courseIndexNumber = i + 2;
                    }
                }

            }
            // The timer starts only while ExamTimer is null and Activity_Function.mainWnd.isstart
            // is false, and the flag is set before scheduling. A java.util.TimerTask can be
            // scheduled only once, so taskExamTimer must not reach schedule again. The first tick
            // fires after 1 ms, then every 1000 ms.
            if (ExamTimer == null && !Activity_Function.mainWnd.isstart) {
                Activity_Function.mainWnd.isstart = true;
                ExamTimer = new Timer();
                ExamTimer.schedule(taskExamTimer, 1, 1000);
                // A positive count gets the countdown label; a count of 0 gets only the period
                // number.
                if (iUseTime > 0)
                    txt_time.setText("第" + courseIndexNumber + "节课上课倒计时");
                else
                    txt_time.setText("第" + courseIndexNumber + "节课");

            }
        }
        initRecentlyTest();

    }

    //解析一行课程数据
    private void SplitTestRateRow(String strRowValue) {
        // Each column is read by skipping the 5-character <COL> tag up to </COL>, then cutting 6
        // characters past the close tag. Columns 0 to 4 map to course_name, teacher, class_name,
        // up and down; later columns are counted but stored nowhere. Times also go into the up and
        // down lists as soon as they are read.
        int nPos = strRowValue.indexOf("</COL>");
        Map<String,Object> map = new HashMap<>();
        String txt;
        int nIndex = 0;
        boolean ok = true;
        while (nPos >= 0) {
            try {
                // This throws when a close tag starts before index 5; the row is then left out of
                // courseInfo_list.
                txt = strRowValue.substring(5, nPos);
            } catch (Exception e) {
                ok = false;
                break;
            }
            if (nIndex==0)//课程
            {
                map.put("course_name",txt);
            }else if(nIndex == 1){
                map.put("teacher",txt); //老师
            }else if (nIndex == 2){
                map.put("class_name",txt); //班级
            }else if (nIndex == 3){
                map.put("up",txt);
                upCourseList.add(txt);
            }else if (nIndex == 4){
                map.put("down",txt);
                downCourseList.add(txt);
            }
            nIndex++;
            nPos += 6;
            try {
                strRowValue = strRowValue.substring(nPos);
            } catch (Exception e) {
                ok = false;
                break;
            }
            nPos = strRowValue.indexOf("</COL>");
        }
        // A row with fewer than five columns is still added, and its missing keys read as null in
        // getView.
        if (ok) {
            courseInfo_list.add(map);
        }

    }

    /**
     * One shared listener is attached to all nine tiles, so the caller must tell clicks apart by
     * the view. Call this after initModule, before which these fields are null.
     */
    public void setListeners(View.OnClickListener onClickListener)
    {
        layout_signin.setOnClickListener(onClickListener);
        layout_classnews.setOnClickListener(onClickListener);
        layout_childscore.setOnClickListener(onClickListener);
        layout_more.setOnClickListener(onClickListener);
        layout_calllist.setOnClickListener(onClickListener);
        layout_askleave.setOnClickListener(onClickListener);
        layout_monitor.setOnClickListener(onClickListener);
        layout_dinner.setOnClickListener(onClickListener);
        layout_plan.setOnClickListener(onClickListener);
    }

    private void whatOption() {
        what.incrementAndGet();
        if (what.get() > views.size() - 1) {
            what.getAndAdd(-4);
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    //上课倒计时定时器
    public Timer ExamTimer = null;
    /**
     * Runs on the Timer's background thread, so it only posts IDEXAMTIMER to myTimerHandler
     * instead of touching views. ExamTimer is null whenever no timer is running.
     */
    TimerTask taskExamTimer = new TimerTask() {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = IDEXAMTIMER;
            myTimerHandler.sendMessage(message);
        }
    };

    public static final int IDEXAMTIMER = 10001;
    /**
     * Handler() binds to the Looper of the thread that builds this view, normally the main thread,
     * where views may be updated. The count drops on every tick even while the fragment is hidden;
     * only the redraw is skipped, so the countdown keeps pace with real time.
     */
    final Handler myTimerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == IDEXAMTIMER)
            {
                iUseTime--;
                if (Fragment_Main.mainWnd.isVisible) {
                    ShowUseTime(iUseTime);
                }
            }
        }
    };

    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 1, 1 and 5, shown as
     * "—01:01:05—". A negative value cancels the timer and switches both labels to the in-class
     * state. If the fragment is hidden when the count turns negative, this runs on the next
     * visible tick.
     */
    public void ShowUseTime(int iTime )
    {
        if(iTime>=0) {

            int hour = iTime / 3600  ;
            int min = (iTime - hour * 3600 ) / 60 ;
            int sec = iTime - hour * 3600 - min * 60;
            String strTimeCount = "—"+String.format("%02d:%02d:%02d", hour, min,sec)+"—";
            class_time.setText(strTimeCount);
        }
        else {
            // Nulling ExamTimer lets SplitCourseTimeTeacher see that no timer is running, though
            // starting again there also needs isstart to be false.
            if (ExamTimer != null) {
                ExamTimer.cancel();
                ExamTimer = null;
            }
            txt_time.setText("第" + courseIndexNumber + "节课");
            class_time.setText("正在上课中...");
        }
    }

    //加载头像
    public void ShowPhoto(String image)
    {
        // GlideUtils loads the given image into the circular phote view.
        GlideUtils.display(mContext,phote,image);
    }

    /**
     * Adapter for the timetable over courseInfo_list. It shares the outer li inflater and reads
     * list_hight for row sizing.
     */
    class MyClassListAdapter extends BaseAdapter
    {
        private List<Map<String, Object>> mList;
        public MyClassListAdapter(List<Map<String, Object>> list)
        {
            mList = list;
            li = Fragment_Main.mainWnd.getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row map; code that needs the row data must read mList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused. Inflating
            // with a null parent drops the root's XML layout params.
            View v = li.inflate(R.layout.item_mainclass, null);
            Map<String, Object> map = mList.get(position);
            String course = (String) map.get("course_name"); //课程
            String teacher = (String) map.get("teacher"); //老师
            String classname = (String) map.get("class_name"); //班级
            String up = (String) map.get("up");  //上课时间
            String down = (String) map.get("down"); //下课时间
            LinearLayout bg = (LinearLayout) v.findViewById(R.id.bg);

            TextView txt_couser = (TextView)v.findViewById(R.id.txt_couser);
            // Produces text like "08:00~08:45  course——teacher", with two spaces after the time
            // range.
            txt_couser.setText(up+"~"+down+"  "+course+"——"+teacher);

            // The row background is sized from list_hight, which is why the adapter exists only
            // after class_layout has been laid out.
            Activity_Main.Adaptation(bg,  ViewGroup.LayoutParams.MATCH_PARENT, list_hight, 4);

            return v;
        }
    }
}
