/*
 * Displays one homework item and collects the answers to it. In onCreate the activity chooses a
 * mode from flags on MessageNoticeView.mainWnd: one of three read modes, objective choice
 * questions (object) or subjective work (subject). It then polls Activity_Main until the work row
 * and stored answers arrive. Public methods such as SplListRow, SplTxtSelfTest, setHomeWork,
 * showAnswerButton, readDownloadAnswer and setComments take the text or local paths and fill the
 * text, PDF, image, audio and video views. Choices for objective questions are kept in
 * ExamAnswerObject, written to a text file and uploaded by FTP, and subjective answers go up as
 * photos. Two Timer tasks post messages to myTimerHandler, one counting the seconds spent on each
 * question and one refreshing the audio progress.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.torvanor.hualan.mobileclassparents.Action.AnswerListAction;
import com.torvanor.hualan.mobileclassparents.Action.TxtFontAction;
import com.torvanor.hualan.mobileclassparents.Adapter.HomeobjectiveAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.ExamAnswer;
import com.torvanor.hualan.mobileclassparents.Bean.HomeObjective;
import com.torvanor.hualan.mobileclassparents.Bean.StuHomeWorkBean;
import com.torvanor.hualan.mobileclassparents.MyView.CustomVideoView;
import com.torvanor.hualan.mobileclassparents.MyView.CustomXML;
import com.torvanor.hualan.mobileclassparents.MyView.MuchAnnexPopupWindow;
import com.torvanor.hualan.mobileclassparents.ShowHonor.DisplayUtil;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.IniFile;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.View.AnswerPaperPopupWindow;
import com.torvanor.hualan.mobileclassparents.View.DragRelativeLayout;
import com.torvanor.hualan.mobileclassparents.View.DragView;
import com.torvanor.hualan.mobileclassparents.View.MessageNoticeView;
import com.torvanor.hualan.mobileclassparents.View.RushBuyCountDownTimerView;
import com.torvanor.hualan.mobileclassparents.common.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.ui.ControlPanel;

/**
 * Serves as the page-change and load-complete listener of the PDFView and as the completion
 * listener of the shared audio MediaPlayer, so those callbacks arrive here and not in separate
 * objects.
 */
public class DoMyHomeworkActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, MediaPlayer.OnCompletionListener {

    /**
     * Holds the running instance from onCreate until finish sets it back to null. Several methods
     * in this class read subject and object through this field rather than through this, so those
     * reads depend on it still being set.
     */
    public static DoMyHomeworkActivity mainWnd = null;
    public static final String TAG = "DoHomeworkActivity";
    /**
     * Set to the URL or path most recently asked for in a download request. When several
     * attachments are requested in a row, only the last one stays here.
     */
    public static String HomeWorkName;
    /**
     * Reset to 0 in finish; the shown code does not otherwise change it.
     */
    public static int maxPdf;

    /**
     * Sizes ExamAnswerObject, so every question index used (start plus question number) must stay
     * below 1024.
     */
    private static final int MAXANSWERCOUNT = 1024;          //客观题类最大答案数
    /**
     * One entry per question, indexed by zero-based question number plus start. onCreate fills all
     * 1024 slots with fresh objects, so entries are never null once onCreate has run.
     */
    public ExamAnswer[] ExamAnswerObject;

    /**
     * Question count taken from the self-test row. It bounds the Next button, the number of
     * questions written on submit and the number of comment rows read in setComments.
     */
    public static int Number = 0;      //传过来的题目数量
    /**
     * Answer time handed to submitHomeworkAnswer. Every place that loads it from the bean replaces
     * a 0 with 10.
     */
    public static int answertime1 = 0;

    private int mPageSliderRes;
    private VideoView surfaceView;
    private RelativeLayout title_panel;
    private LinearLayout fml;
    private AlertDialog.Builder mAlertBuilder;
    /**
     * Set by openBuffer and openFile. A constructor that throws leaves the previous core here.
     */
    private MuPDFCore core;
    private String mFileName;
    public boolean hadupload = false;
    public String workId = null;
    public int type = 0;
    private Bundle savedInstanceState;
    private RelativeLayout rl_recycler_view;
    private RecyclerView recycler_view;
    private Button over;
    private FilePicker mFilePicker;
    private AddPhotoRecyclerViewAdapter addPhotoRecyclerViewAdapter;
    /**
     * When above 0, InitAnswerStruct makes start equal startTestNo minus one. finish resets it to
     * 0.
     */
    private int startTestNo = 0;
    private String localAnnexURL = null;
    private EditText editText;
    private ImageView feedback_upload;
    private ImageView feedback_result;
    private MediaPlayer mediaPlayer = null;
    private RelativeLayout toolBoor_rl;
    private RelativeLayout homework_lookover;
    private RelativeLayout previewAnswers;
    private SimpleDraweeView simpleDraweeView1;
    private SimpleDraweeView simpleDraweeView2;
    private SimpleDraweeView simpleDraweeView3;
    private Button toolBt1;
    private Button toolBt2;
    private Button toolBt3;
    private Button toolBt4;
    private CustomVideoView customVideoView;
    private Timer mTimer;
    private ProgressTimerTask mTimerTask;
    private String answerContent;
    private AnswerPaperPopupWindow answerPaperPopupWindow;
    /**
     * Extension of the single homework content URL, taken after the last dot. setHomeWorkExplain
     * checks it for txt.
     */
    private String strExt = "";
    /**
     * Extension of the self-test question URL; chooses between showing an image and downloading a
     * text or PDF file.
     */
    private String strExt1 = "";
    /**
     * Extension of the self-test enclosure; chooses the floating video player or the audio panel.
     */
    private String strExt2 = "";
    private TxtFontAction mFontView = null;
    private AnswerListAction mAnswerListView = null;
    private RelativeLayout audioPlayPanel;
    private Intent intent = null;//意图
    private Button bt_play_audio;
    private Button bt_comment;
    private SeekBar sb_audio;
    private String strTime;
    private TextView tv_audio_progress;
    private Button SelJBtn;
    private Button SelIBtn;
    private Button SelHBtn;
    private Button SelGBtn;
    private Button SelFBtn;
    private Button SelEBtn;
    private Button SelDBtn = null;
    private Button SelCBtn = null;
    private Button SelBBtn = null;
    private Button SelABtn = null;
    private Button AllCountBtn = null;
    private Button FinishCountBtn = null;
    private Button CurNoBtn = null;
    /**
     * Zero-based number of the question shown. Prev and Next clamp it to 0 and Number - 1. Its
     * first value comes from Activity_Main.GetFinishCount in initia.
     */
    private int iCurAnswerNo = 0;
    /**
     * Question count read from field 3 of the self-test row. It bounds the loops over
     * ExamAnswerObject and the range checks in SelectAnswer and SaveSingleTimeUsed.
     */
    private int iAnswerCount = 0;
    /**
     * Seconds on the current question, raised by one on each IDEXAMTIMER message.
     * SaveSingleTimeUsed adds it to the question's total, and both SaveSingleTimeUsed and
     * MoveAnswer zero it.
     */
    private int iSingleTimeUsed = 0;
    /**
     * Per-question maps built by MySpiltUtil.splitInfo. The code reads key "1" as the number of
     * options and key "2" as a question-type flag: 1 takes the multi-select path and 0 the
     * single-choice path. Rows are indexed by question number minus start.
     */
    private List<Map<String, Object>> answerList;
    /**
     * Tracks whether the bottom bars are shown; each tap on the text view flips it.
     */
    private boolean flag = true;
    private Button backBtn;
    private int page = 0;
    /**
     * Offset added to a zero-based question number to reach its ExamAnswerObject slot; 0 unless
     * startTestNo was set.
     */
    private int start = 0;
    private RelativeLayout feedback_result_bt;
    private RelativeLayout feedback_upload_bt;
    private int resultCode = 0;
    private List<HomeObjective> m_homeobjective = null;
    private RelativeLayout toolBar;
    private int iStateNow = 0;
    /**
     * Local paths of the photos the user picked. The photo strip adapter reads this list directly,
     * so changing it needs a notifyDataSetChanged to show.
     */
    private List<String> mSelectImage = new ArrayList<>();
    private List<String> localPhotoURL = new ArrayList<>();
    /**
     * Value of the "schedule" intent extra, compared as the strings "0" to "3". It is used without
     * a null check, so the extra must be present. "0" shows the photo tools, and "1" to "3" make
     * the activity fetch stored answers.
     */
    private String schedule;
    private String thisWorkId;
    private PDFView viewPDF;
    private TextView tv_fraction;
    private boolean dialog = false;
    public StuHomeWorkBean bean = new StuHomeWorkBean();
    private String fileName = null;
    private String localPath = null;
    private String fileNmae0 = null;
    private String fileNmae1 = null;
    private String fileNmae2 = null;
    private String URL0;
    private String homeWorkURL = null;
    /**
     * Counts the answer rows matched in readObjAnswer and is shown as the finished count; nothing
     * in this class resets it.
     */
    private int completedConut = 0;
    /**
     * True only while the user is dragging the audio seek bar.
     */
    private boolean DragSign = false;
    /**
     * Bounds for looping audio playback. Slot 4 picks the mode: 1 keeps playback between slots 0
     * and 1, 2 between slots 2 and 3, and any other value, including the 0 that InitPlayPoint
     * sets, turns the check off.
     */
    int[] iPlayPoint = new int[5];
    /**
     * Lets the answer text be added to the answer paper popup only once, on the first toolBt1 tap
     * after the text has arrived.
     */
    private int setAnswerTextConut = 0;
    /**
     * Holds the page count of the document shown; the page slider's max is set when it changes.
     */
    private int MyPageCount = 0;

