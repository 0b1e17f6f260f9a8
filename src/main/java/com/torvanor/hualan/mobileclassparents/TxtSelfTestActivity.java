/*
 * Runs a self-test screen that shows a question text or image, an optional audio clip or small
 * video window, and an answer panel of up to ten option buttons with previous and next navigation.
 * Each question owns a slot in a fixed array of ExamAnswer objects, indexed by its zero-based
 * number plus start, which is the first question number minus one. Picks update the slot, the
 * answered count and the seconds spent on the question, and while a test runs they are sent as
 * <COL> records through Activity_Main.mainWnd. Two java.util.Timers post to one main-thread
 * Handler: one ticks the exam clock every second and the other refreshes the audio progress.
 * Public methods such as showAnswerButton, BeginTest, StoreAnswerResult, TakeUpPaper and
 * ShowTestAnswer take in question layout, timing, standard answers and results, and the static
 * mainWnd, set in onCreate and cleared on close, gives other classes a handle to the live screen.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Action.AnswerListAction;
import com.torvanor.hualan.mobileclassparents.Action.AnswerResultAction;
import com.torvanor.hualan.mobileclassparents.Action.TxtFontAction;
import com.torvanor.hualan.mobileclassparents.Bean.ExamAnswer;
import com.torvanor.hualan.mobileclassparents.MyView.ZoomImgView;
import com.torvanor.hualan.mobileclassparents.ShowHonor.DisplayUtil;
import com.torvanor.hualan.mobileclassparents.Until.ActionItem;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.Until.QuickAction;
import com.torvanor.hualan.mobileclassparents.common.Util;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.ui.ControlPanel;

/**
 * The screen is its own touch listener for the reader text, so a tap there toggles the title bar
 * and the answer panel; its completion callback only writes a log line.
 */
public class TxtSelfTestActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,View.OnTouchListener {
    /**
     * Extra key of the result intent; both close paths that set a result put the string "0" under
     * it together with RESULT_OK.
     */
    private static final String KEY_RET_CODE = "TxtSelfTestActivity" ;
    /**
     * Message code of the once-a-second exam clock tick; the audio progress refresh uses 1000, so
     * one Handler can tell the two apart.
     */
    public static final int IDEXAMTIMER=10001;
    /**
     * Length of ExamAnswerObject. Slots are addressed as question index plus start, so start plus
     * the question count has to stay within 1024 or the loops over slots run past the array.
     */
    private static final int MAXANSWERCOUNT = 1024;
    private static final String TAG = "Activity_Main";
    /**
     * Set to this screen in onCreate and cleared in BackToRootView and finish, so a non-null value
     * means a screen is open for callers outside this class.
     */
    public static TxtSelfTestActivity mainWnd = null;

    /**
     * 0 when the screen is opened with FileNo and FileName extras and takes its media URL from
     * Activity_Main, 1 when opened with PaperName and MediaUrl extras. Any value above 0 hides the
     * grading buttons and is required before a pick is uploaded.
     */
    private int iTestType = 0;
    private String sOperFileNo = null;
    private String sOperFileName = null;
    /**
     * Gate for uploading picks: true from onCreate for type 0 and from BeginTest, false again when
     * time runs out, in StopTest and in TakeUpPaper. While it is false a tap on the text no longer
     * brings the answer panel back.
     */
    private boolean bTesting = false;
    private boolean bAllowChangePos = true;
    /**
     * Seconds since the last pick or question move; SaveSingleTimeUsed adds it to the current slot
     * and clears it, while MoveAnswer and BeginTest clear it without saving.
     */
    private int iSingleTimeUsed = 0;

    private Button BackBtn = null;
    public Button HandupBtn = null;
    private Button IndexBtn = null;
    private Button GoodBtn = null;
    private Button BadBtn = null;
    private Button CanBtn = null;
    private Button AutoJustBtn = null;
    private Button FontBtn = null;

    private Button PreQuestionBtn = null;
    private Button NextQuestionBtn = null;

    private Button SelABtn = null;
    private Button SelBBtn = null;

    private Button SelCBtn = null;
    private Button SelDBtn = null;


    private Button SelEBtn=null;
    private Button SelFBtn=null;
    private Button SelGBtn=null;
    private Button SelHBtn=null;

    private Button SelIBtn=null;
    private Button SelJBtn=null;

    private Button CurNoBtn = null;

    private Button bt_play_audio;//播放
    private SeekBar sb_audio;     //播放进度条
    private TextView tv_audio_progress;  //播放进度
    private ProgressBar mProgress;
    private TextView mShowLoadText;
    /**
     * Audio progress timer; StartProgressTimer always replaces it with a new Timer because a
     * cancelled Timer cannot schedule again.
     */
    private Timer mTimer;
    private ProgressTimerTask mTimerTask;
    /**
     * True while the finger is on the seek bar, so the periodic refresh does not pull the thumb
     * away from where the user is dragging it.
     */
    private boolean DragSign = false;

    private Button FinishCountBtn = null;
    private Button AllCountBtn = null;
    private Button SubTimeBtn = null;
    private Button AllTimeBtn = null;
    private TextView TestScore = null;
    private TextView AnsText = null;
    private TextView TestTitle = null;
    private LinearLayout ll_loading = null;

    private RelativeLayout ReaderTitle = null;
    private LinearLayout CustomBottom = null;
    private RelativeLayout audioPlayPanel;
    private RelativeLayout AudioPlayPanel = null;
    private RelativeLayout OperBottom = null;
    private RelativeLayout ShowBottom = null;

    private QuickAction mQuickActionGood = null;
    private QuickAction mQuickActionBad = null;
    private TxtFontAction mFontView = null;
    private AnswerListAction mAnswerListView = null;
    private AnswerResultAction mAnswerResultView = null;
    private TextView TextViewObject = null;

    private TextView PreQuestion_text = null;
    private TextView NextQuestion_text = null;
    private TextView CurNo1_text = null;
    private TextView CurNo2_text = null;
    private TextView CurNo3_text = null;
    private TextView CurNo4_text = null;
    private TextView Time1_text = null;
    private TextView Time2_text = null;

    /**
     * Number of questions in the paper; every loop over slots covers start up to start plus this
     * count, exclusive.
     */
    private int iAnswerCount = 0;
    /**
     * Allowed exam time in seconds; BeginTest receives minutes and multiplies them by 60.
     */
    private int iExamAllTime = 0;
    /**
     * Seconds elapsed on the exam clock; the remaining time shown is iExamAllTime minus this
     * value.
     */
    private int iUseTime = 0;
    /**
     * Zero-based position moved by the previous and next buttons, kept inside 0 to iAnswerCount -
     * 1, and reported to Activity_Main as the last position when the screen is left through
     * BackToRootView.
     */
    private int iCurAnswerNo = 0;
    /**
     * Answer slots, one per possible question; onCreate and BeginTest fill every entry with a
     * fresh object, so no slot is ever null.
     */
    private ExamAnswer[] ExamAnswerObject = null;
    /**
     * Set on every question move and cleared by the first single-choice pick afterwards; it makes
     * that first pick upload even when it equals the last one sent.
     */
    private boolean isClickDiffrentTopic = false;

    private Timer ExamTimer = null;
    /**
     * Set once the exam time runs out; from then on a tap no longer reopens the answer panel.
     */
    private boolean bFinishSign = false;

    private MediaPlayer player = null;
    /**
     * Playback window in milliseconds: index 4 selects the range that ChangePlayTime keeps the
     * audio inside, 1 for [0] to [1] and 2 for [2] to [3]; all zeros, as InitPlayPoint leaves it,
     * selects no window.
     */
    int[] iPlayPoint = new int[5];
    private String sFilePathStore = "";//音频文件路径
    private ZoomImgView imageView = null;//照片获取的image控件
    private RelativeLayout ImageLayout = null;//返回照片layout
    private LinearLayout PlayViewLayout=null;//返回播放视图

    /**
     * Result text for the answer popup; ShowTestAnswer fills it from the result record, and while
     * it is empty ShowAutoJustResult shows the locally computed result instead.
     */
    private StringBuilder ss = new StringBuilder();
    private boolean flag=false;
    private int tempposition=0;//声音播放位置
    private int startTestNo = 1;//从第几题开始答题
    private boolean isTestImg=false;
    /**
     * Each map describes one question; key "1" holds its option count and key "2" is "1" for
     * multiple choice and "0" for single choice, both kept as strings and parsed where used.
     */
    private List<Map<String, Object>> answerList;//手机客户端答案列表
    private List<Map<String, Object>> correctAnswerList;//评阅标准答案
    /**
     * Slot offset, startTestNo - 1, set by InitAnswerStruct and cleared by TakeUpPaper; the
     * question at zero-based index k lives in slot k + start.
     */
    private int start=0;
    private int iStoreLastNo = -1;//存储的最后一个数

    /**
     * One listener for the header, navigation, option and counter buttons, dispatched by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {

                // This case has no break: after leaving remote listening it falls into the back
                // case and closes the screen as well.
                case R.id.can_btn:
                    if (Activity_Main.mainWnd != null)
                    {
                        Activity_Main.mainWnd.quitFromRemoteListen();
                    }
                case R.id.back_btn:
                    BackToRootView();
                    break;

                case R.id.handup_btn:
                    HandupBtn.setVisibility(View.GONE);
                    if (Activity_Main.mainWnd != null)
                    {
                        Activity_Main.mainWnd.AskToHandup();
                    }
                    break;

                // Steps back one question, never below the first, then sends the multiple-choice
                // answer of the question just left.
                case R.id.PreQuestion_btn:
                    isClickDiffrentTopic = true;
                    iCurAnswerNo--;
                    if (iCurAnswerNo < 0) {
                        iCurAnswerNo = 0;
                    }
                    MoveAnswer(iCurAnswerNo);
                    sendAnswer(true);
                    break;

                // Steps forward, never past the last question. With no questions the upper clamp
                // gives -1 and the lower one turns it back into 0: count 0, index 0 becomes 1,
                // then -1, then 0.
                case R.id.NextQuestion_btn:
                    isClickDiffrentTopic = true;
                    iCurAnswerNo++;
                    if (iCurAnswerNo >= iAnswerCount) {
                        iCurAnswerNo = iAnswerCount - 1;
                    }
                    if (iCurAnswerNo < 0) {
                        iCurAnswerNo = 0;
                    }
                    MoveAnswer(iCurAnswerNo);
                    sendAnswer(false);
                    break;

                // Options pass their 1-based number, A as 1 through J as 10; the same number minus
                // one is the bit position used for multiple-choice sums.
                case R.id.AnswerA_btn:
                    SelectAnswer(1);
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

                case R.id.Index_btn:
                    ShowAnswerListView(v, 0);
                    break;

                case R.id.Good_btn:
                    ShowGoodView(v);
                    break;

                case R.id.Bad_btn:
                    ShowBadView(v);
                    break;

                case R.id.AutoJust_btn:
                    ShowAutoJustResult(v);
                    break;

                case R.id.Font_btn:
                    ShowFontView(v);
                    break;

                case R.id.CurNo_btn:
                    ShowAnswerListView(v, 0);
                    break;

                // Sign 1 lists only answered questions; the index, current number and total
                // buttons pass 0 so that unanswered questions are listed too.
                case R.id.FnishCount_btn:
                    ShowAnswerListView(v, 1);
                    break;

                case R.id.AllCount_btn:
                    ShowAnswerListView(v, 0);
                    break;
                case R.id.Play_btn:
                    AudioPlay();
                    break;
            }
        }
    };
    /**
     * Toggles the audio. Pausing keeps the position. Starting calls prepare first: after
     * StopPlayer the player is stopped and needs it, while a paused or already prepared player
     * makes prepare throw IllegalStateException, and the catch then starts it straight away. The
     * progress refresh is restarted on every start. Nothing happens when no mp3 or wav was loaded.
     */
    private void AudioPlay(){
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();//暂停
                bt_play_audio.setBackgroundResource(R.drawable.play);//停止后显示播放键
            } else {
                bt_play_audio.setBackgroundResource(R.drawable.stop);
                try {
                    player.prepare();   //准备
                    player.start();     //播放

                } catch (Exception e) {
                    player.start();   //播放
                }
                StartProgressTimer();
            }
        }
    }
    /**
     * Set by showAnswerButton once the slots are laid out, so later InitAnswerStruct calls leave
     * the stored picks alone; TakeUpPaper clears it for the next paper.
     */
    boolean b_list=false;
    /**
     * 这个变量负责开启子线程的，控制着声音播放时间的时间变量
     */
    class ProgressTimerTask extends TimerTask {
        /**
         * Runs on the Timer thread, so it only posts code 1000 and lets myTimerHandler read the
         * player and update views on the main thread.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1000;
            myTimerHandler.sendMessage(message);
        }
    }
    /**
     * Replaces any running refresh with a new Timer and task, because neither can be scheduled
     * again once cancelled; the first tick comes after 1 ms and then one every 1000 ms.
     */
    private void StartProgressTimer() {
        if (mTimer != null) {
            StopProgressTimer();
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new ProgressTimerTask();
        mTimer.schedule(mTimerTask, 1, 1000);
    }

    /**
     * 播放结束时，所有的东西全部置回原位
     */
    private void StopPlayer() {
        // Returns the audio to its start state: clears the playback window, sets the bar to 0,
        // writes the time text and shows the play icon, then stops the player. A stopped player
        // must be prepared before it plays again, which AudioPlay does.
        if (player != null) {
            InitPlayPoint();//初始化音频文件播放的开始时间
            sb_audio.setProgress(0);
            int duration = player.getDuration();
            int CurPos = player.getCurrentPosition();
            ChangePlayTime(CurPos, duration);//获取音频文件播放的总时间
            bt_play_audio.setBackgroundResource(R.drawable.play);//停止后显示播放键
            try {
                player.stop();
            } catch (Exception e) {
            }
        }
    }
    /**
     * 实现该Handler，因为我们需要更新UI界面的进度显示
     **/
    final Handler myTimerHandler = new Handler() {
        // Created with the activity on the main thread, so messages posted from either Timer
        // thread are handled there and may change views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Exam tick: advances both the total and the per-question counter and redraws the
                // remaining time, which also ends the test once it goes below zero.
                case IDEXAMTIMER:
                    iUseTime++;
                    iSingleTimeUsed++;
                    ShowUseTime(iUseTime);
                    break;

                // Audio tick: writes position and duration and applies the playback window through
                // ChangePlayTime.
                case 1000:
                    if (player != null) {
                       int duration = player.getDuration();
                        int CurPos = player.getCurrentPosition();
                        ChangePlayTime(CurPos, duration);
                        // While the user drags the bar, its thumb stays where the finger put it.
                        if (!DragSign)
                            sb_audio.setProgress(CurPos);
                    }
                    break;
            }

        }
    };
