/*
 * Shows a document through MuPDFCore in a MuPDFReaderView and lays over it a panel for answering
 * option questions, an exam countdown and an audio player with two loop segments. The intent's
 * OperSign picks the mode, which decides the visible buttons and bottom bars. Test data, results
 * and correct answers come in as <ROW>/<COL> strings through public methods such as BeginTest,
 * StoreAnswerResult, TakeUpPaper and ShowTestAnswer. Answers live in 1024 ExamAnswer slots indexed
 * by question index plus start. Two java.util.Timer tasks post to myTimerHandler, so counting and
 * progress updates run on the main thread. The static mainWnd exposes the live instance from
 * onCreate until finish.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.torvanor.hualan.mobileclassparents.Action.AddToAction;
import com.torvanor.hualan.mobileclassparents.Action.AnswerListAction;
import com.torvanor.hualan.mobileclassparents.Action.AnswerPaperAction;
import com.torvanor.hualan.mobileclassparents.Action.AnswerResultAction;
import com.torvanor.hualan.mobileclassparents.Action.CommentAction;
import com.torvanor.hualan.mobileclassparents.Action.ShareAction;
import com.torvanor.hualan.mobileclassparents.Bean.ExamAnswer;
import com.torvanor.hualan.mobileclassparents.ShowHonor.DisplayUtil;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.Logger;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.common.Util;
import com.torvanor.hualan.mobileclassparents.utils.BansLidingSeekBar;
import com.torvanor.hualan.mobileclassparents.utils.RollTextView;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.ui.ControlPanel;

public class MuPDFActivity extends AppCompatActivity implements FilePicker.FilePickerSupport,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    private static final String TAG = "MuPDFActivity";
    /**
     * Extra key under which BackToRootView returns the string "0" with RESULT_OK to the caller.
     */
    private static final String KEY_RET_CODE = "MuPDFActivity";
    /**
     * Fixed number of answer slots. ExamAnswerObject is allocated at this size in onCreate and
     * again in BeginTest, and BeginTest clamps the question count into 0..1024 with it.
     */
    private static final int MAXANSWERCOUNT = 1024;
    /**
     * Message code the exam timer posts to myTimerHandler. The playback progress timer uses 1000,
     * so the two codes must stay distinct.
     */
    public static final int IDEXAMTIMER = 10001;
    /**
     * Static handle to the running activity, assigned in onCreate and set back to null in finish.
     * Other classes reach this instance through it.
     */
    public static  MuPDFActivity mainWnd = null;
    /**
     * Index of the last page (page count minus one), refreshed whenever the reader moves to a
     * page.
     */
    public static int maxPdf;
    private String mFileName;
    private MuPDFReaderView mDocView;
    private View mButtonsView;
    private boolean mButtonsVisible;
    private TextView mPageNumberView;       //当前显示的页的序号
    private TextView mInfoView;
    private ViewAnimator mTopBarSwitcher;
    private TopBarMode mTopBarMode = TopBarMode.Main;
    private SearchTask mSearchTask;
    private AlertDialog.Builder mAlertBuilder;
    /**
     * Main-thread handler that showInfo uses to hide the info text again on old platform versions.
     */
    private final Handler mHandler = new Handler();
    /**
     * True between createAlertWaiter and destroyAlertWaiter. The alert task and the dialog
     * listeners check it before replying to the core or starting another waiter.
     */
    private boolean mAlertsActive = false;
    private AsyncTask<Void,Void,MuPDFAlert> mAlertTask;
    private AlertDialog mAlertDialog;
    private FilePicker mFilePicker;

    private RollTextView mFilenameView;
    private SeekBar mPageSlider;
    /**
     * Slider units per page, set in createUI. Page index and slider progress convert through it,
     * rounding to the nearest page.
     */
    private int mPageSliderRes;
    //下面是新加的控件
    private Button PtoTv;
    private  Button SeeComTv;
    private Button BackBtn;
    public Button HandupBtn;
    private Button AnsPaperBtn;
    private Button CommentBtn;
    private Button ShareBtn;
    private Button AnswerIndexBtn;
    private Button AutoJustBtn;
    private TextView tvSubTime;

    private Button PreQuestionBtn;
    private Button NextQuestionBtn;
    private Button SelABtn;
    private Button SelBBtn;
    private Button SelCBtn;
    private Button SelDBtn;
    private Button SelEBtn;
    private Button SelFBtn;
    private Button SelGBtn;
    private Button SelHBtn;
    private Button SelIBtn;
    private Button SelJBtn;
    private Button CurNoBtn;
    private Button FinishCountBtn;
    private Button AllCountBtn;
    private Button SubTimeBtn;
    private Button AllTimeBtn;
    private TextView TestScore;
    private TextView PreQuestion_text;
    private TextView NextQuestion_text;
    private TextView CurNo1_text;
    private TextView CurNo2_text;
    private TextView CurNo3_text;
    private TextView CurNo4_text;
    private TextView Time1_text;
    private TextView Time2_text;
    private Button Point1Btn;
    private Button Point2Btn;
    private Button PointClearBtn;
    private Button PlayCirABtn;
    private Button PlayCirBBtn;
    private Button PlayBtn;
    private TextView PlayTitle;
    private TextView PlayTime;
    /**
     * True while the user drags the audio seek bar. onBufferingUpdate stops moving the bar under
     * the finger until the drag ends and the player seeks.
     */
    private boolean DragSign=false;

    private AnswerListAction mAnswerListView=null;
    private AnswerResultAction mAnswerResultView=null;

    //测试答案结构
    private ExamAnswer[] ExamAnswerObject;

    private RelativeLayout AnswerPanel1=null;       //作答界面上段的按钮
    private RelativeLayout AnswerPanel2=null;       //作答界面下段的按钮
    private LinearLayout BottomOperPanel=null;      //作答界面最下面的操作区
    private RelativeLayout AudioPlayerPanel=null;
    private RelativeLayout LowerButtonsPanel=null;
    /**
     * Number of questions on the paper; every loop over slots runs from start to start plus this
     * count.
     */
    private int iAnswerCount=0;
    /**
     * Exam length in seconds; BeginTest multiplies the minutes it receives by 60.
     */
    private int iExamAllTime=0;
    /**
     * Seconds elapsed since the exam timer started, advanced once per tick. ShowUseTime shows
     * iExamAllTime minus this value.
     */
    private int iUseTime=0;
    private int iSingleTimeUsed=0;      //当前题目已用的时间(秒)
    /**
     * Current question as a 0-based index relative to start, kept in 0..iAnswerCount-1 by the
     * previous and next buttons.
     */
    private int iCurAnswerNo=0;     //左下角计数器
    private Timer ExamTimer=null;
    /**
     * Set once the countdown runs out; afterwards ChangeOperPanelShow no longer shows the bottom
     * panel in mode 2.
     */
    private boolean bFinishSign=false;
    private MediaPlayer player=null;
    /**
     * Loop points in playback milliseconds. [0] and [1] are the start and end of the first
     * segment, [2] and [3] those of the second. [4] is the active loop: 0 for none, 1 for the
     * first segment, 2 for the second. An end of 0 means the loop has no end.
     */
    int []iPlayPoint={0,0,0,0,0};
    private String sFilePathStore="";

    private Button TakePhotoBtn=null;
    public boolean hadupload=false;       //是否已经提交过一次答案
    public int count = 0;               //拍照计数
    RollTextView docNameText_new;      //可滚动文档名
    Button bt_add;
    RelativeLayout relative_button;
    RelativeLayout relative_right;
    RelativeLayout topBar0Main;
    TextView tv_me_communication;
    View view_coordinate;
    private Uri uri;
    private String strTime = "";
    /**
     * Destination names of the photos uploaded in the current batch. uploadPhotoList clears it
     * when count is 0, and finishCount passes it on when the batch is done.
     */
    private List<String> strPathList = new ArrayList<String>();
    private ProgressDialog progressDialog = null;
    private String path = "";
    private TextView textView;
    private int tempposition = 0;

    /**
     * Holds a 1-based page number, written on every page move.
     */
    private int iReadPositon=0;     //用于记录在最后哪一页
    /**
     * Question number shown for the first question. ChangeSelAnswer labels question index n as
     * startTestNo plus n, and InitAnswerStrcut derives start from it.
     */
    private int startTestNo=0;
    private boolean bSlide=true;    //是否允许滑动
    /**
     * Becomes startTestNo - 1 once InitAnswerStrcut runs with a positive startTestNo. Every slot
     * index is a question index plus this value.
     */
    private int start=0; //表示开始的题目，在没有练一练的时候表示第一道题目
    /**
     * New-message count waiting for window focus; 99999 means nothing is pending.
     */
    private int iShowNewMsgCount=99999;

    private String strBeginTest=null;       //窗口无焦点时暂存BeginTest()的strTestInfo数据
    /**
     * Click handler for the take-photo button. It asks Activity_Main.mainWnd.startPhotoView to
     * start the photo flow for this activity, with fixed arguments.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takephoto_btn:
                    Activity_Main.mainWnd.startPhotoView(MuPDFActivity.this, "subjecttest", 51, 7, 10);
                    break;
            }
        }
    };  //功能按钮的监听(新)
    private int iStartTest=0;
    private int iSubStartTest=0;
    private String strStartTest="";
    private String strSubStartTest="";
    private boolean b_ManualFinish=false;
    /**
     * Listener for the audio seek bar. It only marks the drag while the finger is down, then seeks
     * the player once when the finger lifts. The progress value is a position in milliseconds,
     * because onPrepared sets the bar's maximum to the duration.
     */
    private SeekBar.OnSeekBarChangeListener SeekBarChange=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            DragSign=false;
            int iPlayerPos=seekBar.getProgress();
            ChangePlayerPos(iPlayerPos);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            DragSign=true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(DragSign)
            {
            }
        }
    };
    /**
     * Toggle state of options A to J for the current multiple-choice question: 2 is not selected,
     * 1 is selected. ChangeSelAnswer rebuilds them from the stored SelAnswer on every move, and
     * initTestButton resets them all to 2.
     */
    int i_a=2;
    int i_b=2;
    int i_c=2;
    int i_d=2;
    int i_e=2;
    int i_f=2;
    int i_g=2;
    int i_h=2;
    int i_i=2;
    int i_j=2;
    /**
     * Audio progress bar. It stays disabled until onPrepared sets its maximum to the duration;
     * after that, progress values are playback positions in milliseconds.
     */
    private BansLidingSeekBar seekBarOper;
    /**
     * Runs on the main thread and receives the messages both Timer tasks post from their own
     * threads, so the player and the views are only touched here.
     */
    final Handler myTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress tick: refresh the time text, the seek bar and the loop check from the
                // current position.
                case 1000:
                    if(player!=null)
                    {
                        int iAllTime=player.getDuration();
                        int iCurPos=player.getCurrentPosition();
                        ChangePlayTime(iCurPos , iAllTime);
                    }
                    break;
                // Exam tick: add one second to the whole exam and to the current question, then
                // refresh the remaining time.
                case IDEXAMTIMER:
                    iUseTime++;
                    iSingleTimeUsed++;
                    ShowUseTime(iUseTime);
                    break;
            }
        }
    };
    private Timer mTimer;           //进度条刷新用计时器
    private ProgressTimerTask mTimerTask;           //进度条刷新用计时器任务
    /**
     * Buffering callback that also drives the progress display. The secondary progress multiplies
     * in long before dividing: max 300000 ms at 45% gives 135000 with no int overflow for long
     * tracks. Within the last second of the duration it calls AudioPlay, which pauses a track that
     * is playing.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (DragSign)
            return;
        seekBarOper.setSecondaryProgress((int) ((long) seekBarOper.getMax() * percent / 100));
        if(player!=null)
        {
            int iAllTime=player.getDuration();
            int iCurPos=player.getCurrentPosition();
            ChangePlayTime(iCurPos , iAllTime);
            seekBarOper.setProgress(iCurPos);
            if(iCurPos>=iAllTime-1000)
            {
                AudioPlay();
            }
        }
    }

    /**
     * Timer task for playback progress. It runs on the Timer's thread and only posts message 1000
     * to myTimerHandler.
     */
    class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1000;
            myTimerHandler.sendMessage(message);
        }
    }
    @Override
    public void onCompletion(MediaPlayer mp) {

    }
    /**
     * Called once the player is prepared. Starting and at once pausing leaves the player paused.
     * Only now are the seek bar and play button enabled, with the bar's maximum set to the
     * duration in milliseconds.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if(player!=null)
        {
            player.start();
            player.pause();
            seekBarOper.setMax(player.getDuration());       //进度条的最大值跟随播放器的时长
        }
        seekBarOper.setEnabled(true);
        PlayBtn.setEnabled(true);
    }

    /**
     * Keeps at most one waiter: any earlier task and dialog are cancelled first. onStart calls it
     * after core.startAlerts, and each answered or cancelled dialog calls it again.
     * destroyAlertWaiter, called from onStop, ends the cycle.
     */
    @SuppressWarnings("deprecation")
    public void createAlertWaiter() {
        mAlertsActive = true;
        // All mupdf library calls are performed on asynchronous tasks to avoid stalling
        // the UI. Some calls can lead to javascript-invoked requests to display an
        // alert dialog and collect a reply from the user. The task has to be blocked
        // until the user's reply is received. This method creates an asynchronous task,
        // the purpose of which is to wait of these requests and produce the dialog
        // in response, while leaving the core blocked. When the dialog receives the
        // user's response, it is sent to the core via replyToAlert, unblocking it.
        // Another alert-waiting task is then created to pick up the next alert.
        if (mAlertTask != null) {
            mAlertTask.cancel(true);
            mAlertTask = null;
        }
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
        mAlertTask = new AsyncTask<Void,Void,MuPDFAlert>() {

            @Override
            protected MuPDFAlert doInBackground(Void... arg0) {
                if (!mAlertsActive)
                    return null;

                return core.waitForAlert();
            }

            @Override
            protected void onPostExecute(final MuPDFAlert result) {
                // core.waitForAlert may return null when shutting down
                if (result == null)
                    return;
                // Reply for each dialog button slot: 0 for BUTTON1, 1 for BUTTON2, 2 for BUTTON3.
                // Slots the button group does not use stay None.
                final MuPDFAlert.ButtonPressed pressed[] = new MuPDFAlert.ButtonPressed[3];
                for(int i = 0; i < 3; i++)
                    pressed[i] = MuPDFAlert.ButtonPressed.None;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialog = null;
                        // A reply only goes to the core while alerts are active, so a dialog
                        // closed during shutdown sends nothing.
                        if (mAlertsActive) {
                            int index=0;
                            switch (which) {
                                case AlertDialog.BUTTON1: index=0; break;
                                case AlertDialog.BUTTON2: index=1; break;
                                case AlertDialog.BUTTON3: index=2; break;
                            }
                            result.buttonPressed = pressed[index];
                            // Send the user's response to the core, so that it can
                            // continue processing.
                            core.replyToAlert(result);
                            // Create another alert-waiter to pick up the next alert.
                            createAlertWaiter();
                        }
                    }
                };
                mAlertDialog = mAlertBuilder.create();
                mAlertDialog.setTitle(result.title);
                mAlertDialog.setMessage(result.message);
                switch (result.iconType)
                {
                    case Error:
                        break;
                    case Warning:
                        break;
                    case Question:
                        break;
                    case Status:
                        break;
                }
                // The cases fall through. OkCancel adds Cancel in the second slot, then falls into
                // Ok for the first. YesNoCancel adds Cancel in the third slot, then falls into
                // YesNo for the first two.
                switch (result.buttonGroupType)
                {
                    case OkCancel:
                        mAlertDialog.setButton(AlertDialog.BUTTON2, getString(R.string.cancel), listener);
                        pressed[1] = MuPDFAlert.ButtonPressed.Cancel;
                    case Ok:
                        mAlertDialog.setButton(AlertDialog.BUTTON1, getString(R.string.okay), listener);
                        pressed[0] = MuPDFAlert.ButtonPressed.Ok;
                        break;
                    case YesNoCancel:
                        mAlertDialog.setButton(AlertDialog.BUTTON3, getString(R.string.cancel), listener);
                        pressed[2] = MuPDFAlert.ButtonPressed.Cancel;
                    case YesNo:
                        mAlertDialog.setButton(AlertDialog.BUTTON1, getString(R.string.yes), listener);
                        pressed[0] = MuPDFAlert.ButtonPressed.Yes;
                        mAlertDialog.setButton(AlertDialog.BUTTON2, getString(R.string.no), listener);
                        pressed[1] = MuPDFAlert.ButtonPressed.No;
                        break;
                }
                // Dismissing the dialog without a button answers None, so the core is not left
                // waiting, and then starts the next waiter.
                mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        mAlertDialog = null;
                        if (mAlertsActive) {
                            result.buttonPressed = MuPDFAlert.ButtonPressed.None;
                            core.replyToAlert(result);
                            createAlertWaiter();
                        }
                    }
                });

                mAlertDialog.show();
            }
        };

        mAlertTask.executeOnExecutor(new ThreadPerTaskExecutor());
    }

    //下面是在小屏幕下重新调整各控件尺寸的方法
    private void ChangeSelfTestLayout() {
        // Compacts the answer and player panels for non-tablet screens; makeButtonsView calls it.
        // Hint labels, the file name and the play title are hidden. Option and navigation buttons
        // become 40dp squares, top-bar buttons 36dp, the play button 90dp, and the two answer
        // panels 50dp and 40dp high.
        PreQuestion_text.setVisibility(View.GONE); // 在这里将“上一题”和“下一题”的提示文字消失
        NextQuestion_text.setVisibility(View.GONE);

        CurNo1_text.setVisibility(View.GONE); //将当做止题和总点数的提示文字消失了
        CurNo2_text.setVisibility(View.GONE);
        CurNo4_text.setVisibility(View.GONE);

        Time1_text.setVisibility(View.GONE); //将用时和总时间文字消失
        Time2_text.setVisibility(View.GONE);

        CurNo3_text.setText("/");  //此处是保证着“/"不会随着控件的挤压不显示
        PreQuestionBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);     //此处是将按钮的大小重新规整了，SelABtn中选字和按钮大小适应，按钮容易发生变形
        PreQuestionBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        NextQuestionBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        NextQuestionBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);

        SelABtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelABtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelBBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelBBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelCBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelCBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelDBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelDBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelEBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelEBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelFBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelFBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelGBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelGBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelHBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelHBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelIBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelIBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SelJBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SelJBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);

        CurNoBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        CurNoBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        FinishCountBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        FinishCountBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);

        AllCountBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        AllCountBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SubTimeBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        SubTimeBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        AllTimeBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);   //规整总计数和时间类按钮大小
        AllTimeBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        SubTimeBtn.setTextSize(10);
        AllTimeBtn.setTextSize(10);
        PlayTime.setVisibility(View.GONE);  //将播放器播放的时间隐藏掉

        PlayTitle.setVisibility(View.GONE);
        //处理上排按钮
        BackBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);
        BackBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);
        HandupBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);
        HandupBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);
        AnsPaperBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);
        AnsPaperBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);
        CommentBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);
        CommentBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);
        ShareBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);
        ShareBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);
        AnswerIndexBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);
        AnswerIndexBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);
        AutoJustBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);
        AutoJustBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);

        PtoTv.getLayoutParams().width=Activity_Main.dip2px(this,36);
        PtoTv.getLayoutParams().height=Activity_Main.dip2px(this,36);
        SeeComTv.getLayoutParams().width=Activity_Main.dip2px(this,36);
        SeeComTv.getLayoutParams().height=Activity_Main.dip2px(this,36);

        PlayBtn.getLayoutParams().width=Activity_Main.dip2px(this,90);
        PlayBtn.getLayoutParams().height=Activity_Main.dip2px(this,90);

        AudioPlayerPanel.getLayoutParams().height=Activity_Main.dip2px(this,90);
        Point1Btn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        Point1Btn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        Point2Btn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        Point2Btn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        PointClearBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        PointClearBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        PlayCirABtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        PlayCirABtn.getLayoutParams().height=Activity_Main.dip2px(this,40);
        PlayCirBBtn.getLayoutParams().width=Activity_Main.dip2px(this,40);
        PlayCirBBtn.getLayoutParams().height=Activity_Main.dip2px(this,40);

        TakePhotoBtn.getLayoutParams().width=Activity_Main.dip2px(this,36);   //在小窗口规整拍照按钮大小
        TakePhotoBtn.getLayoutParams().height=Activity_Main.dip2px(this,36);

        mPageSlider.getLayoutParams().height=Activity_Main.dip2px(this,55);     //规整翻页滑竿的高度
        PlayTitle.setVisibility(View.GONE); //隐藏播放文件名

        mFilenameView.setVisibility(View.GONE);
        tvSubTime.setTextSize(18);
        AnswerPanel1.getLayoutParams().height=Activity_Main.dip2px(this,50);
        AnswerPanel2.getLayoutParams().height=Activity_Main.dip2px(this,40);
    }

    /**
     * mAlertsActive is cleared before the dialog is cancelled. The dialog's cancel listener checks
     * it, so it then neither replies to the core nor starts a new waiter.
     */
    public void destroyAlertWaiter() {
        mAlertsActive = false;
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
        if (mAlertTask != null) {
            mAlertTask.cancel(true);
            mAlertTask = null;
        }
    }

    /**
     * Keeps the text after the last '/' as mFileName, or the whole path when there is no slash:
     * "/sdcard/docs/unit3.pdf" gives "unit3.pdf". That name keys the saved page in preferences.
     * Any exception from MuPDFCore yields null, which onCreate turns into the cannot-open dialog.
     */
    private MuPDFCore openFile(String path)
    {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos+1));
        try
        {
            core = new MuPDFCore(this, path);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        }
        catch (Exception e)
        {
            return null;
        }
        return core;
    }

    /**
     * Opens the document from memory, with the intent's MIME type as the magic. mFileName is not
     * set on this path, and any exception yields null.
     */
    private MuPDFCore openBuffer(byte buffer[], String magic)
    {
        try
        {
            core = new MuPDFCore(this, buffer, magic);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        }
        catch (Exception e)
        {
            return null;
        }
        return core;
    }

    /**
     * Reads the launch parameters, allocates the answer slots, opens the document from a VIEW
     * intent and builds the UI. It then applies mode-specific start-up: the self-test timer, a
     * pending test from Activity_Main, hand-up visibility and the paging lock. Every failure to
     * open ends in a dialog that finishes the activity, and the method returns before createUI.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);             // 加入Activity管理
        // The screen is kept on unless self study is allowed.
        if(!Activity_Main.b_AllowSelfStydy)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mainWnd=this;
        // 读取启动参数
        Intent intent = getIntent();
        String sOperSign = intent.getStringExtra("OperSign");
        String sAllowSlide = intent.getStringExtra("allowSlide");
        // A missing or non-numeric OperSign falls back to mode 1. Integer.parseInt throws for
        // null, so the catch covers both cases.
        try {
            iOperSign = Integer.parseInt(sOperSign);
        } catch (Exception ex) {
            iOperSign = 1;
        }
        sOperFileNo = intent.getStringExtra("FileNo");
        sOperFileName = intent.getStringExtra("FileName");
        strStartTest=intent.getStringExtra("iStartTest");
        // iStartTest and iSubStartTest default to 0 when absent or not numeric.
        try
        {
            iStartTest=Integer.parseInt(strStartTest);
        }   //开始测试的题号
        catch(Exception ex)
        {
            iStartTest=0;
        }
        strSubStartTest=intent.getStringExtra("iSubStartTest");
        try
        {
            iSubStartTest=Integer.parseInt(strSubStartTest);
        }   //开始测试的题号
        catch(Exception ex)
        {
            iSubStartTest=0;
        }
        // Spinner dialog the user cannot dismiss. showProgress shows it and finishCount advances
        // it during photo uploads.
        progressDialog = new ProgressDialog(this);//等待设置
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(null);

        // Slots must exist before createUI, because InitAnswerStrcut and ChangeSelAnswer index
        // into them.
        ExamAnswerObject=new ExamAnswer[MAXANSWERCOUNT];       //根据最大值申请空间
        for (int i = 0; i < MAXANSWERCOUNT; i++) {
            ExamAnswerObject[i] = new ExamAnswer();
        }

        mAlertBuilder = new AlertDialog.Builder(this);

        // Only a VIEW intent opens a document. With any other action core stays null, and the
        // cannot-open dialog below ends the activity.
        if (core == null) {
            if ("android.intent.action.VIEW".equals(intent.getAction())) {
                uri = intent.getData();
                // When Activity_Main exists, the clicked URI is recorded on it.
                if (Activity_Main.mainWnd!=null)
                    Activity_Main.mainWnd.LastTestPaperPath=uri.toString();      //被点击的试卷路径
                byte buffer[] = null;
                if (uri.toString().startsWith("content://")) {
                    String reason = null;
                    try {
                        InputStream is = getContentResolver().openInputStream(uri);
                        int len = is.available();
                        buffer = new byte[len];
                        is.read(buffer, 0, len);
                        is.close();
                    }
                    catch (OutOfMemoryError e) {
                        reason = e.toString();
                    }
                    catch (Exception e) {
                        reason = null;
                        try {
                            Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                            if (cursor.moveToFirst()) {
                                String str = cursor.getString(0);
                                if (str == null)
                                    reason = "Couldn't parse data in intent";
                                else
                                    uri = Uri.parse(str);
                            }
                        }
                        catch (Exception e2) {
                            reason = e2.toString();
                        }
                    }
                    // A reason ends the launch: a dialog is shown whose button finishes the
                    // activity, and createUI is never reached.
                    if (reason != null) {
                        buffer = null;
                        Resources res = getResources();
                        AlertDialog alert = mAlertBuilder.create();
                        setTitle(String.format(res.getString(R.string.cannot_open_document_Reason), reason));
                        alert.setButton(AlertDialog.BUTTON1, getString(R.string.dismiss),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        alert.show();
                        return;
                    }
                }
                // buffer is non-null only after a successful content read. Otherwise the decoded
                // URI path is opened as a file, or the full URI string when the path is null; if
                // the first attempt returns null, the same path is tried once more.
                if (buffer != null) {
                    core = openBuffer(buffer, intent.getType());
                } else {
                    path = Uri.decode(uri.getEncodedPath());
                    if (path == null) {
                        path = uri.toString();
                    }
                    core = openFile(path);
                    if (core == null) {
                        path = Uri.decode(uri.getEncodedPath());
                        if (path == null) {
                            path = uri.toString();
                        }
                        core = openFile(path);
                    }
                }
                // Clears any search result kept from an earlier document.
                SearchTaskResult.set(null);
            }
        }
        // Either the button or cancelling the dialog finishes the activity.
        if (core == null)
        {
            AlertDialog alert = mAlertBuilder.create();
            alert.setTitle(R.string.cannot_open_document);
            alert.setButton(AlertDialog.BUTTON1, getString(R.string.dismiss),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            alert.show();
            return;
        }

        createUI(savedInstanceState);
        // Mode 2 starts counting at once, with the first question numbered 1. Modes 4 and 5 start
        // their timer later, in BeginTest.
        if(iOperSign==2)        //试做测试
        {
            startTestNo=1;
            StartExamTimer();
        }
        // For modes above 3 the panels are shown. ShareBtn gets the same layout params object as
        // AnsPaperBtn, which puts it in that position.
        if(iOperSign>3)        //做测试卷
        {
            ChangeOperPanelShow(1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) AnsPaperBtn.getLayoutParams();
            ShareBtn.setLayoutParams(params);
        }
        // A test queued on Activity_Main is started here once. The flag and the info are cleared
        // afterwards, whether or not the test ran.
        if (Activity_Main.mainWnd != null)
        {
            if (Activity_Main.mainWnd.isTest)
            {
                BeginTest(Activity_Main.mainWnd.testInfo);
            }
            Activity_Main.mainWnd.isTest = false;
            Activity_Main.mainWnd.testInfo = "";
        }
        //是不是横屏
        int orientation= getResources().getConfiguration().orientation;
        // The hand-up visibility decided here overrides what makeButtonsView set; modes 1 and 2
        // never show the button.
        if(Activity_Main.b_AllowHandup)
        {
            HandupBtn.setVisibility(View.VISIBLE);
        }
        else {
            HandupBtn.setVisibility(View.GONE);
        }

        if(iOperSign == 1 || iOperSign == 2) {
            HandupBtn.setVisibility(View.GONE);
        }

        // Overlay that covers the page while paging is locked; tapping it only shows a toast.
        unslide_rl = (RelativeLayout) findViewById(R.id.unslide_rl);
        unslide_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "当前不允许学生自主翻页", Toast.LENGTH_SHORT).show();
            }
        });

        // allowSlide "0" locks paging at start; any other value, or none, leaves it unlocked.
        if(sAllowSlide != null && sAllowSlide.equals("0")){
            setSlideAuthority(0);
        }
    }

    private RelativeLayout unslide_rl;
    /**
     * 0 shows the lock overlay and disables the page slider, and any other value undoes both.
     */
    public void setSlideAuthority(int slide){
        mPageSlider.setEnabled(slide!=0);
        if(slide==0){
            unslide_rl.setVisibility(View.VISIBLE);
        }else{
            unslide_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the whole screen in a fixed order. The button overlay comes first, because everything
     * after uses its views. Then come the reader, search, slider and button listeners, the answer
     * slots and times, and the restored page and modes. The content view is a RelativeLayout
     * holding the reader, the overlay and a centred status text. Mode-specific bars and media come
     * last.
     */
    public void createUI(Bundle savedInstanceState) {
        // Make the buttons overlay, and store all its
        // controls in variables
        makeButtonsView();
        if (core == null)
            return;

        // Reader whose callbacks keep the page number, the slider and the last-read page in step
        // with the displayed page, and show or hide the overlay.
        mDocView = new MuPDFReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                iReadPositon=i+1;          //让页恢复到最后观看的位置是根据读这个变量的
                mPageNumberView.setText(String.format("%d / %d", i + 1, core.countPages()));
                // The slider maximum is recomputed on every move: 5 pages at 6 units per page give
                // 24.
                mPageSlider.setMax((core.countPages() - 1) * mPageSliderRes);
                maxPdf = core.countPages() - 1;
                mPageSlider.setProgress(i * mPageSliderRes);
                super.onMoveToChild(i);
            }

            @Override
            protected void onTapMainDocArea() {
                // A tap shows hidden buttons. Visible buttons are hidden only in Main mode, so the
                // search or annotation bars stay up.
                if (!mButtonsVisible) {
                    showButtons();
                } else {
                    if (mTopBarMode == TopBarMode.Main)
                    {
                        hideButtons();
                    }
                }
            }

            @Override
            protected void onDocMotion() {
                hideButtons();
            }

            @Override
            protected void onHit(Hit item) {
                // In Annot mode a hit on an annotation switches to the Delete bar. In Delete mode
                // any hit returns to Annot, then falls through to clear the selection as every
                // other mode does.
                switch (mTopBarMode) {
                    case Annot:
                        if (item == Hit.Annotation) {
                            showButtons();
                            mTopBarMode = TopBarMode.Delete;
                            mTopBarSwitcher.setDisplayedChild(mTopBarMode.ordinal());
                        }
                        break;
                    case Delete:
                        mTopBarMode = TopBarMode.Annot;
                        mTopBarSwitcher.setDisplayedChild(mTopBarMode.ordinal());
                        // fall through
                    default:
                        // Not in annotation editing mode, but the pageview will
                        // still select and highlight hit annotations, so
                        // deselect just in case.
                        MuPDFView pageView = (MuPDFView) mDocView.getDisplayedView();
                        if (pageView != null)
                            pageView.deselectAnnotation();
                        break;
                }
            }
        };
        mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));
        // Search task that moves the reader to the page of a found result and redraws the children
        // so the highlight appears.
        mSearchTask = new SearchTask(this, core) {
            @Override
            protected void onTextFound(SearchTaskResult result) {
                SearchTaskResult.set(result);
                // Ask the ReaderView to move to the resulting page
                if (mDocView != null && result != null)
                {
                    mDocView.setDisplayedViewIndex(result.pageNumber);
                }

                // Make the ReaderView act on the change to mSearchTaskResult
                // via overridden onChildSetup method.
                if(mDocView!=null)
                    mDocView.resetupChildren();
            }
        };

        // Set up the page slider
        int smax = Math.max(core.countPages() - 1, 1);
        // At least 2 units per page, more for short documents. 5 pages give smax 4, (10+3)/4 = 3,
        // times 2 = 6 units; 11 or more pages give 2. smax never drops below 1, so a one-page
        // document gets 20 and no division by zero.
        mPageSliderRes = ((10 + smax - 1) / smax) * 2;

        // Set the pdf file name
        mFilenameView.setText(sOperFileName);

        mPageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress rounds to the nearest page: with 6 units per page, progress 10 gives
                // (10+3)/6 = 2, shown as page 3.
                updatePageNumView((progress + mPageSliderRes/2) / mPageSliderRes);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try{
                    mDocView.setDisplayedViewIndex((seekBar.getProgress()+mPageSliderRes/2)/mPageSliderRes);
                    //此处的sleep的作用是希望在快速拖动slicebar的时候，不重复的进行页面显示（容易引起应用崩溃），保证拖动结束的时候页面能显示（大概）
                    Thread.sleep(500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });


        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does nothing in mode 3.
                if(iOperSign!=3)
                {
                    BackToRootView();
                }
            }
        });
        AnsPaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAnswerPaper(tvSubTime);
            }
        });
        CommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCommentView(v);
            }
        });
        ShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowShareView(v);
            }
        });
        AnswerIndexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAnswerListView(v,0);
            }
        });
        AutoJustBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAutoJustResult(v);
            }
        });

        SeeComTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        SelABtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(1);
            }
        });
        SelBBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(2);
            }
        });
        SelCBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(3);
            }
        });
        SelDBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(4);
            }
        });

        SelEBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(5);
            }
        });
        SelFBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(6);
            }
        });
        SelGBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(7);
            }
        });
        SelHBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(8);
            }
        });
        SelIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(9);
            }
        });
        SelJBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnswer(10);
            }
        });

        AnswerPanel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        PreQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back from the first question stays on it.
                iCurAnswerNo--;
                if(iCurAnswerNo<0)
                {
                    iCurAnswerNo=0;
                }
                MoveAnswer(iCurAnswerNo);
                String sHint=String.format("\n当前题目：\n 第 %d 题",iCurAnswerNo+1);
            }
        });
        NextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCurAnswerNo++;
                // Clamped to the last question, then to 0. This also covers a paper with no
                // questions: iAnswerCount 0 gives -1, then 0.
                if(iCurAnswerNo>=iAnswerCount)
                {
                    iCurAnswerNo=iAnswerCount-1;
                }
                if(iCurAnswerNo<0)
                {
                    iCurAnswerNo=0;
                }
                MoveAnswer(iCurAnswerNo);
                String sHint=String.format("\n当前题目：\n 第 %d 题",iCurAnswerNo+1);
            }
        });

        CurNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAnswerListView(v,0);
            }
        });
        FinishCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAnswerListView(v,1);
            }
        });
        Point1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayPoint(1);
            }
        });
        Point2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayPoint(2);
            }
        });
        PointClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecoverPlayPoint();
            }
        });
        PlayCirABtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayCirA();
            }
        });
        PlayCirBBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayCirB();
            }
        });
        PlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlay();
            }
        });
        seekBarOper.setOnSeekBarChangeListener(SeekBarChange);

        if (Activity_Main.mainWnd != null) {
            // The question count must be known before InitAnswerStrcut, below, marks the slots.
            iAnswerCount = Activity_Main.mainWnd.GetAnswerCount();
        }
        AllCountBtn.setText(String.valueOf(iAnswerCount));
        AllCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAnswerListView(v,0);
            }
        });

        InitAnswerStrcut();
        if (Activity_Main.mainWnd != null) {
            iExamAllTime = Activity_Main.mainWnd.GetExamAllTime();
        }
        // iExamAllTime is in seconds and shown as minutes:seconds, so 1800 gives "30:00". The
        // total and the remaining time both start at the full value.
        String sTime = String.format("%02d:%02d", iExamAllTime / 60, iExamAllTime % 60);
        AllTimeBtn.setText(sTime);
        SubTimeBtn.setText(sTime);

        // Returns to the page saved for this file name by onPause or onSaveInstanceState; mode 3
        // always starts at the first page.
        if (iOperSign!=3) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            mDocView.setDisplayedViewIndex(prefs.getInt("page" + mFileName, 0));
        }

        // Restores overlay, search and reflow state after recreation; a fresh start always shows
        // the buttons.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("ButtonsHidden", false))
            showButtons();

        if(savedInstanceState != null && savedInstanceState.getBoolean("SearchMode", false))
            searchModeOn();
        if(savedInstanceState != null && savedInstanceState.getBoolean("ReflowMode", false))
            reflowModeSet(true);

        /*
        * 用于显示操作提示信息
        */
        RelativeLayout rl = new RelativeLayout(this);
        // Centred status text, hidden until firstUpload, TheTestEnds, TakeUpPaper or
        // setCommentText put a message in it.
        textView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.background));
        textView.setTextSize(35);
        textView.setText("测试答案已提交");
        textView.setVisibility(View.GONE);

        rl.addView(mDocView);
        rl.addView(mButtonsView);
        rl.addView(textView);

        setContentView(rl);


        ButterKnife.bind(this);
        if (docNameText_new != null)
            docNameText_new.setText(sOperFileName);

        // Closes any loading dialog still showing.
        LoadingDialog.cancelDialogForLoading();

        /*
        * 初始化PopView
        */
        mAnswerListView = new AnswerListAction(this);
        // The answer-list and answer-comparison popups are created once here and reused by every
        // show call; their dismiss listeners do nothing.
        mAnswerListView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mAnswerResultView = new AnswerResultAction(this);
        mAnswerResultView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        
        // 交互互评
        if (iOperSign == 2) { // 自测试
            // Mode 2 gets a five-item action popup whose images, texts and listeners match by
            // index. The first item only closes the popup, and the second and third send a level 5
            // good or level 1 bad rating. The last two open the answer list and the answer
            // comparison, anchored on view_coordinate.
            item_image_id = new int[]{
                    R.mipmap.newfun_communication, R.mipmap.newfun_good, R.mipmap.newfun_bad, R.mipmap.pic_camera_item, R.mipmap.pic_camera_item
            };
            item_text = new String[]{
                    "图文交流", "好评一下", "差评一下", "作答情况", "答案对照"
            };
            onClickListeners = new View.OnClickListener[item_image_id.length];
            onClickListeners[0] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToAction.onDismiss();
                }
            };

            onClickListeners[1] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToAction.onDismiss();
                    GoodComment(5);
                }
            };

            onClickListeners[2] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToAction.onDismiss();
                    BadComment(1);
                }
            };

            onClickListeners[3] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToAction.onDismiss();
                    ShowAnswerListView(view_coordinate,0);
                }
            };

            onClickListeners[4] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToAction.onDismiss();
                    ShowAutoJustResult(view_coordinate);
                }
            };
            addToAction = new AddToAction(this, item_image_id, item_text, onClickListeners);

        }

        // Modes at most 3, other than 2, get the compact bar. Modes 2, 4 and 5 set up media from
        // Activity_Main's self-test URL. An mp4 plays in a tiny video window, and mp3 or wav load
        // the audio player. An empty or null URL hides the player bar. Any other suffix leaves the
        // bar in place without a player.
        if(iOperSign != 2 && iOperSign <= 3)
        {
            ChangeToTodOperBar();
        }
        else
        {
            //显示播放条
            String sUrl="";
            if(Activity_Main.mainWnd != null)   sUrl = Activity_Main.mainWnd.GetSelfTestMediaUrl();
            if(sUrl!=null)
            {
                if (sUrl.length()>0) {
                    String sSuffix = Util.getSuffix(sUrl).toLowerCase();
                    if (sSuffix.equals("mp4")) {
                        //以小窗方式播放视频
                        HidePlayOperBar();

                        // The window is screen-wide at 16:9, with integer division first: width
                        // 1080 gives 1080/16 = 67, times 9 = 603 pixels high. It is anchored
                        // bottom right, 100 pixels above the bottom edge.
                        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(this), DisplayUtil.getScreenWidth(this)/16*9);
                        layoutParams3.gravity = Gravity.BOTTOM  | Gravity.RIGHT;
                        layoutParams3.setMargins(0,0,0,100);
                        VideoView videoView = new VideoView(this);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setUp(sUrl);
                        videoView.setControlPanel(new ControlPanel(this));
                        videoView.start();
                        videoView.startTinyWindow(layoutParams3);

                    }
                    else
                    {
                        if(sSuffix.equals("mp3") || sSuffix.equals("wav"))
                        {
                            //播放音频
                            InitPlayerObject(sUrl);
                        }
                    }
                }
                else
                {
                    HidePlayOperBar();
                }
            }
            else
            {
                HidePlayOperBar();
            }

            // Mode 5 hides the answer panels and uses the compact bar. Mode 4 uses the compact bar
            // until BeginTest switches to the test bar.
            if(iOperSign==5)
            {
                HideAnswerBar();
                ChangeToTodOperBar();
            }
            else
            {
                if(iOperSign == 4)
                {
                    ChangeToTodOperBar();
                }
            }
        }
    }


    /**
     * Document number from the intent, sent with comments, ratings and reading positions.
     */
    private String sOperFileNo = "";
    /**
     * Mode from OperSign, 1 when missing. The code compares it throughout (1, 2, 3, 4, 5 and above
     * 3) to choose buttons, panels and key handling.
     */
    public int iOperSign = 0;
    /**
     * True from BeginTest until StopTest, TakeUpPaper or initTestButton. Answers are sent as they
     * are picked only while it is set and the mode is above 3.
     */
    public boolean bTesting = false;
    // 常量
    private final int OUTLINE_REQUEST = 0;
    private final int PRINT_REQUEST = 1;
    private final int FILEPICK_REQUEST = 2;
    private MuPDFCore core;
    private String sOperFileName = "";

    private String[] item_text;
    private int[] item_image_id;
    private View.OnClickListener[] onClickListeners;
    private AddToAction addToAction;

    /**
     * For the outline request, the result code itself is the page index to show; a negative code
     * leaves the page unchanged. A picked file goes to the picker registered through
     * performPickFor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case OUTLINE_REQUEST:
                if (resultCode >= 0)
                    mDocView.setDisplayedViewIndex(resultCode);
                break;
            case PRINT_REQUEST:
                if (resultCode == RESULT_CANCELED)
                    showInfo(getString(R.string.print_failed));
                break;
            case FILEPICK_REQUEST:
                if (mFilePicker != null && resultCode == RESULT_OK)
                    mFilePicker.onPick(data.getData());
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the core out across a configuration change and clears the field. onDestroy only
     * destroys a non-null core, so it leaves this one open.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        MuPDFCore mycore = core;
        core = null;
        return mycore;
    }

    /**
     * Swaps between the reflow and page adapters; link highlighting is turned off while reflowing.
     */
    private void reflowModeSet(boolean reflow)
    {
        mReflow = reflow;
        mDocView.setAdapter(mReflow ? new MuPDFReflowAdapter(this, core) : new MuPDFPageAdapter(this, this, core));
        if(reflow)
            setLinkHighlight(false);
        mDocView.refresh(mReflow);
    }

    /**
     * The page goes into preferences under "page" plus the file name, so it survives later
     * launches. The other flags go into the bundle for recreation and createUI reads them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mFileName != null && mDocView != null) {
            outState.putString("FileName", mFileName);

            // Store current page in the prefs against the file name,
            // so that we can pick it up each time the file is loaded
            // Other info is needed only for screen-orientation change,
            // so it can go in the bundle
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }

        if (!mButtonsVisible)
            outState.putBoolean("ButtonsHidden", true);

        if (mTopBarMode == TopBarMode.Search)
            outState.putBoolean("SearchMode", true);

        if (mReflow)
            outState.putBoolean("ReflowMode", true);
    }

    /**
     * Pauses the video player, stops a running search and saves the current page the same way as
     * onSaveInstanceState.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.instance().pause();
        if (mSearchTask != null)
            mSearchTask.stop();

        if (mFileName != null && mDocView != null) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    /**
     * Releases page bitmaps before destroying the core, then stops the alert task and releases the
     * audio player. The video player is released after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mDocView != null) {
            mDocView.applyToChildren(new ReaderView.ViewMapper() {
                public void applyToView(View view) {
                    ((MuPDFView)view).releaseBitmaps();
                }
            });
        }

        if (core != null)
            core.onDestroy();
        if (mAlertTask != null) {
            mAlertTask.cancel(true);
            mAlertTask = null;
        }
        core = null;
        if(player!=null)
            player.release();

        LoadingDialog.cancelDialogForLoading();
        super.onDestroy();

        MediaPlayerManager.instance().releasePlayerAndView(this);

    }

    private void setLinkHighlight(boolean highlight) {
        mDocView.setLinksEnabled(highlight);
    }

    private boolean mReflow = false;

    /**
     * Does nothing while in full screen. Otherwise it refreshes the page number and the slider
     * before showing the panels.
     */
    private void showButtons() {
        if (core == null)
            return;
        if (!bFullScreen) {
            if (!mButtonsVisible) {
                mButtonsVisible = true;
                // Update page number text and slider
                int index = mDocView.getDisplayedViewIndex();
                updatePageNumView(index);
                //此处Slider的最大距离是根据当前的页数决定的，所以试卷的case下最大值显示不对
                mPageSlider.setMax((core.countPages() - 1) * mPageSliderRes);
                mPageSlider.setProgress(index * mPageSliderRes);

                ChangeOperPanelShow(1);
            }
        }
    }

    /**
     * Hides the panels only when they are visible, so repeated calls do nothing.
     */
    private void hideButtons() {
        if (mButtonsVisible) {
            mButtonsVisible = false;
            ChangeOperPanelShow(2);
        }
    }

    private void searchModeOn() {
        if (mTopBarMode != TopBarMode.Search) {
            mTopBarMode = TopBarMode.Search;
            mTopBarSwitcher.setDisplayedChild(mTopBarMode.ordinal());
        }
    }

    /**
     * Leaving search mode also drops the search result and redraws the pages so highlights
     * disappear.
     */
    private void searchModeOff() {
        if (mTopBarMode == TopBarMode.Search) {
            mTopBarMode = TopBarMode.Main;
            mTopBarSwitcher.setDisplayedChild(mTopBarMode.ordinal());
            SearchTaskResult.set(null);
            //Make the ReaderView act on the change to mSearchTaskResult
            //via overridden onChildSetup method.
            mDocView.resetupChildren();
        }
    }

    /**
     * index is 0-based and shown 1-based over the page count.
     */
    private void updatePageNumView(int index) {
        if (core == null)
            return;
        mPageNumberView.setText(String.format("%d / %d", index + 1, core.countPages()));
    }

    /**
     * From API 11 an animator shows the message; older versions show it for 500 ms and hide it
     * through mHandler.
     */
    private void showInfo(String message) {
        mInfoView.setText(message);

        if (Build.VERSION.SDK_INT >= 11) {
            new SafeAnimatorInflater(this, R.animator.info, mInfoView);
        } else {
            mInfoView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mInfoView.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Inflates the overlay and looks up every control. Visibility depends on iOperSign, so
     * onCreate must parse it before createUI calls this method. The page bar starts hidden and the
     * audio seek bar disabled, and small screens are compacted. The showCommentBtn extra can bring
     * back the photo and see-comment buttons that modes 2 and above hide.
     */
    private void makeButtonsView() {
        mButtonsView = getLayoutInflater().inflate(R.layout.pdfbar, null);
        mFilenameView = (RollTextView)mButtonsView.findViewById(R.id.docNameText);
        mPageSlider = (SeekBar)mButtonsView.findViewById(R.id.pageSlider);
        mPageNumberView = (TextView)mButtonsView.findViewById(R.id.pageNumber);
        mInfoView = (TextView)mButtonsView.findViewById(R.id.info);
        mTopBarSwitcher = (ViewAnimator)mButtonsView.findViewById(R.id.switcher);

        //====上排的功能按钮====
        TestScore = (TextView) mButtonsView.findViewById(R.id.tv_score);
        TestScore.setVisibility(View.GONE);
        AnsPaperBtn = (Button) mButtonsView.findViewById(R.id.answer_paper);
        AnswerIndexBtn = (Button) mButtonsView.findViewById(R.id.AnswerIndexButton);
        // The answer index button is hidden in mode 1 and in modes 3 and above.
        if (iOperSign == 1 || iOperSign >= 3) {
            AnswerIndexBtn.setVisibility(View.GONE);
        }

        BackBtn = (Button) mButtonsView.findViewById(R.id.backButton);
        HandupBtn = (Button) mButtonsView.findViewById(R.id.handup_btn);
        HandupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hidden at once, so the hand-up is sent once
                HandupBtn.setVisibility(View.GONE);
                Activity_Main.mainWnd.AskToHandup();
            }
        });
        // Modes 3 and above have no back button. onCreate later sets the hand-up visibility again
        // from b_AllowHandup.
        if (iOperSign >= 3) {
            BackBtn.setVisibility(View.GONE);
            HandupBtn.setVisibility(View.VISIBLE);
        }


        CommentBtn = (Button) mButtonsView.findViewById(R.id.CommentButton);
        // Comment, share, photo and see-comment buttons exist only for modes below 2.
        if (iOperSign >= 2) {
            CommentBtn.setVisibility(View.GONE);
        }
        ShareBtn = (Button) mButtonsView.findViewById(R.id.ShareButton);
        if (iOperSign >= 2)
            ShareBtn.setVisibility(View.GONE);

        PtoTv = (Button) mButtonsView.findViewById(R.id.photo);
        if (iOperSign >= 2) {
            PtoTv.setVisibility(View.GONE);
        }

        SeeComTv = (Button) mButtonsView.findViewById(R.id.see_com);
        if (iOperSign >= 2) {
            SeeComTv.setVisibility(View.GONE);
        }

        // The answer comparison button is hidden in mode 1 and in modes 3 and above;
        // ShowTestAnswer shows it again.
        AutoJustBtn = (Button) mButtonsView.findViewById(R.id.AudtoJustButton);
        if (iOperSign == 1 || iOperSign >= 3) {
            AutoJustBtn.setVisibility(View.GONE);
        }

        tvSubTime = (TextView) mButtonsView.findViewById(R.id.tv_time);
        TakePhotoBtn = (Button) mButtonsView.findViewById(R.id.takephoto_btn);
        TakePhotoBtn.setOnClickListener(listener);

        //滑竿所在的ViewAnimator等控件开始时不显示
        mTopBarSwitcher.setVisibility(View.GONE);
        mPageNumberView.setVisibility(View.GONE);
        mInfoView.setVisibility(View.GONE);
        mPageSlider.setVisibility(View.GONE);

        //下面是放在播放条中的控件

        //规整按钮
        AnswerPanel1 = (RelativeLayout)mButtonsView.findViewById(R.id.OperBottom);
        AnswerPanel2 = (RelativeLayout)mButtonsView.findViewById(R.id.ShowBottom);
        BottomOperPanel= (LinearLayout)mButtonsView.findViewById(R.id.CustomBottom);
        AudioPlayerPanel=(RelativeLayout)mButtonsView.findViewById(R.id.AudioPlayerPanel);
        LowerButtonsPanel=(RelativeLayout)mButtonsView.findViewById(R.id.lowerButtons);

        PreQuestionBtn=(Button)mButtonsView.findViewById(R.id.PreQuestion_btn);
        NextQuestionBtn=(Button)mButtonsView.findViewById(R.id.NextQuestion_btn);
        SelABtn=(Button)mButtonsView.findViewById(R.id.AnswerA_btn);
        SelBBtn=(Button)mButtonsView.findViewById(R.id.AnswerB_btn);
        SelCBtn=(Button)mButtonsView.findViewById(R.id.AnswerC_btn);
        SelDBtn=(Button)mButtonsView.findViewById(R.id.AnswerD_btn);
        SelEBtn=(Button)mButtonsView.findViewById(R.id.AnswerE_btn);
        SelFBtn=(Button)mButtonsView.findViewById(R.id.AnswerF_btn);
        SelGBtn=(Button)mButtonsView.findViewById(R.id.AnswerG_btn);
        SelHBtn=(Button)mButtonsView.findViewById(R.id.AnswerH_btn);
        SelIBtn=(Button)mButtonsView.findViewById(R.id.AnswerI_btn);
        SelJBtn=(Button)mButtonsView.findViewById(R.id.AnswerJ_btn);
        CurNoBtn=(Button)mButtonsView.findViewById(R.id.CurNo_btn);
        FinishCountBtn=(Button)mButtonsView.findViewById(R.id.FnishCount_btn);

        Point1Btn=(Button)mButtonsView.findViewById(R.id.Point1_btn);
        Point2Btn=(Button)mButtonsView.findViewById(R.id.Point2_btn);
        PointClearBtn=(Button)mButtonsView.findViewById(R.id.PointClear_btn);
        PlayCirABtn=(Button)mButtonsView.findViewById(R.id.CirA_btn);
        PlayCirBBtn=(Button)mButtonsView.findViewById(R.id.CirB_btn);
        PlayBtn=(Button)mButtonsView.findViewById(R.id.Play_btn);
        PlayTitle=(TextView) mButtonsView.findViewById(R.id.PlayFileName_TextView);
        PlayTime=(TextView) mButtonsView.findViewById(R.id.progress);

        //提示文字
        PreQuestion_text=(TextView)mButtonsView.findViewById(R.id.PreQuestion_text);
        NextQuestion_text=(TextView)mButtonsView.findViewById(R.id.NextQuestion_text);
        CurNo1_text=(TextView)mButtonsView.findViewById(R.id.CurNo1_text);
        CurNo2_text=(TextView)mButtonsView.findViewById(R.id.CurNo2_text);
        CurNo3_text=(TextView)mButtonsView.findViewById(R.id.CurNo3_text);
        CurNo4_text=(TextView)mButtonsView.findViewById(R.id.CurNo4_text);
        Time1_text=(TextView)mButtonsView.findViewById(R.id.Time1_text);
        Time2_text=(TextView)mButtonsView.findViewById(R.id.Time2_text);


        seekBarOper= (BansLidingSeekBar) mButtonsView.findViewById(R.id.seek);
        if (seekBarOper != null)
        {
            // Stays disabled until onPrepared, so no seek happens before a duration is known.
            seekBarOper.setEnabled(false);
        }

        AllCountBtn=(Button)mButtonsView.findViewById(R.id.AllCount_btn);
        SubTimeBtn=(Button)mButtonsView.findViewById(R.id.SubTime_btn);
        AllTimeBtn=(Button)mButtonsView.findViewById(R.id.AllTime_btn);
        // Tapping the total time runs Winding, which writes and uploads the answers whose bUsed is
        // cleared.
        AllTimeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Winding();
            }
        });

        // 非平板时重新规整控件尺寸
        if (!Activity_Main.isTablet(this)) {
            ChangeSelfTestLayout();
        }

        // 自学是否能浏览评论
        if (getIntent().getBooleanExtra("showCommentBtn", false)) {
            PtoTv.setVisibility(View.VISIBLE);
            SeeComTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search key toggles: it hides the panels when search is already showing, otherwise shows
     * them in search mode.
     */
    @Override
    public boolean onSearchRequested() {
        if (mButtonsVisible && mTopBarMode == TopBarMode.Search) {
            hideButtons();
        } else {
            showButtons();
            searchModeOn();
        }
        return super.onSearchRequested();
    }

    /**
     * The menu key toggles the panels and leaves search mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mButtonsVisible && mTopBarMode != TopBarMode.Search) {
            hideButtons();
        } else {
            showButtons();
            searchModeOff();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Alerts start before super.onStart, and onStop stops them before super.onStop, so the waiter
     * only runs while the activity is started.
     */
    @Override
    protected void onStart() {
        if (core != null) {
            core.startAlerts();
            createAlertWaiter();
        }

        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Stops the waiter before the core's alerts, the reverse of onStart.
     */
    @Override
    protected void onStop() {
        if (core != null) {
            destroyAlertWaiter();
            core.stopAlerts();
        }

        super.onStop();
    }

    /**
     * Remembers the picker so that a FILEPICK_REQUEST result reaches it.
     */
    @Override
    public void performPickFor(FilePicker picker) {
        mFilePicker = picker;
    }


    /**
     * Keys are handled in order. A video player that consumes Back wins. Unsaved document changes
     * prompt to save and then finish. In self study any key gets the default handling. After that,
     * Back in modes below 3 returns to the root view, modes above 3 get the default handling, and
     * every other key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(MediaPlayerManager.instance().backPress())
        {
            return true;
        }
        if (core != null && core.hasChanges()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE)
                        core.save();

                    finish();
                }
            };
            AlertDialog alert = mAlertBuilder.create();
            alert.setTitle("MuPDF");
            alert.setMessage(getString(R.string.document_has_changes_save_them_));
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), listener);
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), listener);
            alert.show();
        } else {
            // 允许自学时按系统默认方式处理按键
            if(Activity_Main.b_AllowSelfStydy) {
                return super.onKeyDown(keyCode, event);
            }
        }

        // 返回键直接回到根页面
        if (keyCode == KeyEvent.KEYCODE_BACK && iOperSign < 3) {
            BackToRootView();
        }

        if(iOperSign > 3)
        {
            return super.onKeyDown(keyCode, event);
        } else {

            return true;
        }
    }

    /**
     * Stops the audio and the exam timer, then reports a position to Activity_Main. That is the
     * current question and seconds used when the exam timer has counted, otherwise the last read
     * page. The result "0" is returned with RESULT_OK and the activity finishes.
     */
    public void BackToRootView()
    {
        ClosePlayer();
        if(ExamTimer!=null)
        {
            ExamTimer.cancel();
            ExamTimer=null;
        }
        if(Activity_Main.mainWnd!=null)
        {
            Activity_Main.mainWnd.RemoveDownloadFile();
            int iTempStartNO=0;
            iTempStartNO = Activity_Main.mainWnd.selfTeststartTestNo;
            if(CurNoBtn!=null)
            {
                // iUseTime above 0 means a test was timed here, so the question position is
                // reported instead of the page.
                if(CurNoBtn.getText()!=null&&iUseTime>0)
                    Activity_Main.mainWnd.TellServerLastSelfTestPos(sOperFileNo, iCurAnswerNo , iUseTime);
                else
                    Activity_Main.mainWnd.TellServerLastReaderPos(sOperFileNo,iReadPositon);
            }
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_RET_CODE, "0");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A first argument of 1 marks a good rating and 2, in BadComment, a bad one; both also send
     * the level and the document number.
     */
    private void GoodComment(int iCommentLevel)
    {
        Activity_Main.mainWnd.SendTxtGoodBadLevel(1,iCommentLevel,sOperFileNo);
    }

    private void BadComment(int iCommentLevel)
    {
        Activity_Main.mainWnd.SendTxtGoodBadLevel(2,iCommentLevel,sOperFileNo);
    }
    public void manualFinish()
    {
        //用户手动提交了主观测试，最后提交时不显示相关提示
        b_ManualFinish=true;
    }
    /**
     * Tears down in order before super.finish. Audio is paused and closed, and both timers are
     * stopped. The self-test start number is cleared here and on Activity_Main. The static mainWnd
     * is nulled so callbacks stop reaching this instance, and the answer list popup is dismissed.
     */
    @Override
    public  void  finish()
    {
        if(this.player!=null)
        {
            if(this.player.isPlaying())
            {
                AudioPlay();
            }
            ClosePlayer();
        }
        if(this.ExamTimer!=null)
        {
            ExamTimer.cancel();
            ExamTimer=null;
        }
        if (Activity_Main.mainWnd != null)
        {
            Activity_Main.mainWnd.selfTeststartTestNo = 0;
        }
        startTestNo = 0;
        this.StopProgressTimer();
        if(mDocView!=null)
            mDocView.destroyDrawingCache();
        mainWnd=null;
        if(AnswerListAction.mainWnd!=null)
            AnswerListAction.mainWnd.dismiss();
        if(Activity_Main.mainWnd!=null)
            Activity_Main.mainWnd.initiStartTest();
        super.finish();
    }

    //使自测界面的播放器不可见
    private void HidePlayOperBar()
    {
        // Layout without the audio player: the player panel is gone and the bottom panel is 150dp.
        // The lower buttons are 160dp on phones or 200dp on tablets, and the page slider 50dp.
        this.AudioPlayerPanel.setVisibility(View.GONE);
        ViewGroup.LayoutParams params=this.BottomOperPanel.getLayoutParams();
        params.height=Activity_Main.dip2px(this,150);
        this.BottomOperPanel.setLayoutParams(params);

        ViewGroup.LayoutParams params2=this.LowerButtonsPanel.getLayoutParams();
        if (!Activity_Main.isTablet(this)) {
            params2.height = Activity_Main.dip2px(this, 160);
        } else {
            params2.height = Activity_Main.dip2px(this, 200);
        }
        this.LowerButtonsPanel.setLayoutParams(params2);

        ViewGroup.LayoutParams params3=this.mPageSlider.getLayoutParams();
        params3.height=Activity_Main.dip2px(this,50);
        this.mPageSlider.setLayoutParams(params3);
    }

    /**
     * Hides both answer panels and sizes the bottom panel for what remains: 120dp with the player
     * shown, 0 without. The lower buttons are 220dp with the player, or 160/200dp on phone/tablet
     * without it.
     */
    private void HideAnswerBar()
    {
        this.AnswerPanel1.setVisibility(View.GONE);
        this.AnswerPanel2.setVisibility(View.GONE);

        ViewGroup.LayoutParams params=BottomOperPanel.getLayoutParams();
        if( this.AudioPlayerPanel.getVisibility() == View.VISIBLE )
            params.height=Activity_Main.dip2px(this,120);
        else
            params.height=Activity_Main.dip2px(this,0);
        this.BottomOperPanel.setLayoutParams(params);

        ViewGroup.LayoutParams params2=this.LowerButtonsPanel.getLayoutParams();
        if( this.AudioPlayerPanel.getVisibility() == View.VISIBLE )
            params2.height=Activity_Main.dip2px(this,220);
        else
        {
            if (!Activity_Main.isTablet(this)) {
                params2.height = Activity_Main.dip2px(this, 160);
            } else {
                params2.height = Activity_Main.dip2px(this, 200);
            }
        }
        this.LowerButtonsPanel.setLayoutParams(params2);

        ViewGroup.LayoutParams params3=mPageSlider.getLayoutParams();
        params3.height=Activity_Main.dip2px(this,50);
        mPageSlider.setLayoutParams(params3);

    }

    /**
     * Sends the multiple-choice bitmask of one slot during a class test in modes above 3. The slot
     * comes from the number on CurNoBtn: the number itself when newQuestion is set, else the
     * number minus 2, so "5" gives slot 5 or 3. Without a positive number, slot 0 is used.
     */
    private void sendAnswer(boolean newQuestion)
    {
        int iPrevQusetion = 0;
        if (CurNoBtn != null && Integer.parseInt((String) CurNoBtn.getText()) > 0 ) {
            if (newQuestion) {
                iPrevQusetion = Integer.parseInt((String) CurNoBtn.getText());
            } else {
                iPrevQusetion = Integer.parseInt((String) CurNoBtn.getText()) - 2;
            }
        }
        if(ExamAnswerObject[ iPrevQusetion ].bQuestionType)
        {
            if(bTesting)    //上课测验
            {
                if(iOperSign>3)
                {
                    //需要发送
                    if((iCurAnswerNo>=0 && iCurAnswerNo<iAnswerCount))
                    {
                        int iAnswerNo=ExamAnswerObject[iPrevQusetion ].iUseSeconds;         //测试系数
                        int actuall_answerNo = ExamAnswerObject[iPrevQusetion].multiplecChoice;
                        int iFinishCount=GetFinishAnswerCount();
                        // Record columns: user name, question number relative to start, the option
                        // bitmask, the seconds spent and the finished count.
                        String sSend=String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>", Activity_Main.mainWnd.s_UserName,
                                iPrevQusetion+1-start, actuall_answerNo, iAnswerNo, iFinishCount);
                        Activity_Main.mainWnd.UpSingleTestAnswer(sSend);
                    }
                }
            }

        }
    }

    /**
     * Marks slots start to start plus iAnswerCount minus 1 as existing and sets their type from
     * answerList; startTestNo 3 with 4 questions gives start 2 and slots 2 to 5. Entry key "2"
     * holding 0 makes a single choice. Holding 1 makes a multiple choice whose SelAnswer length
     * comes from key "1". Slots without an entry are set up as single choice. Once
     * showAnswerButton sets b_list, this method does nothing.
     */
    private void InitAnswerStrcut()
    {
        if (b_list == false) {
            if(startTestNo>0){
                start=startTestNo-1;
            }
            for (int iPos = start; iPos < iAnswerCount+start; iPos++)
            {
                ExamAnswerObject[iPos].ItExist = true;
                boolean bJudge = false;
                // Entries with any other value under key "2" only get ItExist.
                if(answerList!=null  && answerList.size()>(iPos-start))
                {
                    if(answerList.get(iPos-start).containsKey("2") &&
                            Integer.parseInt((String) answerList.get(iPos-start).get("2")) == 0)
                    {
                        bJudge = true;
                        ExamAnswerObject[iPos].bUsed = bJudge;       //是否需要发送
                        ExamAnswerObject[iPos].iChangeCount = 0;    //改变计数
                        ExamAnswerObject[iPos].iUserSelAnswer = 0;   //用户选择的答案
                        ExamAnswerObject[iPos].iUseSeconds = 0;     //做本题用的时间
                        ExamAnswerObject[iPos].fValue = 0;
                    }
                    else if(answerList.get(iPos-start).containsKey("2") &&
                            Integer.parseInt((String) answerList.get(iPos-start).get("2")) == 1)
                    {
                        ExamAnswerObject[iPos].bUsed = true;       //是否需要发送
                        ExamAnswerObject[iPos].iChangeCount = 0;    //改变计数
                        ExamAnswerObject[iPos].iUserSelAnswer = 0;   //用户选择的答案
                        ExamAnswerObject[iPos].iUseSeconds = 0;     //做本题用的时间
                        ExamAnswerObject[iPos].fValue = 0;
                        ExamAnswerObject[iPos].bQuestionType = true;
                        // A missing or non-numeric option count leaves SelAnswer as it was.
                        try{
                            int selectNum = Integer.parseInt((String) answerList.get(iPos-start).get("1"));
                            ExamAnswerObject[iPos].SelAnswer = new int[selectNum];
                        }catch(Exception e){

                        }

                    }
                } else
                {
                    bJudge = true;
                    ExamAnswerObject[iPos].bUsed = bJudge;       //是否需要发送
                    ExamAnswerObject[iPos].iChangeCount = 0;    //改变计数
                    ExamAnswerObject[iPos].iUserSelAnswer = 0;   //用户选择的答案
                    ExamAnswerObject[iPos].iUseSeconds = 0;     //做本题用的时间
                    ExamAnswerObject[iPos].fValue = 0;
                }
            }
        }
    }

    /**
     * Position in milliseconds, the same unit as the seek bar's progress.
     */
    private void ChangePlayerPos(int iPlayPos)
    {
        if(player!=null)
        {
            player.seekTo(iPlayPos);
        }
    }

    //选择答案
    private void SelectAnswer(int iSelectIndex)
    {
        // Handles option buttons 1 to 10 (A to J). The slot is the number on CurNoBtn minus 1,
        // which equals question index plus start, so label "4" gives slot 3. Multiple choice
        // toggles the option; single choice replaces the highlight and stores the 1-based choice.
        // Both count the change, add the question's time and refresh the finished count. In a
        // class test above mode 3 they also send a record. A NullPointerException ends the call
        // silently.
        try {
            int i=Integer.parseInt(CurNoBtn.getText().toString())-1;
            if(this.answerList != null && this.answerList.size()>i-start && this.answerList.get(i-start).containsKey("2") &&
                    Integer.parseInt((String) this.answerList.get(i - start).get("2")) == 1)     //多选题
            {
                OnTheElection(iSelectIndex, i,true);
                ExamAnswerObject[i].setbAssignment(true);
                int iFinishCount=GetFinishAnswerCount();
                FinishCountBtn.setText(String.format("%d", iFinishCount));

                ExamAnswerObject[i].iChangeCount++;
                SaveSingleTimeUsed(i);
                if(ExamAnswerObject[i].bQuestionType ) {
                    if (bTesting) { //上课测验
                        if (iOperSign > 3) {
                            //需要发送
                            if ((iCurAnswerNo >= 0 && iCurAnswerNo < iAnswerCount)) {
                                int iAnswerNo = ExamAnswerObject[i].iUseSeconds;
                                int actuall_answerNo = ExamAnswerObject[i].multiplecChoice;
                                String sSend = String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>", Activity_Main.mainWnd.s_UserName,
                                        i + 1 - start, actuall_answerNo, iAnswerNo, iFinishCount);
                                Activity_Main.mainWnd.UpSingleTestAnswer(sSend);
                            }
                        }
                    }
                }

            } else {
                // Single choice: all highlights are cleared first, so only the new pick is marked.
                resetBtn();
                Radio(iSelectIndex);
                ExamAnswerObject[i].iUserSelAnswer = iSelectIndex;

                ExamAnswerObject[i].iChangeCount++;
                SaveSingleTimeUsed(i);
                int iFinishCount = GetFinishAnswerCount();
                FinishCountBtn.setText(String.format("%d", iFinishCount));

                //学生自己选择完成，需要发送测试答案
                if (bTesting && (iOperSign > 3)) {
                    if (!(i < 0 || !ExamAnswerObject[i].ItExist)) {
                        int iAnswerNo = ExamAnswerObject[i].iUseSeconds;
                        // The choice goes out 0-based, so A is sent as 0.
                        String sSend = String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>", Activity_Main.mainWnd.s_UserName,
                                i + 1 - start, iSelectIndex - 1, iAnswerNo, iFinishCount);
                        Activity_Main.mainWnd.UpSingleTestAnswer(sSend);
                    }
                }
            }
        }
        catch(NullPointerException ex)
        {}
    }

    /**
     * Restores every option's unselected image.
     */
    public void resetBtn(){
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
     * A question counts as finished when a single choice is stored, or when a multiple choice has
     * its assignment flag set; SelectAnswer and ChangeSelAnswer set that flag.
     */
    private int GetFinishAnswerCount()
    {
        int iFinishCount=0;
        for(int i=start;i<iAnswerCount+start;i++)
        {
            if(ExamAnswerObject[i].iUserSelAnswer!=0 || (ExamAnswerObject[i].bQuestionType&& ExamAnswerObject[i].isbAssignment()))
            {
                iFinishCount++;

            }
        }
        return iFinishCount;
    }

    /**
     * Stops and releases the player and drops the reference, so later calls see no player;
     * exceptions are swallowed.
     */
    private void ClosePlayer()
    {
        if(player!=null)
        {
            try
            {
                player.stop();
                player.release();
                player=null;
            }catch (Exception ex)
            {
            }
        }

    }
    /**
     * Shows position and duration as minutes:seconds (125500 ms over 300000 ms gives
     * "02:05/05:00") and moves the seek bar. It also enforces the active loop: outside [start,
     * end] the player jumps back to the segment start, and an end of 0 only guards the start.
     */
    private void ChangePlayTime(int iPlayPos , int iAllTime)
    {
        if(this.player!=null)
        {
            String sTime=String.format("%02d:%02d/%02d:%02d",iPlayPos/(60*1000),(iPlayPos%(60*1000))/1000,iAllTime/(60*1000),(iAllTime%(60*1000))/1000);
            PlayTime.setText(sTime);

            seekBarOper.setProgress(iPlayPos);
            if(iPlayPoint[4]==1)        //点A-B(都有)
            {
                if(iPlayPos<iPlayPoint[0] || (iPlayPoint[1]>0 && iPlayPos>iPlayPoint[1]) )
                {
                     player.seekTo(iPlayPoint[0]);
                }
            }
            else            //点A-B(只有点0和点2)
            {
                if(iPlayPoint[4]==2)
                {
                    if(iPlayPos<iPlayPoint[2] || (iPlayPoint[3]>0 && iPlayPos>iPlayPoint[3]))
                    {
                        player.seekTo(iPlayPoint[2]);
                    }
                }
            }
        }
    }

    /**
     * Resets the loop buttons' labels and colours and clears all five loop values, which ends any
     * loop.
     */
    private void RecoverPlayPoint()
    {
        this.Point1Btn.setText("1.");
        this.Point2Btn.setText("2.");
        this.Point1Btn.setTextColor(Color.WHITE);
        this.Point2Btn.setTextColor(Color.WHITE);
        this.PlayCirABtn.setTextColor(Color.WHITE);
        this.PlayCirBBtn.setTextColor(Color.WHITE);

        this.InitPlayPoint();
    }

    private void InitPlayPoint()
    {

        for(int i=0;i<this.iPlayPoint.length;i++)
        {
            iPlayPoint[i]=0;
        }
    }

    /**
     * Moves to a question index relative to start and restarts the per-question second count
     * without saving it. Time is only credited to a question when an option is picked.
     */
    public void MoveAnswer(int iMoveNo)      //移动答案
    {
        if(iCurAnswerNo!=iMoveNo)
        {
            this.iCurAnswerNo=iMoveNo;
        }
        iSingleTimeUsed=0;
        ChangeSelAnswer(iMoveNo);
    }

    /**
     * Adds the seconds since the last move or pick and restarts the count. iCurPos is a slot
     * (question index + start); slots past the paper just drop the time.
     */
    private void SaveSingleTimeUsed(int iCurPos)        //触发默认存储iSingleTImeUsed使用的时间
    {
        if(iCurPos>=0 && iCurPos<iAnswerCount + start)
        {
            ExamAnswerObject[iCurPos].iUseSeconds+=this.iSingleTimeUsed;
        }
        iSingleTimeUsed=0;
    }
    /**
     * Shows question iChangeNo: its label, the option count from answerList key "1", and the
     * stored choice. When Activity_Main's self-test start number is positive, it replaces
     * startTestNo first.
     */
    private void ChangeSelAnswer(int iChangeNo)
    {

        int index=0;
        if(Activity_Main.mainWnd!=null) {
            if (Activity_Main.mainWnd.selfTeststartTestNo > 0) {
                startTestNo = Activity_Main.mainWnd.selfTeststartTestNo;
            }
        }
        String sHint = String.format("%d",startTestNo+iChangeNo);
        CurNoBtn.setText(sHint);

        resetBtn();

        index=iChangeNo+start;

        if(answerList!=null && answerList.size()>0 && index-start < answerList.size())
        {
            // Only the options the question has stay visible; see setBtnGone.
            int selectAns = Integer.parseInt((String) answerList.get(index-start).get("1"));
            setBtnVisible();
            setBtnGone(selectAns);
        }

        // Multiple choice rebuilds the toggle flags from SelAnswer, so a stored option starts out
        // selected and the next tap on it unselects it. A single choice just highlights
        // iUserSelAnswer, where 0 highlights nothing.
        if  (ExamAnswerObject[index].bQuestionType && ExamAnswerObject[index].SelAnswer != null )
        {
            int ansNums = ExamAnswerObject[index].SelAnswer.length;
            this.i_a = 2;
            this.i_b = 2;
            this.i_c = 2;
            this.i_d = 2;
            this.i_e = 2;
            this.i_f = 2;
            this.i_g = 2;
            this.i_h = 2;
            this.i_i = 2;
            this.i_j = 2;
            for(int i = 0; i < ansNums; i++){
                if(ExamAnswerObject[index].SelAnswer[i] != 0){
                    ExamAnswerObject[index].setbAssignment(true);
                    Radio(ExamAnswerObject[index].SelAnswer[i]);
                    changeId(ExamAnswerObject[index].SelAnswer[i]);
                }
            }

        }else{
            Radio(ExamAnswerObject[index].iUserSelAnswer);
        }

    }
    /**
     * Highlights option 1 to 10 (A to J); any other value changes nothing.
     */
    private void Radio(int iAnswer)
    {
        switch (iAnswer){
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
     * Marks option 1 to 10 as selected in its toggle flag, without touching the image.
     */
    private void changeId( int index){
        switch(index) {
            case 1:
                this.i_a = 1;
                break;
            case 2:
                this.i_b = 1;
                break;
            case 3:
                this.i_c = 1;
                break;
            case 4:
                this.i_d = 1;
                break;
            case 5:
                this.i_e = 1;
                break;
            case 6:
                this.i_f = 1;
                break;
            case 7:
                this.i_g = 1;
                break;
            case 8:
                this.i_h = 1;
                break;
            case 9:
                this.i_i = 1;
                break;
            case 10:
                this.i_j = 1;
                break;

        }
    }

    /**
     * Toggles option index (1 to 10) of slot num. Selecting stores the option at position index-1
     * of SelAnswer and adds 2 to the power index-1 to multiplecChoice; unselecting subtracts the
     * same bit. Picking A and C gives SelAnswer [1,0,3,...] and bitmask 1+4 = 5. Flags and stored
     * values change only when SelAnswer is long enough for the option; otherwise only the image
     * changes.
     */
    private void OnTheElection(int index, int num,boolean bMultiple){
        switch (index){
            case 1:
                if (i_a == 2) {
                    SelABtn.setBackgroundResource(R.drawable.sela);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 0 ) {
                        i_a = 1;
                        ExamAnswerObject[num].SelAnswer[0] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_a == 1) {
                        SelABtn.setBackgroundResource(R.drawable.a);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 0 ) {
                            i_a = 2;
                            ExamAnswerObject[num].SelAnswer[0] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 2:
                if (i_b == 2) {
                    SelBBtn.setBackgroundResource(R.drawable.selb);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 1 ) {
                        i_b = 1;
                        ExamAnswerObject[num].SelAnswer[1] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_b == 1) {
                        SelBBtn.setBackgroundResource(R.drawable.b);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 1 ) {
                            i_b = 2;
                            ExamAnswerObject[num].SelAnswer[1] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 3:
                if (i_c == 2) {
                    SelCBtn.setBackgroundResource(R.drawable.selc);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 2 ) {
                        i_c = 1;
                        ExamAnswerObject[num].SelAnswer[2] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_c == 1) {
                        SelCBtn.setBackgroundResource(R.drawable.c);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 2 ) {
                            i_c = 2;
                            ExamAnswerObject[num].SelAnswer[2] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 4:
                if (i_d == 2) {
                    SelDBtn.setBackgroundResource(R.drawable.seld);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 3 ) {
                        i_d = 1;
                        ExamAnswerObject[num].SelAnswer[3] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_d == 1) {
                        SelDBtn.setBackgroundResource(R.drawable.d);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 3 ) {
                            i_d = 2;
                            ExamAnswerObject[num].SelAnswer[3] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 5:
                if (i_e == 2) {
                    SelEBtn.setBackgroundResource(R.drawable.sele);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 4 ) {
                        i_e = 1;
                        ExamAnswerObject[num].SelAnswer[4] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_e == 1) {
                        SelEBtn.setBackgroundResource(R.drawable.e);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 4 ) {
                            i_e = 2;
                            ExamAnswerObject[num].SelAnswer[4] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 6:
                if (i_f == 2) {
                    SelFBtn.setBackgroundResource(R.drawable.self);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 5 ) {
                        i_f = 1;
                        ExamAnswerObject[num].SelAnswer[5] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_f == 1) {
                        SelFBtn.setBackgroundResource(R.drawable.f);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 5 ) {
                            i_f = 2;
                            ExamAnswerObject[num].SelAnswer[5] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 7:
                if (i_g == 2) {
                    SelGBtn.setBackgroundResource(R.drawable.selg);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 6) {
                        i_g = 1;
                        ExamAnswerObject[num].SelAnswer[6] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_g == 1) {
                        SelGBtn.setBackgroundResource(R.drawable.g);
                        if (bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 6) {
                            i_g = 2;
                            ExamAnswerObject[num].SelAnswer[6] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 8:
                if (i_h == 2) {
                    SelHBtn.setBackgroundResource(R.drawable.selh);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 7 ) {
                        i_h = 1;
                        ExamAnswerObject[num].SelAnswer[7] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_h == 1) {
                        SelHBtn.setBackgroundResource(R.drawable.h);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 7 ) {
                            i_h = 2;
                            ExamAnswerObject[num].SelAnswer[7] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 9:
                if (i_i == 2) {
                    SelIBtn.setBackgroundResource(R.drawable.seli);
                    if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 8 ) {
                        i_i = 1;
                        ExamAnswerObject[num].SelAnswer[8] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_i == 1) {
                        SelIBtn.setBackgroundResource(R.drawable.i);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 8 ) {
                            i_i = 2;
                            ExamAnswerObject[num].SelAnswer[8] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
            case 10:
                if (i_j == 2) {
                    SelJBtn.setBackgroundResource(R.drawable.selj);
                    if(ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 9 ) {
                        i_j = 1;
                        ExamAnswerObject[num].SelAnswer[9] = index;
                        ExamAnswerObject[num].multiplecChoice += (int) Math.pow(2, index - 1);
                    }
                } else {
                    if (i_j == 1) {
                        SelJBtn.setBackgroundResource(R.drawable.j);
                        if(bMultiple && ExamAnswerObject[num].SelAnswer != null && ExamAnswerObject[num].SelAnswer.length > 9 ) {
                            i_j = 2;
                            ExamAnswerObject[num].SelAnswer[9] = 0;
                            ExamAnswerObject[num].multiplecChoice -= (int) Math.pow(2, index - 1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows all ten options before setBtnGone hides the extra ones.
     */
    public void setBtnVisible()
    {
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

    /**
     * Hides the options beyond the count, so 6 keeps A to F. Case 4 falls through into case 5,
     * together hiding E to J. Counts up to 3, and 10 or more, hide nothing.
     */
    public void setBtnGone(int selectAns)
    {
        switch (selectAns){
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
                break;
            case 6:
                SelGBtn.setVisibility(View.GONE);
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                break;
            case 7:
                SelHBtn.setVisibility(View.GONE);
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                break;
            case 8:
                SelIBtn.setVisibility(View.GONE);
                SelJBtn.setVisibility(View.GONE);
                break;
            case 9:
                SelJBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Remaining = iExamAllTime - iUseTime in seconds: 1800 - 75 = 1725, shown as "28:45". Mode 5
     * shows it in tvSubTime with the remaining label and brings up the photo button; other modes
     * use SubTimeBtn. Below 0 the timer is cancelled, bFinishSign is set, the panels hide and
     * playing audio pauses. A total of 0 therefore ends at the first tick.
     */
    private void ShowUseTime(int iUseTime)
    {
        int iSubTime=iExamAllTime-iUseTime;
        if(iSubTime>=0)
        {
            if(iOperSign == 5)
            {
                if(this.tvSubTime.getVisibility() == View.GONE)
                {
                    tvSubTime.setVisibility(View.VISIBLE);
                }
                if(this.TakePhotoBtn.getVisibility() == View.GONE){
                    TakePhotoBtn.setVisibility(View.VISIBLE);

                }

                String sTime = String.format(getResources().getString(R.string.surplus) + "：%02d:%02d", iSubTime / 60, iSubTime % 60) ;
                tvSubTime.setText(sTime);
            }
            else
            {
                String sTime=String.format("%02d:%02d",iSubTime/60,iSubTime%60);
                SubTimeBtn.setText(sTime);
            }
        }
        else
        {
            //测验时间到了，关闭计数器，并且按键消失
            ShowInfo(getResources().getString(R.string.time_to) + "！\n" + getResources().getString(R.string.stop));
            if (this.ExamTimer != null) {
                ExamTimer.cancel();
                ExamTimer = null;
            }
            bFinishSign = true;
            HideOperPanel();
            if (this.player != null) {
                if (player.isPlaying()) {
                    AudioPlay();
                }
            }
        }
    }

    /**
     * Long toast centred on the screen.
     */
    public void ShowInfo(String sInfo) {
        Toast toast = Toast.makeText(getApplicationContext(), sInfo, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Hides the page slider, the page number, the top bar and the bottom panel.
     */
    private void HideOperPanel()
    {
        this.mPageSlider.setVisibility(View.GONE);
        mPageNumberView.setVisibility(View.GONE);
        mTopBarSwitcher.setVisibility(View.GONE);
        BottomOperPanel.setVisibility(View.GONE);
    }

    /**
     * A TimerTask cannot be scheduled twice, so the current task is cancelled and replaced with a
     * fresh one before each start; the previous Timer is cancelled too. Ticks begin after 1 ms and
     * repeat every 1000 ms, and the per-question count restarts.
     */
    private void StartExamTimer()
    {
        if(ExamTimer!=null)
        {
            ExamTimer.cancel();
            ExamTimer=null;
        }
        if(taskExamTimer!=null)
        {
            taskExamTimer.cancel();
            taskExamTimer=null;
            taskExamTimer = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = IDEXAMTIMER;
                    myTimerHandler.sendMessage(message);
                }
            };
        }
        ExamTimer = new Timer();
        iSingleTimeUsed=0;
        //延迟1ms开始，每1000ms刷新一次
        ExamTimer.schedule(taskExamTimer, 1, 1000);
    }
    /**
     * First exam tick task; StartExamTimer replaces it before scheduling.
     */
    TimerTask taskExamTimer = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = IDEXAMTIMER;
            myTimerHandler.sendMessage(message);
        }
    };

    /**
     * iSign 0 lists all questions, 1 only answered ones. The list is filled through
     * AnswerListAction.mainWnd after the popup is shown.
     */
    private void ShowAnswerListView(View v,int iSign)       //iSign:0:显示板块答案(test)  1:完成状况
    {
        if(mAnswerListView!=null)
        {
            mAnswerListView.show(v);
            if(AnswerListAction.mainWnd!=null)
            {
                AnswerListAction.mainWnd.LoadAnswerListItem(iSign);
            }
        }
    }
    /**
     * Adds one line per question to the answer list popup. The item index is relative to start,
     * but the question number shown is the slot plus one. Multiple choice lists the picked letters
     * in option order: SelAnswer [1,0,3] gives "AC", an empty array "A". Single choice prints
     * character 64 plus the choice, so 1 gives 'A'. Unanswered questions are listed only when
     * iSign is 0.
     */
    public void LoadAnswerList(int iSign)       //iSign:0显示所有题项，1:只显示已完成题项
    {
        for(int i=start;i<iAnswerCount+start;i++)
        {
            String sAnswer="";
            if(ExamAnswerObject[i].bQuestionType && ExamAnswerObject[i].isbAssignment()  )
            {
                if(ExamAnswerObject[i].SelAnswer != null && ExamAnswerObject[i].SelAnswer.length > 0){
                    for( int k =0 ;k< ExamAnswerObject[i].SelAnswer.length;k++){
                        sAnswer += CharacterConversion(ExamAnswerObject[i].SelAnswer[k]);
                    }
                }else{
                    sAnswer = "A";
                }
                sAnswer=String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) +" "+ getResources().getString(R.string.selected) + "%s " + getResources().getString(R.string.Do) + "%d" + getResources().getString(R.string.second1) ,(i+1),sAnswer,ExamAnswerObject[i].getiChangeCount());
            }
            else if(ExamAnswerObject[i].iUserSelAnswer!=0)
            {
                sAnswer=String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject)+" "  + getResources().getString(R.string.selected) + "%c "+ getResources().getString(R.string.Do) + "%d" + getResources().getString(R.string.second1) ,(i+1),64+ExamAnswerObject[i].iUserSelAnswer,ExamAnswerObject[i].iChangeCount);
            }
            else
            {
                if(iSign==0)
                {
                    sAnswer=String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject)+ " " +getResources().getString(R.string.not_done),(i+1));
                }
            }
            if(AnswerListAction.mainWnd!=null && sAnswer.length()>0)
            {
                AnswerListAction.mainWnd.AddAnswerListItem(sAnswer, i - start);
            }

        }
    }

    //显示答案对照
    private void ShowAutoJustResult(View v)
    {
        // Prefers the comparison text that ShowTestAnswer stored in ss. With ss empty, it builds
        // one from the local answers and standard answers.
        if(mAnswerResultView!=null)
        {
            mAnswerResultView.show(v);

            if (TextUtils.isEmpty(ss)) {
                mAnswerResultView.ShowAutoJustContent(GetAutoJustResult());
            } else {
                mAnswerResultView.ShowAutoJustContent(ss.toString());
            }
        }
    }

    //获取对照答案结果
    private String GetAutoJustResult()
    {
        // A header with the own score and the total, then one line per question. Multiple choice
        // shows the picked letters against the standard bitmask decoded by GetAnswerString. Single
        // choice shows character 64 plus the 1-based pick against 65 plus the 0-based standard, so
        // standard 2 shows 'C'.
        String sContent=String.format("\n" + getResources().getString(R.string.your_score) + " %.1f " + getResources().getString(R.string.fraction1) + "  " + getResources().getString(R.string.total_score) + " %.1f " + getResources().getString(R.string.fraction1) + "\n----------------------------------------------------\n",GetYourCount(),GetSumCount());
        for(int i=start;i<iAnswerCount+start;i++)
        {
            if(ExamAnswerObject[i].bQuestionType && ExamAnswerObject[i].SelAnswer != null )
            {
                String sSelAnswerStr = "";
                if(ExamAnswerObject[i].SelAnswer.length > 0){
                    for( int k =0 ;k< ExamAnswerObject[i].SelAnswer.length;k++){
                        sSelAnswerStr += CharacterConversion(ExamAnswerObject[i].SelAnswer[k]);
                    }
                }else{
                    sSelAnswerStr = "A";
                }
                String sStandardAnswer=this.GetAnswerString(ExamAnswerObject[i].iStandardAnswer);
                sContent+=String.format("%02d" + getResources().getString(R.string.subject) + " " + getResources().getString(R.string.you_chose) + "%s " + getResources().getString(R.string.correct_answer) + "%s\n",(i+1),sSelAnswerStr,sStandardAnswer);
            }
            else {

                if (ExamAnswerObject[i].iUserSelAnswer != 0) {
                    sContent += String.format(getResources().getString(R.string.No) + "%02d" + getResources().getString(R.string.subject) + " " + getResources().getString(R.string.you_chose) + "%c " + getResources().getString(R.string.correct) + "%c\n", (i + 1), 64+ExamAnswerObject[i].iUserSelAnswer, 65+ExamAnswerObject[i].iStandardAnswer);
                } else {
                    sContent += String.format(getResources().getString(R.string.No) + "%02d" + getResources().getString(R.string.subject) + " " + getResources().getString(R.string.you_answer) + "  " + getResources().getString(R.string.correct) + "%c\n", (i + 1), 65+ExamAnswerObject[i].iStandardAnswer);
                }
            }
        }
        return sContent;
    }

    /**
     * Decodes an option bitmask into letters in A-to-J order, testing bits from 9 down. For 5 the
     * values 512 down to 8 are skipped, 4 adds "C" and leaves 1, and 1 prepends "A", giving "AC".
     */
    public String GetAnswerString(int m_iAnswer)
    {
        String sAnswerContent="";
        int iAnswer=m_iAnswer;
        for(int i= 10;i>=0&&iAnswer>0;i--){
            int iValue = (int) Math.pow(2,i-1);
            if(iAnswer>=iValue){
                sAnswerContent=String.format("%c",64+i) + sAnswerContent;  // answers from Right to left
                iAnswer -= iValue;
            }
        }
        return sAnswerContent;
    }

    /**
     * A question scores its fValue when the 1-based user answer equals the 0-based standard answer
     * plus one, or, for a multiple choice, when the option bitmask equals the standard bitmask.
     */
    private float GetYourCount()
    {
        float fYouCount=0;
        for(int i=start;i<iAnswerCount+start;i++)
        {
            if(ExamAnswerObject[i].bQuestionType ? ExamAnswerObject[i].multiplecChoice==ExamAnswerObject[i].iStandardAnswer : ExamAnswerObject[i].iUserSelAnswer==ExamAnswerObject[i].iStandardAnswer+1)
            {
                fYouCount+=ExamAnswerObject[i].fValue;
            }
        }

        return fYouCount;
    }

    /**
     * Total of fValue over all questions on the paper, answered or not.
     */
    private float GetSumCount()
    {
        float fSumCount=0;
        for(int i=start;i<iAnswerCount+start;i++)
        {

            fSumCount+=ExamAnswerObject[i].fValue;
        }
        return fSumCount;
    }
    /**
     * Splits a string of <ROW>...</ROW> blocks, where 5 and 6 skip the tag lengths, hands each row
     * to SplitAnswerResult, then refreshes the finished count. Parsing stops at the first point
     * where either tag is missing.
     */
    public void StoreAnswerResult(String sResultStr)
    {
        int iRowPos=sResultStr.indexOf("<ROW>");
        int iEndRow=sResultStr.indexOf("</ROW>");
        while(iRowPos>=0 && iEndRow>=0)
        {
            String sRowStr=sResultStr.substring(iRowPos+5,iEndRow);
            SplitAnswerResult(sRowStr);
            sResultStr=sResultStr.substring(iEndRow+6);
            iRowPos=sResultStr.indexOf("<ROW>");
            iEndRow=sResultStr.indexOf("</ROW>");
        }
        int iFinishAnswerCount =GetFinishAnswerCount();
        FinishCountBtn.setText(String.format("%d",iFinishAnswerCount));
    }
    /**
     * Loads the question layout list, shows the first question with it and marks the slots from
     * it. It then sets b_list, so later InitAnswerStrcut calls leave the slots alone.
     */
    public void showAnswerButton(String answerNo){
        answerList = MySpiltUtil.splitInfo(answerNo);
        ChangeSelAnswer(0);
        InitAnswerStrcut();
        b_list = true;

    }

    /**
     * Reads one row's columns in order. Column 0 is the 1-based question number, used directly as
     * slot number plus one; column 1 is the standard answer and column 2 the score value. Later
     * columns are ignored. A number outside 1..1024, or one that fails to parse and stays 0, makes
     * the row change nothing.
     */
    private void SplitAnswerResult(String sRowInfo)     //每一页 row的内容
    {
        int iColStart=sRowInfo.indexOf("<COL>");
        int iColEnd=sRowInfo.indexOf("</COL>");
        int iColCurNo=0;
        int iRowNo=0;
        while(iColStart>=0 && iColEnd>=0)
        {
            String sColValue=sRowInfo.substring(iColStart+5,iColEnd);
            switch(iColCurNo)
            {
                case 0:
                    iRowNo=0;
                    try
                    {
                        iRowNo=Integer.parseInt(sColValue);
                    }
                    catch(Exception e)
                    {
                    }
                    break;
                case 1:
                    if(iRowNo>=1 && iRowNo<=ExamAnswerObject.length)
                        ExamAnswerObject[iRowNo-1].iStandardAnswer=Integer.parseInt(sColValue);
                    break;
                case 2:
                    if(iRowNo>=1 && iRowNo<=ExamAnswerObject.length)
                        ExamAnswerObject[iRowNo-1].fValue=Float.parseFloat(sColValue);
                    break;
            }

            iColCurNo++;
            sRowInfo=sRowInfo.substring(iColEnd+6);
            iColStart=sRowInfo.indexOf("<COL>");
            iColEnd=sRowInfo.indexOf("</COL>");
        }
    }

    /**
     * Creates the audio player and prepares it synchronously from the formatted URL. An
     * IOException is only printed, which leaves a player that is not prepared.
     */
    private void InitPlayerObject(String sFilePath)
    {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);

        String formatURL = Util.formatUrl(sFilePath);

        try
        {
            player.setDataSource(formatURL);
            player.prepare();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Play/pause toggle. Pausing also stops the progress timer. Playing calls prepare first, which
     * throws IllegalStateException on an already prepared player, so the catch falls back to
     * start. Without a player, one is built from sFilePathStore and prepared with errors ignored,
     * and its loop points are cleared.
     */
    private void AudioPlay()
    {
        if(player!=null)
        {
            if (player.isPlaying()) {
                player.pause();
                PlayBtn.setBackgroundResource(R.drawable.play);
                this.StopProgressTimer();
            }
            else
            {
                PlayBtn.setBackgroundResource(R.drawable.stop);
                try
                {
                    player.prepare();
                    player.start();
                }
                catch (Exception ex)
                {
                    player.start();
                }
                this.StartProgressTimer();
            }
        }
        else
        {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            try {

                player.setDataSource(this.sFilePathStore);
            }catch(Exception ex)
            {
            }
            PlayBtn.setBackgroundResource(R.drawable.stop);
            try {
                player.prepare();
            }catch (Exception ex5)
            {

            }
            RecoverPlayPoint();
            StartProgressTimer();
        }
    }
    /**
     * Turns loop 1 or 2 on when its start point is set and no loop is active: the button shows a
     * red tick and the player jumps to the segment start. Pressing the active loop's button again
     * turns it off. Pressing the other button while a loop runs does nothing.
     */
    private void PlayPoint(int iPoint)
    {
        PlayCirABtn.setTextColor(Color.WHITE);
        PlayCirBBtn.setTextColor(Color.WHITE);
        switch(iPoint)
        {
            case 1:
                if(this.iPlayPoint[0]>0 && this.iPlayPoint[4]==0)        //已经有点A
                {
                    Point1Btn.setText("✔");
                    Point1Btn.setTextColor(Color.RED);
                    if(player!=null)
                    {
                        player.seekTo(this.iPlayPoint[0]);
                        this.iPlayPoint[4]=1;
                    }
                }
                else
                {
                    if(this.iPlayPoint[4]==1)    //当前正播放点A-B
                    {
                        this.iPlayPoint[4]=0;
                        Point1Btn.setTextColor(Color.WHITE);     //取消点1的播放
                    }
                }
                break;
            case 2:
                if(this.iPlayPoint[2]>0 && this.iPlayPoint[4]==0)        //已经有第二段的起点
                {
                    Point2Btn.setText("✔");
                    Point2Btn.setTextColor(Color.RED);
                    if(player!=null)
                    {
                        player.seekTo(this.iPlayPoint[2]);
                        this.iPlayPoint[4]=2;
                    }
                }
                else
                {
                    if(this.iPlayPoint[4]==2)    //当前正播放第二段
                    {
                        this.iPlayPoint[4]=0;
                        Point2Btn.setTextColor(Color.WHITE);     //取消点2的播放
                    }
                }
                break;
        }
    }

    /**
     * Records the current position as a loop start: the first press sets the first segment's
     * start, every later press the second's.
     */
    private void PlayCirA()
    {

        PlayCirABtn.setTextColor(Color.RED);
        if(player!=null)
        {
            if(this.iPlayPoint[0]==0)   //希望点A
            {
                iPlayPoint[0]=player.getCurrentPosition();
            }
            else
            {
                iPlayPoint[2]=player.getCurrentPosition();
            }
        }
    }

    /**
     * Same as PlayCirA for loop ends: [1] is set once, then [3] on every later press.
     */
    private void PlayCirB()
    {

        PlayCirBBtn.setTextColor(Color.RED);
        if (player != null) {
            if (this.iPlayPoint[1] == 0)   //希望点B
            {
                iPlayPoint[1] = player.getCurrentPosition();
            } else {
                iPlayPoint[3] = player.getCurrentPosition();
            }

        }
    }

    /**
     * Compact layout: the bottom panel is gone with zero height, the lower buttons are 50dp on
     * phones or 55dp on tablets, and the page slider 55dp.
     */
    private void ChangeToTodOperBar()
    {
        this.BottomOperPanel.setVisibility(View.GONE);
        this.LowerButtonsPanel.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params=this.BottomOperPanel.getLayoutParams();
        params.height=0;
        this.BottomOperPanel.setLayoutParams(params);

        ViewGroup.LayoutParams params2=this.LowerButtonsPanel.getLayoutParams();
        if (!Activity_Main.isTablet(this)) {
            this.mPageSlider.getLayoutParams().height = Activity_Main.dip2px(this, 55);
            params2.height = Activity_Main.dip2px(this, 50);
        } else {
            this.mPageSlider.getLayoutParams().height = Activity_Main.dip2px(this, 55);
            params2.height = Activity_Main.dip2px(this, 55);
        }

        this.LowerButtonsPanel.setLayoutParams(params2);

    }

    /**
     * Shows both answer panels and sizes the bars. The bottom panel is 250dp with the audio
     * player, 165dp without. The lower buttons are 380dp with it, or 160/200dp on phone/tablet
     * without.
     */
    private void ChangeToTestOperBar()
    {
        if(AnswerPanel1!=null)
        {
            this.AnswerPanel1.setVisibility(View.VISIBLE);
            this.AnswerPanel2.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params=BottomOperPanel.getLayoutParams();
            if( this.AudioPlayerPanel.getVisibility() == View.VISIBLE )
            {
                params.height=Activity_Main.dip2px(this,250);
            }
            else
                params.height=Activity_Main.dip2px(this,165);
            this.BottomOperPanel.setLayoutParams(params);

            ViewGroup.LayoutParams params2=this.LowerButtonsPanel.getLayoutParams();
            if( this.AudioPlayerPanel.getVisibility() == View.VISIBLE )
                params2.height=Activity_Main.dip2px(this,380);
            else
            {
                if (!Activity_Main.isTablet(this)) {
                    params2.height = Activity_Main.dip2px(this, 160);
                } else {
                    params2.height = Activity_Main.dip2px(this, 200);
                }
            }
            this.LowerButtonsPanel.setLayoutParams( params2 );

            ViewGroup.LayoutParams params3=this.mPageSlider.getLayoutParams();
            params3.height=Activity_Main.dip2px(this,50);
            this.mPageSlider.setLayoutParams(params3);
        }
    }
    /**
     * iSign 1 shows and 2 hides the page bar and, depending on the mode, the bottom panel. While
     * startTestNo is positive, the test bar layout is applied first. When showing, mode 2 shows
     * the bottom panel until time runs out and mode 3 always does. Modes above 3 show it only
     * during a test, together with the answer index button (mode 4) or answer paper button (mode
     * 5).
     */
    private void ChangeOperPanelShow(int iSign)
    {
        if(Activity_Main.mainWnd != null )
        {
            int iStartShowNo=this.startTestNo;
            if(iStartShowNo>0)
            {
                String sHint=String.format("%d",iStartShowNo);
                ChangeToTestOperBar();
            }
        }
        switch(iSign)
        {
            case 1:
                if(iOperSign == 2 && !bFinishSign)
                {
                    BottomOperPanel.setVisibility(View.VISIBLE);
                }
                if(iOperSign == 3 )
                {
                    BottomOperPanel.setVisibility(View.VISIBLE);
                }

                if(iOperSign >3)
                {
                    if(bTesting)
                    {
                        if(iOperSign == 4)
                            AnswerIndexBtn.setVisibility(View.VISIBLE);
                        else if(iOperSign == 5)
                        {
                            AnsPaperBtn.setVisibility(View.VISIBLE);
                        }
                        BottomOperPanel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        AnswerIndexBtn.setVisibility(View.GONE);
                        BottomOperPanel.setVisibility(View.GONE);
                    }

                }
                mPageNumberView.setVisibility(View.VISIBLE);
                mPageSlider.setVisibility(View.VISIBLE);
                mTopBarSwitcher.setVisibility(View.VISIBLE);
                break;
            case 2:
                if(iOperSign == 2)
                {
                    BottomOperPanel.setVisibility(View.GONE);
                }
                else if(iOperSign == 3)
                {
                    BottomOperPanel.setVisibility(View.GONE);
                }
                else if(iOperSign > 3)
                {
                    AnswerIndexBtn.setVisibility(View.GONE);
                    BottomOperPanel.setVisibility(View.GONE);
                }
                mPageSlider.setVisibility(View.GONE);
                mPageNumberView.setVisibility(View.GONE);
                mTopBarSwitcher.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * While true, showButtons does nothing, so the panels stay hidden after IntoFullScreen.
     */
    private boolean bFullScreen=false;
    public void IntoFullScreen()
    {
        ChangeOperPanelShow(2);
        bFullScreen=true;
    }
    public void ExitFullScreen()
    {
        ChangeOperPanelShow(1);
        bFullScreen=false;
    }

    /**
     * Reads <COL>total</COL><COL>current</COL> and shows the current page; values that fail to
     * parse become 0.
     */
    public void ScrollToPos(String sPosInfo)
    {
        int iColValue=sPosInfo.indexOf("<COL>");
        int iEndColValue=sPosInfo.indexOf("</COL>");
        int index=0;
        String sTotlePageCount="";
        String sCurPageNo="";
        while(iColValue>=0 && iEndColValue>=0)
        {
            String sColValue=sPosInfo.substring(iColValue+5,iEndColValue);
            switch(index)
            {
                case 0:
                    sTotlePageCount=sColValue;
                    break;
                case 1:
                    sCurPageNo=sColValue;
                    break;
            }
            index++;
            sPosInfo=sPosInfo.substring(iEndColValue+6);
            iColValue=sPosInfo.indexOf("<COL>");
            iEndColValue=sPosInfo.indexOf("</COL>");
        }
        int iTotlePos=0;
        try{
            iTotlePos=Integer.parseInt(sTotlePageCount);
        }
        catch(Exception ex)
        {}
        int iCurPos=0;
        try{
            iCurPos=Integer.parseInt(sCurPageNo);
        }
        catch(Exception ex)
        {}
        ChangePdfShowPos(iCurPos,iTotlePos);
    }

    /**
     * Changes the page only when the index differs. The last page of iTotlePos is requested three
     * times in a row, any other page once.
     */
    private void ChangePdfShowPos(int iCurShowPos,int iTotlePos)
    {
        if(core == null)
        {
            return;
        }
        if(iCurShowPos!=mDocView.getDisplayedViewIndex())
        {
            if(iCurShowPos==iTotlePos-1)
            {
                mDocView.setDisplayedViewIndex(iCurShowPos);
                mDocView.setDisplayedViewIndex(iCurShowPos);
                mDocView.setDisplayedViewIndex(iCurShowPos);
            }
            else
            {
                mDocView.setDisplayedViewIndex(iCurShowPos);
            }
        }
    }
    /**
     * Starts a test from a <COL>-delimited string, deferred until the window has focus. Every slot
     * is recreated, which drops earlier answers. Each value is the text from index 5 to the next
     * </COL>, so the string must begin with <COL>. Mode 4 reads: 0 the play/seek lock (0 locks), 1
     * the question count, 2 minutes, 3 the first question number, 4 an image name to download.
     * Values 1,10,20,3 give 10 questions, "20:00" and numbering from 3. Mode 5 reads only the
     * minutes, from column 1.
     */
    public void BeginTest(String strTestInfo) {
        // 窗口没有焦点时先记录，获得焦点后再执行
        if (thisHasFocus == false){
            strBeginTest = strTestInfo;
            return;
        }
        // Resetting tempposition makes the first position from ChangeMediaPlayPos count as a jump
        // from 0, and resetting iUseTime starts the time left at the test's full time.
        tempposition = 0;
        iUseTime = 0;
        if (TestScore != null)
            TestScore.setVisibility(View.GONE);
        ExamAnswerObject = new ExamAnswer[MAXANSWERCOUNT];
        for (int i = 0; i < MAXANSWERCOUNT; i++) {
            ExamAnswerObject[i] = new ExamAnswer();
        }
        String strTime="";
        int iEndCol = strTestInfo.indexOf("</COL>");
        int index = 0;
        while (iEndCol >= 0) {
            try {
                strTime = strTestInfo.substring(5, iEndCol);
            } catch (Exception e) {
                break;
            }
            if (iOperSign == 4) {
                //主观题测试
                ChangeToTestOperBar();
                switch (index) {
                    case 0:
                        if (Integer.parseInt(strTime) == 0) {
                            //禁止看答案
                            if (seekBarOper != null) {
                                seekBarOper.sliding = false;
                            }
                            PlayBtn.setClickable(false);
                        } else {

                            if (seekBarOper != null) {
                                seekBarOper.sliding = true;
                            }
                            PlayBtn.setClickable(true);
                        }
                        break;
                    case 1:
                        // The count is clamped into 0..1024, and faileds is sized to it for
                        // Winding.
                        iAnswerCount = Math.max(0, Math.min(Integer.parseInt(strTime), MAXANSWERCOUNT));
                        AllCountBtn.setText(String.valueOf(this.iAnswerCount));
                        faileds = new int[this.iAnswerCount];
                        break;
                    case 2:
                        iExamAllTime = Integer.parseInt(strTime) * 60;
                        String sTotleTime = String.format("%02d:%02d", iExamAllTime / 60, iExamAllTime % 60);
                        AllTimeBtn.setText(sTotleTime);
                        SubTimeBtn.setText(sTotleTime);
                        break;
                    case 3:
                        startTestNo = Integer.parseInt(strTime);
                        break;
                    case 4: //主观题，点击图片下载
                        if (Activity_Main.mainWnd != null && !TextUtils.isEmpty(strTime)) {
                            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 49, (byte) 5, strTime, true);
                        }
                        break;
                }
            }
            else if (iOperSign == 5) {
                // 做测试卷（遍历列表，字符串不断进行截取）
                switch (index) {
                    case 0:  //是否看答案
                        Integer.parseInt(strTime);
                        break;
                    case 1: //交卷时间
                        iExamAllTime = Integer.parseInt(strTime) * 60;
                        String sTotleTime = String.format(getResources().getString(R.string.surplus) + "：%02d:%02d", iExamAllTime / 60, iExamAllTime % 60);
                        if(tvSubTime!=null)
                        {
                            if (tvSubTime.getVisibility() == View.GONE) {
                                tvSubTime.setVisibility(View.VISIBLE);
                            }
                            tvSubTime.setText(sTotleTime);
                        }
                        break;
                }
            }
            index++;
            strTestInfo = strTestInfo.substring(iEndCol + 6);
            iEndCol = strTestInfo.indexOf("</COL>");
        }
        // Only after all columns are read are answers allowed out, the countdown started and the
        // panels shown.
        bTesting = true;
        StartExamTimer();
        ChangeOperPanelShow(1);
    }

    /**
     * 1 hides the status text, and 2, 3 (during the test; it also closes the answer card) and 4
     * show it with their messages. Other codes only update iUploadConut.
     */
    public void firstUpload(int answerCount) {

        Logger.e("交叉互评  ", "  评论上传成功" + answerCount + "textView" + textView);
        switch (answerCount) {
            case 1:
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("停止测试");
                }
                break;
            case 3:
                if (textView != null && bTesting) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("主观题测试答案上传成功");
                    if (mAnswerView != null) {
                        mAnswerView.dismiss();
                    }
                }
                break;
            case 4:
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("互评完成");
                }
                break;
        }
        iUploadConut = answerCount;
    }

    /**
     * Reuses the status text for the peer-review upload message.
     */
    public void setCommentText() {
        textView.setText("互评结果上传成功");
    }

    /**
     * Shows the test-submitted message in the status text.
     */
    public void TheTestEnds() {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("测验答案提交成功");
        }
    }
    /**
     * Collects the paper without correct answers. Mode 4 switches to the compact bar, writes out
     * unsent answers through Winding and resets the test counters. Every mode hides the bottom
     * panel and pauses audio. Mode 5 asks Activity_Main for one of two uploads, depending on
     * whether firstUpload ever reported a code.
     */
    public void TakeUpPaper()
    {
        bTesting = false;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("主观题测试已收卷");
        }

        if(iOperSign == 4)
        {
            ChangeToTodOperBar();
            AnswerIndexBtn.setVisibility(View.GONE);
            Winding(); // 主观测试
            initTestButton();
        }
        BottomOperPanel.setVisibility(View.GONE);
        if(player!=null)
        {
            if(player.isPlaying())
            {
                player.pause();
            }
        }
        if(iOperSign == 4)
        {
            ChangeToTodOperBar();
            AnswerIndexBtn.setVisibility(View.GONE);
        }
        else
        {
            AnsPaperBtn.setVisibility(View.GONE);
        }
        if (iOperSign == 5 && Activity_Main.mainWnd != null) {
            // the paper is in, as the subjective test reports it
            if (iUploadConut == 0) {
                Activity_Main.mainWnd.uploadFinishFtp(Activity_Main.mainWnd.s_UserName);
            } else {
                Activity_Main.mainWnd.uploadLastFinishFtp();
            }
        }
        if (TakePhotoBtn.getVisibility() == View.VISIBLE){
            //收卷后不显示拍照
            TakePhotoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * iPos ends as start plus the number of existing slots, and correct answers whose question
     * reaches past it are skipped. A wrong answer clears bUsed, and Winding then writes out every
     * question with bUsed cleared, before initTestButton clears the test counters.
     */
    public void TakeUpPaper(String temp) // 收卷并对照正确答案
    {
        bTesting = false;
        if(iOperSign == 4)
        {
            ChangeToTodOperBar();
            AnswerIndexBtn.setVisibility(View.GONE);
            if (temp.contains("<ROW>")){
                correctAnswerList = MySpiltUtil.splitInfo(temp);
            }

            int iPos = start;

            for (int i = 0; i < ExamAnswerObject.length; i++) {

                if (ExamAnswerObject[i].ItExist) {
                    iPos++;
                }

            }
            if (correctAnswerList != null )
            for (int j = 0; j < correctAnswerList.size() ; j++){

                String index = (String) correctAnswerList.get(j).get("0");
                // A '>' in the question number is stripped before parsing; a failed parse leaves
                // questions at 0.
                index = index.replace(">","");
                int questions = 0;
                try {
                    questions = Integer.valueOf(index) - 1 + start;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (questions >= iPos){
                    continue;
                }
                if (correctAnswerList.get(j).containsKey("1")){
                    if (ExamAnswerObject[questions].bQuestionType) {
                        // Multiple choice compares bitmasks; single choice compares the stored
                        // 1-based pick minus 1 with the 0-based correct answer.
                        if ( ExamAnswerObject[questions].multiplecChoice != Integer.valueOf((String) correctAnswerList.get(j).get("1"))) {
                            ExamAnswerObject[questions].bUsed = false;
                        }
                    }else{
                        if ((ExamAnswerObject[questions].iUserSelAnswer - 1) != Integer.valueOf((String) correctAnswerList.get(j).get("1"))){
                            ExamAnswerObject[questions].bUsed = false;
                        }
                    }
                }
            }

            Winding();
            initTestButton();
        }
        BottomOperPanel.setVisibility(View.GONE);
        if(player!=null)
        {
            if(player.isPlaying())
            {
                player.pause();
            }
        }
        if(iOperSign == 4)
        {
            ChangeToTodOperBar();
            AnswerIndexBtn.setVisibility(View.GONE);
        }
        else
        {
            AnsPaperBtn.setVisibility(View.GONE);
        }
        if (TakePhotoBtn.getVisibility() == View.VISIBLE){
            //收卷后不显示拍照
            TakePhotoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the test state to its starting values: all toggles unselected, b_list cleared,
     * numbering from 1 with start 0, and no questions or time.
     */
    private void initTestButton (){
        this.i_a = 2;
        this.i_b = 2;
        this.i_c = 2;
        this.i_d = 2;
        this.i_e = 2;
        this.i_f = 2;
        this.i_g = 2;
        this.i_h = 2;
        this.i_i = 2;
        this.i_j = 2;
        b_list = false;
        startTestNo = 1;
        start = 0;
        bTesting = false;
        iAnswerCount = 0;

        iExamAllTime = 0;
        iUseTime = 0;

        iCurAnswerNo = 0;
    }
    /**
     * Ends a test early: the photo button goes, counting and playback stop, the panels hide, and
     * the remaining time reads 00:00.
     */
    public void StopTest()
    {
        if (TakePhotoBtn != null)
        {
            if (TakePhotoBtn.getVisibility() == View.VISIBLE){
                //停止测试后不显示拍照
                TakePhotoBtn.setVisibility(View.GONE);
            }
        }
        bTesting=false;
        if(ExamTimer!=null)
        {
            ExamTimer.cancel();
            ExamTimer=null;
        }
        if(player!=null)
        {
            if(player.isPlaying())
            {
                AudioPlay();
            }
        }
        if(iOperSign == 4)
        {
            ChangeToTodOperBar();
            AnswerIndexBtn.setVisibility(View.GONE);
        }
        else
        {
            AnsPaperBtn.setVisibility(View.GONE);
        }
        BottomOperPanel.setVisibility(View.GONE);
        if (tvSubTime.getVisibility() == View.GONE) {
            tvSubTime.setVisibility(View.VISIBLE);
        }
        tvSubTime.setText(getResources().getString(R.string.surplus) + "：00:00");

        this.StopProgressTimer();
    }
    /**
     * Comparison text from ShowTestAnswer. When it is not empty, ShowAutoJustResult shows it
     * instead of the local comparison.
     */
    private StringBuffer ss = new StringBuffer();
    /**
     * Shows the score line. TestScore starts hidden, and BeginTest and ShowTestAnswer hide it
     * again.
     */
    public void ShowTestScore(String score)         //交卷后教师发送了评分
    {
        if(TestScore!=null)
        {
            TestScore.setVisibility(View.VISIBLE);
            TestScore.setText(getResources().getString(R.string.score) + "：" + score);
        }
    }

    //显示测验答案对照
    public void ShowTestAnswer(String answer)
    {
        // Builds the comparison text from <COL> rows. Row 0's first value is the score; each later
        // row gives the question number, the correct answer and, optionally, the student's answer.
        // Numbers shift by startTestNo - 1, so 2 with startTestNo 3 shows 4. A row without a third
        // value uses the no-answer wording, and rows that fail to parse are skipped. Text without
        // </COL> is shown as it is. The comparison then opens, anchored on AutoJustBtn.
        ss.delete(0, ss.length());
        if (answer.contains("</COL>")){
            List<List<String>> template = MySpiltUtil.splitString(answer);
            String score = template.get(0).get(0);
            if (template.size() > 1){
                for (int i = 1; i < template.size(); i++){
                    List<String> innerList = template.get(i);

                    if (innerList.size() >= 2 && (innerList.size() < 3 ||
                            innerList.get(2) == null || TextUtils.isEmpty(innerList.get(2))))
                    {
                        try {
                            ss.append(getResources().getString(R.string.No)).append(Integer.parseInt(innerList.get(0)) + this.startTestNo - 1).append(getResources().getString(R.string.no_correct_answer))
                              .append(innerList.get(1)).append(" ").
                              append(getResources().getString(R.string.you_answer)).append(";\n");
                        } catch (Exception e) {

                        }
                    } else
                    {
                        try {
                            ss.append(getResources().getString(R.string.No)).append(Integer.parseInt(innerList.get(0)) + this.startTestNo - 1).append(getResources().getString(R.string.no_correct_answer))
                              .append(innerList.get(1)).append(" ").
                              append(getResources().getString(R.string.you_choose_answer)).append(innerList.get(2)).append(";\n");
                        } catch (Exception e) {

                        }

                    }
                }


                ss.append("----------------------------\n").append(getResources().getString(R.string.your_score)).append(score);
            }

        }else{
            ss.append(answer);
        }

        TestScore.setVisibility(View.GONE);
        AutoJustBtn.setVisibility(View.VISIBLE);

        ShowAutoJustResult(AutoJustBtn);
    }

    /**
     * Called after each photo upload. While more photos remain, it advances count, uploads the
     * next photo and shows the share done as count over the names so far: once count becomes 1 and
     * its name is added, 1 of 2 gives "50.00%". After the last photo it dismisses the dialog,
     * reports the name list and clears Activity_Main's photo list.
     */
    public void finishCount() {

        if (count < Activity_Main.mainWnd.strPathList.size() - 1) {
            progressDialog.setProgress(++count);
            uploadPhotoList();
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            String result = decimalFormat.format((float) count / strPathList.size() * 100);
            progressDialog.setMessage(getResources().getString(R.string.picture_upload) + "......" + result + "%");
        } else {
            progressDialog.dismiss();
            Activity_Main.mainWnd.uploadSubjectFinishInfo(51, 7, strPathList);
            Activity_Main.mainWnd.strPathList.clear();
        }
    }
    /**
     * Passes the string on to Activity_Main with the same fixed codes, 51 and 7, used for photo
     * uploads.
     */
    public void finishUpload(String string) {
        Activity_Main.mainWnd.upLoadSubjectStringFinish(51, 7, string);
    }

    /** The picked photo number count is saved under its upload name and sent; count 0 starts a new batch. */
    public void uploadPhotoList() {
        if (count == 0) {
            strPathList.clear();
            strTime = Util.getTimeString();
            hadupload = true;
        }
        String destinFile = Activity_Main.mainWnd.getUpFileName(strTime, "subjecttest", count + 1);
        strPathList.add(destinFile);
        // Photo number count in Activity_Main's list is saved under the new name, and the name is
        // added to uploadFailed before the upload call.
        Util.saveMyBitmap(Util.getLocalBitmap(Activity_Main.mainWnd.strPathList.get(count), true), destinFile);
        Activity_Main.mainWnd.uploadFailed.add(destinFile);
        Activity_Main.mainWnd.UpLoadSingleFileByFtp(51, 7, "", destinFile, true);
    }

    /**
     * index becomes the dialog maximum, and progress restarts at 0.
     */
    public void showProgress(int index, String message) {
        progressDialog.setProgress(0);
        progressDialog.setMessage(message);
        progressDialog.setMax(index);
        progressDialog.show();
    }

    /**
     * Counts 1 to 99 show as the number, 100 and above as "99+"; 0 or less leaves the badge as it
     * is. Without the badge view, the count is kept and shown when the window next gains focus.
     */
    public void ShowNewMsgCount(int iCount)
    {

        if(tv_me_communication!=null)
        {
            if(iCount>0 && iCount <100)
            {
                tv_me_communication.setVisibility(View.VISIBLE);
                tv_me_communication.setText(""+iCount);
            }
            else
            {
                if(iCount>0 && iCount >=100)
                {
                    tv_me_communication.setVisibility(View.VISIBLE);
                    tv_me_communication.setText("99+");
                }
            }
        }
        else
        {
            iShowNewMsgCount=iCount;
        }
    }
    /**
     * Stops any running progress timer first, so only one posts ticks. Ticks start after 1 ms and
     * repeat every second.
     */
    private void StartProgressTimer()
    {
         if (mTimer != null)
         {
             StopProgressTimer();
         }

        mTimer = new Timer();
        if( mTimerTask !=null)
        {
             mTimerTask.cancel();
         }
        mTimerTask = new ProgressTimerTask();
         mTimer.schedule(mTimerTask, 1, 1000);
     }

     /**
      * Cancels and drops both the timer and its task; does nothing when neither exists.
      */
     private  void StopProgressTimer()
     {
         if (mTimer != null)
         {
             mTimer.cancel();
             mTimer = null;
         }
         if (mTimerTask != null)
         {
             mTimerTask.cancel();
             mTimerTask = null;
         }

     }

    /**
     * Follows a playback position sent in seconds: "12.5" becomes 12500 ms, and zero, negative or
     * unparsable positions are ignored. The player is started if needed, then sought only when the
     * position is more than 10 s from the last one received or more than 1 s from where it plays,
     * so small drift causes no jumps. The same position as last time leaves the player paused
     * there.
     */
    public void ChangeMediaPlayPos(String strPos) {
        int iPos = 0;
        try {
            iPos = Math.round(Float.parseFloat(strPos) * 1000);
        } catch (Exception e) {

        }
        if (iPos > 0) {
            if (player != null) {
                if (!player.isPlaying()) {
                    AudioPlay();
                }

                int nowPos = player.getCurrentPosition();
                player.pause();
                //发送回来的位置与上次位置相差超过10秒，或与当前播放位置相差超过1秒，则跳转到该位置
                if ((Math.abs(iPos - tempposition)) > 10000 || (Math.abs(iPos - nowPos) > 1000)) {
                    player.seekTo(iPos);
                }
                player.start();

                if ((Math.abs(iPos - tempposition)) == 0) {
                        player.pause();
                        player.seekTo(iPos);
                }
                tempposition = iPos;

                this.StartProgressTimer();
            }
        }
    }

    /**
     * Both orientations just refresh the reader without reflow.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mDocView != null)
                mDocView.refresh(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDocView != null) {
                mDocView.refresh(false);
            }
        }
    }

    /**
     * Set once showAnswerButton has loaded answerList; while it is set, InitAnswerStrcut does
     * nothing.
     */
    boolean b_list = false;
    /**
     * Next write position in faileds.
     */
    int question = 0;
    /**
     * Result of the last Winding: true when a file with at least one record was passed to the
     * upload.
     */
    public boolean mFileUpload = false;
    /**
     * Window focus, used to hold BeginTest until the activity has focus.
     */
    private boolean thisHasFocus = false;

    /**
     * Order matters: each ordinal is the child index shown by mTopBarSwitcher.
     */
    enum TopBarMode {Main, Search, Annot, Delete, More, Accept};

    /**
     * Delivers work that arrived without focus: a new-message count and a test start.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        thisHasFocus = hasFocus;
        if(iShowNewMsgCount!=99999 && hasFocus==true)
        {
           ShowNewMsgCount(iShowNewMsgCount);
            iShowNewMsgCount=99999;
        }
        if(strBeginTest!=null && hasFocus==true)
        {
            BeginTest(strBeginTest);
            strBeginTest=null;
        }
    }

    /**
     * Rows with string keys "0", "1" and "2" from MySpiltUtil.splitInfo. The first list holds
     * correct answers by question number; the second holds each question's option count and type.
     */
    private List<Map<String, Object>> correctAnswerList;
    private List<Map<String, Object>> answerList;


    /**
     * Last code passed to firstUpload; 0 means none has arrived.
     */
    private int iUploadConut=0;
    /**
     * Question numbers whose upload failed, sized in BeginTest; Winding walks as many slots as it
     * has entries.
     */
    int[] faileds;

    /**
     * failed is a 1-based slot number. Its bUsed is cleared so Winding writes it out again, and
     * the number is recorded in faileds while room remains.
     */
    public void Answerback(int failed){
        if (failed >= 1 && failed <= ExamAnswerObject.length)
            ExamAnswerObject[failed - 1].bUsed=false;
        if (faileds != null && question >= 0 && question < faileds.length)
            faileds[question++] = failed;
        Toast.makeText(this, "客观题第" + failed + "题答案上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes one <ROW> with a record for each slot from start whose bUsed is cleared, over as many
     * slots as faileds holds. The file is named after the user and the time, and is uploaded only
     * when it holds at least one record. Multiple choice sends the bitmask of picked options, so
     * SelAnswer [1,0,3] gives 5. Single choice sends the pick minus 1, so an unanswered question
     * goes out as -1. Nothing happens while faileds is null.
     */
    public void Winding(){

        StringBuffer sb = new StringBuffer();
        sb.append("<ROW>");
        if (faileds != null){
            for (int i = start; i < faileds.length + start; i++) {


                if (ExamAnswerObject[i].bUsed == false){
                    if  (ExamAnswerObject[i].bQuestionType && ExamAnswerObject[i].SelAnswer != null )
                    {
                        if(ExamAnswerObject[i].SelAnswer.length > 0){
                            // 按所选选项计算多选题答案的位值
                            int n = 0 ;
                            for (int k = 0; k < ExamAnswerObject[i].SelAnswer.length; k++) {
                                if (ExamAnswerObject[i].SelAnswer[k] != 0) {
                                    n += (int) Math.pow(2, ExamAnswerObject[i].SelAnswer[k] - 1);
                                }
                            }
                            String sSend=String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>", Activity_Main.mainWnd.s_UserName,
                                    i + 1 - start, n, ExamAnswerObject[i].iUseSeconds, GetFinishAnswerCount());
                            sb.append(sSend);
                        }
                    }else {
                        String sSend=String.format("<COL>%s</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL><COL>%d</COL>", Activity_Main.mainWnd.s_UserName,
                                i + 1 - start, ExamAnswerObject[i].iUserSelAnswer - 1, ExamAnswerObject[i].iUseSeconds, GetFinishAnswerCount());
                        sb.append(sSend);
                    }
                }
            }

            sb.append("</ROW>");
            /**
             * 写入临时文件过程
             */
            String sFilePath = Util.GetTempFileSavePath(this) +Activity_Main.mainWnd.s_UserName+ "_Obproblem_word" + Util.getTimeString() + ".txt";
            if (Util.writeToTxt(sFilePath,sb.toString())){
                if (Activity_Main.mainWnd != null && sb.toString().contains("<COL>")) {
                    Activity_Main.mainWnd.UpLoadSingleFileByFtp(49, 11,"",sFilePath,true);
                    mFileUpload = true;
                }else{
                    mFileUpload = false;
                }
            }else{
                mFileUpload = false;
            }
        }

    }

    /**
     * Opens a new comment popup titled with the document name and asks Activity_Main for this
     * document's comment history.
     */
    private void ShowCommentView(View v)
    {
        CommentAction comment = new CommentAction(this);
        comment.show(v);
        comment.SetCommentTitle(sOperFileName);
        comment.HideProgressView();
        Activity_Main.mainWnd.AskForCommentHistory(sOperFileNo);
    }

    /**
     * Passes the comment text on to Activity_Main with this document's number.
     */
    public void SendCommentContent(String sCommentContent)
    {
        Activity_Main.mainWnd.SendCommentContent(sCommentContent, sOperFileNo);
    }

    /**
     * Opens a new share popup for this document, then calls Activity_Main's AskForStuDept.
     */
    private void ShowShareView(View v)
    {
        ShareAction share = new ShareAction(this);
        share.SetOperFileNo(sOperFileNo);
        share.show(v);
        share.SetShareTitle(sOperFileName, 1);
        share.HideProgressView();
        Activity_Main.mainWnd.AskForStuDept();
    }

    private void ShowGoodView(View v) {
    }

    /**
     * Created on first use and kept, so firstUpload can dismiss the same popup.
     */
    private AnswerPaperAction mAnswerView = null;
    private void ShowAnswerPaper(View v)
    {
        if (mAnswerView == null) {
            mAnswerView = new AnswerPaperAction(this);
        }
        mAnswerView.show(v);
        mAnswerView.HideProgressView();
    }

    private void ShowBadView(View v) {
    }

    /**
     * Maps 1 to 10 to A to J; any other value, including 0 for an unselected position, gives an
     * empty string.
     */
    private String CharacterConversion (int ndx){
        String camera = "";
        switch (ndx){
            case 1:
                camera = "A";
                break;
            case 2:
                camera = "B";
                break;
            case 3:
                camera = "C";
                break;
            case 4:
                camera = "D";
                break;
            case 5:
                camera = "E";
                break;
            case 6:
                camera = "F";
                break;
            case 7:
                camera = "G";
                break;
            case 8:
                camera = "H";
                break;
            case 9:
                camera = "I";
                break;
            case 10:
                camera = "J";
                break;
        }
        return camera;
    }

}