    /**
     * Order matters here: initia sets the content view and binds every view field, so it must run
     * before the mode branches below touch those views. The answer array is allocated after
     * initia.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the app-wide activity list kept by AppActivityManager.
        AppActivityManager.getInstance().addActivity(this);
        this.savedInstanceState = savedInstanceState;
        // Published before initia so that code reached during setup can find this instance through
        // mainWnd.
        mainWnd = this;
        initia();
        Intent it = getIntent();
        schedule = it.getStringExtra("schedule");
        thisWorkId = it.getStringExtra("thisWorkId");
        // Both pollers start before any mode is chosen. The answer poller reads schedule, which is
        // assigned just above.
        MyRequestHomeWorkURL();
        MyRequestAnswerConent();
        // Every slot gets its own ExamAnswer, so later code can index any question below
        // MAXANSWERCOUNT without null checks.
        ExamAnswerObject = new ExamAnswer[MAXANSWERCOUNT];
        m_homeobjective = new ArrayList<>();
        for (int i = 0; i < MAXANSWERCOUNT; i++)
            ExamAnswerObject[i] = new ExamAnswer();
        // Read mode 1 consumes the flag by setting it back to 0, so the next opening does not
        // reuse it. It shows the text view, hides the PDF frame and answer bars, asks for feedback
        // and, for schedule "2" or "3", the approval result. It collapses the toolbar to zero size
        // on tablets and hides the submit button.
        if (MessageNoticeView.mainWnd.read == 1) {
            MessageNoticeView.mainWnd.read = 0;
            read = 1;
            TxtTv.setVisibility(View.VISIBLE);
            Scroll.setVisibility(View.VISIBLE);
            fml.setVisibility(View.GONE);
            OperBottom.setVisibility(View.GONE);
            ShowBottom.setVisibility(View.GONE);
            Activity_Main.mainWnd.requestFeedback(MessageNoticeView.workId1);
            if (schedule.equals("2") || schedule.equals("3")) {
                Activity_Main.mainWnd.requestApprovalResult(1, MessageNoticeView.workId1);
            }
            if (Activity_Main.isTablet(this)) {
                ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.width = 0;
                toolBar.setLayoutParams(layoutParams);
            }
            toolBoor_rl.setVisibility(View.GONE);
            homework_lookover.setVisibility(View.GONE);
            submit_btn_btn.setVisibility(View.INVISIBLE);
        } else if (MessageNoticeView.mainWnd.read == 2) {
            MessageNoticeView.mainWnd.read = 0;
            read = 2;
            Toast.makeText(this, "进入音频阅读模式", Toast.LENGTH_LONG).show();
            Activity_Main.mainWnd.requestFeedback(MessageNoticeView.workId1);
            if (schedule.equals("2") || schedule.equals("3")) {
                Activity_Main.mainWnd.requestApprovalResult(2, MessageNoticeView.workId1);
            }
            if (Activity_Main.isTablet(this)) {
                ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.width = 0;
                toolBar.setLayoutParams(layoutParams);
            }
            toolBoor_rl.setVisibility(View.GONE);
            homework_lookover.setVisibility(View.GONE);
            submit_btn_btn.setVisibility(View.INVISIBLE);
        } else if (MessageNoticeView.mainWnd.read == 3) {
            MessageNoticeView.mainWnd.read = 0;
            read = 3;
            dialog = true;
            ImgBtn.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            OperBottom.setVisibility(View.GONE);
            ShowBottom.setVisibility(View.GONE);
            LoadProcess.setVisibility(View.GONE);
            Loading.setVisibility(View.GONE);
            surfaceView.setKeepScreenOn(true);
            Activity_Main.mainWnd.requestFeedback(MessageNoticeView.workId1);
            if (schedule.equals("2") || schedule.equals("3")) {
                Activity_Main.mainWnd.requestApprovalResult(3, MessageNoticeView.workId1);
            }
            if (Activity_Main.isTablet(this)) {
                ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.width = 0;
                toolBar.setLayoutParams(layoutParams);
            }
            toolBoor_rl.setVisibility(View.GONE);
            homework_lookover.setVisibility(View.GONE);
            submit_btn_btn.setVisibility(View.INVISIBLE);
        }
        // Objective mode: sets object, hides the photo, answer-paper and feedback-upload controls
        // and keeps the choice bars visible. For schedule "2" or "3" it asks for approval result
        // 4.
        if (MessageNoticeView.mainWnd.TxtSelfTest) {
            Logger.d("客观题" + schedule);
            object = true;
            dialog = true;
            MessageNoticeView.mainWnd.TxtSelfTest = false;
            TxtTv.setVisibility(View.VISIBLE);
            Scroll.setVisibility(View.VISIBLE);
            fml.setVisibility(View.GONE);
            OperBottom.setVisibility(View.VISIBLE);
            ShowBottom.setVisibility(View.VISIBLE);
            // Tapping the question text shows or hides both bottom bars so the text can use the
            // full screen.
            TxtTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                        OperBottom.setVisibility(View.GONE);
                        ShowBottom.setVisibility(View.GONE);
                        flag = false;
                    } else {
                        OperBottom.setVisibility(View.VISIBLE);
                        ShowBottom.setVisibility(View.VISIBLE);
                        flag = true;
                    }
                }
            });
            PtoBtn.setVisibility(View.GONE);
            AnswerBtn.setVisibility(View.GONE);
            ImgBtn.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            feedback_upload_bt.setVisibility(View.GONE);
            if (schedule.equals("2") || schedule.equals("3")) {
                Activity_Main.mainWnd.requestApprovalResult(4, MessageNoticeView.workId1);
            }
        }
        // Subjective mode: sets subject and hides the choice bars and video controls. For schedule
        // "2" or "3" it asks for approval result 5.
        if (MessageNoticeView.mainWnd.ObjTestOper) {
            subject = true;
            dialog = true;
            MessageNoticeView.mainWnd.ObjTestOper = false;
            TxtTv.setVisibility(View.VISIBLE);
            Scroll.setVisibility(View.VISIBLE);
            fml.setVisibility(View.GONE);
            AnswerBtn.setVisibility(View.GONE);
            ImgBtn.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            OperBottom.setVisibility(View.GONE);
            ShowBottom.setVisibility(View.GONE);
            feedback_upload_bt.setVisibility(View.GONE);
            if (schedule.equals("2") || schedule.equals("3")) {
                Activity_Main.mainWnd.requestApprovalResult(5, MessageNoticeView.workId1);
            }
        }
        // The audio player is created only after the mode branches, so the play-range check starts
        // in mode 0 (off).
        InitPlayPoint();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });

        // Calling start and then pause right away moves the player into the paused state, so a
        // later start from the play button or the feedback button begins playback. The seek bar
        // works in milliseconds, so its maximum is the duration.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != null) {
                    mp.start();
                    mp.pause();
                }
                sb_audio.setEnabled(true);
                int max = mp.getDuration();
                sb_audio.setMax(max);
            }
        });
        // Completion callbacks go to onCompletion, which resets the feedback popup's button label.
        mediaPlayer.setOnCompletionListener(this);
        answerPaperPopupWindow = new AnswerPaperPopupWindow(this);
        // The PDF jumps only when the user lets go of the page slider, not on each progress
        // change.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //停止拖动事件
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (viewPDF != null) {
                    viewPDF.jumpTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

        });
        // In objective-only mode the toolbar is collapsed by giving it zero width and height, not
        // by hiding it.
        if (!subject && object) {
            ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            toolBar.setLayoutParams(layoutParams);
        }
        customVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // The photo button and toolbox appear only for schedule "0"; other schedules hide them.
        if (schedule.equals("0")) {
            PtoBtn.setVisibility(View.VISIBLE);
            toolBoor_rl.setVisibility(View.VISIBLE);
        } else {
            PtoBtn.setVisibility(View.GONE);
            toolBoor_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the state back to the caller as a string extra, with resultCode, which this class
     * never changes from 0, and then closes the activity.
     */
    public void answerSubmitState(int iState) {
        iStateNow = iState;
        Intent intent = new Intent();
        intent.putExtra("iStateNow", "" + iStateNow);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Ticks about every 7 seconds over 21 seconds. On each tick it asks Activity_Main for the
     * homework row while homeWorkURL is still null. SplListRow sets homeWorkURL, which stops the
     * remaining asks.
     */
    private void MyRequestHomeWorkURL() {
        (new CountDownTimer(21000, 7000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (homeWorkURL == null) {
                    if (Activity_Main.mainWnd != null) {
                        Activity_Main.mainWnd.setHomeWorkURL();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }).start();
    }

    /**
     * Ticks about every 3 seconds over 7 seconds. For schedules "1" to "3" it asks again for the
     * stored answers until readDownloadAnswer has set answerContentJudge.
     */
    private void MyRequestAnswerConent() {
        (new CountDownTimer(7000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (schedule.equals("1") || schedule.equals("2") || schedule.equals("3")) {
                    if (answerContentJudge == null) {
                        Activity_Main.mainWnd.requestHomeworkAnswer(MessageNoticeView.workId1, MessageNoticeView.type1);
                    }
                }
            }
            @Override
            public void onFinish() {
            }
        }).start();
    }

    /**
     * Opens a document held in memory and clears the old outline data. Any exception is printed
     * and null is returned.
     */
    private MuPDFCore openBuffer(byte buffer[], String magic) {
        try {
            core = new MuPDFCore(this, buffer, magic);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * Keeps only the part after the last slash as mFileName, for example "dir/sub/work.pdf" gives
     * "work.pdf", and a path with no slash is kept whole.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        String fileName = lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1);
        mFileName = new String(fileName);
        try {
            core = new MuPDFCore(this, path);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * Adds the new picks to the selection and forces schedule to "0", so that toolBt2 then toggles
     * the local photo strip. The strip is shown once anything has been picked, and a toast appears
     * when the selection is still empty.
     */
    public void uploadPhotoList(List<String> selectImage) {
        mSelectImage.addAll(selectImage);
        schedule = "0";
        if (mSelectImage.size() > 0) {
            if (rl_recycler_view.getVisibility() == View.GONE) {
                rl_recycler_view.setVisibility(View.VISIBLE);
            }
        } else if (mSelectImage.size() == 0) {
            Toast.makeText(getApplicationContext(), "您没有选择图片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static count of the files handed to FTP upload for a subjective submission. sendAnswerSocket
     * resets it to 0 after submitting.
     */
    public static int aFujcount;
    /**
     * Set to the number of selected photos in upLoadPhoto; the photo button also raises it by one
     * on each tap.
     */
    public int count = 0;
    private ProgressDialog progressDialog = null;
    public List<String> strPathList = new ArrayList<>();

    /**
     * For each selected path that exists it loads the bitmap, asks Activity_Main for a numbered
     * upload name (1-based), saves the bitmap under that name and uploads it if the save produced
     * a file. A missing file is skipped but still uses up its number. For example, if the first
     * photo is missing, the second is saved under number 2 and recorded in fileNmae1.
     */
    private void upLoadPhoto() {
        count = mSelectImage.size();
        for (int j = 0; j <= mSelectImage.size() - 1; j++) {
            String path = mSelectImage.get(j);
            if (Util.JustFileExistence(path)) {
                Bitmap bitmap = Util.getLocalBitmap(path, true);
                String strPath = Activity_Main.mainWnd.getUpFileName(workId, "myhomework", j + 1);
                // Only the first three upload names are kept. sendAnswerSocket sends those three
                // with the submission, so a fourth photo is uploaded but not listed.
                if (j + 1 == 1) {
                    fileNmae0 = strPath;
                }
                if (j + 1 == 2) {
                    fileNmae1 = strPath;
                }
                if (j + 1 == 3) {
                    fileNmae2 = strPath;
                }
                Util.saveMyBitmap(bitmap, strPath);
                if (Util.JustFileExistence(strPath)) {
                    if (strPath != null && strPath.length() >= 5) {
                        aFujcount++;
                        Activity_Main.mainWnd.UpLoadSingleFileByFtp(66, 7, "", strPath, true);
                    }
                }
            }
        }
    }

    /**
     * Needs progressDialog, which initia creates. It resets the progress to 0 and sets the message
     * and maximum before showing the dialog.
     */
    public void showProgress(final int max, String message) {
        progressDialog.setProgress(0);
        progressDialog.setMessage(message);
        progressDialog.setMax(max);
        progressDialog.show();
        progressDialog.dismiss();
    }

    /**
     * Toggles playback. The button shows the play icon while paused and the stop icon while
     * playing. Starting also restarts the one-second progress timer.
     */
    private void AudioPlay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                bt_play_audio.setBackgroundResource(R.drawable.play);
            } else {
                bt_play_audio.setBackgroundResource(R.drawable.stop);
                try {
                    // Once the player is prepared by prepareAsync, prepare throws
                    // IllegalStateException, so the catch path just starts the player.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    mediaPlayer.start();
                }
                StartProgressTimer();
            }
        }

    }

    /**
     * Replaces any running timer and task with new ones, because a cancelled Timer cannot take new
     * tasks. The task first runs after 1 ms and then every second.
     */
    private void StartProgressTimer() {
        if (mTimer != null) {
            StopProgressTimer();
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new DoMyHomeworkActivity.ProgressTimerTask();
        mTimer.schedule(mTimerTask, 1, 1000);
    }

    /**
     * Cancels and drops both the timer and its task, so a later StartProgressTimer begins from a
     * clean state.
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

    private void ChangePlayerPos(int iPlayPos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(iPlayPos);
        }
    }

    /**
     * Clears the play range, resets the seek bar, shows the current time on the label and then
     * stops the player. A failure in stop is ignored.
     */
    private void StopPlayer() {
        if (mediaPlayer != null) {
            InitPlayPoint();
            sb_audio.setProgress(0);
            int iAllTime = mediaPlayer.getDuration();
            int iPlayPos = mediaPlayer.getCurrentPosition();
            ChangePlayTime(iPlayPos, iAllTime);

            bt_play_audio.setBackgroundResource(R.drawable.play);
            try {
                mediaPlayer.stop();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stops and releases the player and drops it. If stop throws, release and the null assignment
     * are skipped and the field keeps the old player.
     */
    private void ClosePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Formats the position and duration as minutes and seconds; for example 125000 ms of 3600000
     * ms gives "02:05/60:00". When a play range is active, a position outside it makes the player
     * seek back to the start of the range.
     */
    private void ChangePlayTime(int iPlayPos, int iAllTime) {
        if (mediaPlayer != null) {
            String sPlayTime = String.format("%02d:%02d/%02d:%02d", (iPlayPos / 60000), (iPlayPos % 60000) / 1000, (iAllTime / 60000), (iAllTime % 60000) / 1000);

            tv_audio_progress.setText(sPlayTime);
            if (iPlayPoint[4] == 1) {
                if (iPlayPos >= iPlayPoint[0] && iPlayPos <= iPlayPoint[1]) ;
                else {
                    mediaPlayer.seekTo(iPlayPoint[0]);
                }
            } else if (iPlayPoint[4] == 2) {
                if (iPlayPos >= iPlayPoint[2] && iPlayPos <= iPlayPoint[3]) ;
                else {
                    mediaPlayer.seekTo(iPlayPoint[2]);
                }
            }
        }
    }

    /**
     * Zeroing all five slots turns range playback off, because slot 4 becomes 0.
     */
    private void InitPlayPoint() {
        for (int i = 0; i < iPlayPoint.length; i++) {
            iPlayPoint[i] = 0;
        }
    }

    /**
     * Builds the whole screen: window flags, layout, the view fields and their listeners, the
     * answer button sizes for phones, and the per-question timer. It runs before onCreate has read
     * the intent extras.
     */
    private void initia() {
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fresco is initialised before the layout is inflated because the layout uses
        // SimpleDraweeView.
        Fresco.initialize(this);

        // Phones and tablets both inflate the phone layout; the sizing for phones is applied
        // further down.
        if (!Activity_Main.isTablet(this)) {
            setContentView(R.layout.activity_do_homework_phone);
        } else {
            setContentView(R.layout.activity_do_homework_phone);
        }
        DragRelativeLayout dragRelativeLayout = (DragRelativeLayout) findViewById(R.id.drag_root);
        DragView dragView = (DragView) findViewById(R.id.drag_child);
        // Registers the draggable child with its parent layout so that the parent can move it.
        dragRelativeLayout.addDragChildView(dragView);
        over = (Button) findViewById(R.id.over);
        over.setOnClickListener(listener);
        // The photo strip adapter is created here and reads mSelectImage each time it binds.
        // onResume refreshes it.
        addPhotoRecyclerViewAdapter = new AddPhotoRecyclerViewAdapter();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(addPhotoRecyclerViewAdapter);
        rl_recycler_view = (RelativeLayout) findViewById(R.id.rl_recycler_view);
        viewPDF = (PDFView) findViewById(R.id.view_pdf);
        toolBoor_rl = (RelativeLayout) findViewById(R.id.toolBoor_rl);
        homework_lookover = (RelativeLayout) findViewById(R.id.homework_lookover);
        previewAnswers = (RelativeLayout) findViewById(R.id.previewAnswers);
        simpleDraweeView1 = (SimpleDraweeView) findViewById(R.id.icon1);
        simpleDraweeView2 = (SimpleDraweeView) findViewById(R.id.icon2);
        simpleDraweeView3 = (SimpleDraweeView) findViewById(R.id.icon3);
        toolBt1 = (Button) findViewById(R.id.toolBt1);
        toolBt1.setOnClickListener(listener);
        toolBt2 = (Button) findViewById(R.id.toolBt2);
        toolBt2.setOnClickListener(listener);
        submit_btn_btn = (RelativeLayout) findViewById(R.id.submit_btn_btn);
        bt_comment = (Button) findViewById(R.id.btn_comments);
        bt_comment.setOnClickListener(listener);
        comments = (RelativeLayout) findViewById(R.id.comments);
        comments.setOnClickListener(listener);
        feedback_result_bt = (RelativeLayout) findViewById(R.id.feedback_result_bt);
        feedback_upload_bt = (RelativeLayout) findViewById(R.id.feedback_upload_bt);
        tv_fraction = (TextView) findViewById(R.id.tv_fraction);
        toolBar = (RelativeLayout) findViewById(R.id.toolBar);
        customVideoView = (CustomVideoView) findViewById(R.id.customVideoView);
        muchannex_btn = (RelativeLayout) findViewById(R.id.muchannex_btn);
        muchannex_btn.setOnClickListener(listener);
        fml = (LinearLayout) findViewById(R.id.fml);
        backBtn = (Button) findViewById(R.id.back_btn);
        ImageView submitBtn = (ImageView) findViewById(R.id.submit_btn);
        PtoBtn = (RelativeLayout) findViewById(R.id.pto_btn);
        title_panel = (RelativeLayout) findViewById(R.id.title_panel);
        audioPlayPanel = (RelativeLayout) findViewById(R.id.AudioPlayerPanel);
        bt_play_audio = (Button) findViewById(R.id.Play_btn);
        bt_play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlay();
            }
        });
        sb_audio = (SeekBar) findViewById(R.id.seek);
        // Treats the end of playback as reached when progress and maximum agree in whole seconds.
        // For example, with a maximum of 185400 ms, any progress from 185000 ms on resets the
        // button, sets the bar to 0 and prepares the player again.
        sb_audio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {         //获取进度条事件
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (seekBar.getProgress() / 1000 == seekBar.getMax() / 1000) {
                    bt_play_audio.setBackgroundResource(R.drawable.play);
                    seekBar.setProgress(0);
                    try {
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                DragSign = true;
            }

            // Only a drag that ends before the maximum seeks the player; a drag to the very end
            // leaves the position as it is.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 获取DragSeekBar当前进度
                DragSign = false;
                int iAudioPos = seekBar.getProgress();
                // 将iAudioPos设为媒体播放器新的位置
                if (iAudioPos != seekBar.getMax()) {
                    ChangePlayerPos(iAudioPos);
                    return;
                }

            }
        });
        tv_audio_progress = (TextView) findViewById(R.id.progress);
        // Each tap counts one more photo request and opens the photo picker through Activity_Main.
        PtoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                Activity_Main.mainWnd.startPhotoView(DoMyHomeworkActivity.this, "_paper", 66, 7, 3);
            }
        });
        AnswerBtn = (Button) findViewById(R.id.answer_btn);
        AnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerPaperPopupWindow.showAsDropDown(v);
            }
        });
        // The dialog cannot be cancelled by back or by touching outside, and uses a spinner style.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(null); // 设置提示的title的图标，默认是没有的
        ImageView homework_tv = (ImageView) findViewById(R.id.homework_tv);
        homework_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppendixDialog(v);
            }
        });
        surfaceView = (VideoView) findViewById(R.id.surfaceView);
        ImgBtn = (ImageButton) findViewById(R.id.img_btn);
        TxtTv = (TextView) findViewById(R.id.txt_btn);
        Scroll = (ScrollView) findViewById(R.id.scroll);
        timer = (RushBuyCountDownTimerView) findViewById(R.id.chronometer);
        ivHomework = (ImageView) findViewById(R.id.iv_homework);
        OperBottom = (RelativeLayout) findViewById(R.id.OperBottom);
        ShowBottom = (RelativeLayout) findViewById(R.id.ShowBottom);
        Button PreQuestionBtn = (Button) findViewById(R.id.PreQuestion_btn);
        PreQuestionBtn.setOnClickListener(listener);
        TextView PreQuestionText = (TextView) findViewById(R.id.PreQuestion_text);
        PreQuestionText.setOnClickListener(listener);
        SelDBtn = (Button) findViewById(R.id.AnswerD_btn);
        SelDBtn.setOnClickListener(listener);
        SelCBtn = (Button) findViewById(R.id.AnswerC_btn);
        SelCBtn.setOnClickListener(listener);
        SelBBtn = (Button) findViewById(R.id.AnswerB_btn);
        SelBBtn.setOnClickListener(listener);
        SelABtn = (Button) findViewById(R.id.AnswerA_btn);
        SelABtn.setOnClickListener(listener);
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
        TextView AnswerText = (TextView) findViewById(R.id.Answer_text);
        TextView NextQuestionText = (TextView) findViewById(R.id.NextQuestion_text);
        NextQuestionText.setOnClickListener(listener);
        Button NextQuestionBtn = (Button) findViewById(R.id.NextQuestion_btn);
        NextQuestionBtn.setOnClickListener(listener);
        customVideoView = (CustomVideoView) this.findViewById(R.id.customVideoView);
        AllCountBtn = (Button) findViewById(R.id.AllCount_btn);
        mAnswerListView = new AnswerListAction(this);
        mAnswerListView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CurNoBtn = (Button) findViewById(R.id.CurNo_btn);
        CurNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAnswerListView(v, 0);
            }
        });
        FinishCountBtn = (Button) findViewById(R.id.FnishCount_btn);
        // The finished count from Activity_Main decides where to start: with 3 finished, the
        // current-question button shows "4" and the finished-count button shows "3".
        iCurAnswerNo = Activity_Main.mainWnd.GetFinishCount();
        String strFinishNo = String.format("%d", (iCurAnswerNo + 1));
        CurNoBtn.setText(strFinishNo);
        String strFinishCount = String.format("%d", iCurAnswerNo);
        FinishCountBtn.setText(strFinishCount);
        LoadProcess = (ProgressBar) findViewById(R.id.loading_process);
        Loading = (TextView) findViewById(R.id.loading);
        mSeekBar = (SeekBar) findViewById(R.id.pageSlider);
        mTvcCunt = (TextView) findViewById(R.id.pageNumber);
        feedback_upload = (ImageView) findViewById(R.id.feedback_upload);
        feedback_result = (ImageView) findViewById(R.id.feedback_result);
        feedback_result.setOnClickListener(listener);
        feedback_upload.setOnClickListener(listener);


        // On phones the title bar is set to 45 dp, the answer and tool buttons to 38 dp squares
        // and the toolbar to 80 dp, and the text labels under the buttons are hidden.
        if (!Activity_Main.isTablet(this)) {
            title_panel.getLayoutParams().height = Activity_Main.dip2px(this, 45);
            timer.getLayoutParams().height = Activity_Main.dip2px(this, 45);
            SelABtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            SelABtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            SelBBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            SelBBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            SelCBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            SelCBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            SelDBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            SelDBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            PreQuestionBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            PreQuestionBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            NextQuestionBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            NextQuestionBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            backBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            backBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            PtoBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            PtoBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            AnswerBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            AnswerBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            submitBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            submitBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            homework_tv.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            homework_tv.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            CurNoBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            CurNoBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            FinishCountBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            FinishCountBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            AllCountBtn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            AllCountBtn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            muchannex_btn.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            muchannex_btn.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            toolBt1.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            toolBt1.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            toolBt2.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            toolBt2.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            feedback_upload.getLayoutParams().width = Activity_Main.dip2px(this, 38);
            feedback_upload.getLayoutParams().height = Activity_Main.dip2px(this, 38);
            toolBar.getLayoutParams().height = Activity_Main.dip2px(this, 80);
            timer.setTextColor();
            TextView text1 = (TextView) findViewById(R.id.CurNo1_text);
            TextView text2 = (TextView) findViewById(R.id.CurNo2_text);
            TextView text3 = (TextView) findViewById(R.id.CurNo3_text);
            TextView text4 = (TextView) findViewById(R.id.CurNo4_text);
            text1.setTextSize(16);
            text2.setTextSize(16);
            text3.setTextSize(16);
            text4.setTextSize(16);
            PreQuestionText = (TextView) findViewById(R.id.PreQuestion_text);
            AnswerText = (TextView) findViewById(R.id.Answer_text);
            NextQuestionText = (TextView) findViewById(R.id.NextQuestion_text);
            PreQuestionText.setVisibility(View.GONE);
            AnswerText.setVisibility(View.GONE);
            NextQuestionText.setVisibility(View.GONE);
        }
        if (dialog) {
            showRoundProcessDialog(this);
            dialog = false;
        }
        // Starts counting seconds for the first question as soon as the views exist.
        StartExamTimer();
        editText = new EditText(this);
    }

    /**
     * Sends the name of the last feedback file written by the feedback dialog; FeedbackFileName
     * stays null until that dialog has been used.
     */
    public void sendFeedbackSocket() {     //传递反馈包socket
        Activity_Main.mainWnd.sendFeedbackSocket(MessageNoticeView.workId1, FeedbackFileName);
    }

    /**
     * Adds the seconds counted for the current question to its entry only when the index is a
     * valid question, and always restarts the count.
     */
    private void SaveSingleTimeUsed(int iCurPos) {
        if (iCurPos >= 0 && iCurPos < iAnswerCount) {
            ExamAnswerObject[iCurPos].iUseSeconds += iSingleTimeUsed;
        }
        iSingleTimeUsed = 0;
    }

    /**
     * Builds one summary line per question from start to start + iAnswerCount and passes it to
     * AnswerListAction when that popup is alive. Every line is also kept in answerListLocal,
     * including empty ones.
     */
    public void LoadAnswerList(int alreadyTime) {
        int i, j;
        int iUserAnswer;
        int iUsedSeconds;
        for (i = start; i < (start + iAnswerCount); i++) {
            String strResult = "";
            // Multi-select lines join the letters of the non-zero slots; CharacterConversion(0)
            // returns "", so the empty slots drop out. For example {1, 0, 3} gives "AC". An
            // assigned question with no slots shows "A".
            if (ExamAnswerObject[i].isbAssignment()) {
                if (ExamAnswerObject[i].SelAnswer == null || ExamAnswerObject[i].SelAnswer.length <= 0) {
                    strResult = "A";
                } else {
                    for (j = 0; j < ExamAnswerObject[i].SelAnswer.length; j++) {
                        strResult = strResult + CharacterConversion(ExamAnswerObject[i].SelAnswer[j]);
                    }
                }
                iUsedSeconds = ExamAnswerObject[i].getiChangeCount();
                strResult = String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) + " " + getResources().getString(R.string.selected) + "%s " + getResources().getString(R.string.Do) + "%d" + getResources().getString(R.string.second1), i + 1, strResult, iUsedSeconds);
            } else {
                if (ExamAnswerObject[i].iUserSelAnswer != 0) {
                    // Turns the 1-based choice into a letter: 3 gives 'C'.
                    iUserAnswer = (char) (ExamAnswerObject[i].iUserSelAnswer - 1 + 'A');
                    char cUserAnswer = (char) iUserAnswer;
                    iUsedSeconds = ExamAnswerObject[i].iChangeCount;
                    strResult = String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) + " " + getResources().getString(R.string.selected) + "%c " + getResources().getString(R.string.Do) + "%d" + getResources().getString(R.string.second1), i + 1, cUserAnswer, iUsedSeconds);
                } else if (alreadyTime == 0) {
                    strResult = String.format(getResources().getString(R.string.No) + "%d" + getResources().getString(R.string.subject) + " " + getResources().getString(R.string.not_done), i + 1);
                }
            }
            answerListLocal.add(strResult);
            if (AnswerListAction.mainWnd != null && strResult.length() > 0) {
                AnswerListAction.mainWnd.AddAnswerListItem(strResult);
            }
        }
    }

    /**
     * Shows the popup first and then asks it to load its items, since AnswerListAction.mainWnd may
     * only be set once the popup is shown.
     */
    private void ShowAnswerListView(View myView, int alreadyTime) {
        if (mAnswerListView != null) {
            mAnswerListView.show(myView);
            if (AnswerListAction.mainWnd != null) {
                AnswerListAction.mainWnd.LoadAnswerListItem(alreadyTime);
            }
        }
    }

    /**
     * Timer that drives the per-question second count; StartExamTimer replaces it and onDestroy
     * cancels it.
     */
    private Timer ExamTimer = null;
    /**
     * Runs on the timer thread and only posts a message, so that iSingleTimeUsed is changed on the
     * handler's thread.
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
     * A TimerTask can be scheduled only once, so the old task is cancelled and replaced before the
     * new Timer schedules it every second.
     */
    private void StartExamTimer() {
        if (ExamTimer != null) {
            ExamTimer.cancel();
            ExamTimer = null;
        }
        if (taskExamTimer != null) {
            taskExamTimer.cancel();
            taskExamTimer = null;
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
        ExamTimer.schedule(taskExamTimer, 1, 1000);
        iSingleTimeUsed = 0;
    }

    /**
     * Reads the question number from the current-question button, so the button text must be a
     * plain number. For example, "3" with start 0 gives slot 2.
     */
    private void SelectAnswer(int iSelectIndex) {
        int ansNo;
        ansNo = Integer.parseInt((String) CurNoBtn.getText()) - 1;
        // A type flag of 1 takes the multi-select path: the letter is toggled on or off, the
        // question is marked assigned, the finished count is refreshed and the change count and
        // time are saved.
        if (answerList != null && answerList.size() > (ansNo - start) && answerList.get(ansNo - start).containsKey("2") && Integer.parseInt((String) answerList.get(ansNo - start).get("2")) == 1) {
            OnTheElection(iSelectIndex, ansNo, true);
            ExamAnswerObject[ansNo].setbAssignment(true);
            int finishCount = GetFinishAnswerCount();
            String sFinishCount = String.format("%d", finishCount);
            FinishCountBtn.setText(sFinishCount);
            if (ansNo >= 0 && ansNo < iAnswerCount) {
                ExamAnswerObject[ansNo].iChangeCount++;
                SaveSingleTimeUsed(ansNo);
            }
        } else {
            // Single choice: all highlights are cleared, only the chosen letter is highlighted and
            // its 1-based number is stored, so a new pick replaces the old one.
            resetBackgroudResource();
            Radio(iSelectIndex);
            ExamAnswerObject[ansNo].iUserSelAnswer = iSelectIndex;
            int finishCount = GetFinishAnswerCount();
            String sFinishCount = String.format("%d", finishCount);
            FinishCountBtn.setText(sFinishCount);
            if (ansNo >= 0 && ansNo < iAnswerCount) {
                ExamAnswerObject[ansNo].iChangeCount++;
                SaveSingleTimeUsed(ansNo);
            }
        }
    }

    /**
     * For each letter, i_x equal to 2 means not selected and 1 means selected. Adding writes the
     * 1-based letter into SelAnswer[letter - 1] and adds 2^(letter - 1) to multiplecChoice, and
     * removing reverses both. For example, picking A and then C gives multiplecChoice 1 + 4 = 5.
     * The button image changes even when SelAnswer is too short, but the state and data change
     * only when the slot exists.
     */
    private void OnTheElection(int iSelectIndex, int ansNo, boolean isAdd) {
        switch (iSelectIndex) {
            case 1:
                if (i_a == 2) {
                    SelABtn.setBackgroundResource(R.drawable.sela);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 0)) {
                        i_a = 1;
                        ExamAnswerObject[ansNo].SelAnswer[0] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_a == 1) {
                    SelABtn.setBackgroundResource(R.drawable.a);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 0)) {
                        i_a = 2;
                        ExamAnswerObject[ansNo].SelAnswer[0] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 2:
                if (i_b == 2) {
                    SelBBtn.setBackgroundResource(R.drawable.selb);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 1)) {
                        i_b = 1;
                        ExamAnswerObject[ansNo].SelAnswer[1] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_b == 1) {
                    SelBBtn.setBackgroundResource(R.drawable.b);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 1)) {
                        i_b = 2;
                        ExamAnswerObject[ansNo].SelAnswer[1] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 3:
                if (i_c == 2) {
                    SelCBtn.setBackgroundResource(R.drawable.selc);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 2)) {
                        i_c = 1;
                        ExamAnswerObject[ansNo].SelAnswer[2] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_c == 1) {
                    SelCBtn.setBackgroundResource(R.drawable.c);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 2)) {
                        i_c = 2;
                        ExamAnswerObject[ansNo].SelAnswer[2] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 4:
                if (i_d == 2) {
                    SelDBtn.setBackgroundResource(R.drawable.seld);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 3)) {
                        i_d = 1;
                        ExamAnswerObject[ansNo].SelAnswer[3] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_d == 1) {
                    SelDBtn.setBackgroundResource(R.drawable.d);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 3)) {
                        i_d = 2;
                        ExamAnswerObject[ansNo].SelAnswer[3] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 5:
                if (i_e == 2) {
                    SelEBtn.setBackgroundResource(R.drawable.sele);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 4)) {
                        i_e = 1;
                        ExamAnswerObject[ansNo].SelAnswer[4] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_e == 1) {
                    SelEBtn.setBackgroundResource(R.drawable.e);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 4)) {
                        i_e = 2;
                        ExamAnswerObject[ansNo].SelAnswer[4] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 6:
                if (i_f == 2) {
                    SelFBtn.setBackgroundResource(R.drawable.self);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 5)) {
                        i_f = 1;
                        ExamAnswerObject[ansNo].SelAnswer[5] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_f == 1) {
                    SelFBtn.setBackgroundResource(R.drawable.f);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 5)) {
                        i_f = 2;
                        ExamAnswerObject[ansNo].SelAnswer[5] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 7:
                if (i_g == 2) {
                    SelGBtn.setBackgroundResource(R.drawable.selg);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 6)) {
                        i_g = 1;
                        ExamAnswerObject[ansNo].SelAnswer[6] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_g == 1) {
                    SelGBtn.setBackgroundResource(R.drawable.g);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 6)) {
                        i_g = 2;
                        ExamAnswerObject[ansNo].SelAnswer[6] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 8:
                if (i_h == 2) {
                    SelHBtn.setBackgroundResource(R.drawable.selh);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 7)) {
                        i_h = 1;
                        ExamAnswerObject[ansNo].SelAnswer[7] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_h == 1) {
                    SelHBtn.setBackgroundResource(R.drawable.h);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 7)) {
                        i_h = 2;
                        ExamAnswerObject[ansNo].SelAnswer[7] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 9:
                if (i_i == 2) {
                    SelIBtn.setBackgroundResource(R.drawable.seli);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 8)) {
                        i_i = 1;
                        ExamAnswerObject[ansNo].SelAnswer[8] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_i == 1) {
                    SelIBtn.setBackgroundResource(R.drawable.i);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 8)) {
                        i_i = 2;
                        ExamAnswerObject[ansNo].SelAnswer[8] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
            case 10:
                if (i_j == 2) {
                    SelJBtn.setBackgroundResource(R.drawable.selj);
                    if (ExamAnswerObject[ansNo].SelAnswer != null && (ExamAnswerObject[ansNo].SelAnswer.length > 9)) {
                        i_j = 1;
                        ExamAnswerObject[ansNo].SelAnswer[9] = iSelectIndex;
                        ExamAnswerObject[ansNo].multiplecChoice += (int) Math.pow(2, (iSelectIndex - 1));
                    }
                } else if (i_j == 1) {
                    SelJBtn.setBackgroundResource(R.drawable.j);
                    if (isAdd && (ExamAnswerObject[ansNo].SelAnswer != null && ExamAnswerObject[ansNo].SelAnswer.length > 9)) {
                        i_j = 2;
                        ExamAnswerObject[ansNo].SelAnswer[9] = 0;
                        ExamAnswerObject[ansNo].multiplecChoice -= (int) Math.pow(2, (iSelectIndex - 1));
                    }
                }
                break;
        }
    }

    /**
     * Puts all ten buttons back to their unselected images before a highlight is applied.
     */
    private void resetBackgroudResource() {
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
     * Parses a row of "<COL>value</COL>" fields. Each value is cut from offset 5 up to the next
     * "</COL>", and the row continues 6 characters past it. For example,
     * "<COL>12</COL><COL>f</COL>" gives "12" and then "f". The fields in order are number, file,
     * type, duration and enclosure; later fields are ignored.
     */
    public void SplListRow(String context) {
        homeWorkURL = context;   //因为当服务器没有request到作业，在onCreate时调用request文章，服务器返回null，接着作业发布就进入DoHomework页面，此时已不再调用onCreate方法，则无法应获取到作业，因此在此处再赋值，防止出现bug
        int iFindPos1 = context.indexOf("</COL>");
        boolean bColSearch = true;
        int iNo = 0;
        String strNo = "";
        String strFtp = "";
        int iType = 0;
        int iDuration = 0;
        String strEnclosure = "";
        // Ends when no "</COL>" is left. A substring failure clears bColSearch, and then nothing
        // from this row is applied.
        while (iFindPos1 >= 0) {
            try {
                String strValue = context.substring(5, iFindPos1);
                switch (iNo) {
                    case 0:
                        strNo = strValue;
                        break;
                    case 1:
                        strFtp = strValue;
                        break;
                    case 2:
                        try {
                            iType = Integer.parseInt(strValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            iDuration = Integer.parseInt(strValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        strEnclosure = strValue;
                        break;

                }
                iNo++;
                iFindPos1 = iFindPos1 + 6;
                context = context.substring(iFindPos1);
                iFindPos1 = context.indexOf("</COL>");
            } catch (Exception e) {
                bColSearch = false;
                break;
            }
        }
        // Builds the bean and starts the elapsed-time display from cumulative minus residual,
        // clamped at 0. For example, 150 gives 2 minutes 30 seconds.
        if (bColSearch) {
            StuHomeWorkBean ckd = new StuHomeWorkBean(strNo, strFtp, iType, iDuration, strEnclosure);
            bean = ckd;
            int iAnswerTime = bean.getCumulative() - bean.getResidual();
            if (iAnswerTime < 0) {
                iAnswerTime = 0;
            }
            int iMin = iAnswerTime / 60;
            int iSec = iAnswerTime % 60;
            timer.setTime(iMin, iSec, 0);
            timer.start();
            String content = bean.getContent();
            // A "</AOL><AOL>" separator after index 6 means several attachments; a single
            // attachment takes the single-file path below.
            if (content.indexOf("</AOL><AOL>") > 6) {
                muchAnnex = 1;
                int i = 0;
                String str = null;
                int nowlocation = content.indexOf("<AOL>");
                int endlocation = content.indexOf("</AOL>");
                // nowlocation is found once. Since each pass drops everything up to and including
                // "</AOL>", items are cut at the same offset each time. For example,
                // "<AOL>u1</AOL><AOL>u2</AOL>" gives "u1" and then "u2".
                while (endlocation >= 0) {
                    if (nowlocation + 5 >= endlocation) {
                        str = content.substring(0, endlocation);
                    } else {
                        str = content.substring(nowlocation + 5, endlocation);
                    }
                    // getProperty drops any tail starting at the last '<'.
                    URL0 = getProperty(str, '<');
                    manyDownloadsList.add(URL0);
                    try {
                        content = content.substring(endlocation + 6);
                    } catch (Exception e) {
                    }
                    endlocation = content.indexOf("</AOL>");
                }
                // Each attachment is requested through manyDownloads, and its file name (the part
                // after the last '/') is added to the list shown in the attachment popup.
                for (i = 0; i <= manyDownloadsList.size() - 1; i++) {
                    manyDownloads(manyDownloadsList.get(i), i);
                    int index = manyDownloadsList.get(i).lastIndexOf("/");
                    String s = manyDownloadsList.get(i).substring(index + 1);
                    muchAnnexPopup.add(s);
                }
                Activity_Main.mainWnd.GetDataByHttp((byte) 66, (byte) 6, bean.getExplain(), true);
            } else {
                // The extension is whatever follows the last dot; with no dot, iPos is -1 and the
                // whole content string is used. Office and PDF files are requested as the same
                // name with a pdf extension; for example, ".../work.docx" becomes ".../work.pdf".
                int iPos = bean.getContent().lastIndexOf('.');
                strExt = bean.getContent().substring(iPos + 1);
                if (strExt.compareToIgnoreCase("txt") == 0) {
                    HomeWorkName = strFtp;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, bean.getContent(), true);
                } else if (strExt.compareToIgnoreCase("ppt") == 0) {
                    String strPdfFile = bean.getContent().substring(0, iPos + 1) + "pdf";
                    HomeWorkName = strPdfFile;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, strPdfFile, true);
                } else if (strExt.compareToIgnoreCase("pptx") == 0) {
                    String strPdfFile = bean.getContent().substring(0, iPos + 1) + "pdf";
                    HomeWorkName = strPdfFile;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, strPdfFile, true);
                } else if (strExt.compareToIgnoreCase("doc") == 0) {
                    String strPdfFile = bean.getContent().substring(0, iPos + 1) + "pdf";
                    HomeWorkName = strPdfFile;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, strPdfFile, true);
                } else if (strExt.compareToIgnoreCase("docx") == 0) {
                    String strPdfFile = bean.getContent().substring(0, iPos + 1) + "pdf";
                    HomeWorkName = strPdfFile;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, strPdfFile, true);
                } else if (strExt.compareToIgnoreCase("pdf") == 0) {
                    String strPdfFile = bean.getContent().substring(0, iPos + 1) + "pdf";
                    HomeWorkName = strPdfFile;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, strPdfFile, true);
                } else if (strExt.compareToIgnoreCase("xlsx") == 0) {
                    String strPdfFile = bean.getContent().substring(0, iPos + 1) + "pdf";
                    HomeWorkName = strPdfFile;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, strPdfFile, true);
                } else if (strExt.compareToIgnoreCase("xls") == 0) {
                    String strPdfFile = bean.getContent().substring(0, iPos + 1) + "pdf";
                    HomeWorkName = strPdfFile;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, strPdfFile, true);
                } else if (strExt.compareToIgnoreCase("mp4") == 0) {
                    // MP4 content is streamed directly into the video view, not downloaded.
                    Uri uri = Uri.parse(bean.getContent());
                    customVideoView.setVideoURI(uri);
                    customVideoView.start();
                    customVideoView.setVisibility(View.VISIBLE);
                } else if (strExt.compareToIgnoreCase("mp3") == 0) {
                    // MP3 content is prepared asynchronously; onPrepared then starts and pauses
                    // it, so it waits for the play button.
                    audioPlayPanel.setVisibility(View.VISIBLE);
                    try {
                        mediaPlayer.setDataSource(bean.getContent());
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }

                } else {
                    HomeWorkName = strFtp;
                    // Any other extension is downloaded when the content contains the letter "h"
                    // anywhere. Otherwise a toast appears, but only outside objective and
                    // subjective modes.
                    if (bean.getContent().indexOf("h") >= 0) {
                        Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 6, bean.getContent(), true);
                    } else if ((bean.getContent().indexOf("h") < 0) && (object == false && subject == false)) {
                        Toast.makeText(getApplicationContext(), "没有作业内容", Toast.LENGTH_LONG).show();
                    }
                }
                // In objective and subjective modes the homework itself is also requested with the
                // content string.
                if (object == true) {
                    if (bean.getContent() != null) {
                        Activity_Main.mainWnd.requestHomework(bean.getContent());
                    } else {
                        Toast.makeText(getApplicationContext(), "没有作业内容", Toast.LENGTH_LONG).show();
                    }
                }
                if (subject == true) {
                    if (bean.getContent() != null) {
                        Activity_Main.mainWnd.requestHomework(bean.getContent());
                    } else {
                        Toast.makeText(getApplicationContext(), "没有作业内容", Toast.LENGTH_LONG).show();
                    }
                }
                Activity_Main.mainWnd.GetDataByHttp((byte) 66, (byte) 6, bean.getExplain(), true);
            }
            // Schedules "1" to "3" fetch the stored answers right away, not only through the
            // poller.
            if (schedule.equals("1") || schedule.equals("2") || schedule.equals("3")) {
                Activity_Main.mainWnd.requestHomeworkAnswer(MessageNoticeView.workId1, MessageNoticeView.type1);
            }
        }
    }

    /**
     * URLs parsed from the multi-attachment content, in their order there.
     */
    private List<String> manyDownloadsList = new ArrayList<>();
    private List<String> manyDownLocalList = new ArrayList<>();
    private List<String> muchAnnexPopup = new ArrayList<>();
    /**
     * Path of the PDF shown. setHomeWork loads a PDF only while this is null, and showAnnex
     * overwrites it each time.
     */
    private String dataName = null;

    /**
     * Returns the text before the last spiltFlag: "a.pdf<x" gives "a.pdf", and text without the
     * flag is returned unchanged.
     */
    private static String getProperty(String srcText, char spiltFlag) {
        String newText;
        int lastPos;
        lastPos = srcText.lastIndexOf(spiltFlag);
        if (lastPos >= 0) {
            newText = srcText.substring(0, lastPos);
        } else {
            newText = srcText;
        }
        return newText;
    }

    /**
     * Collects jpg answer paths from readDownloadAnswer and the bare names of uploaded photos from
     * sendAnswerSocket.
     */
    private List<String> imgURL = new ArrayList<>();

    /**
     * Applies the same extension mapping as the single-content path to one attachment. Audio and
     * video URLs are only stored in multimediaList, to be streamed when showAnnex picks them.
     */
    private void manyDownloads(String context, int i) {
        int iPos = context.lastIndexOf('.');
        String ext = context.substring(iPos + 1);
        if (ext.compareToIgnoreCase("txt") == 0) {
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("ppt") == 0) {
            context = context.substring(0, iPos + 1) + "pdf";
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("pptx") == 0) {
            context = context.substring(0, iPos + 1) + "pdf";
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("doc") == 0) {
            context = context.substring(0, iPos + 1) + "pdf";
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("docx") == 0) {
            context = context.substring(0, iPos + 1) + "pdf";
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("xls") == 0) {
            context = context.substring(0, iPos + 1) + "pdf";
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("xlsx") == 0) {
            context = context.substring(0, iPos + 1) + "pdf";
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("pdf") == 0) {
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
        } else if (ext.compareToIgnoreCase("mp4") == 0) {
            multimediaList.add(context);
        } else if (ext.compareToIgnoreCase("mp3") == 0) {
            multimediaList.add(context);
        } else {
            HomeWorkName = context;
            Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 6, context, true);
        }
        // Objective and subjective modes also request the homework for each attachment string,
        // after any pdf renaming.
        if (object == true) {
            Activity_Main.mainWnd.requestHomework(context);
        }
        if (subject == true) {
            Activity_Main.mainWnd.requestHomework(context);
        }
    }

    /**
     * Parses the self-test row in the same "<COL>value</COL>" format. The fields in order are
     * number, URL, type (trimmed), question count and answer time in seconds. The question count
     * also sets iAnswerCount.
     */
    public void SplTxtSelfTest(String context) {
        Logger.d("DoMyHomeworkActivity" + "---" + "要处理的数据：" + context);
        int iFindPos1 = context.indexOf("</COL>");
        boolean bColSearch = true;
        int iNo = 0;
        String strNo = "";
        String strFtp = "";
        int iType = 0;
        int iNumber = 0;
        int iAnswerTime = 0;
        while (iFindPos1 >= 0) {
            try {
                String strValue = context.substring(5, iFindPos1);
                switch (iNo) {
                    case 0:
                        strNo = strValue;
                        break;
                    case 1:
                        strFtp = strValue;
                        break;
                    case 2:
                        try {
                            iType = Integer.parseInt(strValue.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            iNumber = Integer.parseInt(strValue);
                            iAnswerCount = iNumber;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            iAnswerTime = Integer.parseInt(strValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                iNo++;
                iFindPos1 = iFindPos1 + 6;
                context = context.substring(iFindPos1);
                iFindPos1 = context.indexOf("</COL>");
            } catch (Exception e) {
                bColSearch = false;
                break;
            }
        }
        if (bColSearch) {
            StuHomeWorkBean ckd = new StuHomeWorkBean(strNo, strFtp, iType, iNumber, iAnswerTime);
            bean = ckd;
            // An answer time of 0 is replaced with 10 before it is used for submission.
            answertime1 = bean.getAnswertime();
            if (answertime1 == 0)
                answertime1 = 10;
            Number = bean.getNumber();
            String counts = String.valueOf(Number);
            AllCountBtn.setText(counts);
            // The countdown shows the answer time split into minutes and seconds: 600 gives 10:00.
            int countDown = 0;
            countDown = bean.getAnswertime() / 60;
            int iMin = countDown;
            int iSec = bean.getAnswertime() % 60;
            timer.setTime(iMin, iSec, 0);
            timer.start();
            int iPos = bean.getUrl().lastIndexOf('.');
            strExt1 = bean.getUrl().substring(iPos + 1);
            int iPicPos = bean.getEnclosure().lastIndexOf('.');
            strExt2 = bean.getEnclosure().substring(iPicPos + 1);
            // An MP4 enclosure plays in a floating 16:9 window at the bottom right with a 100 px
            // bottom margin. Integer division sets the height: a width of 1080 gives 1080 / 16 * 9
            // = 603.
            if (strExt2.equals("mp4")) {
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(this), DisplayUtil.getScreenWidth(this) / 16 * 9);
                fl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                fl.setMargins(0, 0, 0, 100);
                org.salient.artplayer.VideoView videoView = new org.salient.artplayer.VideoView(this);
                videoView.setVisibility(View.VISIBLE);
                videoView.setUp(bean.getEnclosure());
                videoView.setControlPanel(new ControlPanel(this));
                videoView.start();
                videoView.startTinyWindow(fl);
            } else if (strExt2.equals("mp3") || strExt2.equals("wav")) {
                audioPlayPanel.setVisibility(View.VISIBLE);
                try {
                    mediaPlayer.setDataSource(bean.getEnclosure());
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // For png, bmp and jpg (compared case-sensitively) the question is shown as an image
            // and the method returns before any download. Other non-text types are requested as
            // the same name with a pdf extension.
            if (strExt1.compareToIgnoreCase("txt") != 0) {
                if (strExt1.equals("png") || strExt1.equals("bmp") || strExt1.equals("jpg")) {
                    String imageurl = bean.getUrl();
                    Logger.d("Imageurl=%s", imageurl);
                    ivHomework.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageurl, ivHomework);
                    LoadProcess.setVisibility(View.GONE);
                    Loading.setVisibility(View.GONE);
                    return;
                } else {
                    iPos = bean.getUrl().lastIndexOf('.');
                    String strPdfFile = bean.getUrl().substring(0, iPos + 1) + "pdf";
                    context = strPdfFile;
                }
            }
            // Objective and subjective modes download either the text URL itself or the pdf name
            // built above.
            if (object == true) {
                if (strExt1.compareToIgnoreCase("txt") == 0) {
                    HomeWorkName = bean.getUrl();
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, bean.getUrl(), true);
                } else {
                    HomeWorkName = context;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
                }
            }
            if (subject == true) {
                if (strExt1.compareToIgnoreCase("txt") == 0) {
                    HomeWorkName = bean.getUrl();
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, bean.getUrl(), true);
                } else {
                    HomeWorkName = context;
                    Activity_Main.mainWnd.DownLoadSingleFileByHttp((byte) 66, (byte) 18, context, true);
                }
            }
        }
    }

    /**
     * Set by the first readDownloadAnswer; once it is non-null the answer poller stops asking.
     */
    private String answerContentJudge = null;

    /**
     * The incoming string is treated both as a file path and as raw answer rows. Text, or any
     * content in subjective mode, is read as a file into answerContent for the answer paper popup.
     * Answer rows, text with no dot, or objective mode are parsed after a delay. A jpg path is
     * collected in imgURL.
     */
    public void readDownloadAnswer(final String content) {
        answerContentJudge = content;
        // Extension after the last dot; with no dot the whole string is used.
        final String ext = content.substring(content.lastIndexOf(".") + 1, content.length());
        if (ext.equals("txt") || DoMyHomeworkActivity.mainWnd.subject == true) {
            answerContent = Util.getStringFromFile(content);
        } else {
            if ((content.contains("<ROW><COL>") && content.indexOf("<ROW><COL>") >= 0) || content.lastIndexOf(".") < 0 || DoMyHomeworkActivity.mainWnd.object == true) {
                // The Handler posts on the looper of the calling thread, so this method must run
                // on a thread with a looper.
                Handler handler = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // answerAnalysis lets the rows be parsed once per instance; finish clears
                        // it.
                        if (answerAnalysis == false) {
                            answerAnalysis = true;
                            readObjAnswer(content);
                        }
                    }
                };
                handler.postDelayed(run, 1000);// 延时1秒后解析答案
            } else if (ext.equals("jpg")) {
                // jpg answers are only collected here; addJpgURL feeds the separate list that the
                // preview uses.
                imgURL.add(content);
            }
        }
    }

    /**
     * Passes both the server answer photos and the local picks to the preview screen, but only
     * while it is open.
     */
    public void addPhoto() {
        if (PreviewAnswerActivity.mainWnd != null) {
            PreviewAnswerActivity.mainWnd.addPhotoList(answerPhotoURL, mSelectImage);
        }
    }

    /**
     * URLs of answer photos from the server. toolBt2 opens the preview when this list is not
     * empty, and clerJpgURL empties it.
     */
    private List<String> answerPhotoURL = new ArrayList<>();

    public void addJpgURL(String url) {
        answerPhotoURL.add(url);
    }

    /**
     * Set before the delayed parse runs so that a second answer delivery does not parse again.
     */
    boolean answerAnalysis = false;             //解析标志

    /**
     * Fills ExamAnswerObject from the answer rows and then shows question 1 with its stored
     * choices.
     */
    private void readObjAnswer(String content) {
        String rowContent = content;
        while (true) {
            if (rowContent.contains("<ROW>") && rowContent.indexOf("<ROW>") >= 0) {
                rowContent = rowContent.substring(rowContent.indexOf("ROW") + 1);
            } else {
                break;
            }
        }
        String questionxml;      //题目序号
        String answerxml;        //答案
        // Each pass reads one row of the form "<COL>question</COL><COL>letters</COL>...</ROW>" and
        // continues after "</ROW>", so every row must end with "</ROW>".
        while (true) {          //获取每一组答案的循环
            if (content.contains("<COL>") && content.indexOf("<COL>") >= 0) {
            } else {
                break;
            }
            questionxml = content.substring(content.indexOf("<COL>") + 5, content.indexOf("</COL>"));//获取第一个<COL>内的值，即答案题目序号
            content = content.substring(content.indexOf("</COL>") + 6);     //题目序号位置
            answerxml = content.substring(content.indexOf("<COL>") + 5, content.indexOf("</COL>")); //获取第二个<COL>内的值，即学生选的答案
            content = content.substring(content.indexOf("</ROW>") + 6);       //答案这一组结束
            // The question number is 1-based and must be numeric; it is matched to index question
            // - 1 within answerList.
            int questionNo = Integer.parseInt(questionxml);
            if (answerList != null) {
                for (int i = 0; i < answerList.size(); i++) {
                    if (i == (questionNo - 1)) {
                        completedConut++;
                        // Several letters fill several slots. For example, "BD" with four slots
                        // sets SelAnswer[1] = 2 and SelAnswer[3] = 4 and marks the question
                        // assigned. A letter past the slot count is skipped.
                        if (answerxml.length() > 1) {
                            char[] answer = answerxml.toCharArray();
                            for (int j = 0; j < answer.length; j++) {
                                if (ExamAnswerObject[i].bQuestionType == true && ExamAnswerObject[i].SelAnswer != null) {
                                    String index = String.valueOf(answer[j]);
                                    if (DigitalConversion(index) <= ExamAnswerObject[i].SelAnswer.length) {
                                        ExamAnswerObject[i].SelAnswer[(DigitalConversion(index) - 1)] = DigitalConversion(index);
                                        ExamAnswerObject[i].setbAssignment(true);
                                    }
                                }
                            }
                        } else {
                            // A single letter goes into its slot for a multi-select question, or
                            // into iUserSelAnswer for a single-choice question.
                            if (ExamAnswerObject[i].bQuestionType == true && ExamAnswerObject[i].SelAnswer != null) {
                                if (DigitalConversion(answerxml) <= ExamAnswerObject[i].SelAnswer.length) {
                                    ExamAnswerObject[i].SelAnswer[(DigitalConversion(answerxml) - 1)] = DigitalConversion(answerxml);
                                    ExamAnswerObject[i].setbAssignment(true);
                                }
                            } else {
                                ExamAnswerObject[i].iUserSelAnswer = DigitalConversion(answerxml);
                            }
                        }
                    }
                }
                // The finished-count button shows the number of matched rows so far, not
                // GetFinishAnswerCount.
                String FinishCount = completedConut + "";
                FinishCountBtn.setText(FinishCount);
            }
        }
        // Showing question 1 draws the restored highlights and loads the i_x states from the
        // stored data.
        ChangeSelAnswer(0);
    }

    private void PlayCurVideo(String sPlayPathArg) {
        String sPlayPath = "";
        int iFindPos, iNextPos;
        // If no '/' is found, indexOf returns -1, the increment gives 0 and the whole string is
        // encoded.
        iFindPos = sPlayPathArg.indexOf('/', 8);
        iFindPos++;
        String strFileName = sPlayPathArg.substring(iFindPos);     //不包括路径的包括扩展名的文件名
        iNextPos = strFileName.indexOf(' ');
        // URLEncoder turns spaces into '+', so each space-separated piece is encoded on its own
        // and the pieces are joined with "%20". Empty pieces are skipped, so a run of spaces
        // becomes a single "%20".
        if (iNextPos > 0) {
            //如果有空格的情况下
            sPlayPath = sPlayPathArg.substring(0, iFindPos);
            String[] arrayStr = strFileName.split(" ");
            for (int i = 0; i < arrayStr.length; i++) {
                if (!arrayStr[i].isEmpty()) {
                    if (i > 0) {
                        sPlayPath = sPlayPath + "%20";
                    }
                    try {
                        String encode = URLEncoder.encode(arrayStr[i], "UTF-8");
                        sPlayPath = sPlayPath + encode;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Logger.d("出现异常" + e.getMessage());
                    }
                }
            }
        } else {
            try {
                String encode = URLEncoder.encode(sPlayPathArg.substring(iFindPos), "UTF-8");
                sPlayPath = sPlayPathArg.substring(0, iFindPos) + encode;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Logger.d("出现异常：" + e.getMessage());

            }
        }
        Uri uri = Uri.parse(sPlayPath);
        // Any video already playing is stopped before the new URI is set.
        if (surfaceView.isPlaying()) {
            surfaceView.stopPlayback();
        }
        MediaController mediaController = new MediaController(this);
        surfaceView.setMediaController(mediaController);
        surfaceView.setVideoURI(uri);
        surfaceView.start();
        surfaceView.requestFocus();
    }

    /**
     * Hides the upload button and shows the result button in its place.
     */
    public void setFeedbackUploadGone() {
        feedback_upload_bt.setVisibility(View.INVISIBLE);
        feedback_result_bt.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same visibility change as setFeedbackUploadGone.
     */
    public void setFeedBackResultGone() {
        feedback_upload_bt.setVisibility(View.INVISIBLE);
        feedback_result_bt.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the text shown by the requirements popup. When the text does not start with the fixed
     * requirements prefix and the content is a txt file, the loading indicators are hidden.
     */
    public void setHomeWorkExplain(String strContent) {
        explain = strContent;
        if (!strContent.startsWith("作业要求:")) {
            if (strExt.compareToIgnoreCase("txt") == 0) {
                LoadProcess.setVisibility(View.GONE);
                Loading.setVisibility(View.GONE);
            }
        } else if (strContent.startsWith("作业要求:")) {
            explain = strContent;
        }
    }

    /**
     * Lists the attachment file names in a popup under the back button. Calling setSoftInputMode
     * twice keeps only the second mode.
     */
    private void showMuchAnnex() {
        annexPopupWindow = new MuchAnnexPopupWindow(this, muchAnnexPopup);
        annexPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        annexPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        annexPopupWindow.showAsDropDown(backBtn, 85, 10, 10);
    }

    /**
     * Receives the local path of each downloaded file and shows it according to the current mode.
     */
    public void setHomeWork(String sPathURL) {
        Logger.d("setHomeWork---->" + sPathURL);
        // With several attachments, the folder of the download (with its trailing '/') is kept in
        // localPath for showAnnex. The first attachment opens by itself when the base names match:
        // "/sd/tmp/abc.pdf" against "abc.docx" compares "abc" with "abc".
        if (muchAnnex == 1) {
            muchannex_btn.setVisibility(View.VISIBLE);
            localPath = sPathURL.substring(0, sPathURL.lastIndexOf("/") + 1);
            manyDownLocalList.add(sPathURL);
            String strLastPathName = sPathURL.substring(sPathURL.lastIndexOf("/") + 1, sPathURL.lastIndexOf("."));//本地文件名（不带"."）
            int doubloadName = 0;
            if (muchAnnexPopup.get(0).contains(".")) {
                doubloadName = muchAnnexPopup.get(0).lastIndexOf(".");
            }
            if (strLastPathName.equals(muchAnnexPopup.get(0).substring(0, doubloadName))) {
                try {
                    showAnnex(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (sPathURL.substring(sPathURL.lastIndexOf(".") + 1).equals("txt")) {
            // A txt download is read into the question text view, which replaces the PDF frame.
            String st = Util.getStringFromFile(sPathURL);
            TxtTv.setText(st);
            LoadProcess.setVisibility(View.GONE);
            Loading.setVisibility(View.GONE);
            Scroll.setVisibility(View.VISIBLE);
            fml.setVisibility(View.GONE);
        } else if (dataName == null) {
            // Any other file is loaded as a PDF, but only the first one, because dataName is then
            // set. The answer time is refreshed here, again with 10 in place of 0.
            fml.setVisibility(View.VISIBLE);
            dataName = sPathURL;
            setPdfDisplay(sPathURL);
            LoadProcess.setVisibility(View.GONE);
            Loading.setVisibility(View.GONE);
            answertime1 = bean.getAnswertime();
            if (answertime1 == 0)
                answertime1 = 10;
        }
    }

    /**
     * Shows the requirements text in a focusable popup under the tapped view.
     */
    private void showAppendixDialog(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup, null);
        TextView content = (TextView) view.findViewById(R.id.item_tv1);
        content.setText(explain);
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(true);
        // A background drawable is set so that the popup can be dismissed by touching outside it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAsDropDown(v);
    }

    /**
     * Handles the video play button: it hides the button and streams the content URL of the bean
     * through PlayCurVideo.
     */
    public void mediaplay(View view) {
        if (view.getId() == R.id.img_btn) {
            ImgBtn.setVisibility(View.GONE);
            if (bean != null) {
                PlayCurVideo(bean.getContent());
            } else {
                Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows an empty dialog that consumes Home and Search key events by returning true for them;
     * other keys pass through.
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        };
        Dialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    /**
     * Shared click handler for the tool, answer, navigation, feedback, comment and attachment
     * buttons, dispatched by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolBt1:
                    // The answer paper always opens under the back button. The answer text is
                    // added only the first time it is available.
                    answerPaperPopupWindow.showAsDropDown(backBtn);
                    if (setAnswerTextConut < 1 && answerContent != null) {
                        answerPaperPopupWindow.addAnswerText(answerContent);
                        setAnswerTextConut++;
                    }
                    break;
                // Schedules "1" to "3" open the preview when there are server answer photos,
                // otherwise toggle the local photo strip, otherwise show a toast. Schedule "0"
                // only toggles the local strip.
                case R.id.toolBt2:
                    if (schedule.equals("2") || schedule.equals("1") || schedule.equals("3")) {
                        if (answerPhotoURL.size() > 0) {
                            Intent intent = new Intent(DoMyHomeworkActivity.this, PreviewAnswerActivity.class);
                            startActivity(intent);
                        } else if (answerPhotoURL.size() == 0 && mSelectImage.size() > 0) {
                            if (rl_recycler_view.getVisibility() == View.GONE) {
                                rl_recycler_view.setVisibility(View.VISIBLE);
                            } else {
                                rl_recycler_view.setVisibility(View.GONE);
                            }
                        } else if (answerPhotoURL.size() == 0 && mSelectImage.size() == 0) {
                            Toast.makeText(getApplicationContext(), "您没有提交图片", Toast.LENGTH_LONG).show();
                        }
                    } else if (schedule.equals("0")) {
                        if (mSelectImage.size() > 0) {
                            if (rl_recycler_view.getVisibility() == View.GONE) {
                                rl_recycler_view.setVisibility(View.VISIBLE);
                            } else {
                                rl_recycler_view.setVisibility(View.GONE);
                            }
                        } else if (mSelectImage.size() == 0) {
                            Toast.makeText(getApplicationContext(), "您没有选择图片", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any other schedule hides the preview area and reports that no photos
                        // were uploaded.
                        previewAnswers.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "您没有上传图片", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Prev stops at question 0. Next stops at Number - 1 and then at 0, so with Number
                // 0 the index stays at 0.
                case R.id.PreQuestion_btn:
                    iCurAnswerNo--;
                    if (iCurAnswerNo < 0) {
                        iCurAnswerNo = 0;
                    }
                    MoveAnswer(iCurAnswerNo);
                    break;
                case R.id.AnswerD_btn:
                    SelectAnswer(4);
                    break;
                case R.id.AnswerC_btn:
                    SelectAnswer(3);
                    break;
                case R.id.AnswerB_btn:
                    SelectAnswer(2);
                    break;
                case R.id.AnswerA_btn:
                    SelectAnswer(1);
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
                case R.id.NextQuestion_btn:
                    iCurAnswerNo++;
                    if (iCurAnswerNo >= Number) {
                        iCurAnswerNo = Number - 1;
                    }
                    if (iCurAnswerNo < 0) {
                        iCurAnswerNo = 0;
                    }
                    MoveAnswer(iCurAnswerNo);
                    break;
                case R.id.feedback_upload:
                    // The feedback file is named from the user name and a time string and saved in
                    // the temp folder. Its name and path are stored in fields that
                    // sendFeedbackSocket and the answer upload also use.
                    strTime = Util.getTimeString();
                    FeedbackFileName = Activity_Main.mainWnd.s_UserName + "_" + strTime + ".txt";
                    sLocalPath = Util.GetTempFileSavePath(mainWnd) + FeedbackFileName;
                    editText = null;
                    editText = new EditText(mainWnd);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainWnd);
                    builder.setTitle("请输入反馈").setIcon(android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text typed on OK is written to the file and uploaded by FTP.
                            String strFeedback = editText.getText().toString();
                            if (strFeedback != null) {
                                Util.writeToTxt(sLocalPath, editText.getText().toString());
                                Activity_Main.mainWnd.UpLoadSingleFileByFtp(66, 21, "", sLocalPath, true);
                            }
                        }
                    }).setNegativeButton("取消", null).show();
                    break;
                // Asks for the feedback only while none has arrived, then opens the popup;
                // setFeedbackDialog fills it in when the reply comes.
                case R.id.feedback_result:
                    if (mFeedback.equals("")) {
                        Activity_Main.mainWnd.requestFeedback(MessageNoticeView.workId1);
                    }
                    showFeedbackDialog(v);
                    break;
                case R.id.btn_comments:
                    showComments(comments);
                    break;
                case R.id.comments:
                    showComments(comments);
                    break;
                case R.id.muchannex_btn:
                    showMuchAnnex();
                    break;
                case R.id.over:
                    rl_recycler_view.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handler for views that declare it in the layout. Back closes the activity. Submit works only
     * for schedule "0" or "1" and takes the work id and type from MessageNoticeView.
     */
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.submit_btn_btn && (schedule.equals("0") || schedule.equals("1"))) {
            // The finished count is computed before any branch, so objective submission records it
            // as it stands now.
            workId = MessageNoticeView.workId1;
            type = MessageNoticeView.type1;
            int iCount = GetFinishAnswerCount();
            // Read mode 1 submits at once with answertime1 and confirms with a dialog.
            if (read == 1) {
                if (Activity_Main.mainWnd != null) {
                    Activity_Main.mainWnd.submitHomeworkAnswer(type, workId, 1, answertime1);
                }
                new AlertDialog.Builder(DoMyHomeworkActivity.this).setTitle("提示").setMessage("上传完成").setPositiveButton("确定", null).show();
            } else {
                // Subjective mode uploads mPath when it is set and at least 5 characters long,
                // then uploads each selected photo, and marks the work as uploaded.
                if (DoMyHomeworkActivity.mainWnd != null && DoMyHomeworkActivity.mainWnd.subject == true) {
                    if (mPath != null && mPath.length() >= 5) {
                        Activity_Main.mainWnd.UpLoadSingleFileByFtp(66, 7, "", mPath, true);
                        aFujcount++;
                    }
                    upLoadPhoto();
                    if (DoMyHomeworkActivity.mainWnd != null) {
                        DoMyHomeworkActivity.mainWnd.hadupload = true;
                    }
                } else if (DoMyHomeworkActivity.mainWnd != null && mainWnd.object) {
                    // Objective mode writes the answer file named after the current time and then
                    // shows the answer sheet popup, whose button uploads it.
                    strTime = Util.getTimeString();
                    WriteUserSubJobInfo(Number, iCount, ExamAnswerObject, strTime);
                    newObjectPopuwindows();
                } else {
                    // Any other mode only shows a toast.
                    Toast.makeText(getApplicationContext(), "作业已批阅不能重新作答", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Set when the feedback dialog builds its file name and read by sendFeedbackSocket.
     */
    private String FeedbackFileName = null;

    /**
     * Sends the submission after the uploads. Read mode 1 reports reading, objective mode sends
     * the answer file name, and subjective mode sends mPath and up to three photo names.
     */
    public void sendAnswerSocket() {
        workId = MessageNoticeView.workId1;
        if (read == 1) {
            Activity_Main.mainWnd.submitHomeworkAnswer(0, workId, 1, mCumulativeMin);
        } else {
            // The answer paper popup is closed before the objective result is sent; answerName
            // comes from WriteUserSubJobInfo.
            if (DoMyHomeworkActivity.mainWnd.object == true) {
                if (answerPaperPopupWindow != null) {
                    answerPaperPopupWindow.dismiss();               //关闭解题页面
                }
                Activity_Main.mainWnd.submitObjectHomework(1, workId, GetFinishAnswerCount(), mCumulativeMin, answerName);
            } else if (DoMyHomeworkActivity.mainWnd.subject == true) {
                // An empty list prints as "[]", which is shorter than 6 characters, so this passes
                // only when at least one photo is selected. Each recorded name is cut to the part
                // after its last '/', and a name with no '/' is left unchanged.
                if (mSelectImage.toString().length() > 5) {
                    if (mSelectImage.size() >= 1) {
                        if (mSelectImage.get(0) != null) {
                            int index0 = fileNmae0.lastIndexOf("/");
                            fileNmae0 = fileNmae0.substring(index0 + 1, fileNmae0.length());
                            imgURL.add(fileNmae0);
                        }
                    }
                    if (mSelectImage.size() >= 2) {
                        if (mSelectImage.get(1) != null) {
                            int index1 = fileNmae1.lastIndexOf("/");
                            fileNmae1 = fileNmae1.substring(index1 + 1, fileNmae1.length());
                            imgURL.add(fileNmae1);
                        }
                    }
                    if (mSelectImage.size() >= 3) {
                        if (mSelectImage.get(2) != null) {
                            int index2 = fileNmae2.lastIndexOf("/");
                            fileNmae2 = fileNmae2.substring(index2 + 1, fileNmae2.length());
                            imgURL.add(fileNmae2);
                        }
                    }
                }
                // mPath is likewise cut to its bare file name before it is sent.
                if (mPath != null) {
                    int index2 = mPath.lastIndexOf("/");
                    mPath = mPath.substring(index2 + 1, mPath.length());
                }
                // aFujcount is reset only after the subjective submission has been sent.
                Activity_Main.mainWnd.submitSbjectHomework(2, workId, GetFinishAnswerCount(), mCumulativeMin, mPath, fileNmae0, fileNmae1, fileNmae2);
                aFujcount = 0 ;
            }
        }
    }

    private String answerName = null;
    /**
     * Message id for the per-question timer. 0x2711 is 10001, which keeps it apart from the audio
     * progress id 1000.
     */
    public static final int IDEXAMTIMER = 0x2711;
    /**
     * Static so that it survives between instances; finish resets it to empty.
     */
    public static String explain = "";

    /**
     * Writes the answer file as text: a "[HomeWork]" header, then a QuesNo/QuesAns pair for each
     * answered question, then the answered count as AnsMaxCount. It also rebuilds m_homeobjective,
     * which the confirmation popup lists.
     */
    public void WriteUserSubJobInfo(int AnsMaxCount, int QuesNo, ExamAnswer[] QuesAns, String time) {
        int iQuesCount = 0;
        String strBuffer;
        // The file name uses the strTime field, which the caller sets just before; the time
        // parameter is not read.
        answerName = Activity_Main.mainWnd.s_UserName + "_" + strTime + ".txt";
        sLocalPath = Util.GetTempFileSavePath(this) + answerName;
        IniFile iniFile = new IniFile(new File(sLocalPath));
        iniFile.set("HomeWork", "AnsMaxCount", AnsMaxCount);
        // The popup list is cleared before each submission so that entries do not pile up.
        if (m_homeobjective != null && m_homeobjective.size() > 0) {        //每次单击交卷之后清空化验单
            m_homeobjective.clear();
        }
        sAnswerContent = "[HomeWork]\r\n";
        for (int k = 0; k < AnsMaxCount; k++) {
            HomeObjective mHomeObjective = new HomeObjective();
            // Multi-select questions with assigned slots give joined letters. Multi-select
            // questions without assigned slots, and single-choice questions, give the letter of
            // iUserSelAnswer, which is "" when it is 0.
            if (ExamAnswerObject[k].bQuestionType && ExamAnswerObject[k].SelAnswer != null) {
                if (ExamAnswerObject[k].isbAssignment() == true) {
                    mHomeObjective.setTypes_of(true);//多选
                    strBuffer = "";
                    if (ExamAnswerObject[k].SelAnswer.length > 0) {
                        for (int j = 0; j < ExamAnswerObject[k].SelAnswer.length; j++) {
                            strBuffer += CharacterConversion(ExamAnswerObject[k].SelAnswer[j]);
                        }
                    }
                } else {
                    mHomeObjective.setTypes_of(true);
                    strBuffer = CharacterConversion(ExamAnswerObject[k].iUserSelAnswer);
                }
            } else {
                mHomeObjective.setTypes_of(false);
                strBuffer = CharacterConversion(ExamAnswerObject[k].iUserSelAnswer);
            }
            // Only non-empty answers are numbered. For example, question 1 "B", question 2 blank
            // and question 3 "AC" give QuesNo1=1, QuesAns1=B, QuesNo2=3, QuesAns2=AC and
            // AnsMaxCount=2.
            if (strBuffer != null && !strBuffer.isEmpty() && !strBuffer.equals("0")) {
                mHomeObjective.setIs_answer(true);
                mHomeObjective.setAnswer(strBuffer);
                iQuesCount++;
                sAnswerContent += "\r\nQuesNo" + (iQuesCount) + "=" + (k + 1) + "\r\nQuesAns" + (iQuesCount) + "=" + strBuffer;
            }
            m_homeobjective.add(mHomeObjective);
        }
        sAnswerContent += "\r\nAnsMaxCount=" + iQuesCount;
        Util.writeToTxt(sLocalPath, sAnswerContent);
    }

    /**
     * Maps the upper-case letters A to J to 1 to 10. Any other string, lower case included, gives
     * 0.
     */
    private int DigitalConversion(String index) {
        int reInt = 0;
        switch (index) {
            case "A":
                reInt = 1;
                break;
            case "B":
                reInt = 2;
                break;
            case "C":
                reInt = 3;
                break;
            case "D":
                reInt = 4;
                break;
            case "E":
                reInt = 5;
                break;
            case "F":
                reInt = 6;
                break;
            case "G":
                reInt = 7;
                break;
            case "H":
                reInt = 8;
                break;
            case "I":
                reInt = 9;
                break;
            case "J":
                reInt = 10;
                break;
        }
        return reInt;
    }

    /**
     * Shows question iMoveNo (zero-based) and redraws its buttons.
     */
    public void MoveAnswer(int iMoveNo) {
        String strQuesNo = String.format("%d", (iMoveNo + 1));
        CurNoBtn.setText(strQuesNo);
        if (iCurAnswerNo != iMoveNo) {
            iCurAnswerNo = iMoveNo;
        }
        // The seconds counted on the question left behind are dropped rather than added to its
        // entry; only SelectAnswer saves time.
        iSingleTimeUsed = 0;
        ChangeSelAnswer(iMoveNo);

    }

    /**
     * Redraws the answer buttons for one question: it limits the visible letters to the question's
     * option count and then highlights the stored choices.
     */
    private void ChangeSelAnswer(int iChangeNo) {
        String strQuesNo = String.format("%d", iChangeNo + 1);
        CurNoBtn.setText(strQuesNo);
        resetBackgroudResource();
        // The answerList row is read at ansNo - start, while ExamAnswerObject is read at ansNo.
        int ansNo = iChangeNo + start;
        if (answerList != null && answerList.size() > 0 && ansNo < answerList.size() && answerList.get(ansNo - start).containsKey("1")) {
            int quiteChoece = Integer.parseInt(((String) answerList.get(ansNo - start).get("1")));
            // All buttons are shown first. An option count from 2 to 9 then hides the later
            // letters; other counts, 10 included, leave all ten visible.
            setBtnVisible();
            switch (quiteChoece) {
                case 2:
                    setBtnGone(2);
                    break;
                case 3:
                    setBtnGone(3);
                    break;
                case 4:
                    setBtnGone(4);
                    break;
                case 5:
                    setBtnGone(5);
                    break;
                case 6:
                    setBtnGone(6);
                    break;
                case 7:
                    setBtnGone(7);
                    break;
                case 8:
                    setBtnGone(8);
                    break;
                case 9:
                    setBtnGone(9);
                    break;
            }
        }
        Log.i("DoHomeworkActivity", "ExamAnswerObject[iChangeNo].bQuestionType "+ExamAnswerObject[ansNo].bQuestionType);
        // For a multi-select question all ten states are reset to 2, then each non-zero slot is
        // highlighted and its state set to 1. That way the next tap in OnTheElection toggles from
        // the stored state.
        if (ExamAnswerObject[ansNo].bQuestionType && ExamAnswerObject[ansNo].SelAnswer != null) {
            int count = ExamAnswerObject[ansNo].SelAnswer.length;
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
            for (int i = 0; i < count; i++) {
                if (ExamAnswerObject[ansNo].SelAnswer[i] != 0) {
                    ExamAnswerObject[ansNo].setbAssignment(true);
                    Radio(ExamAnswerObject[ansNo].SelAnswer[i]);
                    changeId(ExamAnswerObject[ansNo].SelAnswer[i]);
                }
            }
        } else {
            // Single choice highlights the stored letter; 0 highlights none.
            Radio(ExamAnswerObject[ansNo].iUserSelAnswer);
        }
    }

    /**
     * Marks one letter, numbered 1 to 10, as selected for the toggle logic. Other values change
     * nothing.
     */
    private void changeId(int ID) {
        switch (ID) {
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

    /**
     * Sets the selected image on one letter, numbered 1 to 10. Other values, including 0, change
     * nothing.
     */
    private void Radio(int ID) {
        switch (ID) {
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
     * Toggle states of buttons A to J for the current question: 2 means not selected and 1 means
     * selected.
     */
    int i_a = 2, i_b = 2, i_c = 2, i_d = 2, i_e = 2, i_f = 2, i_g = 2, i_h = 2, i_i = 2, i_j = 2;

    /**
     * Makes all ten letters visible; ChangeSelAnswer calls it before setBtnGone.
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
    }

    /**
     * count is the number of options kept; later letters are hidden. For example, 6 hides G to J.
     * Cases 2 to 4 fall through into case 5, which repeats hides already done. Values outside 2..9
     * hide nothing.
     */
    public void setBtnGone(int count) {
        switch (count) {
            case 2:
                SelCBtn.setVisibility(View.GONE);
            case 3:
                SelDBtn.setVisibility(View.GONE);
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
     * Starts from the finished count kept by Activity_Main and adds each of the first iAnswerCount
     * slots that has a single choice or is an assigned multi-select. For example, a base of 0 with
     * three answered questions gives 3.
     */
    public int GetFinishAnswerCount() {
        int iResult = Activity_Main.mainWnd.GetFinishCount();
        for (int i = 0; i < iAnswerCount; i++) {
            // The slots are read from 0 without adding start.
            if (ExamAnswerObject[i].iUserSelAnswer != 0 || ExamAnswerObject[i].bQuestionType && ExamAnswerObject[i].isbAssignment() == true) {
                iResult++;
            }
        }
        return iResult;
    }

    /**
     * Read mode set in onCreate: 0 means none. finish reports a submission for modes 1 to 3.
     */
    public int read = 0;
    /**
     * True in objective mode, set in onCreate from the self-test flag.
     */
    public boolean object = false;
    /**
     * True in subjective mode, set in onCreate from its flag.
     */
    public boolean subject = false;

    /**
     * Clears the static and per-instance state so that the next instance starts clean: mainWnd,
     * the parse flag, the PDF count, the start offset and the requirements text.
     */
    @Override
    public void finish() {
        super.finish();
        // The countdown view is stopped after super.finish has already run.
        timer.stop();
        mainWnd = null;
        answerAnalysis = false;
        maxPdf = 0;
        startTestNo = 0;
        explain = "";
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Read modes report the reading as submitted with the cumulative minutes when the activity
        // closes.
        if (read == 1 || read == 2 || read == 3) {
            Activity_Main.mainWnd.submitHomeworkAnswer(0, MessageNoticeView.workId1, 1, mCumulativeMin);
        }
    }

    /**
     * Becomes 1 once a multi-attachment row has been parsed; setHomeWork then treats each download
     * as an attachment.
     */
    private int muchAnnex = 0;

    /**
     * Shows attachment i from the popup list. It stops any video or audio first, then maps the
     * name to its local or streaming form and displays it.
     */
    public void showAnnex(int i) throws IOException {
        customVideoView.setVisibility(View.GONE);
        if (customVideoView.isPlaying()) {
            customVideoView.pause();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The name carries its extension; for example, "notes.docx" maps to "notes.pdf", which is
        // looked up in localPath.
        String s = muchAnnexPopup.get(i);         //s=文件名称（+extends）
        String s1 = s.substring(s.lastIndexOf(".") + 1, s.length());//  扩展名
        String strPdfFile;
        int iPos = s.lastIndexOf('.');
        if (s1.compareToIgnoreCase("ppt") == 0) {
            strPdfFile = s.substring(0, iPos + 1) + "pdf";
        } else if (s1.compareToIgnoreCase("doc") == 0) {
            strPdfFile = s.substring(0, iPos + 1) + "pdf";
        } else if (s1.compareToIgnoreCase("docx") == 0) {
            strPdfFile = s.substring(0, iPos + 1) + "pdf";
        } else if (s1.compareToIgnoreCase("pdf") == 0) {
            strPdfFile = s.substring(0, iPos + 1) + "pdf";
        } else if (s1.compareToIgnoreCase("xls") == 0) {
            strPdfFile = s.substring(0, iPos + 1) + "pdf";
        } else if (s1.compareToIgnoreCase("pptx") == 0) {
            strPdfFile = s.substring(0, iPos + 1) + "pdf";
        } else if (s1.compareToIgnoreCase("xlsx") == 0) {
            strPdfFile = s.substring(0, iPos + 1) + "pdf";
        } else if (s1.compareToIgnoreCase("mp4") == 0) {
            strPdfFile = s;
        } else if (s1.compareToIgnoreCase("mp3") == 0) {
            strPdfFile = s;
        } else {
            strPdfFile = s;
        }
        // Office files resolve to the pdf copy in the download folder, and other names are used as
        // they are.
        String localFile = localPath + strPdfFile;    //globality path
        String pos = strPdfFile.substring(strPdfFile.lastIndexOf(".") + 1, strPdfFile.length());
        // Audio and video are matched by file name against the stored URLs and streamed from
        // there; the audio player is reset first so that it can take a new source.
        if (pos.equals("mp3")) {
            for (int j = 0; j < multimediaList.size(); j++) {
                String fileName = multimediaList.get(j).substring(multimediaList.get(j).lastIndexOf("/") + 1);
                if (fileName.equals(strPdfFile)) {
                    audioPlayPanel.setVisibility(View.VISIBLE);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(multimediaList.get(j));
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (pos.equals("mp4")) {
            for (int j = 0; j < multimediaList.size(); j++) {
                String fileName = multimediaList.get(j).substring(multimediaList.get(j).lastIndexOf("/") + 1);
                if (fileName.equals(strPdfFile)) {
                    Uri uri = Uri.parse(multimediaList.get(j));
                    customVideoView.setVideoURI(uri);
                    customVideoView.start();
                    customVideoView.setVisibility(View.VISIBLE);
                }
            }
        }
        // A text attachment replaces the PDF and video views with the scrollable text view.
        if (pos.equals("txt")) {
            String string = Util.getStringFromFile(localFile);
            TxtTv.setText(string);
            TxtTv.setVisibility(View.VISIBLE);
            LoadProcess.setVisibility(View.GONE);
            Loading.setVisibility(View.GONE);
            Scroll.setVisibility(View.VISIBLE);
            fml.setVisibility(View.GONE);
            viewPDF.setVisibility(View.GONE);
        } else if (pos.equals("pdf")) {
            LoadProcess.setVisibility(View.GONE);
            Loading.setVisibility(View.GONE);
            Scroll.setVisibility(View.GONE);
            fml.setVisibility(View.VISIBLE);
            if (TxtTv.getVisibility() == View.VISIBLE) {
                TxtTv.setVisibility(View.GONE);
            }
            // The first PDF also refreshes the answer time from the bean. Later PDFs only put 10
            // in place of 0.
            if (dataName == null) {
                dataName = localFile;
                setPdfDisplay(localFile);
                LoadProcess.setVisibility(View.GONE);
                Loading.setVisibility(View.GONE);
                answertime1 = bean.getAnswertime();
                if (answertime1 == 0)
                    answertime1 = 10;
            } else if (dataName != null) {
                dataName = localFile;
                setPdfDisplay(localFile);
                LoadProcess.setVisibility(View.GONE);
                Loading.setVisibility(View.GONE);
                if (answertime1 == 0)
                    answertime1 = 10;
            }
        }
    }

    /**
     * Submit area; hidden in the read modes.
     */
    private RelativeLayout submit_btn_btn;
    /**
     * Receives every summary line built by LoadAnswerList; this class never clears it.
     */
    private List<String> answerListLocal = new ArrayList<>();

    private RelativeLayout PtoBtn = null;
    private Button AnswerBtn = null;

    private MuchAnnexPopupWindow annexPopupWindow;
    private RelativeLayout muchannex_btn;
    private ImageButton ImgBtn = null;
    private TextView TxtTv = null;
    private ScrollView Scroll = null;
    private ImageView ivHomework = null;
    private ProgressBar LoadProcess = null;
    private TextView Loading = null;
    /**
     * Countdown display in the title bar. It is started from parsed rows, stopped in finish, and
     * used as the anchor of the feedback popup.
     */
    private RushBuyCountDownTimerView timer = null;
    private RelativeLayout OperBottom = null;
    private RelativeLayout ShowBottom = null;    //底部显示栏

    private SeekBar mSeekBar = null;//Seekbar展示总页数和当前页数
    private TextView mTvcCunt = null; //显示当前页数

    /**
     * Parses the question list, shows question 1 and sets up the answer slots. b_list makes the
     * setup run only on the first call.
     */
    public void showAnswerButton(String string) {
        answerList = MySpiltUtil.splitInfo(string);
        ChangeSelAnswer(0);
        InitAnswerStruct();
        b_list = true;
    }

    /**
     * Set after the first showAnswerButton so that later calls keep the existing answers.
     */
    boolean b_list = false;

    /**
     * Resets the slots for the question range before any answers are restored. Only slots of type
     * 1 get a SelAnswer array.
     */
    private void InitAnswerStruct() {
        if (!b_list) {
            if (startTestNo > 0) {
                start = startTestNo - 1;
            }
            for (int i = start; i < (start + iAnswerCount); i++) {
                if (answerList != null && answerList.size() > i) {
                    // Type 0 resets a slot to single choice with no answer, no changes and no
                    // time.
                    if (answerList.get(i - start).containsKey("2") && Integer.parseInt((String) answerList.get(i - start).get("2")) == 0) {
                        ExamAnswerObject[i].bUsed = true;
                        ExamAnswerObject[i].iChangeCount = 0;
                        ExamAnswerObject[i].iUserSelAnswer = 0;
                        ExamAnswerObject[i].iUseSeconds = 0;
                        ExamAnswerObject[i].fValue = 0.0f;
                    } else if (answerList.get(i - start).containsKey("2") && Integer.parseInt((String) answerList.get(i - start).get("2")) == 1) {
                        // Type 1 does the same reset, marks the slot multi-select and sizes
                        // SelAnswer from key "1". For example, "4" gives four slots. A count that
                        // fails to parse leaves SelAnswer as it was.
                        ExamAnswerObject[i].bUsed = true;
                        ExamAnswerObject[i].iChangeCount = 0;
                        ExamAnswerObject[i].iUserSelAnswer = 0;
                        ExamAnswerObject[i].iUseSeconds = 0;
                        ExamAnswerObject[i].fValue = 0.0f;
                        ExamAnswerObject[i].bQuestionType = true;
                        try {
                            int number = Integer.parseInt((String) answerList.get(i - start).get("1"));
                            ExamAnswerObject[i].SelAnswer = new int[number];

                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Questions past the end of answerList are reset as single choice.
                    ExamAnswerObject[i].bUsed = true;
                    ExamAnswerObject[i].iChangeCount = 0;
                    ExamAnswerObject[i].iUserSelAnswer = 0;
                    ExamAnswerObject[i].iUseSeconds = 0;
                    ExamAnswerObject[i].fValue = 0.0f;
                }
            }
        }
    }

    /**
     * Empties the server answer photo list, so toolBt2 falls back to the local photos.
     */
    public void clerJpgURL() {
        answerPhotoURL.clear();
    }

    /**
     * Shows the answer sheet built by WriteUserSubJobInfo in a centered popup and dims the window
     * until it closes.
     */
    private void newObjectPopuwindows() {//客观题上传化验单
        final View view = getLayoutInflater().inflate(R.layout.objecive_popu, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the window to 0.8 while the popup is open; the dismiss listener sets it back to 1.
        Util.changeWindowAlpha(DoMyHomeworkActivity.this, 0.8f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.changeWindowAlpha(DoMyHomeworkActivity.this, 1f);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        RecyclerView r_object = (RecyclerView) view.findViewById(R.id.recy_object);
        HomeobjectiveAdapter homeobjectiveAdapter = new HomeobjectiveAdapter(this, m_homeobjective);
        r_object.setAdapter(homeobjectiveAdapter);
        r_object.setLayoutManager(new LinearLayoutManager(this));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        LinearLayout tv_object_updata = (LinearLayout) view.findViewById(R.id.tv_object_updata);
        tv_object_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the answer text again to sLocalPath before uploading it. A failed write
                // shows a toast and uploads nothing.
                boolean bSucess = Util.writeToTxt(sLocalPath, sAnswerContent);
                if (bSucess) {
                    Activity_Main.mainWnd.UpLoadSingleFileByFtp(66, 7, "", sLocalPath, true);
                } else {
                    Toast.makeText(DoMyHomeworkActivity.this, "很抱歉答案上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pauses the floating video player when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.instance().pause();
    }

    /**
     * The floating video player gets the back press first, so that it can close its own window.
     * The activity handles back only when the player does not.
     */
    @Override
    public void onBackPressed() {
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Stops audio, releases the player and cancels both timers before the superclass teardown,
     * then releases the floating player's views.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                StopPlayer();
            }
            ClosePlayer();
        }
        StopProgressTimer();
        if (ExamTimer != null) {
            ExamTimer.cancel();
            ExamTimer = null;
        }
        super.onDestroy();
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }

    /**
     * Shows the comment text gathered by setComments in a focusable popup under the back button.
     */
    private void showComments(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.homework_obj_ans_popup, null);
        tv3 = (TextView) view.findViewById(R.id.item_tv1);
        tv3.setText(strComments);
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAsDropDown(backBtn);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Turns 1 to 10 into the letters A to J. Any other value gives "", so unset slots add nothing
     * to joined answers.
     */
    private String CharacterConversion(int index) {
        String reStr = "";
        switch (index) {
            case 1:
                reStr = "A";
                break;
            case 2:
                reStr = "B";
                break;
            case 3:
                reStr = "C";
                break;
            case 4:
                reStr = "D";
                break;
            case 5:
                reStr = "E";
                break;
            case 6:
                reStr = "F";
                break;
            case 7:
                reStr = "G";
                break;
            case 8:
                reStr = "H";
                break;
            case 9:
                reStr = "I";
                break;
            case 10:
                reStr = "J";
                break;
        }
        return reStr;
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * Runs on the Timer thread and only posts id 1000, so that the player and seek bar are touched
     * on the handler's thread.
     */
    class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1000;
            myTimerHandler.sendMessage(message);
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. It is
     * the only place that touches the views for the timers.
     */
    final Handler myTimerHandler = new Handler() {//定时触发的进度消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each exam tick adds one second to the current question.
                case IDEXAMTIMER:
                    iSingleTimeUsed++;
                    break;
                // Each progress tick refreshes the time label, applies the play range and moves
                // the seek bar to the position in milliseconds.
                case 1000:
                    if (mediaPlayer != null) {
                        int iAllTime = mediaPlayer.getDuration();//获取媒体数据的总长度
                        int iPlayPos = mediaPlayer.getCurrentPosition();//获取当前媒体位置
                        ChangePlayTime(iPlayPos, iAllTime);
                        sb_audio.setProgress(iPlayPos);//设置SeekBar当前进度
                    }
                    break;
            }
        }
    };

    /**
     * Clears the whole selection only when num equals 333; other values do nothing.
     */
    public void deletSelectPhoto(final int num) {
        if (num == 333) {
            mSelectImage.clear();
        }
    }

    /**
     * Loads the file from page 0 and registers this activity for page changes, which drive the
     * page slider. A null path shows a toast instead.
     */
    private void setPdfDisplay(String path) {
        if (path != null) {
            viewPDF.setVisibility(View.VISIBLE);
            viewPDF.fromFile(new File(path))
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .load();
        } else {
            Toast.makeText(getApplicationContext(), "文件下载未完成", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The slider's maximum is the page count minus one, so its progress equals the zero-based
     * page, while the label is 1-based: page 0 of 12 shows "1 / 12".
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        if (MyPageCount != pageCount) {
            MyPageCount = pageCount;
            mSeekBar.setMax(pageCount - 1);
        }
        mSeekBar.setProgress(page);
        mTvcCunt.setText(String.format("%d / %d", page + 1, pageCount));
    }

    /**
     * Builds the feedback popup and keeps its text view and audio button in fields, so that
     * setFeedbackDialog and setAudioURL can update an open popup. It uses the shared audio player.
     */
    private void showFeedbackDialog(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_result_popup, null);
        tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
        tv_feedback.setText(mFeedback + "");
        bt_AudioStart = (Button) view.findViewById(R.id.bt_AudioStart);
        // The audio button is shown only once a feedback audio URL has been set.
        if (mAudioURL != null) {
            bt_AudioStart.setVisibility(View.VISIBLE);
        }
        bt_AudioStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping prepares the player again so that the next tap can start at once. A tap
                // while paused starts playback.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    bt_AudioStart.setText("开始播放");
                    try {
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mediaPlayer.start();
                    bt_AudioStart.setText("停止播放");
                }
            }
        });
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAsDropDown(timer);
    }

    private TextView tv_feedback;
    /**
     * Starts empty; an empty value makes the result button ask for the feedback again.
     */
    private String mFeedback = "";
    private Button bt_AudioStart;

    /**
     * Stores the text for the next popup and also updates an open one. Before any popup exists the
     * view is null, and the resulting exception is ignored.
     */
    public void setFeedbackDialog(String mFeedback) {
        this.mFeedback = mFeedback;
        try {
            tv_feedback.setText(mFeedback);
        } catch (NullPointerException e) {
        }
    }

    private String mAudioURL = null;

    /**
     * Accepts only sources starting with "http". The popup is built first so that the audio button
     * exists, then the shared player is reset and prepared asynchronously.
     */
    public void setAudioURL(String mAudioURL) throws IOException {
        if (mAudioURL.indexOf("http") == 0) {        //判断是否是网络地址
            showFeedbackDialog(TxtTv);
            this.mAudioURL = mAudioURL;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mAudioURL);
            mediaPlayer.prepareAsync();
            bt_AudioStart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stored for the read-mode and objective submissions.
     */
    public void setCumulativeMin(int mCumulativeMin) {
        this.mCumulativeMin = mCumulativeMin;
    }

    private int mCumulativeMin = 0;

    /**
     * Resets the feedback popup's button label when playback ends; the button is null until that
     * popup has been built.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (bt_AudioStart != null) {
            bt_AudioStart.setText("开始播放");
        }
    }

    /**
     * Shows the score inside a fixed sentence in the score view.
     */
    public void setFraction(String Fraction) {
        strFraction = Fraction;
        tv_fraction.setText("本次作业的得分为: " + strFraction + "分");
    }

    private String strFraction = null;

    /**
     * Objective mode parses the XML comments and adds one line per question, for questions 0 to
     * Number - 1, so the parsed list must have at least Number entries. Subjective mode shows the
     * teacher's comment at once.
     */
    public void setComments(String Comments) {
        if (object == true) {
            comments.setVisibility(View.VISIBLE);
            customXML = new CustomXML(Comments);
            commentsList = customXML.getGroupMap();
            for (int compare = 0; compare < Number; compare++) {
                hashMap = commentsList.get(compare);
                String index = (String) hashMap.get("property0");
                String answer = (String) hashMap.get("property1");
                String fraction = (String) hashMap.get("property2");
                String answer1 = (String) hashMap.get("property3");
                // property1 holds the student's answer; when it is missing, the line reports the
                // question as unanswered, with the correct answer and the score.
                if (answer == null) {
                    strComments += "第" + index + "题, 正确答案:" + answer1 + ", 得分:" + fraction + ", 您未作答" + "\r\n";
                } else {
                    strComments += "第" + index + "题,正确答案:" + answer1 + ",得分:" + fraction + ",您的答案" + answer + "\r\n";
                }
            }
            hashMap = commentsList.get(0);
        } else if (subject == true) {
            // Subjective comments replace the text instead of adding to it, and the popup opens at
            // once.
            comments.setVisibility(View.VISIBLE);
            strComments = "教师评语: " + Comments;
            showComments(comments);
        }
    }

    /**
     * Comment area, shown only after comments arrive; tapping it reopens the popup.
     */
    private RelativeLayout comments;      //comments的外部布局
    private TextView tv3;
    private String strComments = "";

    /**
     * Path of the last file written, whether feedback or answers. Both flows share it, so a
     * feedback file written after the answers changes which file the answer sheet's upload button
     * writes to.
     */
    private String sLocalPath = null;
    /**
     * Answer text built by WriteUserSubJobInfo and written again before upload.
     */
    private String sAnswerContent = "[HomeWork]\r\n";
    public String mAnswerEdtText = null;
    /**
     * Subjective answer file; this class only uploads it and cuts it to its bare name before
     * submission.
     */
    public String mPath = null;
    private CustomXML customXML;
    private List<HashMap<String, Object>> commentsList = new ArrayList<>();
    private HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Audio and video attachment URLs, streamed by showAnnex when the file names match.
     */
    private List<String> multimediaList = new ArrayList<>();//多媒体文件集合


    /**
     * Adapter for the strip of selected photos, backed directly by mSelectImage. Each item shows
     * the local file, opens the preview on tap and removes its photo on delete.
     */
    private class AddPhotoRecyclerViewAdapter extends RecyclerView.Adapter<AddPhotoRecyclerViewAdapter.MyViewHolder> {

        /**
         * Optional callbacks; they stay null unless set, and the holder checks for null before
         * calling them.
         */
        public OnRecyclerViewItemClickListener mOnItemClickListener = null;
        public OnRecyclerViewLongItemClickListener mOnLongItemClickListener = null;

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener listener) {
            mOnLongItemClickListener = listener;
        }

        @Override
        public AddPhotoRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_homework_photo, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(AddPhotoRecyclerViewAdapter.MyViewHolder holder, final int position) {

            Uri uri = Uri.parse("file://" + mSelectImage.get(position));
            holder.simpleDraweeView.setImageURI(uri);
            holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DoMyHomeworkActivity.this, PreviewAnswerActivity.class);
                    startActivity(intent);
                }
            });
            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the photo at the bound position and rebinds the whole list, so every
                    // delete button gets its new position. The strip hides when the list becomes
                    // empty.
                    mSelectImage.remove(position);
                    addPhotoRecyclerViewAdapter.notifyDataSetChanged();
                    if (mSelectImage.size() < 1) {
                        rl_recycler_view.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * The item count follows mSelectImage directly.
         */
        @Override
        public int getItemCount() {
            return mSelectImage.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView simpleDraweeView;
            ImageButton imageButton;

            /**
             * Forwards item clicks with the adapter position at click time; long clicks are always
             * consumed, even with no listener.
             */
            public MyViewHolder(final View itemView) {
                super(itemView);
                simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
                imageButton = (ImageButton) itemView.findViewById(R.id.imbt_delete_photo);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, getAdapterPosition());
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnLongItemClickListener != null) {
                            mOnLongItemClickListener.onLongItemClick(v, getAdapterPosition());
                        }
                        return true;
                    }
                });
            }
        }
    }

    //监听事件
    public interface OnRecyclerViewItemClickListener {
        /**
         * Called with the tapped view and its adapter position.
         */
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    /**
     * Rebinds the photo strip so that photos added while another screen was in front appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addPhotoRecyclerViewAdapter.notifyDataSetChanged();
    }

}