//启动定时器线程，启动TimerTask线程
    TimerTask taskExamTimer = new TimerTask() {
        // Posts one exam tick. The task held in taskExamTimer can be scheduled only once, so
        // BeginTest cancels it and builds a new one before scheduling again, and
        // LoadTxtFileContent schedules this same field.
        public void run() {
            Message message = new Message();
            message.what = IDEXAMTIMER;
            myTimerHandler.sendMessage(message);
        }
    };
    /**
     * Toggle state of the ten options of a multiple-choice question: 2 while an option is shown
     * unpicked, 1 once picked. ChangeSelAnswer rebuilds them from the slot whenever it shows a
     * multiple-choice question, and TakeUpPaper sets all back to 2.
     */
    int   i_a=2;
    int   i_b=2;
    int   i_c=2;
    int   i_d=2;
    int   i_e=2;
    int   i_f=2;
    int   i_g=2;
    int   i_h=2;
    int   i_i=2;
    int    i_j=2;
    int   question = 0;//多项选择问答题用
    /**
     * BeginTest sizes this to the question count and resets question to 0; Winding scans as many
     * slots as it has entries.
     */
    int[] faileds;//多项选择问答题用
    /**
     * True after Winding has written the wrong-answer file and handed it to the upload call, false
     * when there was nothing to send, writing failed or no main screen exists.
     */
    public boolean mFileUpload=false;
    /**
     * Builds the screen in a fixed order: theme and window flags before the layout, then views and
     * listeners, answer slots and counters, media chosen by URL suffix and the question content,
     * and last the requests to Activity_Main for answers and test state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with AppActivityManager and closes any loading dialog still shown.
        AppActivityManager.getInstance().addActivity(this);
        LoadingDialog.cancelDialogForLoading();
        // The phone theme is applied before the layout is inflated so the views take its styles.
        if(!Activity_Main.isTablet(this))
        {
            setTheme(R.style.MyThemePhone);
        }

        // Keeps the display on while self-study is allowed.
        if ( Activity_Main.b_AllowSelfStydy )
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(!Activity_Main.isTablet(this))
        {
            setContentView(R.layout.activity_txt_selftest_phone);
        }
        else
        {
            setContentView(R.layout.activity_txt_selftest_phone);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainWnd = this;

        // A start number from the main screen above 0 replaces the default of 1.
        if(Activity_Main.mainWnd != null){
            if(Activity_Main.mainWnd.selfTeststartTestNo > 0){
                startTestNo = Activity_Main.mainWnd.selfTeststartTestNo;
            }
        }
        Intent intent = getIntent();
        iTestType = intent.getIntExtra("TestType", 0);
        isTestImg = intent.getBooleanExtra("isTestImg",false);
        String MediaUrl = "";//文件播放地址
        // Type 0 takes its media URL from Activity_Main and type 1 from the MediaUrl extra; the
        // URL has to be non-null for the suffix check further down.
        if (iTestType == 0)
        {
            bTesting = true;
            MediaUrl = Activity_Main.mainWnd.GetSelfTestMediaUrl();
            sOperFileNo = intent.getStringExtra("FileNo");
            sOperFileName = intent.getStringExtra("FileName");
        }else if (iTestType == 1)
        {
            sOperFileName = intent.getStringExtra("PaperName");
            MediaUrl  = intent.getStringExtra("MediaUrl");
        }

        // Fills all 1024 slots with fresh objects so every slot index in range can be used without
        // a null check.
        ExamAnswerObject = new ExamAnswer[MAXANSWERCOUNT];
        for (int iNo = 0; iNo < MAXANSWERCOUNT; iNo++) {
            ExamAnswerObject[iNo] = new ExamAnswer();
        }

        BackBtn = (Button) findViewById(R.id.back_btn);
        BackBtn.setOnClickListener(listener);

        HandupBtn = (Button) findViewById(R.id.handup_btn);
        HandupBtn.setOnClickListener(listener);

        TestTitle = (TextView) findViewById(R.id.header_text);

        TestScore = (TextView) findViewById(R.id.tv_score);
        TestScore.setVisibility(View.GONE);
        AnsText = (TextView) findViewById(R.id.text_ans);
        AnsText.setVisibility(View.GONE);
        // Without a name the back and hand-up buttons are made visible, and a type 1 paper gets a
        // fixed title.
        if (sOperFileName != null) {
            TestTitle.setText(sOperFileName);
        } else {
            BackBtn.setVisibility(View.VISIBLE);
            HandupBtn.setVisibility(View.VISIBLE);
            if (iTestType == 1) {
                TestTitle.setText(R.string.obj_test);
            }
        }
        ll_loading = (LinearLayout) findViewById(R.id.ll_main_progress);
        AudioPlayPanel = (RelativeLayout) findViewById(R.id.AudioPlayerPanel);
        IndexBtn = (Button) findViewById(R.id.Index_btn);
        IndexBtn.setOnClickListener(listener);
        GoodBtn = (Button) findViewById(R.id.Good_btn);
        GoodBtn.setOnClickListener(listener);
        BadBtn = (Button) findViewById(R.id.Bad_btn);
        BadBtn.setOnClickListener(listener);
        CanBtn = (Button) findViewById(R.id.can_btn);
        CanBtn.setOnClickListener(listener);

        boolean b_RemoteListen = Activity_Main.b_RemoteListen;
        boolean b_AllowSelfStydy = Activity_Main.b_AllowSelfStydy;

        FontBtn = (Button) findViewById(R.id.Font_btn);
        FontBtn.setOnClickListener(listener);
        AutoJustBtn = (Button) findViewById(R.id.AutoJust_btn);
        AutoJustBtn.setOnClickListener(listener);

        // Papers of type above 0 hide grading and index buttons. AutoJustBtn takes the index
        // button's layout params so that, when ShowTestAnswer shows it later, it sits where the
        // index button was.
        if (iTestType > 0) {
            GoodBtn.setVisibility(View.GONE);
            BadBtn.setVisibility(View.GONE);
            AutoJustBtn.setVisibility(View.GONE);
            IndexBtn.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) IndexBtn.getLayoutParams();
            AutoJustBtn.setLayoutParams(layoutParams);
        }

        PreQuestionBtn = (Button) findViewById(R.id.PreQuestion_btn);
        PreQuestionBtn.setOnClickListener(listener);
        NextQuestionBtn = (Button) findViewById(R.id.NextQuestion_btn);
        NextQuestionBtn.setOnClickListener(listener);

        SelABtn = (Button) findViewById(R.id.AnswerA_btn);
        SelABtn.setOnClickListener(listener);
        SelBBtn = (Button) findViewById(R.id.AnswerB_btn);
        SelBBtn.setOnClickListener(listener);
        SelCBtn = (Button) findViewById(R.id.AnswerC_btn);
        SelCBtn.setOnClickListener(listener);
        SelDBtn = (Button) findViewById(R.id.AnswerD_btn);
        SelDBtn.setOnClickListener(listener);


        SelEBtn=(Button) findViewById(R.id.AnswerE_btn);
        SelEBtn.setOnClickListener(listener);

        SelFBtn=(Button) findViewById(R.id.AnswerF_btn);
        SelFBtn.setOnClickListener(listener);

        SelGBtn=(Button) findViewById(R.id.AnswerG_btn);
        SelGBtn.setOnClickListener(listener);

        SelHBtn=(Button) findViewById(R.id.AnswerH_btn);
        SelHBtn.setOnClickListener(listener);

        SelIBtn=(Button) findViewById(R.id.AnswerI_btn);
        SelIBtn.setOnClickListener(listener);

        SelJBtn=(Button) findViewById(R.id.AnswerJ_btn);
        SelJBtn.setOnClickListener(listener);

        CurNoBtn = (Button) findViewById(R.id.CurNo_btn);
        CurNoBtn.setOnClickListener(listener);
        FinishCountBtn = (Button) findViewById(R.id.FnishCount_btn);
        FinishCountBtn.setOnClickListener(listener);
        audioPlayPanel=(RelativeLayout)findViewById(R.id.AudioPlayerPanel);
        bt_play_audio = (Button) findViewById(R.id.Play_btn);
        // This button has its own listener; the Play_btn case of the shared listener calls the
        // same AudioPlay.
        bt_play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlay();
            }
        });
        sb_audio = (SeekBar) findViewById(R.id.seek);

        // Progress and maximum are in milliseconds, the player's unit, because onPrepared sets the
        // maximum from getDuration.
        sb_audio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //拖动事件 进度拖动时发生的事件
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // When the progress reaches the same whole second as the end, the clip counts as
                // finished: the icon returns to play, the bar to 0, and prepare is tried so a
                // later start works. Example: a maximum of 95400 ms gives 95 s, so any progress
                // from 95000 ms on triggers it.
                int mPlayTime;
                mPlayTime = seekBar.getProgress() / 1000;
                if (mPlayTime == (seekBar.getMax() / 1000)) {
                    bt_play_audio.setBackgroundResource(R.drawable.play);//停止后显示播放键
                    seekBar.setProgress(0);
                    try {
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 拖动刚开始时的操作
            public void onStartTrackingTouch(SeekBar seekBar) {
                DragSign = true;
            }

            //拖动完成时的操作
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to where the finger was lifted; a drop exactly at the maximum makes no
                // seek.
                DragSign = false;
                int CurPos = seekBar.getProgress();
                int MaxPos = seekBar.getMax();
                if ( CurPos == MaxPos )
                    return;
                ChangePlayerPos(CurPos);
            }
            });

        tv_audio_progress = (TextView) findViewById(R.id.progress);
        mProgress = (ProgressBar) findViewById(R.id.id_progressBar);
        mShowLoadText = (TextView) findViewById(R.id.id_load_tv);

        // For a self-test the question count comes from Activity_Main; otherwise it stays 0 until
        // BeginTest sets it.
        if (iTestType == 0 && Activity_Main.mainWnd != null)
        {
            iAnswerCount = Activity_Main.mainWnd.GetAnswerCount();
        }
        AllCountBtn = (Button) findViewById(R.id.AllCount_btn);
        AllCountBtn.setText(String.valueOf(iAnswerCount));
        AllCountBtn.setOnClickListener(listener);

        // Next is hidden for zero or one question; BeginTest repeats this once the real count
        // arrives.
        if (iAnswerCount <= 1)
        {
            NextQuestionBtn.setVisibility(View.GONE);
        }
        else
        {
            NextQuestionBtn.setVisibility(View.VISIBLE);
        }
        // Marks the first iAnswerCount slots from start as existing and clears them, so it needs
        // startTestNo and iAnswerCount set above.
        InitAnswerStruct();

        SubTimeBtn = (Button) findViewById(R.id.SubTime_btn);
        if (iTestType == 0) {
            iExamAllTime = Activity_Main.mainWnd.GetExamAllTime();
        }
        AllTimeBtn = (Button) findViewById(R.id.AllTime_btn);

        // Shown as two-digit minutes and seconds: 1800 s gives "30:00", 90 s gives "01:30".
        String strShowTime = String.format("%02d:%02d", iExamAllTime / 60, iExamAllTime % 60);
        AllTimeBtn.setText(strShowTime);
        SubTimeBtn.setText(strShowTime);

        ReaderTitle = (RelativeLayout) findViewById(R.id.CustomTitle);
        CustomBottom = (LinearLayout) findViewById(R.id.CustomBottom);
        OperBottom = (RelativeLayout) findViewById(R.id.OperBottom);
        ShowBottom = (RelativeLayout) findViewById(R.id.ShowBottom);

       PreQuestion_text = (TextView) findViewById(R.id.PreQuestion_text);
       NextQuestion_text = (TextView) findViewById(R.id.NextQuestion_text);
      CurNo1_text = (TextView) findViewById(R.id.CurNo1_text);
      CurNo2_text = (TextView) findViewById(R.id.CurNo2_text);
       CurNo3_text = (TextView) findViewById(R.id.CurNo3_text);
      CurNo4_text = (TextView) findViewById(R.id.CurNo4_text);
      Time1_text = (TextView) findViewById(R.id.Time1_text);
      Time2_text = (TextView) findViewById(R.id.Time2_text);

       imageView=(ZoomImgView) findViewById(R.id.imageReader);
        ImageLayout=(RelativeLayout)findViewById(R.id.imageLayout);
       PlayViewLayout=(LinearLayout)findViewById(R.id.PlayViewLayout);
        // Phones get compact 40 dp buttons, shorter panels and fewer text labels.
        if(!Activity_Main.isTablet(this))
        {
            ChangeSelfTextSize();
            ChangeSelfTestLayout();
        }

        // The smile and cry menus exist only for type 0; each offers five grades whose picks and
        // dismissals just show a toast.
        if (iTestType == 0) {
            Drawable iconGood = getResources().getDrawable(R.drawable.smile);
            if(!Activity_Main.isTablet(this))
            {
                iconGood = getResources().getDrawable(R.drawable.smile_phone);
            }

            ActionItem actionItem1 = new ActionItem(1, getString(R.string.grade_1), iconGood);
            ActionItem actionItem2 = new ActionItem(2, getString(R.string.grade_2), iconGood);
            ActionItem actionItem3 = new ActionItem(3, getString(R.string.grade_3), iconGood);
            ActionItem actionItem4 = new ActionItem(4, getString(R.string.grade_4), iconGood);
            ActionItem actionItem5 = new ActionItem(5, getString(R.string.grade_5), iconGood);
            mQuickActionGood = new QuickAction(this);
            mQuickActionGood.addActionItem(actionItem1,1);
            mQuickActionGood.addActionItem(actionItem2,1);
            mQuickActionGood.addActionItem(actionItem3,1);
            mQuickActionGood.addActionItem(actionItem4,1);
            mQuickActionGood.addActionItem(actionItem5,1);
            // Menu width is 440 dp on tablets and 320 dp on phones, converted to pixels.
            if(Activity_Main.isTablet(this))
            {
                mQuickActionGood.SetActionWidth(Activity_Main.dip2px(this, 440));
            }
            else {
                mQuickActionGood.SetActionWidth((Activity_Main.dip2px(this, 320)));
            }
            mQuickActionGood.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    ActionItem actionItem = source.getActionItem(pos);
                    switch (actionId) {
                        case 1:
                            Toast.makeText(getApplicationContext(),R.string.chose_1, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), R.string.chose_2, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), R.string.chose_3, Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), R.string.chose_4, Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), R.string.chose_5, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(),R.string.chose_null, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });

            mQuickActionGood.setOnDismissListener(new QuickAction.OnDismissListener() {

                public void onDismiss() {
                    Toast.makeText(getApplicationContext(), R.string.chose_null, Toast.LENGTH_SHORT).show();
                }
            });
            Drawable iconBad = getResources().getDrawable(R.drawable.cry);
            if(!Activity_Main.isTablet(this))
            {
                iconBad = getResources().getDrawable(R.drawable.cry_phone);
            }

            ActionItem actionItem6 = new ActionItem(1, getString(R.string.difference_1), iconBad);
            ActionItem actionItem7 = new ActionItem(2, getString(R.string.difference_2), iconBad);
            ActionItem actionItem8 = new ActionItem(3, getString(R.string.difference_3), iconBad);
            ActionItem actionItem9 = new ActionItem(4, getString(R.string.difference_4), iconBad);
            ActionItem actionItem10 = new ActionItem(5, getString(R.string.difference_5), iconBad);
            mQuickActionBad = new QuickAction(this);
            mQuickActionBad.addActionItem(actionItem6,2);
            mQuickActionBad.addActionItem(actionItem7,2);
            mQuickActionBad.addActionItem(actionItem8,2);
            mQuickActionBad.addActionItem(actionItem9,2);
            mQuickActionBad.addActionItem(actionItem10,2);
            if(Activity_Main.isTablet(this))
            {
                mQuickActionBad.SetActionWidth(Activity_Main.dip2px(this, 440));
            }
            else {
                mQuickActionBad.SetActionWidth((Activity_Main.dip2px(this, 320)));
            }

            mQuickActionBad.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    ActionItem actionItem = source.getActionItem(pos);
                    switch (actionId) {
                        case 1:
                            Toast.makeText(getApplicationContext(), R.string.choose_1, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), R.string.choose_2, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), R.string.choose_3, Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), R.string.choose_4, Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), R.string.choose_5, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), R.string.chose_null, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mQuickActionBad.setOnDismissListener(new QuickAction.OnDismissListener() {

                public void onDismiss() {
                    Toast.makeText(getApplicationContext(), R.string.chose_null, Toast.LENGTH_SHORT).show();
                }
            });
            bAllowChangePos = true;
        } else {
            bAllowChangePos = false;
        }

        // Font settings popup; closing it shows a toast.
        mFontView = new TxtFontAction(this);
        mFontView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                Toast.makeText(getApplicationContext(), R.string.quit_settings, Toast.LENGTH_SHORT).show();
            }
        });

        // Answer list popup; ShowPaperInfo replaces it with a new one for each paper.
        mAnswerListView = new AnswerListAction(this);
        mAnswerListView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
            }
        });

        mAnswerResultView = new AnswerResultAction(this);
        mAnswerResultView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
            }
        });

       TextViewObject = (TextView) findViewById(R.id.TxtReaderView);
        TextViewObject.setOnTouchListener(this);
        // Starts with no playback window and the bottom panel at its no-audio height;
        // AdjustMediaPanel grows the panel when an audio file is found.
        InitPlayPoint();//初始化录课文件
        BacktoNoMediaPanel();
        if (MediaUrl.length() > 0) {
            // The lower-cased suffix chooses the player: mp4 goes to a small floating video
            // window, mp3 and wav to the MediaPlayer with the seek bar, and any other type gets no
            // media.
            String sFileType = Util.getSuffix(MediaUrl).toLowerCase();

            //播放视频
            if (sFileType.equals("mp4")) {
                // The window is full screen width at 16:9, anchored bottom right, 100 px above the
                // edge. Integer division comes first: a width of 1080 gives 1080 / 16 = 67, times
                // 9 = 603 px high.
                FrameLayout.LayoutParams layoutParams;
                layoutParams = new FrameLayout.LayoutParams(
                            DisplayUtil.getScreenWidth(this),
                            DisplayUtil.getScreenWidth(this) / 16 * 9);
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 100);
                VideoView videoView = new VideoView(this);
                videoView.setVisibility(View.VISIBLE);
                videoView.setUp(MediaUrl);
                videoView.setControlPanel(new ControlPanel(this));
                videoView.start();
                videoView.startTinyWindow(layoutParams);

            } else if (sFileType.equals("mp3") || sFileType.equals("wav")) {
                player = new MediaPlayer();
                // 设置播放器的流类型
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    }
                });
                // 设置好读取数据后的监听器
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // When the player reports it is prepared it is started and paused, the seek
                    // bar is enabled, and the bar's maximum is set to the duration in
                    // milliseconds.
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            mediaPlayer.pause();
                        }
                        sb_audio.setEnabled(true);
                        sb_audio.setMax(mediaPlayer.getDuration());
                    }
                });
                try {
                    // The URL goes through Util.formatUrl before setDataSource; any exception is
                    // dropped, and the audio panel below is shown either way.
                    String encodeUrl = Util.formatUrl(MediaUrl);
                    player.setDataSource(encodeUrl);
                    player.prepare();
                }
                catch (Exception e) {
                }
                AdjustMediaPanel(MediaUrl);
            }
        }

        //讲解文件内容
        if(Activity_Main.mainWnd!=null&&!Activity_Main.mainWnd.subjectInfo.equals(""))
        {
            // Subject content already held by Activity_Main is shown as text, or as an image path
            // when isImag is set; when there is none the loading area stays up.
            if(Activity_Main.mainWnd.isImag==false){
                ShowPaperContent(Activity_Main.mainWnd.subjectInfo);
            }else {
                ShowImageContent(Activity_Main.mainWnd.subjectInfo);
            }
        }else {
            //加载图标
            ShowLoadingView();
        }

        // A stored file for the self-test is loaded unless the test is image-only; loading it also
        // starts the exam clock.
        if(iTestType==0)
        {
            //转体自测试文件讲解文件
            String StoreValue=Activity_Main.mainWnd.GetStoreValue();
            if (StoreValue != null&&StoreValue.length()>0&&!isTestImg) {
                    LoadTxtFileContent(StoreValue);
            }
        }
        // With a file number, Activity_Main is asked for this file's answers.
        if ( (sOperFileNo != null) && (sOperFileNo.length() > 0) )
        {
            Activity_Main.mainWnd.AskForTestAnswer(sOperFileNo);
        }

        // Papers of type above 0 keep the answer panel hidden until BeginTest shows it.
        if (iTestType > 0) {
            HideOperPanel();
            ShowLoadingView();
        }

        // Image-only tests hide the answer panel and all grading and index buttons.
        if(isTestImg==true){
            HideOperPanel();
            IndexBtn.setVisibility(View.GONE);
            GoodBtn.setVisibility(View.GONE);
            BadBtn.setVisibility(View.GONE);
            AutoJustBtn.setVisibility(View.GONE);
        }

        // Tells Activity_Main through subTestState once the screen is built.
        if (Activity_Main.mainWnd != null)
        {
            Activity_Main.mainWnd.subTestState();
        }
    }

    //判断图片显示
    public void displayImage(boolean isImage){
        // Switches between the image view and the text and player area. The font button becomes
        // INVISIBLE rather than GONE, so it keeps its place in the title bar.
        if(isImage){
            FontBtn.setVisibility(View.INVISIBLE);
            PlayViewLayout.setVisibility(View.GONE);
            ImageLayout.setVisibility(View.VISIBLE);
        }else{
            FontBtn.setVisibility(View.VISIBLE);
            PlayViewLayout.setVisibility(View.VISIBLE);
            ImageLayout.setVisibility(View.GONE);
        }

    }
    //展示图片
    public void ShowImageContent(String filepath){
        // Gives the zoom view the screen size in pixels and the density together with the bitmap,
        // then hides the loading indicator.
        displayImage(true);
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Bitmap bitmap = Util.getLocalBitmap(filepath, false);
        imageView.screenW = dm.widthPixels;
        imageView.screenH = dm.heightPixels;
        imageView.setBitmap(bitmap, dm.density);
        StopLoadingView();
    }

    /**
     * Phone layout for the title bar: 40 dp square buttons, the title text hidden and the bar 45
     * dp high; onCreate calls it only when the device is not a tablet.
     */
    private void ChangeSelfTextSize() {


        AnsText.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        AnsText.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        CanBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        CanBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        BackBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        BackBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        HandupBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        HandupBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        IndexBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        IndexBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        GoodBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        GoodBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        BadBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        BadBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        AutoJustBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        AutoJustBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        FontBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        FontBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        TestTitle.setVisibility(View.GONE);
        ReaderTitle.getLayoutParams().height = Activity_Main.dip2px(TxtSelfTestActivity.this, 45);
    }
    /**
     * Phone layout for the answer panel: drops the text labels, shows "/" between the current and
     * total numbers and shrinks the buttons and panels to fixed dp sizes.
     */
    private void ChangeSelfTestLayout() {

        PreQuestion_text.setVisibility(View.GONE);
        NextQuestion_text.setVisibility(View.GONE);
        CurNo1_text.setVisibility(View.GONE);
        CurNo2_text.setVisibility(View.GONE);
        CurNo4_text.setVisibility(View.GONE);
        Time1_text.setVisibility(View.GONE);
        Time2_text.setVisibility(View.GONE);
        CurNo3_text.setText("/");
        CurNo3_text.setPadding(0, Activity_Main.dip2px(TxtSelfTestActivity.this,5), Activity_Main.dip2px(TxtSelfTestActivity.this,10), Activity_Main.dip2px(TxtSelfTestActivity.this,10));
        PreQuestionBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        PreQuestionBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        NextQuestionBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        NextQuestionBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        RelativeLayout.LayoutParams layoutParamSel = (new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        SelABtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        SelABtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        SelBBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        SelBBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        SelCBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        SelCBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        SelDBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        SelDBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        layoutParamSel.setMargins(Activity_Main.dip2px(TxtSelfTestActivity.this, 120), Activity_Main.dip2px(TxtSelfTestActivity.this, 5), Activity_Main.dip2px(TxtSelfTestActivity.this, 5), Activity_Main.dip2px(TxtSelfTestActivity.this, 5));

        CurNoBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        CurNoBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        FinishCountBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        FinishCountBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        AllCountBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        AllCountBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        SubTimeBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        SubTimeBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);

        AllTimeBtn.getLayoutParams().width=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        AllTimeBtn.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
        AudioPlayPanel.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 80);

        OperBottom.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 60);
        ShowBottom.getLayoutParams().height=Activity_Main.dip2px(TxtSelfTestActivity.this, 40);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_txt_reader, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves the screen from the back and close buttons and the back key: releases the audio
     * player, stops the exam clock, removes the downloaded file and reports file number, current
     * index and elapsed seconds to Activity_Main, then sets the result. Clearing mainWnd before
     * finish makes finish skip its own result block.
     */
    private void BackToRootView() {
        ClosePlayer();

        if (ExamTimer != null ) {
            ExamTimer.cancel();
            ExamTimer = null;
        }

        if ( Activity_Main.mainWnd != null )
        {
            Activity_Main.mainWnd.RemoveDownloadFile();
            Activity_Main.mainWnd.TellServerLastSelfTestPos(sOperFileNo, iCurAnswerNo, iUseTime);
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_RET_CODE, "0");
        this.setResult(RESULT_OK, intent);
        mainWnd = null;
        finish();
    }

    /**
     * Runs on every close. Stops the audio and the progress timer, sets the result only when
     * BackToRootView has not already done so, and clears the main screen's start number and
     * subject text so the next self-test starts from question 1 with no preloaded content; then
     * closes the result popup and calls initiStartTest.
     */
    @Override
    public void finish() {
        if (player != null)
        {
           if( player.isPlaying()){
               StopPlayer();
            }
            ClosePlayer();

        }
        if(mainWnd != null) {
            if (Activity_Main.mainWnd != null)
                Activity_Main.mainWnd.RemoveDownloadFile();
            Intent intent = new Intent();
            intent.putExtra(KEY_RET_CODE, "0");
            this.setResult(RESULT_OK, intent);
        }
        StopProgressTimer();
        if(Activity_Main.mainWnd != null) {
            Activity_Main.mainWnd.selfTeststartTestNo = 0;
            Activity_Main.mainWnd.subjectInfo="";
        }
        if(mAnswerResultView!=null)
        mAnswerResultView.dismiss();
        mainWnd = null;
        if (Activity_Main.mainWnd != null)
            Activity_Main.mainWnd.initiStartTest();
        super.finish();
    }
    /**
     * Uploads the multiple-choice answer of the question just left. The number on CurNoBtn,
     * already updated by MoveAnswer, is the new question's slot plus 1; after an actual step back
     * (true) the slot left is that number, after a step forward it is the number minus 2. Example
     * with start 0: moving from question 3 to 4 shows "4", giving slot 2, which is question 3.
     */
    private void sendAnswer(boolean falg) {
        //获取小题号，不能用iCurAnswerNo
        int i  = 0;
        if(CurNoBtn!= null  && Integer.parseInt((String) CurNoBtn.getText())>0){
              if(falg){
                  i  = Integer.parseInt((String) CurNoBtn.getText());
              }else{
                  i  = Integer.parseInt((String) CurNoBtn.getText())-2;
              }
        }

        // Only multiple-choice slots are sent, during a test of type above 0; the record carries
        // user name, question number within the paper, bit sum of picked options, seconds spent
        // and answered count.
        if((ExamAnswerObject[i].bQuestionType)&&bTesting &&iTestType > 0 ){
          if(iCurAnswerNo >= 0 && iCurAnswerNo < iAnswerCount ){
              int iUseSeconds = ExamAnswerObject[i].iUseSeconds;
              int UserSelAnswer =ExamAnswerObject[i].multiplecChoice;

              int iFinishCount = GetFinishAnswerCount();
              String strSend = String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>",
                    Activity_Main.mainWnd.s_UserName, (i + 1 -start), UserSelAnswer, iUseSeconds, iFinishCount);
              Activity_Main.mainWnd.UpSingleTestAnswer(strSend);
          }
        }

    }

    /**
     * Adds the seconds counted since the last reset to the question, then starts the count again.
     * iCurPos is a slot (question index + start); slots past the paper discard the count.
     */
    private void SaveSingleTimeUsed(int iCurPos) {
        if ( (iCurPos >= 0) && (iCurPos < iAnswerCount + start) )
        {
            ExamAnswerObject[iCurPos].iUseSeconds += iSingleTimeUsed;
        }
        iSingleTimeUsed = 0;
    }

    /**
     * The grade menus exist only for type 0, so for other types these buttons do nothing.
     */
    private void ShowGoodView(View v) {
        if (mQuickActionGood != null) {
            mQuickActionGood.show(v);
        }
    }
        // popupwindow弹出框
    private void ShowBadView(View v) {
        if (mQuickActionBad != null) {
            mQuickActionBad.show(v);
        }
    }

    private void HidePopWindow() {
        if (mQuickActionGood != null) {
            mQuickActionGood.dismiss();
        }
        if( mQuickActionBad != null) {
            mQuickActionBad.dismiss();
        }
    }
    /**
     * Shows a stored file: a suffix of "txt" in any case is read as GBK text into the reader,
     * anything else is shown as an image, and then the exam clock starts. The suffix is everything
     * after the last dot: "q/1.TXT" gives "TXT", while a path with no dot yields the whole path
     * and takes the image route.
     */
    private void LoadTxtFileContent(String strFilePath) {
        ShowLoadingView();//显示加载
        int  pos = strFilePath.lastIndexOf('.');
        String strSuffix = strFilePath.substring(pos + 1);
        int iResourceFile = 1;
        String strSuffixSmall = "txt";
        if ( strSuffix.compareToIgnoreCase(strSuffixSmall) == 0 ) {
            iResourceFile = 0;
        }

        //加载文件文件类型
        if (iResourceFile == 0)
        {
            displayImage(false);
            String WholeContent = getStringFromFile(strFilePath);
            TextViewObject.setText(WholeContent);
        }
        else
        {
            ShowImageContent(strFilePath);
        }
        StopLoadingView();
        // Starts the clock with taskExamTimer; that task object can be scheduled only once, so a
        // second run needs a new task as BeginTest builds.
        ExamTimer = new Timer();
        ExamTimer.schedule(taskExamTimer, 1,
                1000);
    }

    /**
     * Reads a whole file decoded as GBK, appending "\n" after each line, and returns null when the
     * file is missing or reading fails. Closing the reader also closes the stream beneath it, so
     * only one of the two is closed.
     */
    public String getStringFromFile (String fileName){
        FileInputStream		in = null;
        BufferedReader r = null;
        try {
            StringBuffer sb = new StringBuffer();
            in = new FileInputStream(fileName);
            InputStreamReader fin = new InputStreamReader(in, "GBK");
            r=new BufferedReader(fin);
            File file = new File(fileName);
            if ( !file.exists() )
            {
                return null;
            }

            while(r.ready())
            {
                String line = r.readLine();
                if ( line != null )
                {
                    sb.append(line + "\n");
                }
            }
            r.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (r != null) {
                    r.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * Hides the progress bar and its text inside the loading area.
     */
    public void StopLoadingView()
    {
        mProgress.setVisibility(View.GONE);
        mShowLoadText.setVisibility(View.GONE);
    }

    /**
     * Shows the loading area; StopLoadingView hides only the bar and text inside it.
     */
    private void ShowLoadingView() {
        ll_loading.setVisibility(View.VISIBLE);
    }

    private void ShowFontView(View v) {
        if (mFontView != null) {
            mFontView.show(v, true);
        }
    }

    /**
     * Reader colour schemes as ARGB values: 1 white on black, 2 yellow on blue, 3 black on white;
     * any other value keeps the current colours.
     */
    public void ChangeTxtColor( int iColorSign )
    {
        switch( iColorSign )
        {
            case 1:
                TextViewObject.setTextColor(0xffffffff);
                TextViewObject.setBackgroundColor(0xff000000);
                break;

            case 2:
                TextViewObject.setTextColor(0xffffff00);
                TextViewObject.setBackgroundColor(0xff0000ff);
                break;

            case 3:
                TextViewObject.setTextColor(0xff000000);
                TextViewObject.setBackgroundColor(0xffffffff);
                break;
        }
    }

    /**
     * The value is used directly as the text size in dp: 18 gives 18 dp text.
     */
    public void ChangeTxtFont(int progress) {
        TextViewObject.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress);
    }

//**********************************************************************************************自测试布局选项
    private void SelectAnswer(int SelIndex) {

        // Handles a tap on option SelIndex (1 to 10) for the question on screen. The slot is the
        // shown number minus 1, because the shown number is index plus startTestNo and the slot is
        // index plus start: with startTestNo 3 the first question shows "3" and uses slot 2. A
        // NullPointerException, for example when Activity_Main.mainWnd is null, ends the handling
        // quietly.
        try {
            //获取小题号，不能用iCurAnswerNo
            int iCurSubNo=Integer.parseInt((String) CurNoBtn.getText())-1;
           // The answer list entry for this question, slot minus start, marks it multiple choice
           // when key "2" holds 1.
           if(answerList!=null&&answerList.size()>iCurSubNo-start&&answerList.get(iCurSubNo-start).containsKey("2")&&Integer.parseInt((String) answerList.get(iCurSubNo-start).get("2"))==1)
            {
                OnTheElection( SelIndex,iCurSubNo, true);
                // Multiple-choice picks are not uploaded here; sendAnswer sends them on leaving.
                // Marking the slot assigned makes GetFinishAnswerCount count it as answered.
                ExamAnswerObject[iCurSubNo].setbAssignment(true);
                int iFinishCount = GetFinishAnswerCount();
                FinishCountBtn.setText(String.format("%d", iFinishCount));
                //记录本题作答的修改次数
                ExamAnswerObject[iCurSubNo].iChangeCount++;
                SaveSingleTimeUsed(iCurSubNo);
                return;
            }
            // Single choice replaces the pick: all highlights are cleared, the new option is
            // highlighted and stored 1-based, then counters and seconds are updated.
            resetBtn();
            Radio(SelIndex);
            ExamAnswerObject[iCurSubNo].iUserSelAnswer = SelIndex;

            int iFinishCount = GetFinishAnswerCount();
            //已作答题目的个数
            FinishCountBtn.setText(String.format("%d", iFinishCount));
            //记录本题作答的修改次数
            ExamAnswerObject[iCurSubNo].iChangeCount++;
            SaveSingleTimeUsed(iCurSubNo);

            // A single-choice answer is uploaded on the first pick after moving to the question
            // (previous/next or the answer index). After that it is uploaded only when the pick differs from the
            // last one sent, which iStoreLastNo tracks. This avoids duplicate uploads for repeated
            // taps.
            if ( isClickDiffrentTopic )
            {
                isClickDiffrentTopic = false;
                iStoreLastNo = SelIndex;
                if (bTesting && iTestType > 0) {
                    if ((iCurSubNo >= 0) && ExamAnswerObject[iCurSubNo].ItExist) {
                        int iUseSeconds = ExamAnswerObject[iCurSubNo].iUseSeconds;
                        // The record sends SelIndex - 1, the 0-based option, while the slot keeps
                        // the 1-based value.
                        String strSend = String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>",
                                Activity_Main.mainWnd.s_UserName, (iCurSubNo + 1-start), (SelIndex - 1), iUseSeconds, iFinishCount);
                        Logger.d("strSend=" + strSend);
                        Activity_Main.mainWnd.UpSingleTestAnswer(strSend);
                    }
                }
            }else{
                if(SelIndex != iStoreLastNo){
                    iStoreLastNo = SelIndex;
                    if (bTesting && iTestType > 0) {
                        if ((iCurSubNo >= 0) && ExamAnswerObject[iCurSubNo].ItExist) {
                            int iUseSeconds = ExamAnswerObject[iCurSubNo].iUseSeconds;
                            String strSend = String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>",
                                    Activity_Main.mainWnd.s_UserName, (iCurSubNo + 1-start), (SelIndex - 1), iUseSeconds, iFinishCount);
                            Logger.d("strSend=" + strSend);
                            Activity_Main.mainWnd.UpSingleTestAnswer(strSend);
                        }
                    }
                }
            }
        }catch(NullPointerException NullEx){

        }


    }
