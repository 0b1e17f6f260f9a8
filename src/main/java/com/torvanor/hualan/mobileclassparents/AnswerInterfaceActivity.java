/*
 * Runs a screen that shows a set of multiple-choice questions one at a time, records the user's
 * answers, and uploads them as a text file of ROW/COL markup. onCreate takes a map from question
 * position to question number out of the intent and asks the main activity for the first question.
 * Question data passed to AnalyticalData goes through SplitTitle into splitMap, and LoadTheContent
 * turns it into option texts and button states. Option texts that carry image markup are built on
 * a worker thread and come back through the handler. Each question's answers live in
 * ExamAnswerObject at its position, and iCurAnswerNo is the position that answer buttons, parsing,
 * image results and navigation all read and write. UploadAnAnswer, RequestTheAnswer and the public
 * result methods exchange data with the main activity's static instance.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvanor.hualan.mobileclassparents.Action.AnswerListAction;
import com.torvanor.hualan.mobileclassparents.Bean.StoresTheGrade;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.SystemBarTintManager;
import com.torvanor.hualan.mobileclassparents.common.Util;
import com.torvanor.hualan.mobileclassparents.texthtml.LinkMovementMethodExt;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The static mainWnd is set in onCreate and cleared in finish, so it refers to this screen only
 * while it is open. The screen switches between four modes through the Wrongtitle, mark and
 * mExercise flags. These change which button is visible, how answers are serialized, and where the
 * analysis button leads.
 */
public class AnswerInterfaceActivity extends Activity {
    private static final String TAG = "AnswerInterfaceActivity";
    /**
     * Static handle to the running instance; it is null before onCreate and after finish.
     */
    public static AnswerInterfaceActivity mainWnd = null;

    /**
     * Maps a 0-based question position to its question number as a string. The code reads it with
     * hashMap.get(i) for i from 0 to size-1, so the keys must be contiguous. It passes the values
     * to Integer.parseInt, so they must be numeric.
     */
    private HashMap<Integer, String> hashMap;//试卷数据
    /**
     * Fields of the question shown most recently, under keys such as "topic",
     * "0ption1".."0ption10" and "correctanswer". SplitTitle replaces it for each row of data.
     */
    private HashMap splitMap;//分割后的数据
    /**
     * Text views for options A to J, filled either directly or by the handler when an option
     * contains image markup.
     */
    private TextView tv_a, tv_b, tv_c, tv_d, tv_e, tv_f, tv_g, tv_h, tv_i, tv_j;
    private TextView tv_number;//题号
    private TextView letterSpacingTextView;//题目文本
    private Button SelABtn = null;
    private Button SelBBtn = null;
    private Button SelCBtn = null;
    private Button SelDBtn = null;//选择按钮
    private Button SelEBtn;
    private Button SelFBtn;
    private Button SelGBtn;
    private Button SelHBtn;
    private Button SelIBtn;
    private Button SelJBtn;
    private Button PreQuestionBtn = null;//上一题按钮
    private Button NextQuestionBtn = null;//下一题按钮
    private Button CurNoBtn = null;//当前题号
    private Button FinishCountBtn = null;//完成题目数
    private Button AllCountBtn = null;//所有题目数 
    private TextView im_top_a = null;
    private TextView im_top_b = null;
    private TextView im_top_c = null;
    private TextView im_top_d = null;
    private TextView im_top_e;
    private TextView im_top_f;
    private TextView im_top_g;
    private TextView im_top_h;
    private TextView im_top_i;
    private TextView im_top_j;

    private Button back_btn = null;//返回按钮
    private Button homework_btn = null;//上传按钮完成按钮
    private Button bt_analysis_wrong = null;//解析/成绩按钮
    private Button bt_report;//错题反馈按钮
    private TextView tv_title = null; // 顶部标题

    private TextView PreQuestion_text = null;//底部文字显示
    private TextView NextQuestion_text = null;//底部文字显示


    /**
     * One answer record per question position, allocated in intData. Any position from 0 to
     * MAXANSWERCOUNT-1 can be indexed, so a set larger than 1024 questions would run past the
     * array.
     */
    private ExamAnswerIntensive[] ExamAnswerObject = null;//选择详情
    /**
     * Set only in onCreate from hashMap.size(). While it is 0, SelectAnswer and ChangeSelAnswer
     * ignore all input.
     */
    private int iAnswerCount = 0;//题目总数
    /**
     * The 0-based position of the question on screen. It is also stamped into image messages so
     * the handler can drop results that arrive late.
     */
    private int iCurAnswerNo = 0;//当前题号
    private LinearLayout linear_answer;
    /**
     * Answer keys indexed by question position, for example "B" or "AC". SplitTitle pads the list
     * with "" so that a key can be stored at any position.
     */
    private List<String> correcTanswer;

    @BindView(R.id.view_include_title)
    View view_include_title;

    /**
     * From the "mark" extra. When true, the upload button is hidden and the analysis button
     * requests results.
     */
    private boolean mark;
    /**
     * From the "Wrongtitle" extra. It selects the graded upload format and sends the analysis
     * button to the parsing screen.
     */
    private boolean Wrongtitle;
    /**
     * Starts from the "Who" extra and is overwritten by ChangeTheIcon. It chooses mode 1 or 2 in
     * the results requests.
     */
    private boolean mExercise;
    /**
     * Set to true only by ChangeTheIcon. Once it is set, the upload button shows a toast instead
     * of uploading again.
     */
    private boolean process_upload;//答案是否已上传

    /**
     * Single-choice answers restored from the server, keyed by question number rather than by
     * position.
     */
    private HashMap<Integer, Integer> mAskanswer = null;//已作答的单选答案

    /**
     * Toggle state of each multi-choice letter button: 2 is unselected and 1 is selected. The
     * states belong to the screen, not to a question, so LoadTheContent resets all ten to 2 before
     * each question is restored.
     */
    int i_a = 2;
    int i_b = 2;
    int i_c = 2;
    int i_d = 2;
    int i_e = 2;
    int i_f = 2;
    int i_g = 2;
    int i_h = 2;
    int i_i = 2;
    int i_j = 2;

    //记录知识点值
    private String knowledgePoints;
    /**
     * From the "code_number" extra. It is sent with upload and results requests, and
     * ScoringResults parses it as an int.
     */
    private String code;

    /**
     * Last result string passed to ScoringResults, forwarded to the parsing screen under
     * "mResults".
     */
    private String mResults; // 强化成绩 呈现

    //界面是否已初始化
    private boolean initview;

    /**
     * Capacity of ExamAnswerObject, and therefore the largest question count the screen can hold.
     */
    private static final int MAXANSWERCOUNT = 1024;