//******************************************************************************************自测试布局选项
    public void resetBtn(){
        // Puts all ten options back to their unpicked images; picks stored in slots are untouched.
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
//***************************************************************************************自测试布局选项和答题卡的布局(显示A,B,C,D....)
    public void showAnswerButton(String tilted){
        // Parses the per-question layout string with MySpiltUtil into answerList, redraws the
        // first question, lays out the slots and then locks them with b_list so later calls do not
        // clear picks.
        answerList = MySpiltUtil.splitInfo(tilted);
        ChangeSelAnswer(0);
        InitAnswerStruct();
        b_list=true;
    }
//*****************************************************************************************自测试布局
    public void setBtnVisible(){
                // Shows all ten options; setBtnGone then hides those past the question's count.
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
    }

//**************************************************************************************答题
    public void setBtnGone(int choiceNum){
        // Hides the options beyond choiceNum. The cases fall through, so entering at n hides every
        // option from n+1 up to J. Example: 6 hides G to J and leaves A to F. Values below 4 or
        // above 9 hide nothing.
        switch (choiceNum){
            case 4:
                SelEBtn.setVisibility(View.GONE);

                SelFBtn.setVisibility(View.GONE);

                SelGBtn.setVisibility(View.GONE);

                SelHBtn.setVisibility(View.GONE);

                SelIBtn.setVisibility(View.GONE);

                SelJBtn.setVisibility(View.GONE);
            case 5:
                SelFBtn.setVisibility(View.GONE);

                SelGBtn.setVisibility(View.GONE);

                SelHBtn.setVisibility(View.GONE);

                SelIBtn.setVisibility(View.GONE);

                SelJBtn.setVisibility(View.GONE);
            case 6:
                SelGBtn.setVisibility(View.GONE);

                SelHBtn.setVisibility(View.GONE);

                SelIBtn.setVisibility(View.GONE);

                SelJBtn.setVisibility(View.GONE);
            case 7:
                SelHBtn.setVisibility(View.GONE);

                SelIBtn.setVisibility(View.GONE);

                SelJBtn.setVisibility(View.GONE);
            case 8:
                SelIBtn.setVisibility(View.GONE);

                SelJBtn.setVisibility(View.GONE);
            case 9:
                SelJBtn.setVisibility(View.GONE);

                break;
        }
    }
//*****************************************************************************************自测试布局++++++++++++++++++++
        //answerResult:转体文件中多项选择的答案
    public void StoreAnswerResult(String AnswerResult) {
        // Reads standard answers and point values: each <ROW>...</ROW> body goes to
        // SplitAnswerResult, the text after that row is searched again, and when no complete row
        // is left the answered count is refreshed.
        int iPosRowS = AnswerResult.indexOf("<ROW>");
        int iPosRowE = AnswerResult.indexOf("</ROW>");
        while ( (iPosRowS >= 0) && (iPosRowE >= 0) )
        {
            String strRowValue = AnswerResult.substring(iPosRowS + 5, iPosRowE);
            SplitAnswerResult(strRowValue);
            AnswerResult = AnswerResult.substring(iPosRowE + 6);
            iPosRowS = AnswerResult.indexOf("<ROW>");
            iPosRowE = AnswerResult.indexOf("</ROW>");
        }
        int iFinishCount = GetFinishAnswerCount();
        FinishCountBtn.setText(String.format("%d", iFinishCount));
    }

    /**
     * Parses one row's <COL> fields in order: question number, standard answer and point value;
     * further columns are skipped. The values go to slot number minus 1:
     * "<COL>3</COL><COL>1</COL><COL>2.5</COL>" sets slot 2 to standard 1 and value 2.5. The
     * standard answer is 0-based for single choice and a bit sum for multiple choice, as
     * GetYourCount compares them.
     */
    private void SplitAnswerResult(String strPerAnswer) {
        int iPosColS = strPerAnswer.indexOf("<COL>");
        int iPosColE = strPerAnswer.indexOf("</COL>");
        int iColCount = 0;
        int iNo = 0;
        while ( (iPosColS >= 0) && (iPosColE >= 0) ) {
            String strColValue = strPerAnswer.substring(iPosColS + 5, iPosColE);
            switch (iColCount) {
                case 0:
                    try {
                        iNo = Integer.parseInt(strColValue);
                    }catch (Exception e){
                        iNo = 0;
                    }
                    break;

                case 1:
                    ExamAnswerObject[iNo - 1].iStandardAnswer = Integer.parseInt(strColValue);
                    break;

                case 2:
                    ExamAnswerObject[iNo - 1].fValue = Float.parseFloat(strColValue);
                    break;
            }

            iColCount++;
            strPerAnswer = strPerAnswer.substring(iPosColE + 6);
            iPosColS = strPerAnswer.indexOf("<COL>");
            iPosColE = strPerAnswer.indexOf("</COL>");
        }
    }
//剩余时间
    private void ShowUseTime(int iUseTime) {
        // Shows the time left as mm:ss each second. Zero still shows "00:00"; the test ends on the
        // first tick below zero: with 600 s allowed, tick 601 stops the clock, sets the finish
        // flags, hides the answer panel and stops the audio.
        int iLeftTime = iExamAllTime - iUseTime;
        if ( iLeftTime >= 0 ) {
            SubTimeBtn.setText(String.format("%02d:%02d", iLeftTime / 60, iLeftTime % 60));
        } else {
            ShowInfo(getResources().getString(R.string.time_to)+"！\n"+getResources().getString(R.string.stop));
            if (ExamTimer != null ) {
                ExamTimer.cancel();
                ExamTimer = null;
            }

            bTesting = false;
            bFinishSign = true;

            HideOperPanel();

            StopPlayer();
        }
    }

    /**
     * Duration 1 is Toast.LENGTH_LONG; the toast is centred on screen.
     */
    public void ShowInfo(String strInfo) {
        int iMsgShowTime = 1;
        Toast toast = Toast.makeText(getApplicationContext(), strInfo,iMsgShowTime);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows a paper: a new answer list popup, its title and text, and the audio panel when the
     * path ends in mp3 or wav. A null path stops after the text. Otherwise the player is reset and
     * given the new source without prepare, which AudioPlay supplies before the first start; any
     * exception there, including having no player, is dropped.
     */
    public void ShowPaperInfo( String strTextContent, String strPaperName, String strFilePath )
    {
        mAnswerListView = new AnswerListAction(this);
        mAnswerListView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
            }
        });

        displayImage(false);
        TestScore.setVisibility(View.GONE);

        sOperFileName = strPaperName;
        TestTitle.setText(strPaperName);
        TextViewObject.setText(strTextContent);
        if ( strFilePath == null)
            return;
        try {
            if(strFilePath.length()>0)
            {
                AdjustMediaPanel(strFilePath);
            }
            else
            {
                BacktoNoMediaPanel();//音频文件
            }
        }catch (NullPointerException e)
        {
            BacktoNoMediaPanel();//音频文件
            e.printStackTrace();
        }


        try {
            player.reset();
            String encodeUrl = Util.formatUrl(strFilePath);
            player.setDataSource(encodeUrl);
        }
        catch(Exception e){
        }
        StopLoadingView();

    }

    /**
     * Shows question text without changing the title or the media.
     */
    public void ShowPaperContent( String strTextContent)
    {
        //加载文件内容
        displayImage(false);
        TextViewObject.setText(strTextContent);
        StopLoadingView();
    }

    /**
     * Starts a test from a string of <COL> fields in order: change flag, question count, minutes,
     * first question number and a file to download. Slots are replaced with fresh objects, the
     * exam clock restarts from zero, and the answer panel and index button are shown. Example:
     * "<COL>1</COL><COL>20</COL><COL>30</COL><COL>3</COL><COL></COL>" gives 20 questions, 1800 s,
     * start at question 3 and nothing to download.
     */
    public void BeginTest(String strTestInfo)
    {
        tempposition = 0;
        // A test begun again on this screen after a stop counts from its full time.
        iUseTime = 0;
        AutoJustBtn.setVisibility(View.GONE);
        TestScore.setVisibility(View.GONE);
        HandupBtn.setVisibility(View.GONE);
        AnsText.setVisibility(View.GONE);
        ExamAnswerObject = new ExamAnswer[MAXANSWERCOUNT];
        for (int iNo = 0; iNo < MAXANSWERCOUNT; iNo++) {
            ExamAnswerObject[iNo] = new ExamAnswer();
        }

        int iMiddleCount = 0;
        // Each field is read from just after the leading "<COL>", five characters, up to "</COL>",
        // so the remaining string must start with a field; a substring that fails ends the
        // parsing.
        int iCount = strTestInfo.indexOf("</COL>");
        while (iCount >= 0) {
            String strColInfo = null;
           try {
               strColInfo = strTestInfo.substring(5, iCount);
           }catch (Exception e) {
               break;
          }
            //位置0:是否允许改变播放位置
            //位置1:题目数量
            //位置2:答题总时间
            //位置3:startTestNo开始题号
            //位置4:需要下载的文件
            switch (iMiddleCount) {
                case 0:
                    int iAllowSignStr = Integer.parseInt(strColInfo);
                    if (iAllowSignStr == 0) {
                        bAllowChangePos = false;
                    } else {
                        bAllowChangePos = true;
                    }
                    break;
                case 1:
                    iAnswerCount = Integer.parseInt(strColInfo);
                    if (iAnswerCount <= 1) {
                        NextQuestionBtn.setVisibility(View.GONE);
                    } else {
                        NextQuestionBtn.setVisibility(View.VISIBLE);
                    }
                    AllCountBtn.setText(String.valueOf(iAnswerCount));
                    // Sizes faileds to the count and restarts its fill position for Answerback.
                    faileds = new int[iAnswerCount];
                    question = 0;
                    break;

                case 2:
                    iExamAllTime = Integer.parseInt(strColInfo) * 60;
                    String strShowTime = String.format("%02d:%02d", iExamAllTime / 60, iExamAllTime % 60);
                    AllTimeBtn.setText(strShowTime);
                    SubTimeBtn.setText(strShowTime);
                    break;
                case 3:
                    startTestNo = Integer.parseInt(strColInfo);
                    break;
                case 4:
                    if (Activity_Main.mainWnd != null && !TextUtils.isEmpty(strColInfo)) {
                        // A non-empty fifth field is downloaded through Activity_Main with the
                        // fixed codes passed here.
                        Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 49, (byte) 5, strColInfo, true);
                    }
                    break;
                default:
                    break;
            }
            // Drops the field just read and its closing tag, six characters, so the next field
            // starts the string.
            iMiddleCount++;
            //去掉“<COL></COL><COL>1</COL>”等值
            try {
           int len = iCount + 6;
           strTestInfo = strTestInfo.substring(len);
            }catch (Exception e){
                    break;
            }
           iCount = strTestInfo.indexOf("</COL>");
        }
        bTesting = true;
        //重新开始考试，停止定时器并重新开启
        if (ExamTimer != null ) {
            ExamTimer.cancel();
            ExamTimer = null;
        }
        // A cancelled TimerTask cannot be scheduled again, so a new one with the same body
        // replaces it before the new Timer uses it.
        if (taskExamTimer != null) {
            taskExamTimer.cancel();
            taskExamTimer = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = IDEXAMTIMER;
                    myTimerHandler.sendMessage(message);
                }
            };
        }


        ExamTimer = new Timer();
        ExamTimer.schedule(taskExamTimer, 1,
                1000);

        iSingleTimeUsed = 0;
        iStoreLastNo = -1; // a new test: no pick of it sent yet
        IndexBtn.setVisibility(View.VISIBLE);
        CustomBottom.setVisibility(View.VISIBLE);
        // A start number above 1 from the main screen overrides the parsed one and is shown on
        // CurNoBtn.
        if(Activity_Main.mainWnd != null && Activity_Main.mainWnd.selfTeststartTestNo >1){
            CurNoBtn.setText(String.format("%d",Activity_Main.mainWnd.selfTeststartTestNo));
            startTestNo = Activity_Main.mainWnd.selfTeststartTestNo;
        }
    }

    /**
     * Ends a test: marks each slot whose answer differs from the correct list as wrong by clearing
     * bUsed, which InitAnswerStruct set to true, stops the audio, hides the panel, lets Winding
     * write and upload the wrong ones, then resets toggles, offsets and counters for the next
     * paper.
     */
    public void TakeUpPaper(String TestAnswer){
        if (TestAnswer.contains("<ROW>")) {
            correctAnswerList = MySpiltUtil.splitInfo(TestAnswer);
        }

        // scope is start plus the number of existing slots; list entries that map at or past it
        // are skipped. Example: start 2 with 5 existing slots gives 7, and entry "3" maps to slot
        // 4.
        int scope = start;
        for(int i = 0;i< ExamAnswerObject.length;i++){
            if(ExamAnswerObject[i].ItExist==true){
                scope++;
            }
        }

        if(correctAnswerList!=null){
            for(int i=0;i<correctAnswerList.size();i++){
                //编号
                String subNo = (String)correctAnswerList.get(i).get("0");
                // Any ">" left in the number is removed before parsing; a number that fails to
                // parse maps to slot 0.
                subNo = subNo.replace(">","");
                int number = 0;
                try{
                    number = Integer.valueOf(subNo)-1+start;
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(number<scope){
                    if(correctAnswerList.get(i).containsKey("1")){
                        // Multiple choice compares bit sums; single choice compares the 1-based
                        // pick with the 0-based correct value plus 1, so an unanswered question,
                        // pick 0, is also marked wrong.
                        if(ExamAnswerObject[number].bQuestionType){
                            //多选题比较选项位值之和
                            int ChoiceTemp  = Integer.valueOf((String)correctAnswerList.get(i).get("1"));
                            if(ExamAnswerObject[number].multiplecChoice != ChoiceTemp){
                                ExamAnswerObject[number].bUsed = false;
                            }
                        }else{
                            if((ExamAnswerObject[number].iUserSelAnswer != Integer.valueOf((String)correctAnswerList.get(i).get("1"))+1)){
                                ExamAnswerObject[number].bUsed = false;
                            }
                        }
                    }
                }
            }
        }

        if (player != null && player.isPlaying()){
            StopPlayer();
        }
        IndexBtn.setVisibility(View.GONE);

        HideOperPanel();

        // Must run before the resets below, because it reads start, faileds and the slots.
        Winding();//过卷
        i_a=2;
        i_b=2;
        i_c=2;
        i_d=2;
        i_e=2;
        i_f=2;
        i_g=2;
        i_h=2;
        i_i=2;
        i_j=2;
        startTestNo = 1;
        start = 0;
        b_list=false;
        bTesting = false;
        iAnswerCount = 0;
        iExamAllTime=0;
        iUseTime=0;
        iCurAnswerNo=0;
    }
    /**
     * Stops answering without grading: the clock and the audio refresh stop and the answer panel
     * hides, while slots and counters keep their values.
     */
    public void StopTest()
    {
        bTesting = false;
        if (ExamTimer != null ) {
            ExamTimer.cancel();
            ExamTimer = null;
        }

        StopProgressTimer();

        IndexBtn.setVisibility(View.GONE);
        HideOperPanel();
    }

    /**
     * Shows the score line, which ShowTestAnswer hides again.
     */
    public void ShowTestScore( String strScore ) {
        TestScore.setVisibility(View.VISIBLE);
        TestScore.setText(getResources().getString(R.string.score)+"："+strScore);
    }
  //自测试结果
    public void ShowTestAnswer( String strAnswerList ) {
        // Builds the result text in ss. A record with </COL> is split into rows: the first row's
        // first value is the score, and each later row gives question number, correct answer and
        // optionally the user's answer. Numbers are shifted by startTestNo - 1, so row "2" with
        // startTestNo 3 is shown as question 4. Text without </COL> is shown as it is, and the
        // popup opens at once.
        ss.delete(0,ss.length());
        if (strAnswerList.contains("</COL>")) {
            List<List<String> > strList = MySpiltUtil.splitString(strAnswerList);
            String score = strList.get(0).get(0);
            if(strList.size() > 1) {
                for (int i = 1; i < strList.size(); i++) {
                    List<String> strTmp = strList.get(i);
                    if (strTmp.size() >= 3 && strTmp.get(2) != null && !TextUtils.isEmpty(strTmp.get(2)) )
                        ss.append(getResources().getString(R.string.No) + (Integer.parseInt(strTmp.get(0)) + startTestNo - 1) +
                            getResources().getString(R.string.no_correct_answer) + strTmp.get(1) + " " + getResources().getString(R.string.you_choose_answer) + strTmp.get(2) + ";\n");
                    else
                        ss.append(getResources().getString(R.string.No) + (Integer.parseInt(strTmp.get(0)) + startTestNo - 1) +
                                getResources().getString(R.string.no_correct_answer) + strTmp.get(1) + " " + getResources().getString(R.string.you_answer) + ";\n");
                }
                ss.append("--------------------------\n"+getResources().getString(R.string.your_score)+ score);
            }
        }else{
           ss.append(strAnswerList);
        }
        TestScore.setVisibility(View.GONE);
       AutoJustBtn.setVisibility(View.VISIBLE);
       ShowAutoJustResult(AutoJustBtn);
    }

    /**
     * True when every character is a digit; the empty string also returns true because the loop
     * never runs.
     */
    public static boolean isNumeric(String str){
        int i = str.length();
        while (--i >= 0){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }
  //改变播放位置
    public void ChangeMediaPlayPos(String strPlayPos) {
        // Moves the audio to a time given in seconds as text, rounded to milliseconds: "12.5"
        // gives 12500. Zero, negatives and unparsable text are ignored, and a paused player is
        // started first.
        int iPlayPos = 0;
        try {
            iPlayPos = Math.round((Float.parseFloat(strPlayPos) * 1000));
        }catch (Exception e){
        }
        if ( iPlayPos > 0 ) {
            if (player != null) {
                if ( !player.isPlaying() )
                {
                    AudioPlay();
                }
                int checkPos = player.getCurrentPosition();
                player.pause();
                // Seeks only for a jump of more than 10 s from the last requested time or more
                // than 1 s from where playback actually is. Example: last 30000, request 30500,
                // actual 30200 gives no seek.
                if ((Math.abs(iPlayPos - tempposition) > 10000) || (Math.abs(iPlayPos - checkPos) > 1000)) {
                    player.seekTo(iPlayPos);
                }
                player.start();
                // A request equal to the previous one leaves the player paused at that time.
                if (Math.abs(iPlayPos-tempposition)==0){
                    player.pause();
                    player.seekTo(iPlayPos);
                }
                tempposition = iPlayPos;
                StartProgressTimer();
            }
        }
    }
//播放控制
    public void AllowChangeMediaPos( Boolean bAllow )
    {
        // Sets bAllowChangePos from outside; a null Boolean throws on unboxing.
        bAllowChangePos = bAllow;
    }

    /**
     * 初始化answer结构
     */
    private void InitAnswerStruct() {
        // Runs only until showAnswerButton sets b_list. Sets start from startTestNo and, for the
        // slots of this paper, marks them existing and clears pick, change count, seconds and
        // value with bUsed true; multiple-choice entries also get bQuestionType and a SelAnswer
        // array sized by key "1". Example: startTestNo 3 with 5 questions covers slots 2 to 6.
        if(!b_list) {
            if (startTestNo > 0) {
                start = startTestNo - 1;
            }
            for (int iNo = start; iNo < iAnswerCount + start; iNo++) {
                ExamAnswerObject[iNo].ItExist=true;
                if (answerList != null && (answerList.size() > (iNo-start))) {
                    if (answerList.get(iNo-start).containsKey("2") && Integer.parseInt((String) answerList.get(iNo-start).get("2")) == 0) {
                        ExamAnswerObject[iNo].bUsed = true;
                        ExamAnswerObject[iNo].iChangeCount = 0;
                        ExamAnswerObject[iNo].iUserSelAnswer = 0;
                        ExamAnswerObject[iNo].iUseSeconds = 0;
                        ExamAnswerObject[iNo].fValue = 0;
                    } else if (answerList.get(iNo-start).containsKey("2") && Integer.parseInt((String) answerList.get(iNo-start).get("2")) == 1) {
                        ExamAnswerObject[iNo].bUsed = true;
                        ExamAnswerObject[iNo].iChangeCount = 0;
                        ExamAnswerObject[iNo].iUserSelAnswer = 0;
                        ExamAnswerObject[iNo].iUseSeconds = 0;
                        ExamAnswerObject[iNo].fValue = 0;
                        ExamAnswerObject[iNo].bQuestionType=true;
                        try {
                            // An option count that is missing or not a number leaves SelAnswer
                            // null, and the option toggles then change only button images.
                            int iSerNum = Integer.parseInt((String) answerList.get(iNo-start).get("1"));
                            ExamAnswerObject[iNo].SelAnswer = new int[iSerNum];
                        } catch (Exception e) {

                        }
                    }

                } else {
                    ExamAnswerObject[iNo].bUsed = true;
                    ExamAnswerObject[iNo].iChangeCount = 0;
                    ExamAnswerObject[iNo].iUserSelAnswer = 0;
                    ExamAnswerObject[iNo].iUseSeconds = 0;
                    ExamAnswerObject[iNo].fValue = 0;
                }
            }
        }

    }
//移动
    public void MoveAnswer(int iMoveNo) {
        // Moves to zero-based question iMoveNo, restarts the per-question seconds and arms the
        // first-pick upload. The number set here is replaced at once by ChangeSelAnswer, which
        // adds startTestNo instead of 1.
        String strCurNo = String.format("%d", iMoveNo + 1);
        CurNoBtn.setText(strCurNo);
        if (iCurAnswerNo != iMoveNo) {
            iCurAnswerNo = iMoveNo;
        }
        iSingleTimeUsed = 0;
        isClickDiffrentTopic = true; // a move from the answer index too: the first pick here is sent
        ChangeSelAnswer(iMoveNo);
    }
    /**
     * Redraws the options for question iChangeNo: shows its number, resets images, shows as many
     * options as its list entry gives, then highlights stored picks. For multiple choice it also
     * rebuilds i_a to i_j from SelAnswer so the next tap toggles from the stored state.
     */
    private void ChangeSelAnswer(int iChangeNo) {
    if (Activity_Main.mainWnd != null && Activity_Main.mainWnd.selfTeststartTestNo > 0) {
        startTestNo = Activity_Main.mainWnd.selfTeststartTestNo;
    }
    String CurNoValue = String.format( "%d", iChangeNo + startTestNo );
    CurNoBtn.setText(CurNoValue);
        resetBtn();
        int iCurSubNo=iChangeNo+start;
        // The option count is applied only when the list has an entry for this question with key
        // "1"; otherwise the visible options stay as they were.
        if (answerList != null && (answerList.size() > 0) && (iCurSubNo-start<answerList.size())&&answerList.get(iCurSubNo-start).containsKey("1")) {
            int iSerNum = Integer.parseInt((String) answerList.get(iCurSubNo-start).get("1"));
            setBtnVisible();
            setBtnGone(iSerNum);
        }

        if (ExamAnswerObject[iCurSubNo].bQuestionType==true&&ExamAnswerObject[iCurSubNo].SelAnswer!= null) {
            int numChoice = (ExamAnswerObject[iCurSubNo].SelAnswer).length;
            i_a = 2;
            i_b = 2;
            i_c = 2;
            i_d = 2;
            i_e = 2;
            i_f = 2;
            i_g = 2;
            i_h = 2;
            i_i = 2;
            i_j = 2;
            for (int i = 0; i < numChoice; i++) {
                if (ExamAnswerObject[iCurSubNo].SelAnswer[i] != 0) {
                    ExamAnswerObject[iCurSubNo].setbAssignment(true);
                    Radio((ExamAnswerObject[iCurSubNo].SelAnswer)[i]);
                    changeId((ExamAnswerObject[iCurSubNo].SelAnswer)[i]);
                }
            }
        } else {
            // Single choice: an unanswered slot holds 0, which Radio ignores, so no option is
            // highlighted.
            Radio( ExamAnswerObject[iCurSubNo].iUserSelAnswer );
        }
    }
    //初始化选项颜色
     private void Radio(int SelId){
    // Highlights option SelId from 1 to 10; 0 and other values change nothing.
    switch (SelId) {
        case 1:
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
     * Marks option i as picked in the toggle state, without touching images.
     */
    private void changeId(int i){
    switch (i) {
        case 1:
            i_a = 1;
            break;
        case 2:
            i_b = 1;
            break;
        case 3:
            i_c = 1;
            break;
        case 4:
            i_d = 1;
            break;
        case 5:
            i_e = 1;
            break;
        case 6:
            i_f = 1;
            break;
        case 7:
            i_g = 1;
            break;
        case 8:
            i_h = 1;
            break;

        case 9:
            i_i = 1;
            break;
        case 10:
            i_j = 1;
            break;
    }
}

    /****
     *
     * @param SelIndex 选择的答案如:A B C D E
     * @param flag  true or false
     */
    private void OnTheElection(int SelIndex,int iCurSubNo, boolean flag){
    // Toggles option SelIndex of a multiple-choice slot. Picking stores SelIndex at
    // SelAnswer[SelIndex - 1] and adds 2^(SelIndex - 1) to multiplecChoice; unpicking zeroes that
    // entry and subtracts the same amount. Example: picking A then C gives 1 + 4 = 5, and
    // unpicking A leaves 4. When the array is shorter than the option number, only the button
    // image changes.
    switch (SelIndex){
        case 1:
            if(i_a ==2){
                SelABtn.setBackgroundResource(R.drawable.sela);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>0) {
                        i_a = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[0] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_a ==1){
                SelABtn.setBackgroundResource(R.drawable.a);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>0) {
                        i_a = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[0] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
        case 2:
            if(i_b ==2){
                SelBBtn.setBackgroundResource(R.drawable.selb);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>1) {
                        i_b = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[1] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_b ==1){
                SelBBtn.setBackgroundResource(R.drawable.b);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>1) {
                        i_b = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[1] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }

            break;
        case 3:
            if(i_c ==2){
                SelCBtn.setBackgroundResource(R.drawable.selc);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>2) {
                        i_c = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[2] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_c ==1){
                SelCBtn.setBackgroundResource(R.drawable.c);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>2) {
                        i_c = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[2] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
        case 4:
            if(i_d ==2){
                SelDBtn.setBackgroundResource(R.drawable.seld);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>3) {
                        i_d = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[3] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_d ==1){
                SelDBtn.setBackgroundResource(R.drawable.d);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>3) {
                        i_d = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[3] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }

            break;
        case 5:
            if(i_e ==2){
                SelEBtn.setBackgroundResource(R.drawable.sele);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>4) {
                        i_e = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[4] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_e ==1){
                SelEBtn.setBackgroundResource(R.drawable.e);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>4) {
                        i_e = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[4] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
        case 6:
            if(i_f ==2){
                SelFBtn.setBackgroundResource(R.drawable.self);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>5) {
                        i_f = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[5] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_f ==1){
                SelFBtn.setBackgroundResource(R.drawable.f);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>5) {
                        i_f = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[5] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
        case 7:
            if(i_g ==2){
                SelGBtn.setBackgroundResource(R.drawable.selg);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>6) {
                        i_g = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[6] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_g ==1){
                SelGBtn.setBackgroundResource(R.drawable.g);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>6) {
                        i_g = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[6] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
        case 8:
            if(i_h ==2){
                SelHBtn.setBackgroundResource(R.drawable.selh);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>7) {
                        i_h = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[7] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_h ==1){
                SelHBtn.setBackgroundResource(R.drawable.h);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>7) {
                        i_h = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[7] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
        case 9:
            if(i_i ==2){
                SelIBtn.setBackgroundResource(R.drawable.seli);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>8) {
                        i_i = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[8] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_i ==1){
                SelIBtn.setBackgroundResource(R.drawable.i);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>8) {
                        i_i = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[8] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
        case 10:
            if(i_j ==2){
                SelJBtn.setBackgroundResource(R.drawable.selj);
                if(ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>9) {
                        i_j = 1;
                        ExamAnswerObject[iCurSubNo].SelAnswer[9] = SelIndex;
                        ExamAnswerObject[iCurSubNo].multiplecChoice += (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }else if(i_j ==1){
                SelJBtn.setBackgroundResource(R.drawable.j);
                if(flag && ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                    if(ExamAnswerObject[iCurSubNo].SelAnswer.length>9) {
                        i_j = 2;
                        ExamAnswerObject[iCurSubNo].SelAnswer[9] = 0;
                        ExamAnswerObject[iCurSubNo].multiplecChoice -= (int)(Math.pow(2,SelIndex-1));
                    }
                }
            }
            break;
    }
}
    /**
     * Answered count: Activity_Main's count plus each slot of this paper that holds a
     * single-choice pick or is a multiple-choice slot marked assigned; Activity_Main.mainWnd has
     * to be non-null.
     */
    private int GetFinishAnswerCount() {
    int iCount = Activity_Main.mainWnd.GetFinishCount();
    for (int iNo = start; iNo < iAnswerCount+start; iNo++) {
//start不等于0时,iNo的值和答题卡的编号是对不上的
        if (ExamAnswerObject[iNo].iUserSelAnswer != 0||(ExamAnswerObject[iNo].bQuestionType&&ExamAnswerObject[iNo].isbAssignment())) {
            iCount++;
        }
    }
    return iCount;
}
    /**
     * Opens the answer list anchored to the button and asks the list's static instance to load
     * items with sign iSign.
     */
    private void ShowAnswerListView(View v, int iSign) {
        if (mAnswerListView != null) {
            mAnswerListView.show(v, true);
            if (AnswerListAction.mainWnd != null) {
                AnswerListAction.mainWnd.LoadAnswerListItem(iSign);
            }
        }
    }
    //加载答题卡items
    //iSign为0时也列出未作答的题目
    public void LoadAnswerList(int iSign) {
    // Sends one line per question to the open list, indexed from 0 as slot minus start.
    // Multiple-choice lines join the letters of SelAnswer, where unpicked entries add nothing;
    // single-choice lines show 'A' - 1 + pick, so pick 3 shows C. Questions with neither appear as
    // not done only when iSign is 0.
    String strStateShow = "";
    for (int iNo = start; iNo < iAnswerCount+start; iNo++) {
        boolean ChickSign=ExamAnswerObject[iNo].isbAssignment();
        if(ChickSign){
            if(ExamAnswerObject[iNo].SelAnswer!=null&&(ExamAnswerObject[iNo].SelAnswer).length>0){
                strStateShow="";
                for(int i=0;i<(ExamAnswerObject[iNo].SelAnswer).length;i++) {
                    strStateShow += CharacterConversion(ExamAnswerObject[iNo].SelAnswer[i]);
                }
            }else{
                strStateShow="A";
            }
            strStateShow = String.format(getResources().getString(R.string.No)+"%d"+getResources().getString(R.string.subject)+" "+
                    getResources().getString(R.string.selected)+"%s "+getResources().getString(R.string.Do)+"%d"+getResources().getString(R.string.second1),
                    (iNo +1), strStateShow,ExamAnswerObject[iNo].getiChangeCount());
        }else if (ExamAnswerObject[iNo].iUserSelAnswer != 0) {
            strStateShow = String.format("%d"+getResources().getString(R.string.subject)+" "+
                    getResources().getString(R.string.selected)+"%c "+getResources().getString(R.string.Do)+"%d"+
                    getResources().getString(R.string.second1), (iNo +1),'A' - 1 + ExamAnswerObject[iNo].iUserSelAnswer,
                    ExamAnswerObject[iNo].iChangeCount);
        } else {
            if (iSign == 0) {
                strStateShow = String.format("%d"+getResources().getString(R.string.subject)+" "+getResources().getString(R.string.not_done), (iNo+1));
            } else {
                continue;
            }
        }
        if (AnswerListAction.mainWnd != null && (strStateShow.length()> 0) ) {
            AnswerListAction.mainWnd.AddAnswerListItem(strStateShow, iNo - start);
        }
    }
}

    /**
     * Turns a bit sum into option letters, highest bit first and prepending each, so the result
     * reads in A to J order. Example 5: bit 3 (value 4) gives "C", leaving 1; bit 1 gives "A", so
     * the result is "AC". The loop stops once the value reaches 0.
     */
    public String GetAnswerString(int iAnswerValue)
    {
        String strAnswer = "";
        for (int iSign = 10; iAnswerValue > 0 && iSign >= 0; iSign--)
        {
            int iCurValue = (int) Math.pow(2, (iSign - 1));
            if (iAnswerValue >= iCurValue) {
                strAnswer =  String.format("%c", 'A' - 1 + iSign) + strAnswer;
                iAnswerValue -= iCurValue;
            }
        }

        return strAnswer;
    }

    private void HideOperPanel()
    {
        CustomBottom.setVisibility(View.GONE);
    }

    /**
     * Shows the result text from ShowTestAnswer when present, otherwise the local score and answer
     * table, anchored to the given view.
     */
    private void ShowAutoJustResult( View view )
    {
        if ( mAnswerResultView != null ) {
            if (!TextUtils.isEmpty(ss.toString())){
               mAnswerResultView.ShowAutoJustContent(ss.toString());
            }else{
               mAnswerResultView.ShowAutoJustContent(GetAutoJustResult());
            }
            mAnswerResultView.show(view);
        }
    }

    /**
     * Local result: your score and the total from point values, then one line per question with
     * the user's and the standard answer. Single-choice standard answers are stored 0-based and
     * shown plus one, so stored 2 shows C; multiple choice uses GetAnswerString on the bit sum.
     */
    private String GetAutoJustResult()
    {
        String strResultContent = "";
        strResultContent = String.format("\n" + getResources().getString(R.string.your_score) + " %.1f " + getResources().getString(R.string.fraction1) +
                        "  "+getResources().getString(R.string.total_score) + " %.1f " + getResources().getString(R.string.fraction1) + "\n----------------------------------------------------\n",
                GetYourCount(), GetSumCount());

        for (int iNo = start; iNo < iAnswerCount+start; iNo++) {
            if(ExamAnswerObject[iNo].bQuestionType&&ExamAnswerObject[iNo].SelAnswer!=null){
                String strSelAnswer = "";
                if((ExamAnswerObject[iNo].SelAnswer).length>0){
                    for(int i=0;i<(ExamAnswerObject[iNo].SelAnswer).length;i++){
                        strSelAnswer += CharacterConversion(ExamAnswerObject[iNo].SelAnswer[i]);
                    }
                }else{
                    strSelAnswer = "A";
                }
                String strCurAnswer=GetAnswerString(ExamAnswerObject[iNo].iStandardAnswer);
                strResultContent += String.format("%02d"+getResources().getString(R.string.subject)+" "+getResources().getString(R.string.you_chose)+"%s "+
                        getResources().getString(R.string.correct_answer)+"%s\n", (iNo + 1), strSelAnswer, strCurAnswer);
            }else{
                if (ExamAnswerObject[iNo].iUserSelAnswer != 0) {

                    strResultContent += String.format("%02d"+getResources().getString(R.string.subject)+" "+getResources().getString(R.string.you_chose)+"%c "+
                                    getResources().getString(R.string.correct_answer)+"%c\n", (iNo + 1), 'A' - 1 + ExamAnswerObject[iNo].iUserSelAnswer,
                            'A' - 1 + ExamAnswerObject[iNo].iStandardAnswer + 1);
                } else {
                    strResultContent += String.format("%02d"+getResources().getString(R.string.subject)+" "+getResources().getString(R.string.you_answer)+"  "+
                                    getResources().getString(R.string.correct)+"%c\n", (iNo + 1),
                            'A' - 1 + ExamAnswerObject[iNo].iStandardAnswer + 1);
                }
            }
      }
        return strResultContent;
    }

    /**
     * Sums the point values of this paper's slots whose answer matches the standard one.
     */
    private float GetYourCount()
    {
        float iYourCount = 0;
        for (int iNo = start; iNo < iAnswerCount + start; iNo++) {
            // A question scores its fValue only when the 1-based pick equals the 0-based standard
            // answer plus 1, or, for a multiple choice, when the bit sum equals the standard one.
            if (ExamAnswerObject[iNo].bQuestionType ? ExamAnswerObject[iNo].multiplecChoice == ExamAnswerObject[iNo].iStandardAnswer : ExamAnswerObject[iNo].iUserSelAnswer == ExamAnswerObject[iNo].iStandardAnswer + 1) {
                iYourCount += ExamAnswerObject[iNo].fValue;
            }
        }
        return iYourCount;
    }


    /**
     * Total points of all slots in this paper, answered or not.
     */
    private float GetSumCount()
    {
        float iSumCount = 0;
        for (int iNo = start; iNo < iAnswerCount + start; iNo++) {
            iSumCount += ExamAnswerObject[iNo].fValue;
        }
        return iSumCount;
    }
    /**
     * Hides the audio panel and sets the bottom panel to 150 dp on tablets and 100 dp on phones.
     */
    private void BacktoNoMediaPanel()
    {
        AudioPlayPanel.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = CustomBottom.getLayoutParams();
        params.height = Activity_Main.dip2px(TxtSelfTestActivity.this,150);
    if(!Activity_Main.isTablet(this))
    {
        params.height = Activity_Main.dip2px(TxtSelfTestActivity.this,100);
    }
        CustomBottom.setLayoutParams(params);
    }
    /**
     * Shows the audio panel and grows the bottom panel to 260 dp on tablets and 190 dp on phones
     * to fit it.
     */
    private void ChangeAudioMediaPanel()
    {
        AudioPlayPanel.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = CustomBottom.getLayoutParams();
        params.height = Activity_Main.dip2px(TxtSelfTestActivity.this,260);
        if(!Activity_Main.isTablet(this))
        {
            params.height = Activity_Main.dip2px(TxtSelfTestActivity.this,190);
        }
        CustomBottom.setLayoutParams(params);
    }
    /**
     * Only wav and mp3 paths, in any case, are remembered and enlarge the panel; other types leave
     * the panel as it is.
     */
    public void AdjustMediaPanel(String sCurFile)
    {
        String sFileType = Util.getSuffix(sCurFile).toLowerCase();
        if ( sFileType.toLowerCase().equals("wav") || sFileType.toLowerCase().equals("mp3") ){
            sFilePathStore = sCurFile;
            ChangeAudioMediaPanel();//显示音频播放面板
        }
    }

    /**
     * Zeros every window value, so index 4 is 0 and no playback window applies.
     */
    private void InitPlayPoint()
    {
        for (int iNo = 0; iNo < iPlayPoint.length; iNo++) {
            iPlayPoint[iNo] = 0;
        }
    }

    /**
     * The position is in milliseconds, the seek bar's unit.
     */
    private void ChangePlayerPos(int iChangPos)
    {
        if ( player != null ) {
            player.seekTo(iChangPos);
        }
    }

    /**
     * Stops and releases the player and drops the reference, so later null checks treat the screen
     * as having no audio.
     */
    private void ClosePlayer() {
        if (player != null) {
            try {
                player.stop();
                player.release();
                player = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes position and duration as mm:ss/mm:ss: 125500 ms gives "02:05". With window 1 or 2
     * active, a position outside the range jumps to the range start; window 1 from 10000 to 20000
     * sends 25000 back to 10000.
     */
    private void ChangePlayTime(int iCurPos, int iAllTime)
    {
        if ( player == null )
            return ;

        String strShowTime = String.format("%02d:%02d/%02d:%02d", iCurPos/ 60000, (iCurPos % 60000)/1000, iAllTime/60000, (iAllTime%60000)/1000);
        tv_audio_progress.setText(strShowTime);

        int iFlag;
        iFlag =iPlayPoint[4];
        if( iFlag==1){
            if( iCurPos<iPlayPoint[0]|| iCurPos>iPlayPoint[1] ){
                player.seekTo(iPlayPoint[0]);
            }
        }else if(iFlag==2) {
            if (iCurPos < iPlayPoint[2] || iCurPos > iPlayPoint[3]) {
                player.seekTo(iPlayPoint[2]);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        Log.e("mediaPlayer", "onCompletion");
    }
    /**
     * Cancels timer and task and drops both, so StartProgressTimer builds new ones.
     */
    private void StopProgressTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    /**
     * A finger lift on the text toggles the title bar and answer panel; the panel comes back only
     * while a test runs and time has not run out. ACTION_MASK drops the pointer index bits, and
     * returning true consumes every touch of the text view.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if ( ReaderTitle.getVisibility() == android.view.View.VISIBLE){
                    ReaderTitle.setVisibility(View.GONE);
                    CustomBottom.setVisibility(View.GONE);
                }else{
                    ReaderTitle.setVisibility(View.VISIBLE);
                    if ( (!bFinishSign ) && bTesting )
                    {
                        CustomBottom.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return true;
    }
//将做错了的试题编号存进faileds数组里面，并记录个数
    public void Answerback(int failed){

         // Marks 1-based question failed as wrong and appends it to faileds, which BeginTest
         // sizes; more calls than its length throw ArrayIndexOutOfBoundsException.
         ExamAnswerObject[failed-1].bUsed=false;
         faileds[question]=failed;
         question++;

    }
//将所有试题做错了的试题编号顺序输出
    private void Winding() {

       // Builds one <ROW> of <COL> records for the slots marked wrong (bUsed false). Each record
       // holds the user name, question number in this paper, answer (bit sum for multiple choice,
       // 0-based option otherwise), seconds spent and answered count. The row is then written to a
       // text file.
       StringBuffer sbuffer = new StringBuffer();
        sbuffer.append("<ROW>");
        // Scans faileds.length slots from start, so BeginTest must have run; without faileds
        // nothing is written and mFileUpload keeps its value.
        if(faileds!=null) {
            for (int iCurSubNo = start; iCurSubNo < faileds.length + start; iCurSubNo++) {
                if ((ExamAnswerObject[iCurSubNo].bUsed)==false) { //答错的题

                    if((ExamAnswerObject[iCurSubNo].bQuestionType)&&ExamAnswerObject[iCurSubNo].SelAnswer!=null) {
                        if((ExamAnswerObject[iCurSubNo].SelAnswer).length>0) {
                        int UserSelAnswer = ExamAnswerObject[iCurSubNo].multiplecChoice;
                               int  iFinishCount = GetFinishAnswerCount();
                            String   strSend = String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>",
                                    Activity_Main.mainWnd.s_UserName, (iCurSubNo + 1-start), UserSelAnswer, ExamAnswerObject[iCurSubNo].iUseSeconds, iFinishCount);
                            sbuffer.append(strSend);
                        }
                    }else {
                        int UserSelAnswer = ExamAnswerObject[iCurSubNo].iUserSelAnswer - 1;

                        int  iFinishCount = GetFinishAnswerCount();
                        String  strSend = String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>",
                                    Activity_Main.mainWnd.s_UserName, (iCurSubNo + 1-start), UserSelAnswer, ExamAnswerObject[iCurSubNo].iUseSeconds, iFinishCount);
                        sbuffer.append(strSend);

                    }
                }
            }
            sbuffer.append("</ROW>");
            // The file goes to Util's temp folder, named user name + "_Txtproblem_txt" +
            // Util.getTimeString() + ".txt".
            String strMyEssayPath = Util.GetTempFileSavePath(this);
            String strTemp = Activity_Main.mainWnd.s_UserName+ "_" + "Txtproblem_txt";
            strTemp += (Util.getTimeString() + ".txt");
            strMyEssayPath += strTemp;

            Boolean  bResult = Util.writeToTxt(strMyEssayPath, sbuffer.toString());
            // Uploaded only when writing worked and at least one record was added; mFileUpload
            // records whether the upload call was made.
            if((bResult==true)&&(sbuffer.toString().contains("<COL>"))) {
                if (Activity_Main.mainWnd != null) {
                    Activity_Main.mainWnd.UpLoadSingleFileByFtp(49, 11, "", strMyEssayPath, true);
                    mFileUpload = true;
                } else {
                    mFileUpload = false;
                }
            }else{
                mFileUpload = false;
            }
        }
    }
    /**
     * Pauses the video of MediaPlayerManager when the screen leaves the foreground; the audio
     * MediaPlayer is not paused here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.instance().pause();
    }
    /**
     * The video manager sees the back press first and ends handling when it reports having used
     * it; otherwise the screen closes through BackToRootView.
     */
    @Override
    public void onBackPressed() {
        if(MediaPlayerManager.instance().backPress()){
            return;
        }
        BackToRootView();
        super.onBackPressed();
    }
    /**
     * Stops the exam clock, releases any audio player, and has MediaPlayerManager release the
     * video player and view tied to this screen.
     */
    @Override
    protected void onDestroy() {
        if (ExamTimer != null ) {
            ExamTimer.cancel();
            ExamTimer = null;
        }
        if (player != null){
            player.release();
        }
        LoadingDialog.cancelDialogForLoading();
        super.onDestroy();
        MediaPlayerManager.instance().releasePlayerAndView(this);

    }
    /**
     * Maps an option number from 1 to 10 to a letter A to J; 0 and other values give "", so
     * unpicked SelAnswer entries add nothing when joined.
     */
    private String CharacterConversion(int value) {
        String st = "";
        //多项选择答案之所以从1开始，是因为我们前面把答案和坐标相等，
        // 比如A的坐标就是0,但是当答案和坐标相等以后，选中A就会找不到了，空指针
        switch (value) {
            case 1:
                st = "A";
                break;
            case 2:
                st = "B";
                break;
            case 3:
                st = "C";
                break;
            case 4:
                st = "D";
                break;
            case 5:
                st = "E";
                break;
            case 6:
                st = "F";
                break;
            case 7:
                st = "G";
                break;
            case 8:
                st = "H";
                break;
            case 9:
                st = "I";
                break;
            case 10:
                st = "J";
                break;
        }
        return st;
    }

}