    /**
     * Popup listing every question with its answer; LoadAnswerList fills it through
     * AnswerListAction.mainWnd.
     */
    private AnswerListAction mAnswerListView = null;
    //存储答案上传数据
    private String strPath;
    /**
     * Answer markup built by UploadAnAnswer. When not every question is answered, showUploadDialog
     * writes and uploads this same buffer.
     */
    private StringBuffer sAnswerContent;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply whose arg1, the position at request time, differs from the current position
            // is dropped. For example, an image load started on question 3 that finishes after the
            // user has moved to question 4 does not overwrite question 4's text.
            if (msg.what >= 257 && msg.what <= 273 && msg.arg1 != iCurAnswerNo) {
                return;
            }
            switch (msg.what) {
                case 257://题干
                    Log.d(TAG, "replaceStr1 ---:" + msg.obj);
                    letterSpacingTextView.setText((CharSequence) msg.obj);
                    letterSpacingTextView.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 258://a
                    tv_a.setText((CharSequence) msg.obj);
                    tv_a.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 259://b
                    tv_b.setText((CharSequence) msg.obj);
                    tv_b.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 260://c
                    tv_c.setText((CharSequence) msg.obj);
                    tv_c.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 261://d
                    tv_d.setText((CharSequence) msg.obj);
                    tv_d.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 262://e
                    tv_e.setText((CharSequence) msg.obj);
                    tv_e.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 263://f
                    tv_f.setText((CharSequence) msg.obj);
                    tv_f.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 264://g
                    tv_g.setText((CharSequence) msg.obj);
                    tv_g.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 265://h
                    tv_h.setText((CharSequence) msg.obj);
                    tv_h.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;

                case 272://i
                    tv_i.setText((CharSequence) msg.obj);
                    tv_i.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;
                case 273://j
                    tv_j.setText((CharSequence) msg.obj);
                    tv_j.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                    break;

            }
        }
    };
    /**
     * One parsed answer row, mapping column index to text: 0 is the question number and 1 is the
     * answer letters.
     */
    HashMap<Integer, String> analysisHashMap;
    /**
     * Rows from every RequestTheAnswer call are added here. Only finish drops the list, so
     * Assignment re-applies earlier rows as well.
     */
    List<HashMap<Integer, String>> analysisList = new ArrayList<>();
    /**
     * Grade entries rebuilt by each wrong-title upload and passed to the parsing screen.
     */
    private List<StoresTheGrade> storesTheGrades = null;


    /**
     * Order matters: the layout and ButterKnife binding come first, then initView must run before
     * ChangeWordsTitleSize and before the extras are read, because both touch the views it looks
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_answer_interface);
        mainWnd = this;

        ButterKnife.bind(this);//绑定Activity

        // Translucent status bar on API 19 and above, then the status bar tint is set to the title
        // colour.
        if (Build.VERSION.SDK_INT >= 19) {
            Util.setTranslucentStatus(mainWnd, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);// 激活状态栏
        tintManager.setStatusBarTintResource(R.color.newtitle);
        initView();
        intData();

        // On phones the title bar and navigation controls are shrunk to fixed dp sizes.
        if (!Activity_Main.isTablet(this)) {
            ChangeWordsTitleSize();
        }

        Bundle bundle = getIntent().getExtras();
        // The "hashMap" extra must be a SerializableMap; if the entry is absent, hashMap stays
        // null and no question is requested.
        SerializableMap serializableMap = (SerializableMap) bundle.get("hashMap");//传回序列化参数
        code = bundle.getString("code_number");
        mark = bundle.getBoolean("mark");

        Wrongtitle = bundle.getBoolean("Wrongtitle");
        mExercise = bundle.getBoolean("Who");
        knowledgePoints = bundle.getString("number");

        //阅卷结果标记此功能
        if (mark == true) {
            homework_btn.setVisibility(View.INVISIBLE);
            bt_analysis_wrong.setVisibility(View.VISIBLE);
            bt_analysis_wrong.setText("阅卷结果");
        }

        if (serializableMap != null)
            hashMap = serializableMap.getMap();
        if (Activity_Main.mainWnd != null) {
            if (hashMap != null && hashMap.size() > 0) {


                // Requests the first question by its number, wrapped in one COL field. Nothing is
                // shown until AnalyticalData receives question data.
                Activity_Main.mainWnd.RequeswrongDetails("<COL>" + hashMap.get(0) + "</COL>");//题号
                // The question count is displayed and stored only when both the main activity
                // instance and a non-empty map exist; otherwise iAnswerCount stays 0.
                AllCountBtn.setText(String.valueOf(hashMap.size()));//题目数
                iAnswerCount = hashMap.size();
            }
        }
    }

    /**
     * Compact layout for non-tablets: a 50 dp title bar, 40 dp square back and navigation buttons
     * with their labels hidden, and 100 by 50 dp action buttons. The upload button is given new
     * RelativeLayout params that pin it to the right and centre it vertically.
     */
    private void ChangeWordsTitleSize() {
        view_include_title.getLayoutParams().height = Activity_Main.dip2px(this, 50);
        back_btn.getLayoutParams().height = Activity_Main.dip2px(this, 40);
        back_btn.getLayoutParams().width = Activity_Main.dip2px(this, 40);

        PreQuestionBtn.getLayoutParams().height = Activity_Main.dip2px(this, 40);
        PreQuestionBtn.getLayoutParams().width = Activity_Main.dip2px(this, 40);

        NextQuestionBtn.getLayoutParams().height = Activity_Main.dip2px(this, 40);
        NextQuestionBtn.getLayoutParams().width = Activity_Main.dip2px(this, 40);

        PreQuestion_text.setVisibility(View.GONE);
        NextQuestion_text.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Activity_Main.dip2px(this, 100), Activity_Main.dip2px(this, 50));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        homework_btn.setLayoutParams(layoutParams);
        bt_analysis_wrong.getLayoutParams().width = Activity_Main.dip2px(this, 100);
        bt_analysis_wrong.getLayoutParams().height = Activity_Main.dip2px(this, 50);
    }

    /**
     * 初始化数据
     */
    private void intData() {
        // Allocates all 1024 answer records up front, so every position below iAnswerCount has an
        // object before any question data arrives.
        int i_tmp = 0;
        mAskanswer = new HashMap<Integer, Integer>();
        correcTanswer = new ArrayList<>();
        storesTheGrades = new ArrayList<>();
        ExamAnswerObject = new ExamAnswerIntensive[MAXANSWERCOUNT];
        for (i_tmp = 0; i_tmp < MAXANSWERCOUNT; i_tmp++) {
            ExamAnswerObject[i_tmp] = new ExamAnswerIntensive();
        }
    }

    /**
     * Looks up every view and registers the single shared click listener. initview is set last,
     * once all views exist.
     */
    private void initView() {
        // The detector is fed from both dispatchTouchEvent and onTouchEvent below.
        detector = new GestureDetector(this, new MyGestureListener());
        linear_answer = (LinearLayout) findViewById(R.id.linear_answer);
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(listener);
        homework_btn = (Button) findViewById(R.id.homework_btn);
        homework_btn.setOnClickListener(listener);
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("强化练习");

        bt_analysis_wrong = (Button) findViewById(R.id.bt_analysis_wrong);
        bt_analysis_wrong.setOnClickListener(listener);

        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        tv_c = (TextView) findViewById(R.id.tv_c);
        tv_d = (TextView) findViewById(R.id.tv_d);
        tv_e = (TextView) findViewById(R.id.tv_e);
        tv_f = (TextView) findViewById(R.id.tv_f);
        tv_g = (TextView) findViewById(R.id.tv_g);
        tv_h = (TextView) findViewById(R.id.tv_h);
        tv_i = (TextView) findViewById(R.id.tv_i);
        tv_j = (TextView) findViewById(R.id.tv_j);

        tv_number = (TextView) findViewById(R.id.tv_number);
        letterSpacingTextView = (TextView) findViewById(R.id.lstv_title);
        SelABtn = (Button) findViewById(R.id.AnswerA_btn);
        SelABtn.setOnClickListener(listener);
        SelBBtn = (Button) findViewById(R.id.AnswerB_btn);
        SelBBtn.setOnClickListener(listener);
        SelCBtn = (Button) findViewById(R.id.AnswerC_btn);
        SelCBtn.setOnClickListener(listener);
        SelDBtn = (Button) findViewById(R.id.AnswerD_btn);
        SelDBtn.setOnClickListener(listener);
        SelEBtn = (Button) findViewById(R.id.AnswerE_btn);
        SelEBtn.setOnClickListener(listener);
        SelFBtn = (Button) findViewById(R.id.AnswerF_btn);
        SelFBtn.setOnClickListener(listener);
        SelGBtn = (Button) findViewById(R.id.AnswerG_btn);
        SelGBtn.setOnClickListener(listener);
        SelHBtn = (Button) findViewById(R.id.AnswerH_btn);
        SelHBtn.setOnClickListener(listener);

        SelIBtn = (Button) findViewById(R.id.AnswerI_btn);
        SelIBtn.setOnClickListener(listener);

        SelJBtn = (Button) findViewById(R.id.AnswerJ_btn);
        SelJBtn.setOnClickListener(listener);
        bt_report = (Button) findViewById(R.id.bt_report);
        bt_report.setOnClickListener(listener);

        im_top_a = (TextView) findViewById(R.id.im_top_a);// ABCD的一些正确与否或者是做了什么选择的提示图片
        im_top_b = (TextView) findViewById(R.id.im_top_b);
        im_top_c = (TextView) findViewById(R.id.im_top_c);
        im_top_d = (TextView) findViewById(R.id.im_top_d);
        im_top_e = (TextView) findViewById(R.id.im_top_e);
        im_top_f = (TextView) findViewById(R.id.im_top_f);
        im_top_g = (TextView) findViewById(R.id.im_top_g);
        im_top_h = (TextView) findViewById(R.id.im_top_h);
        im_top_i = (TextView) findViewById(R.id.im_top_i);
        im_top_j = (TextView) findViewById(R.id.im_top_j);

        PreQuestionBtn = (Button) findViewById(R.id.PreQuestion_btn);
        PreQuestionBtn.setOnClickListener(listener);
        NextQuestionBtn = (Button) findViewById(R.id.NextQuestion_btn);
        NextQuestionBtn.setOnClickListener(listener);

        CurNoBtn = (Button) findViewById(R.id.CurNo_btn);
        CurNoBtn.setOnClickListener(listener);
        FinishCountBtn = (Button) findViewById(R.id.FnishCount_btn);
        FinishCountBtn.setOnClickListener(listener);
        AllCountBtn = (Button) findViewById(R.id.AllCount_btn);
        AllCountBtn.setOnClickListener(listener);
        mAnswerListView = new AnswerListAction(this);
        // The dismiss listener does nothing, so closing the list popup changes no state here.
        mAnswerListView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        PreQuestion_text = (TextView) findViewById(R.id.PreQuestion_text);
        NextQuestion_text = (TextView) findViewById(R.id.NextQuestion_text);
        initview = true;
    }

    /**
     * Buttons A to J map to the codes 1 to 10. These are the same 1-based codes stored in
     * SelAnswer and iUserSelAnswer and converted by CharacterConversion and DigitalConversion.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.back_btn:
                    finish();
                    break;
                case R.id.AnswerA_btn:
                    SelectAnswer(1);//多选或者单选
                    break;
                case R.id.AnswerB_btn:
                    SelectAnswer(2);
                    break;
                case R.id.AnswerC_btn:
                    SelectAnswer(3);
                    break;
                case R.id.AnswerD_btn:
                    SelectAnswer(4);
                    break;
                case R.id.AnswerE_btn:
                    SelectAnswer(5);
                    break;
                case R.id.AnswerF_btn:
                    SelectAnswer(6);
                    break;
                case R.id.AnswerG_btn:
                    SelectAnswer(7);
                    break;
                case R.id.AnswerH_btn:
                    SelectAnswer(8);
                    break;

                case R.id.AnswerI_btn:
                    SelectAnswer(9);
                    break;

                case R.id.AnswerJ_btn:
                    SelectAnswer(10);
                    break;
                // Previous: moving back from position 0 clamps to 0, shows a toast and hides the
                // previous button. The next button is always re-shown, and the current question is
                // requested again even when the position did not change.
                case R.id.PreQuestion_btn://上一题
                    iCurAnswerNo--;
                    if (iCurAnswerNo < 0) {
                        iCurAnswerNo = 0;
                        Util.showToast(AnswerInterfaceActivity.this, "当前题目已是第一题");
                        PreQuestionBtn.setVisibility(View.INVISIBLE);
                    }
                    NextQuestionBtn.setVisibility(View.VISIBLE);
                    MoveAnswer(iCurAnswerNo);
                    break;
                // Next: moving past the end clamps to iAnswerCount-1 and hides the next button.
                // The second clamp covers iAnswerCount of 0, where 0-1 gives -1, which becomes 0.
                case R.id.NextQuestion_btn://下一题
                    iCurAnswerNo++;
                    if (iCurAnswerNo >= iAnswerCount) {

                        iCurAnswerNo = iAnswerCount - 1;
                        Util.showToast(AnswerInterfaceActivity.this, "当前题目已是最后一题");
                        NextQuestionBtn.setVisibility(View.INVISIBLE);
                    }
                    PreQuestionBtn.setVisibility(View.VISIBLE);
                    if (iCurAnswerNo < 0) {
                        iCurAnswerNo = 0;
                    }
                    MoveAnswer(iCurAnswerNo);
                    break;


                case R.id.homework_btn:

                    // After ChangeTheIcon has run, repeated taps only show a toast.
                    if (process_upload) {
                        Util.showToast(mainWnd, "答案以提交成功请勿重复提交");
                    } else {
                        UploadAnAnswer();//上传答案
                    }
                    break;
                // The current-number and finished-count buttons both open the list with iSign 0,
                // so unanswered questions are listed too.
                case R.id.CurNo_btn:   //弹出所有题目
                    ShowAnswerListView(v, 0);
                    break;
                case R.id.FnishCount_btn:  //弹出所有题目
                    ShowAnswerListView(v, 0);
                    break;
                case R.id.bt_report:  //对该题进行反馈

                    // The dialog's confirm handler reads the main activity's user name, so the
                    // dialog opens only while that instance exists.
                    if (Activity_Main.mainWnd != null) {
                        showDialogReport();
                    }
                    break;
                case R.id.bt_analysis_wrong://解析
                    AnalysisOfTheWrongTitle();
                    break;
            }
        }
    };

    /**
     * Feedback dialog for the current question. Confirm sends three COL fields: the current
     * question's number, the user name and the typed text. Empty text keeps the dialog open and
     * shows a toast. Touching outside does not close it.
     */
    private void showDialogReport() {
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog_edtext);
        TextView contentTextView = (TextView) builder.findViewById(R.id.dialog_content);
        contentTextView.setText("错题提交");
        final EditText editText = (EditText) builder.findViewById(R.id.ed_text);
        Button sureBtn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancleBtn = (Button) builder.findViewById(R.id.dialog_cancle);
        sureBtn.setText("确定");
        cancleBtn.setText("取消");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strprovide = String.valueOf(editText.getText());
                // String.valueOf never returns null here, so only the length test decides whether
                // the feedback is sent.
                if (strprovide != null && strprovide.length() > 0) {
                    String infor = String.format("<COL>%s</COL><COL>%s</COL><COL>%s</COL>", hashMap.get(iCurAnswerNo), Activity_Main.mainWnd.s_UserName, strprovide);
                    Activity_Main.mainWnd.ReportTheAnswer(infor);
                    builder.dismiss();
                } else {
                    Toast.makeText(mainWnd, "请输入提交信息或取消提交", Toast.LENGTH_SHORT).show();
                }

            }

        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 错题模式打开解析页，否则请求成绩或错题解析
     */
    private void AnalysisOfTheWrongTitle() {

        if (Wrongtitle == true) {
            // Any open DisplayParsingDetailsActivity is finished before a new one is started with
            // the question map and the latest grade list.
            if (DisplayParsingDetailsActivity.mainWnd != null) {
                DisplayParsingDetailsActivity.mainWnd.finish();
            }
            Intent itent = new Intent(AnswerInterfaceActivity.this, DisplayParsingDetailsActivity.class);
            itent.putExtra("WrongTitle", true);
            Bundle bundle = new Bundle();
            if (hashMap != null && hashMap.size() > 0) {
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(hashMap);
                bundle.putSerializable("hashMap", serializableMap); //传hashMap
            }
            // storesTheGrades is an empty list until a wrong-title upload fills it.
            bundle.putSerializable("storesTheGrades", (Serializable) storesTheGrades);
            itent.putExtras(bundle);
            AnswerInterfaceActivity.this.startActivity(itent);

        } else if (mark) {//成绩  按钮
            RequestPracticeResults();
        } else if (mExercise) {//成绩  按钮
            RequestPracticeResults();
        } else {
            if (Activity_Main.mainWnd != null) {
                Activity_Main.mainWnd.AnalysisOfTheWrongTitle(code);
            }


        }


    }

    /**
     * Serializes the answered questions and writes them to a temp file, which is then uploaded
     * through the main activity. The normal mode writes one ROW per answered question. The
     * wrong-title mode writes a header row followed by AOL score entries. In both modes a partial
     * set is handed to showUploadDialog instead of being uploaded, so a write happens here only
     * when every question is answered.
     */
    private void UploadAnAnswer() {
        int iTempCount = 0;//用来记录上传了几道题目答案

        if (!Wrongtitle) {
            // File name: temp directory, user name, a fixed tag and a time string, ending in .txt.
            strPath = Util.GetTempFileSavePath(getApplicationContext()) + Activity_Main.mainWnd.s_UserName + "_IntensiveExercise_" + Util.getTimeString() + ".txt";
            sAnswerContent = new StringBuffer();
            // number keeps its last value when hashMap has no entry for position i.
            int number = 0;

            for (int i = 0; i < iAnswerCount; i++) {

                // A question counts when a single answer was chosen, or it is multi-choice with a selection.
                if (ExamAnswerObject[i].getiUserSelAnswer() != 0 || (ExamAnswerObject[i].isbQuestionType() && ExamAnswerObject[i].isbAssignment())) {//如果有选择答案放回其中
                    String infor = "";
                    if (ExamAnswerObject[i].isbQuestionType() && ExamAnswerObject[i].isbAssignment()) {//多选情况

                        if (hashMap != null && hashMap.size() > i) {
                            number = Integer.parseInt(hashMap.get(i));
                        }
                        infor = "<ROW><COL>" + number + "</COL><COL>";
                        iTempCount++;
                        for (int j = 0; j < ExamAnswerObject[i].SelAnswer.length; j++) {
                            if (ExamAnswerObject[i].SelAnswer[j] != 0) {
                                String str = CharacterConversion(ExamAnswerObject[i].SelAnswer[j]);

                                infor += str;
                            }

                        }
                        infor = infor + "</COL></ROW>";
                    } else {//单选情况
                        // Without a map, the question number falls back to position + 1.
                        if (hashMap != null) {
                            if (hashMap.size() > i) {
                                number = Integer.parseInt(hashMap.get(i));
                            }
                        } else {
                            number = i + 1;
                        }
                        iTempCount++;
                        // Example: position 4 with number 12 and choice 2 gives
                        // "<ROW><COL>12</COL><COL>B</COL></ROW>".
                        infor = String.format("<ROW><COL>%d</COL><COL>%s</COL></ROW>", number, CharacterConversion(ExamAnswerObject[i].getiUserSelAnswer()));
                    }
                    sAnswerContent.append(infor);//一道一道添加
                }

            }

            // With no answers, only a toast is shown and no file is written. With some answers the
            // dialog takes over, and its confirm uploads the content built above.
            if (iTempCount <= 0) {
                Util.showToast(mainWnd, "请作答后在提交试题");
                return;
            } else if (iTempCount < iAnswerCount) { // 未做完询问
                showUploadDialog(Wrongtitle);
                return;
            }

            String savePath = "";
            if (!sAnswerContent.toString().equals("")) {
                boolean bSaveBack = Util.writeToTxt(strPath, (sAnswerContent).toString());

                // ExamAnswerObject has 1024 entries while the screen is open, so the length test
                // passes whenever the write succeeded.
                if (bSaveBack && Activity_Main.mainWnd != null && ExamAnswerObject.length > 0) {
                    Activity_Main.mainWnd.UpLoadSingleFileByFtp(69, 9, savePath, strPath, true);
                }
            }
        } else {


            // The graded upload reuses the same file naming and rebuilds the grade list from
            // scratch.
            strPath = Util.GetTempFileSavePath(getApplicationContext()) + Activity_Main.mainWnd.s_UserName + "_IntensiveExercise_" + Util.getTimeString() + ".txt";
            sAnswerContent = new StringBuffer();
            storesTheGrades = new ArrayList<>();
            int grade = 0;
            String infor = "";
            int humber = 0;
            // Each correct question earns 100 divided by the count, using integer division. For
            // example, 3 questions give 33 each and 7 give 14, so a full score can be below 100.
            int scored = iAnswerCount > 0 ? 100 / iAnswerCount : 0;
            // The header row carries the knowledge point and the user name. A second ROW is then
            // opened to hold every AOL entry, and it is closed after the loop.
            sAnswerContent.append("<ROW><COL>" + knowledgePoints + "</COL><COL>" + Activity_Main.mainWnd.s_UserName + "</COL>" + "</ROW><ROW>");
            for (int i = 0; i < iAnswerCount; i++) {
                if (ExamAnswerObject[i].getiUserSelAnswer() != 0 || (ExamAnswerObject[i].isbQuestionType() && ExamAnswerObject[i].isbAssignment())) {//如果有选择答案放回其中


                    if (ExamAnswerObject[i].isbQuestionType() && ExamAnswerObject[i].isbAssignment()) {//多选情况
                        if (hashMap != null) {
                            if (hashMap.size() > i) {
                                humber = Integer.parseInt(hashMap.get(i));
                            }
                        }
                        iTempCount++;
                        String primitiveInfor = "";
                        // Concatenates the letters of all slots in button order; zero slots
                        // convert to "", so {1,0,3} gives "AC".
                        for (int k = 0; k < ExamAnswerObject[i].SelAnswer.length; k++) {
                            String str = CharacterConversion(ExamAnswerObject[i].SelAnswer[k]);
                            primitiveInfor += str;
                        }

                        // A question with any selection gets one row and grade entry: it scores
                        // when the chosen letters, in order, are the correct letters ("AC").
                        for (int j = 0; j < ExamAnswerObject[i].SelAnswer.length; j++) {
                            if (ExamAnswerObject[i].SelAnswer[j] != 0) {
                                // The key comparison is an exact string match, so "CA" would not
                                // match a key of "AC". Since the letters are built in button
                                // order, though, the user's side is always in A-to-J order.
                                if (correcTanswer.size() > i) {
                                    if (primitiveInfor.equals(correcTanswer.get(i))) {
                                        infor = String.format("<AOL><COL>%d</COL><COL>%s</COL></AOL>", humber, scored);
                                        if (storesTheGrades != null)
                                            storesTheGrades.add(new StoresTheGrade(humber, primitiveInfor, String.valueOf(scored), correcTanswer.get(i), true));
                                    } else {
                                        infor = String.format("<AOL><COL>%d</COL><COL>%s</COL></AOL>", humber, "0");
                                        if (storesTheGrades != null)
                                            storesTheGrades.add(new StoresTheGrade(humber, primitiveInfor, "0", correcTanswer.get(i), true));

                                    }

                                    break;
                                }
                            }

                        }
                    } else {
                        //单选情况
                        if (hashMap != null) {
                            if (hashMap.size() > i) {
                                humber = Integer.parseInt(hashMap.get(i));
                            }
                        } else {
                            humber = i + 1;
                        }

                        // A missing key becomes "", which DigitalConversion maps to 0. A chosen
                        // answer is never 0, so that question scores 0. Example: key "C" converts
                        // to 3, and a choice of 3 earns scored.
                        String correct = correcTanswer.size() > i ? correcTanswer.get(i) : "";
                        grade = DigitalConversion(correct);

                        if (grade == ExamAnswerObject[i].getiUserSelAnswer()) {
                            infor = String.format("<AOL><COL>%d</COL><COL>%s</COL></AOL>", humber, scored);
                            if (storesTheGrades != null)
                                storesTheGrades.add(new StoresTheGrade(humber, CharacterConversion(ExamAnswerObject[i].getiUserSelAnswer()), String.valueOf(scored), correct, true));
                        } else {
                            infor = String.format("<AOL><COL>%d</COL><COL>%s</COL></AOL>", humber, "0");
                            if (storesTheGrades != null)
                                storesTheGrades.add(new StoresTheGrade(humber, CharacterConversion(ExamAnswerObject[i].getiUserSelAnswer()), "0", correct, true));
                        }
                        iTempCount++;
                    }
                    sAnswerContent.append(infor);//一道一道添加
                }

            }


            // Closes the ROW opened in the header step.
            sAnswerContent.append("</ROW>");

            // The same three-way outcome as the normal mode: toast, confirmation dialog, or a
            // direct write and upload.
            if (iTempCount <= 0) {
                Util.showToast(mainWnd, "请作答后在提交试题");
                return;
            } else if (iTempCount < iAnswerCount) { // 未做完询问
                showUploadDialog(Wrongtitle);
                return;
            }

            if (!sAnswerContent.toString().equals("")) {
                boolean bSaveBack = Util.writeToTxt(strPath, (sAnswerContent).toString());

                if (bSaveBack && Activity_Main.mainWnd != null && ExamAnswerObject.length > 0) {
                    Activity_Main.mainWnd.UpLoadSingleFileByFtp(75, 43, "", strPath, true);
                }
            }
        }
    }

    /***
     * 获取错题解析
     */
    public void RequestListOfWrongQuestions() {
        strPath = strPath.replace(Util.GetTempFileSavePath(getApplicationContext()), "");

        if (Activity_Main.mainWnd != null) {
            Activity_Main.mainWnd.RequestTheWrongAnswerToUpload(strPath);
        }
    }

    /**
     * 上传呈现
     *
     * @param bWrongTitle 错题是否有试题
     */
    public void requestUploadAnAnswer(Boolean bWrongTitle) {
        // Sends user name, code and file name. Mode 1 is used when bWrongTitle is true and mode 2
        // otherwise.
        String strUploadPath = strPath.replace(Util.GetTempFileSavePath(getApplicationContext()), "");

        if (Activity_Main.mainWnd != null && strPath != null) {
            String strInfo = String.format("<COL>%s</COL><COL>%s</COL><COL>%s</COL>", Activity_Main.mainWnd.s_UserName, code, strUploadPath);
            //知识点
            if (bWrongTitle) {
                Activity_Main.mainWnd.RequestUploadAnAnswer(1, strInfo);
            } else {
                Activity_Main.mainWnd.RequestUploadAnAnswer(2, strInfo);
            }
        }
    }

    /**
     * Drops the static handle and the large data references before closing, and returns RESULT_OK
     * with the starting intent.
     */
    @Override
    public void finish() {
        mainWnd = null;
        hashMap = null;
        splitMap = null;
        ExamAnswerObject = null;
        iCurAnswerNo = 0;
        sAnswerContent = null;
        analysisHashMap = null;
        if (analysisList != null) {
            analysisList = null;
        }
        setResult(RESULT_OK, getIntent());
        super.finish();
    }


    /**
     * Asks the main activity for the question at iMoveNo by its number; the screen changes only
     * when question data comes back. The assignment matters only when iMoveNo differs from the
     * current position, because the navigation paths in this class set iCurAnswerNo before
     * calling.
     */
    public void MoveAnswer(int iMoveNo) {
        if (Activity_Main.mainWnd != null) {
            if (hashMap != null) {
                Activity_Main.mainWnd.RequeswrongDetails("<COL>" + hashMap.get(iMoveNo) + "</COL>");
            }
        }
        if (iCurAnswerNo != iMoveNo) {
            iCurAnswerNo = iMoveNo;
        }
    }

    /**
     * Restores the on-screen selection for a question after its content is loaded, then refreshes
     * the finished count. OnTheElection writes into the slots of the current question, so
     * iChangeNo is expected to equal iCurAnswerNo, as it does when LoadTheContent calls this.
     */
    private void ChangeSelAnswer(int iChangeNo) {
        String infor;
        int iCount;
        if (iChangeNo >= 0 && iChangeNo < iAnswerCount) {
            if (ExamAnswerObject[iChangeNo].isbQuestionType()) {
                infor = String.format("%d", (iChangeNo + 1));
                CurNoBtn.setText(infor);
                resetBtn();
                //多选
                iCount = ExamAnswerObject[iChangeNo].SelAnswer.length;
                for (int i = 0; i < iCount; i++) {
                    if (ExamAnswerObject[iChangeNo].SelAnswer[i] != 0) {
                        // Any stored slot marks the question as answered, including slots copied
                        // in from restored server answers.
                        ExamAnswerObject[iChangeNo].setbAssignment(true);
                        OnTheElection(ExamAnswerObject[iChangeNo].SelAnswer[i]);
                    }

                }
            } else {
                infor = String.format("%d", (iChangeNo + 1));//欲显示的文本内容
                CurNoBtn.setText(infor);
                //单选resetBtn
                resetBtn();
                //直接把该为选中图片
                Radio(ExamAnswerObject[iChangeNo].getiUserSelAnswer());
            }
        }
        iCount = GetFinishAnswerCount();
        infor = String.format("%d", iCount);
        FinishCountBtn.setText(infor);
    }


    /**
     * Handles a letter tap on the current question. A multi-choice tap toggles one letter. A
     * single-choice tap replaces the highlight and the stored code. Each tap increments
     * iChangeCount, which LoadAnswerList shows.
     */
    private void SelectAnswer(int iSelectIndex) {

        String infor;
        int iCount;

        if (iCurAnswerNo >= 0 && iCurAnswerNo < iAnswerCount) {
            if (ExamAnswerObject[iCurAnswerNo].isbQuestionType()) {//多选
                OnTheElection(iSelectIndex);

                ExamAnswerObject[iCurAnswerNo].iChangeCount++;//存有该题选择次数
                // bAssignment is recomputed after every toggle. Selecting A and then deselecting
                // it leaves no nonzero slot, so the question stops counting as finished.
                boolean bSelected = false;
                for (int s : ExamAnswerObject[iCurAnswerNo].SelAnswer) {
                    if (s != 0) bSelected = true;
                }
                ExamAnswerObject[iCurAnswerNo].setbAssignment(bSelected);//存有该题选择
                iCount = GetFinishAnswerCount(); //作答了几道题
                infor = String.format("%d", iCount);
                FinishCountBtn.setText(infor);
            } else {

                resetBtn();
                Radio(iSelectIndex);
                if (iCurAnswerNo >= 0 && iCurAnswerNo < iAnswerCount) {
                    ExamAnswerObject[iCurAnswerNo].setiUserSelAnswer(iSelectIndex);//存有该题标记
                    ExamAnswerObject[iCurAnswerNo].iChangeCount++;//存有该题选择次数
                }
                iCount = GetFinishAnswerCount(); //作答了几道题
                infor = String.format("%d", iCount);//欲显示的文本内容
                FinishCountBtn.setText(infor);//完成了几道题目

            }
        }

    }

    /**
     * Toggles one letter of a multi-choice question: slot iSelectIndex-1 holds the code when on
     * and 0 when off. SelAnswer is sized to the option count in LoadTheContent, and setBtnGone
     * hides the buttons beyond that count. With 4 options, for example, only slots 0 to 3 can be
     * reached.
     */
    private void OnTheElection(int iSelectIndex) {
        switch (iSelectIndex) {
            case 1://判断是否点击A
                if (i_a == 2) {
                    i_a = 1;
                    SelABtn.setBackgroundResource(R.drawable.sela);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[0] = iSelectIndex;
                } else if (i_a == 1) {
                    i_a = 2;
                    SelABtn.setBackgroundResource(R.drawable.a);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[0] = 0;
                }
                break;

            case 2:
                if (i_b == 2) {
                    i_b = 1;
                    SelBBtn.setBackgroundResource(R.drawable.selb);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[1] = iSelectIndex;// B被点击 存到数组
                } else if (i_b == 1) {
                    i_b = 2;
                    SelBBtn.setBackgroundResource(R.drawable.b);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[1] = 0;
                }
                break;
            case 3:
                if (i_c == 2) {
                    i_c = 1;
                    SelCBtn.setBackgroundResource(R.drawable.selc);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[2] = iSelectIndex;
                } else if (i_c == 1) {
                    i_c = 2;
                    SelCBtn.setBackgroundResource(R.drawable.c);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[2] = 0;
                }
                break;
            case 4:
                if (i_d == 2) {
                    i_d = 1;
                    SelDBtn.setBackgroundResource(R.drawable.seld);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[3] = iSelectIndex;//如果是点击了D
                } else if (i_d == 1) {
                    i_d = 2;
                    SelDBtn.setBackgroundResource(R.drawable.d);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[3] = 0;
                }
                break;
            case 5:
                if (i_e == 2) {
                    i_e = 1;
                    SelEBtn.setBackgroundResource(R.drawable.sele);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[4] = iSelectIndex;
                } else if (i_e == 1) {
                    i_e = 2;
                    SelEBtn.setBackgroundResource(R.drawable.e);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[4] = 0;
                }
                break;
            case 6:
                if (i_f == 2) {
                    i_f = 1;
                    SelFBtn.setBackgroundResource(R.drawable.self);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[5] = iSelectIndex;
                } else if (i_f == 1) {
                    i_f = 2;
                    SelFBtn.setBackgroundResource(R.drawable.f);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[5] = 0;
                }
                break;

            case 7:
                if (i_g == 2) {
                    i_g = 1;
                    SelGBtn.setBackgroundResource(R.drawable.selg);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[6] = iSelectIndex;
                } else if (i_g == 1) {
                    i_g = 2;
                    SelGBtn.setBackgroundResource(R.drawable.g);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[6] = 0;
                }
                break;

            case 8:
                if (i_h == 2) {
                    i_h = 1;
                    SelHBtn.setBackgroundResource(R.drawable.selh);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[7] = iSelectIndex;
                } else if (i_h == 1) {
                    i_h = 2;
                    SelHBtn.setBackgroundResource(R.drawable.h);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[7] = 0;
                }
                break;

            case 9:
                if (i_i == 2) {
                    i_i = 1;
                    SelIBtn.setBackgroundResource(R.drawable.seli);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[8] = iSelectIndex;
                } else if (i_i == 1) {
                    i_i = 2;
                    SelIBtn.setBackgroundResource(R.drawable.i);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[8] = 0;
                }
                break;

            case 10:
                if (i_j == 2) {
                    i_j = 1;
                    SelJBtn.setBackgroundResource(R.drawable.selj);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[9] = iSelectIndex;
                } else if (i_j == 1) {
                    i_j = 2;
                    SelJBtn.setBackgroundResource(R.drawable.j);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer[9] = 0;
                }
                break;
        }
    }

    /**
     * Highlight only: the stored answer is set by the caller, and other buttons must be cleared
     * first with resetBtn.
     */
    private void Radio(int iSelectIndex) {
        switch (iSelectIndex) {
            case 1://判断是否点击A
                SelABtn.setBackgroundResource(R.drawable.sela);
                break;
            case 2:
                SelBBtn.setBackgroundResource(R.drawable.selb);
                break;
            case 3:
                SelCBtn.setBackgroundResource(R.drawable.selc);
                break;
            case 4:
                SelDBtn.setBackgroundResource(R.drawable.seld);
                break;
            case 5:
                SelEBtn.setBackgroundResource(R.drawable.sele);
                break;
            case 6:
                SelFBtn.setBackgroundResource(R.drawable.self);
                break;

            case 7:
                SelGBtn.setBackgroundResource(R.drawable.selg);
                break;
            case 8:
                SelHBtn.setBackgroundResource(R.drawable.selh);
                break;

            case 9:
                SelIBtn.setBackgroundResource(R.drawable.seli);
                break;
            case 10:
                SelJBtn.setBackgroundResource(R.drawable.selj);
                break;

        }
    }

    /**
     * Counts questions with a single-choice answer or a multi-choice selection. When SelAnswer is
     * null, bAssignment counts only if Assignment is also set, so answers restored by Assignment
     * count before the question has been opened.
     */
    private int GetFinishAnswerCount() {
        int iTempCount = 0;
        int i;

        for (i = 0; i < iAnswerCount; i++) {
            if (ExamAnswerObject[i].getiUserSelAnswer() != 0 ||
                    (ExamAnswerObject[i].SelAnswer != null ? ExamAnswerObject[i].isbAssignment() : ExamAnswerObject[i].Assignment != null && ExamAnswerObject[i].isbAssignment())) {
                iTempCount++;
            }
        }

        return iTempCount;
    }

    /**
     * Sets every letter button to its unselected image. The i_a to i_j toggle states are not
     * changed here.
     */
    public void resetBtn() {
        SelABtn.setBackgroundResource(R.drawable.a);
        SelBBtn.setBackgroundResource(R.drawable.b);
        SelCBtn.setBackgroundResource(R.drawable.c);
        SelDBtn.setBackgroundResource(R.drawable.d);
        SelEBtn.setBackgroundResource(R.drawable.e);
        SelFBtn.setBackgroundResource(R.drawable.f);
        SelGBtn.setBackgroundResource(R.drawable.g);
        SelHBtn.setBackgroundResource(R.drawable.h);

        SelIBtn.setBackgroundResource(R.drawable.i);
        SelJBtn.setBackgroundResource(R.drawable.j);
    }

    /**
     * Everything is made visible first, so options hidden for an earlier question with fewer
     * choices reappear before setBtnGone hides the new extras.
     */
    public void setBtnVisible() {
        SelABtn.setVisibility(View.VISIBLE);
        SelBBtn.setVisibility(View.VISIBLE);
        SelCBtn.setVisibility(View.VISIBLE);
        SelDBtn.setVisibility(View.VISIBLE);
        SelEBtn.setVisibility(View.VISIBLE);
        SelFBtn.setVisibility(View.VISIBLE);
        SelGBtn.setVisibility(View.VISIBLE);
        SelHBtn.setVisibility(View.VISIBLE);

        SelIBtn.setVisibility(View.VISIBLE);
        SelJBtn.setVisibility(View.VISIBLE);

        tv_a.setVisibility(View.VISIBLE);
        tv_b.setVisibility(View.VISIBLE);
        tv_c.setVisibility(View.VISIBLE);
        tv_d.setVisibility(View.VISIBLE);
        tv_e.setVisibility(View.VISIBLE);
        tv_f.setVisibility(View.VISIBLE);
        tv_g.setVisibility(View.VISIBLE);
        tv_h.setVisibility(View.VISIBLE);

        tv_i.setVisibility(View.VISIBLE);
        tv_j.setVisibility(View.VISIBLE);

        im_top_a.setVisibility(View.VISIBLE);
        im_top_b.setVisibility(View.VISIBLE);
        im_top_c.setVisibility(View.VISIBLE);
        im_top_d.setVisibility(View.VISIBLE);
        im_top_e.setVisibility(View.VISIBLE);
        im_top_f.setVisibility(View.VISIBLE);
        im_top_g.setVisibility(View.VISIBLE);
        im_top_h.setVisibility(View.VISIBLE);

        im_top_i.setVisibility(View.VISIBLE);
        im_top_j.setVisibility(View.VISIBLE);
    }

    /**
     * answerNum is the number of non-empty options, and the button, text and marker for every
     * letter after it are hidden. For example, 3 hides D through J. Any value outside 1 to 9,
     * including 0 and 10, hides nothing.
     */
    public void setBtnGone(int answerNum) {
        switch (answerNum) {
            case 1:
                SelBBtn.setVisibility(View.GONE);
                SelCBtn.setVisibility(View.GONE);
                SelDBtn.setVisibility(View.GONE);
                SelEBtn.setVisibility(View.GONE);
                SelFBtn.setVisibility(View.GONE);
                SelGBtn.setVisibility(View.GONE);
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_b.setVisibility(View.GONE);
                tv_c.setVisibility(View.GONE);
                tv_d.setVisibility(View.GONE);
                tv_e.setVisibility(View.GONE);
                tv_f.setVisibility(View.GONE);
                tv_g.setVisibility(View.GONE);
                tv_h.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_b.setVisibility(View.GONE);
                im_top_c.setVisibility(View.GONE);
                im_top_d.setVisibility(View.GONE);
                im_top_e.setVisibility(View.GONE);
                im_top_f.setVisibility(View.GONE);
                im_top_g.setVisibility(View.GONE);
                im_top_h.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
            case 2:
                SelCBtn.setVisibility(View.GONE);
                SelDBtn.setVisibility(View.GONE);
                SelEBtn.setVisibility(View.GONE);
                SelFBtn.setVisibility(View.GONE);
                SelGBtn.setVisibility(View.GONE);
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_c.setVisibility(View.GONE);
                tv_d.setVisibility(View.GONE);
                tv_e.setVisibility(View.GONE);
                tv_f.setVisibility(View.GONE);
                tv_g.setVisibility(View.GONE);
                tv_h.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_c.setVisibility(View.GONE);
                im_top_d.setVisibility(View.GONE);
                im_top_e.setVisibility(View.GONE);
                im_top_f.setVisibility(View.GONE);
                im_top_g.setVisibility(View.GONE);
                im_top_h.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
            case 3:
                SelDBtn.setVisibility(View.GONE);
                SelEBtn.setVisibility(View.GONE);
                SelFBtn.setVisibility(View.GONE);
                SelGBtn.setVisibility(View.GONE);
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_d.setVisibility(View.GONE);
                tv_e.setVisibility(View.GONE);
                tv_f.setVisibility(View.GONE);
                tv_g.setVisibility(View.GONE);
                tv_h.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_d.setVisibility(View.GONE);
                im_top_e.setVisibility(View.GONE);
                im_top_f.setVisibility(View.GONE);
                im_top_g.setVisibility(View.GONE);
                im_top_h.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
            case 4:
                SelEBtn.setVisibility(View.GONE);
                SelFBtn.setVisibility(View.GONE);
                SelGBtn.setVisibility(View.GONE);
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_e.setVisibility(View.GONE);
                tv_f.setVisibility(View.GONE);
                tv_g.setVisibility(View.GONE);
                tv_h.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_e.setVisibility(View.GONE);
                im_top_f.setVisibility(View.GONE);
                im_top_g.setVisibility(View.GONE);
                im_top_h.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
            case 5:
                SelFBtn.setVisibility(View.GONE);
                SelGBtn.setVisibility(View.GONE);
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_f.setVisibility(View.GONE);
                tv_g.setVisibility(View.GONE);
                tv_h.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_f.setVisibility(View.GONE);
                im_top_g.setVisibility(View.GONE);
                im_top_h.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
            case 6:
                SelGBtn.setVisibility(View.GONE);
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_g.setVisibility(View.GONE);
                tv_h.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_g.setVisibility(View.GONE);
                im_top_h.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
            case 7:
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_h.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_h.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
            case 8:
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                tv_i.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_i.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
            case 9:
                SelJBtn.setVisibility(View.GONE);
                tv_j.setVisibility(View.GONE);
                im_top_j.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 解析试题数据
     *
     * @param strInfo 后台返回的试题数据
     */
    public void AnalyticalData(String strInfo) {

        int iPos = strInfo.indexOf("</ROW>");
        if (iPos >= 0) {
            while (iPos >= 0) {
                SplitTitle(strInfo.substring("<ROW>".length(), iPos));
                iPos += "</ROW>".length();
                strInfo = strInfo.substring(iPos);
                iPos = strInfo.indexOf("</ROW>");
            }
        } else { //无数据
            // An empty reply after a question has been loaded clears the question and option texts
            // and shows only the current number. Before the first load, only the toast below is
            // shown.
            if (initview && splitMap != null) {
                tv_number.setText("第" + (iCurAnswerNo + 1) + "题");
                tv_a.setText("");
                tv_b.setText("");
                tv_c.setText("");
                tv_d.setText("");
                tv_e.setText("");
                tv_f.setText("");
                tv_g.setText("");
                tv_h.setText("");
                tv_i.setText("");
                tv_j.setText("");
                String infor = String.format("%d", (iCurAnswerNo + 1));//欲显示的文本内容
                CurNoBtn.setText(infor);
                letterSpacingTextView.setText("");
                Util.showToast(this, "请求强化练习数据为空");
            }
        }

        // splitMap stays null until SplitTitle has parsed a row longer than one character, so this
        // toast marks that no question has ever loaded.
        if (splitMap == null) {
            Util.showToast(this, "请求强化练习数据为空");
        }
    }

    /**
     * Shows the popup first, then asks the list's live instance to load items, passing iSign
     * through.
     */
    private void ShowAnswerListView(View v, int iSign) {

        if (mAnswerListView != null) {
            mAnswerListView.show(v, true);
            if (AnswerListAction.mainWnd != null) {
                AnswerListAction.mainWnd.LoadAnswerListItem(iSign);
            }
        }
    }

    /**
     * 一道题目数据中的每个元素存入HashMap
     *
     * @param strValue 一道题目数据
     */

    private void SplitTitle(String strValue) {

        int iFindPos = 0;
        String strContent;
        boolean bFind = true;
        int iIndex = 0;
        Exception ex;
        // A row of one character or less is ignored, and splitMap keeps the previous question.
        if (strValue.length() > 1) {
            splitMap = new HashMap();
            iFindPos = strValue.indexOf("</COL>");
            while (iFindPos >= 0) {
                try {
                    // A closing tag found fewer than five characters in makes substring throw.
                    // Parsing then stops and nothing is loaded.
                    strContent = strValue.substring("<COL>".length(), iFindPos);
                } catch (Exception e) {
                    ex = e;
                    bFind = false;
                    break;
                }
                switch (iIndex) {
                    case 0://题目类型
                        splitMap.put("TitleType", strContent);
                        break;
                    case 1://解析文件路径
                        splitMap.put("Parsesthefile", strContent);
                        break;
                    case 2://题干
                        splitMap.put("topic", strContent);
                        break;
                    case 3://选项A
                        splitMap.put("0ption1", strContent);
                        break;
                    case 4://选项B
                        splitMap.put("0ption2", strContent);
                        break;
                    case 5://选项C
                        splitMap.put("0ption3", strContent);
                        break;
                    case 6://选项D
                        splitMap.put("0ption4", strContent);
                        break;
                    case 7://选项E
                        splitMap.put("0ption5", strContent);
                        break;
                    case 8://选项F
                        splitMap.put("0ption6", strContent);
                        break;

                    case 9://选项G
                        splitMap.put("0ption7", strContent);
                        break;
                    case 10://选项H
                        splitMap.put("0ption8", strContent);
                        break;

                    case 11://选项I
                        splitMap.put("0ption9", strContent);
                        break;
                    case 12://选项J
                        splitMap.put("0ption10", strContent);
                        break;

                    case 13://答案
                        splitMap.put("correctanswer", strContent);
                        // Kept at the shown question's index, so a question asked for again
                        // replaces its key instead of shifting the later ones.
                        while (correcTanswer.size() <= iCurAnswerNo) correcTanswer.add("");
                        // The key is stored at the position shown now, so parsing depends on
                        // iCurAnswerNo already pointing at the question that was requested.
                        correcTanswer.set(iCurAnswerNo, strContent);
                        break;
                    case 14://解析文件名
                        splitMap.put("Resolvethefilename", strContent);
                        break;
                }
                iIndex++;
                iFindPos += "</COL>".length();
                try {
                    strValue = strValue.substring(iFindPos);
                } catch (Exception e) {
                    ex = e;
                    bFind = false;
                    break;
                }
                iFindPos = strValue.indexOf("</COL>");
            }

            if (bFind) {
                LoadTheContent();
            }
        }
    }

    /**
     * Fills the screen from splitMap for the current position, then restores its answers through
     * ChangeSelAnswer.
     */
    private void LoadTheContent() {

        int iCount;
        String infor;
        int i;

        // All ten toggle states start unselected for each question, so that ChangeSelAnswer can
        // replay stored selections from a known state.
        i_a = 2;
        i_b = i_c = i_d = i_e = 2;
        i_f = i_g = i_h = i_i = i_j = 2;
        if (splitMap != null && splitMap.size() > 0) {
            iCount = 0;
            // Counts the options that are present, non-empty and do not contain "Empty". For
            // example, A to D filled and E to J "Empty" gives 4.
            for (i = 1; i <= 10; i++) {
                infor = "0ption" + i;
                String line = (String) splitMap.get(infor);
                if (line != null && !line.contains("Empty") && !line.equals("")) {
                    iCount++;
                }
            }
            // An answer key longer than one letter, such as "AC", marks the question as
            // multi-choice; "B" keeps it single-choice.
            if (((String) splitMap.get("correctanswer")).length() > 1) {
                // The conversion happens once per question. SelAnswer is sized to the option count
                // and seeded from Assignment when restored answers exist, otherwise filled with
                // zeros.
                if (!ExamAnswerObject[iCurAnswerNo].isbQuestionType()) {
                    ExamAnswerObject[iCurAnswerNo].setbQuestionType(true);
                    ExamAnswerObject[iCurAnswerNo].SelAnswer = new int[iCount];
                    if (ExamAnswerObject[iCurAnswerNo].Assignment != null) {
                        for (i = 0; i < ExamAnswerObject[iCurAnswerNo].Assignment.length; i++) {
                            ExamAnswerObject[iCurAnswerNo].SelAnswer[i] = ExamAnswerObject[iCurAnswerNo].Assignment[i];
                        }
                    } else {
                        for (i = 0; i < iCount; i++) {
                            ExamAnswerObject[iCurAnswerNo].SelAnswer[i] = 0;
                        }
                    }
                }
                tv_number.setText("第" + (iCurAnswerNo + 1) + "题" + "---" + "多选");
            } else {
                tv_number.setText("第" + (iCurAnswerNo + 1) + "题" + "---" + "单选");
            }
            // Visibility is reset before hiding, for the reason given at setBtnVisible.
            setBtnVisible();
            setBtnGone(iCount);

            String replaceStr1 = (String) splitMap.get("0ption1");
            // Text with both "[img=" and "/img]" is rendered on a worker thread with the matching
            // handler code; plain text is set at once.
            if (replaceStr1.contains("[img=") && replaceStr1.contains("/img]")) {
                ThreadConversion(replaceStr1, 258);
            } else {
                tv_a.setText((CharSequence) splitMap.get("0ption1"));
            }

            String replaceStr2 = (String) splitMap.get("0ption2");
            if (replaceStr2.contains("[img=") && replaceStr2.contains("/img]")) {
                ThreadConversion(replaceStr2, 259);
            } else {
                tv_b.setText((CharSequence) splitMap.get("0ption2"));
            }

            String replaceStr3 = (String) splitMap.get("0ption3");
            if (replaceStr3.contains("[img=") && replaceStr3.contains("/img]")) {
                ThreadConversion(replaceStr3, 260);
            } else {
                tv_c.setText((CharSequence) splitMap.get("0ption3"));
            }

            String replaceStr4 = (String) splitMap.get("0ption4");
            if (replaceStr4.contains("[img=") && replaceStr4.contains("/img]")) {
                ThreadConversion(replaceStr4, 261);
            } else {
                tv_d.setText((CharSequence) splitMap.get("0ption4"));
            }

            String replaceStr5 = (String) splitMap.get("0ption5");
            if (replaceStr5.contains("[img=") && replaceStr5.contains("/img]")) {
                ThreadConversion(replaceStr5, 262);
            } else {
                tv_e.setText((CharSequence) splitMap.get("0ption5"));
            }

            String replaceStr6 = (String) splitMap.get("0ption6");
            if (replaceStr6.contains("[img=") && replaceStr6.contains("/img]")) {
                ThreadConversion(replaceStr6, 263);
            } else {
                tv_f.setText((CharSequence) splitMap.get("0ption6"));
            }

            String replaceStr7 = (String) splitMap.get("0ption7");
            if (replaceStr7.contains("[img=") && replaceStr7.contains("/img]")) {
                ThreadConversion(replaceStr7, 264);
            } else {
                tv_g.setText((CharSequence) splitMap.get("0ption7"));
            }

            String replaceStr8 = (String) splitMap.get("0ption8");
            if (replaceStr8.contains("[img=") && replaceStr8.contains("/img]")) {
                ThreadConversion(replaceStr8, 265);
            } else {
                tv_h.setText((CharSequence) splitMap.get("0ption8"));
            }

            String replaceStr9 = (String) splitMap.get("0ption9");
            if (replaceStr9.contains("[img=") && replaceStr9.contains("/img]")) {
                ThreadConversion(replaceStr9, 272);
            } else {
                tv_i.setText((CharSequence) splitMap.get("0ption9"));
            }

            String replaceStr10 = (String) splitMap.get("0ption10");
            if (replaceStr10.contains("[img=") && replaceStr10.contains("/img]")) {
                ThreadConversion(replaceStr10, 273);
            } else {
                tv_j.setText((CharSequence) splitMap.get("0ption10"));
            }

            String replaceStr = (String) splitMap.get("topic");
            if (replaceStr.contains("[img=") && replaceStr.contains("/img]")) {
                ThreadConversion(replaceStr, 257);
            } else {
                letterSpacingTextView.setText((CharSequence) splitMap.get("topic"));
            }

        }
        ChangeSelAnswer(iCurAnswerNo);
    }

    /**
     * 功能：TextView 图片加载出来。主要是显示图片的链接和文字。handler 消息机制加载图片
     */
    private void ThreadConversion(final String replaceStr, final int sign) {
        String parsesthefile = (String) splitMap.get("Parsesthefile") + "/";
        String replaceStr1 = replaceStr;
        replaceStr1 = replaceStr1.replace("[img=", "<img src='" + parsesthefile);
        replaceStr1 = replaceStr1.replace("/img]", "'/>");
        final String finalReplaceStr = replaceStr1;
        // The position is captured now, so the message can be matched against the current position
        // when it arrives.
        final int answerNo = iCurAnswerNo;
        new Thread(new Runnable() {
            Message msg = Message.obtain();

            @Override
            public void run() {
                // Html.fromHtml calls this for each img tag on the worker thread, so each download
                // blocks only that thread. The drawable's bounds are its intrinsic size converted
                // with dip2px. An IOException returns null.
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        URL url;
                        try {
                            url = new URL(source);
                            InputStream in = url.openStream();
                            try {
                                drawable = Drawable.createFromStream(in, null); // 获取网路图片
                            } finally {
                                in.close();
                            }
                            if (drawable != null) {
                                drawable.setBounds(0, 0, Activity_Main.dip2px(Activity_Main.mainWnd, drawable.getIntrinsicWidth()), Activity_Main.dip2px(Activity_Main.mainWnd, drawable.getIntrinsicHeight()));
                                Bitmap b = Bitmap.createBitmap(Activity_Main.dip2px(Activity_Main.mainWnd, drawable.getIntrinsicWidth()), Activity_Main.dip2px(Activity_Main.mainWnd, drawable.getIntrinsicHeight()), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return drawable;
                    }
                };

                // The Spanned is built off the main thread and handed to the handler, which sets
                // it on the view if the position still matches.
                try {
                    Spanned span = Html.fromHtml(finalReplaceStr, imgGetter, null);
                    msg.what = sign;
                    msg.arg1 = answerNo;
                    msg.obj = span;
                    handler.sendMessage(msg);
                } catch (Exception o) {
                    o.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds one popup line per question. A single choice is shown as a letter computed as the code
     * minus 1 plus 65, so 3 gives 'C'. Multi-choice answers are shown as letters from SelAnswer,
     * or from Assignment when the question has not been opened. Unanswered questions are listed
     * only when iSign is 0, and empty lines are skipped.
     */
    public void LoadAnswerList(int iSign) {
        String infor;
        int i;
        int iChoice;

        for (i = 0; i < iAnswerCount; i++) {
            iChoice = ExamAnswerObject[i].getiUserSelAnswer();
            infor = "";
            if (iChoice != 0) {
                infor = String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) + " " + getResources().getString(R.string.selected) + "%c "
                        + getResources().getString(R.string.Do) + "%d"
                        + getResources().getString(R.string.second1), i + 1 + 0, (char) (ExamAnswerObject[i].getiUserSelAnswer() - 1 + 65), ExamAnswerObject[i].getiChangeCount());
            } else {

                // When the question counts as answered but SelAnswer is null, the letters keep
                // their default of "A".
                if (ExamAnswerObject[i].isbAssignment()) {


                    String cValue = "A";
                    //多选
                    if (ExamAnswerObject[i].SelAnswer != null) {

                        if (ExamAnswerObject[i].SelAnswer.length > 0) {
                            for (int j = 0; j < ExamAnswerObject[i].SelAnswer.length; j++) {
                                String str = CharacterConversion(ExamAnswerObject[i].SelAnswer[j]);
                                infor += str;
                            }
                            cValue = infor;
                        }
                    }
                    infor = String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) + " "
                            + getResources().getString(R.string.selected) + "%s "
                            + getResources().getString(R.string.Do) + "%d" + getResources().getString(R.string.second1), i + 1, cValue, ExamAnswerObject[i].getiChangeCount());
                } else {
                    if (ExamAnswerObject[i].Assignment != null) {
                        String cValue = "A";

                        if (ExamAnswerObject[i].Assignment.length > 0) {
                            for (int j = 0; j < ExamAnswerObject[i].Assignment.length; j++) {
                                String str = CharacterConversion(ExamAnswerObject[i].Assignment[j]);
                                infor += str;
                            }
                            cValue = infor;
                        }

                        infor = String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) + " "
                                + getResources().getString(R.string.selected) + "%s "
                                + getResources().getString(R.string.Do) + "%d" + getResources().getString(R.string.second1), i + 1, cValue, ExamAnswerObject[i].getiChangeCount());
                    } else {
                        // With any other iSign, infor stays empty and the length check below skips
                        // this question.
                        if (iSign == 0) {
                            infor = String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) + " "
                                    + getResources().getString(R.string.not_done), i + 1 + 0);
                        }
                    }
                }
            }
            if (AnswerListAction.mainWnd != null && infor.length() > 0) {
                AnswerListAction.mainWnd.AddAnswerListItem(infor);
            }
        }
    }

    /**
     * 答案上传后更新界面
     *
     * @param processed 为 true 时提示上传成功，否则切换为查看按钮
     */

    public void ChangeTheIcon(boolean processed) {
        process_upload = true;
        mExercise = processed;
        if (processed) {
            Toast.makeText(this, "上传答案成功", Toast.LENGTH_SHORT).show();
        } else {
            homework_btn.setVisibility(View.INVISIBLE);
            bt_analysis_wrong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a fresh parsing screen with the result string. The question map, code and mExercise
     * are attached only when the map is non-empty, and code must then parse as an int. One second
     * later, a scoring request is sent with code and then user name, in mode 1 if mExercise is set
     * and 2 otherwise.
     */
    public void ScoringResults(String results) {

        mResults = results;
        if (DisplayParsingDetailsActivity.mainWnd != null) {
            DisplayParsingDetailsActivity.mainWnd.finish();
        }
        Intent itent = new Intent(AnswerInterfaceActivity.this, DisplayParsingDetailsActivity.class);
        itent.putExtra("mResults", mResults);
        Bundle bundle = new Bundle();
        if (hashMap != null && hashMap.size() > 0) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(hashMap);
            bundle.putSerializable("hashMap", serializableMap); //传hashMap
            bundle.putInt("code", Integer.parseInt(code));
            bundle.putBoolean("who", mExercise);
        }
        itent.putExtras(bundle);
        AnswerInterfaceActivity.this.startActivity(itent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mExercise) {
                    if (Activity_Main.mainWnd != null) {
                        String strInfo = String.format("<COL>%s</COL><COL>%s</COL>", code, Activity_Main.mainWnd.s_UserName);
                        Activity_Main.mainWnd.ScoringResults(1, strInfo);
                    }
                } else {
                    if (Activity_Main.mainWnd != null) {
                        String strInfo = String.format("<COL>%s</COL><COL>%s</COL>", code, Activity_Main.mainWnd.s_UserName);
                        Activity_Main.mainWnd.ScoringResults(2, strInfo);
                    }
                }

            }
        }, 1000);

    }


    /**
     * Sends user name and then code, which is the reverse of the field order in ScoringResults.
     * Mode 1 is used when mExercise is set and 2 otherwise; nothing is sent without the main
     * activity instance.
     */
    public void RequestPracticeResults() {
        if (Activity_Main.mainWnd != null) {
            if (mExercise) {
                String strInfo = String.format("<COL>%s</COL><COL>%s</COL>", Activity_Main.mainWnd.s_UserName, code);
                Activity_Main.mainWnd.RequestPracticeResults(1, strInfo);
            } else {
                String strInfo = String.format("<COL>%s</COL><COL>%s</COL>", Activity_Main.mainWnd.s_UserName, code);
                Activity_Main.mainWnd.RequestPracticeResults(2, strInfo);
            }
        }
    }


    /**
     * Splits the answer rows the same way AnalyticalData does, adds each parsed row to
     * analysisList, then applies the whole list through Assignment.
     */
    public void RequestTheAnswer(String strInfo) {
        int iPos = strInfo.indexOf("</ROW>");
        while (iPos >= 0) {
            ResolveTheAnswer(strInfo.substring("<ROW>".length(), iPos));
            iPos += "</ROW>".length();
            strInfo = strInfo.substring(iPos);
            iPos = strInfo.indexOf("</ROW>");
        }

        Assignment();
    }

    /**
     * Copies saved answers from analysisList into the records at matching positions, found by
     * comparing each row's question number with hashMap. Then it reloads the current question so
     * the restored answers appear.
     */
    private void Assignment() {
        for (int i = 0; i < analysisList.size(); i++) {
            int userNumber = Integer.valueOf(analysisList.get(i).get(0));//题号
            int userAdler = analysisList.get(i).get(1).length();//用户结果长度
            // More than one letter means a multi-choice answer. For "AC", adler is {1,3}, the
            // largest code is 3, and Assignment becomes {1,0,3}, with each letter stored at its
            // code minus one.
            if (userAdler > 1) {
                for (int j = 0; j < hashMap.size(); j++) {//多选
                    if (Integer.valueOf(hashMap.get(j)) == userNumber) {
                        int[] adler = new int[userAdler];
                        // k is advanced inside substring(k, ++k), so each pass reads one character
                        // and the loop has no separate step.
                        for (int k = 0; k < adler.length; ) {

                            adler[k] = DigitalConversion((analysisList.get(i).get(1)).substring(k, ++k));
                        }
                        int value = adler[0];
                        for (int v = 0; v < adler.length; v++) {
                            if (value < adler[v]) {
                                value = adler[v];
                            }
                        }


                        ExamAnswerObject[j].Assignment = new int[value];
                        for (int k = 0; k < adler.length; ) {


                            // Characters outside A to J convert to 0 and are skipped, leaving that
                            // slot at 0.
                            if (DigitalConversion((analysisList.get(i).get(1)).substring(k, ++k)) > 0) {
                                int s = DigitalConversion((analysisList.get(i).get(1)).substring(k - 1, k)) - 1;
                                ExamAnswerObject[j].Assignment[s] = DigitalConversion((analysisList.get(i).get(1)).substring(k - 1, k));
                            }

                        }
                        ExamAnswerObject[j].iChangeCount++;
                        // The question type is set to false so that the next LoadTheContent
                        // converts the record to multi-choice and copies Assignment into
                        // SelAnswer.
                        ExamAnswerObject[j].setbQuestionType(false);
                        ExamAnswerObject[j].setbAssignment(true);
                        break;
                    }
                }
            } else {
                // A single letter is stored in mAskanswer by question number, then copied to the
                // position whose number matches. A letter outside A to J gives 0 and is ignored.
                int k = DigitalConversion(analysisList.get(i).get(1));
                if (k != 0) {
                    mAskanswer.put(userNumber, DigitalConversion(analysisList.get(i).get(1)));//按题号存储作答
                    if (hashMap.size() >= i) {
                        for (int j = 0; j < hashMap.size(); j++) {
                            if (Integer.parseInt(hashMap.get(j)) == userNumber) {
                                ExamAnswerObject[j].setiUserSelAnswer(mAskanswer.get(Integer.parseInt(hashMap.get(j))));
                                ExamAnswerObject[j].iChangeCount++;
                                break;
                            }
                        }
                    }
                }
            }

        }
        // The current question is reloaded so its restored highlight appears, and the finished
        // count then includes the restored answers.
        if (iCurAnswerNo < iAnswerCount) {
            LoadTheContent();
            int iCount = GetFinishAnswerCount();
            String infor = String.format("%d", iCount);//欲显示的文本内容
            FinishCountBtn.setText(infor);
        }


    }

    /**
     * Splits one row into numbered columns 0, 1 and so on, each with a fixed five-character prefix
     * removed. A failed substring drops the whole row instead of adding a partial one.
     */
    private void ResolveTheAnswer(String strInfo) {
        int iIndex = 0;
        boolean istrue = true;
        int iPos;
        String strContent;
        analysisHashMap = new HashMap<>();
        iPos = strInfo.indexOf("</COL>");
        while (iPos >= 0) {
            try {
                strContent = strInfo.substring("<COL>".length(), iPos);
            } catch (Exception e) {
                istrue = false;
                break;
            }
            analysisHashMap.put(iIndex, strContent);
            iIndex++;
            iPos += "</COL>".length();
            strInfo = strInfo.substring(iPos);
            iPos = strInfo.indexOf("</COL>");
        }
        if (istrue)
            analysisList.add(analysisHashMap);
    }

    /**
     * Maps "A" to "J" to the codes 1 to 10. Any other string, including "" or a multi-letter key,
     * gives 0. As with any switch on a String, a null argument throws.
     */
    private int DigitalConversion(String picture) {
        int number = 0;
        switch (picture) {
            case "A":
                number = 1;
                break;
            case "B":
                number = 2;
                break;
            case "C":
                number = 3;
                break;
            case "D":
                number = 4;
                break;
            case "E":
                number = 5;
                break;
            case "F":
                number = 6;
                break;
            case "G":
                number = 7;
                break;
            case "H":
                number = 8;
                break;
            case "I":
                number = 9;
                break;
            case "J":
                number = 10;
                break;
        }
        return number;
    }

    /**
     * Exit confirmation: "退出" dismisses the dialog and finishes the screen, and "继续答题" only
     * dismisses it.
     */
    protected void showBackOutDialog() {
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView contentTextView = (TextView) builder.findViewById(R.id.dialog_content);
        contentTextView.setText("您要结束本次强化练习吗？");
        Button sureBtn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancleBtn = (Button) builder.findViewById(R.id.dialog_cancle);
        sureBtn.setText("退出");
        cancleBtn.setText("继续答题");

        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                builder.dismiss();
                finish();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 未做完 询问
     *
     * @param Wrongtitle 是否错题模式
     */
    protected void showUploadDialog(final boolean Wrongtitle) {
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView contentTextView = (TextView) builder.findViewById(R.id.dialog_content);
        contentTextView.setText("当前套题还有题目未作答是否继续提交");
        Button sureBtn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancleBtn = (Button) builder.findViewById(R.id.dialog_cancle);
        sureBtn.setText("确定");
        cancleBtn.setText("取消");

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String savePath = "";
                if (!sAnswerContent.toString().equals("")) {
                    boolean bSaveBack = Util.writeToTxt(strPath, (sAnswerContent).toString());

                    if (bSaveBack && Activity_Main.mainWnd != null && ExamAnswerObject.length > 0) {
                        if (Wrongtitle) {
                            Activity_Main.mainWnd.UpLoadSingleFileByFtp(75, 43, savePath, strPath, true);
                        } else {
                            Activity_Main.mainWnd.UpLoadSingleFileByFtp(69, 9, savePath, strPath, true);
                        }
                    }
                }
                builder.dismiss();

            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 答案上传成功后切换为查看成绩
     */
    public void ProcessResult() {
        Util.showToast(this, "错题列表申请试题答案上传成功");
        bt_analysis_wrong.setVisibility(View.VISIBLE);
        bt_analysis_wrong.setText("查看成绩");
        homework_btn.setVisibility(View.INVISIBLE);
    }

    //        1 提交成功  2 提交失败 3 重复提交
    public void ToastShow(byte operation) {
        if (operation == 1) {
            Util.showToast(this, "错题提交成功");
        } else if (operation == 2) {
            Util.showToast(this, "错题提交失败");
        } else if (operation == 3) {
            Util.showToast(this, "错题提交重复");
        }
    }

    GestureDetector detector;

    /**
     * A horizontal fling longer than FLIP_DISTANCE moves one question: right to left goes forward
     * and left to right goes back. The clamping and button visibility follow the same rules as the
     * navigation buttons. Only the X distance is measured. Any other fling returns false and is
     * passed on.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                // 从右向左滑动，切到下一题
                iCurAnswerNo++;
                if (iCurAnswerNo >= iAnswerCount) {

                    iCurAnswerNo = iAnswerCount - 1;
                    NextQuestionBtn.setVisibility(View.INVISIBLE);
                    Util.showToast(AnswerInterfaceActivity.this, "当前题目已是最后一题");
                }
                if (iCurAnswerNo < 0) {
                    iCurAnswerNo = 0;
                }
                PreQuestionBtn.setVisibility(View.VISIBLE);
                MoveAnswer(iCurAnswerNo);
                return true;
            } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                iCurAnswerNo--;
                if (iCurAnswerNo < 0) {
                    iCurAnswerNo = 0;
                    PreQuestionBtn.setVisibility(View.INVISIBLE);
                    Util.showToast(AnswerInterfaceActivity.this, "当前题目已是第一题");
                }
                NextQuestionBtn.setVisibility(View.VISIBLE);
                MoveAnswer(iCurAnswerNo);
                return true;
            }
            return false;
        }
    }

    /**
     * Distance between the start and end X of a fling, in the same pixel units MotionEvent.getX
     * uses.
     */
    final int FLIP_DISTANCE = 300;


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (detector.onTouchEvent(event))
            return true;
        else
            return super.onTouchEvent(event);
    }

    /**
     * Touches reach the detector here before any child view. When it reports the event as handled,
     * buttons and text views do not receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (detector.onTouchEvent(ev))
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }


    /**
     * Maps the codes 1 to 10 to "A" to "J". Any other value, 0 included, gives "", so a slot array
     * can be concatenated straight into letters.
     */
    private String CharacterConversion(int flag) {
        String str = "";
        switch (flag) {
            case 1:

                str = "A";
                break;

            case 2:
                str = "B";
                break;
            case 3:
                str = "C";
                break;
            case 4:
                str = "D";
                break;
            case 5:

                str = "E";
                break;
            case 6:

                str = "F";
                break;
            case 7:

                str = "G";
                break;
            case 8:

                str = "H";
                break;
            case 9:
                str = "I";
                break;
            case 10:

                str = "J";
                break;


        }
        return str;
    }
}
